/*
 * Callbacks in the shape of a SeekBar listener; the seek view passes its renderer as the SeekBar.
 */
package unnamed;

import android.widget.SeekBar;

public interface DialChangeListener {
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser);

	public void onStopTrackingTouch(SeekBar seekBar);

	public void onStartTrackingTouch(SeekBar seekBar);
}
