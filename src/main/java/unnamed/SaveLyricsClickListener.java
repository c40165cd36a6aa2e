/*
 * Forwards save-button clicks, with their view, to the lyrics fragment's save handler.
 */
package unnamed;

import android.view.View;

class SaveLyricsClickListener implements View.OnClickListener {
	final LyricsFragment fragment;
	
	SaveLyricsClickListener(final LyricsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(final View v) {
		fragment.onSaveLyricsClick(v);
	}
}
