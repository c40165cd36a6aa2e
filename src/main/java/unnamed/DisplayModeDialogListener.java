/*
 * Applies the display choice picked in a dialog. Position 0 applies the default skin and position
 * 5 opens a file browser for choosing a skin. Positions 1 and 4 both turn the music view on.
 */
package unnamed;

import android.content.DialogInterface;

import com.bridenex.MainActivity;
import com.bridenex.components.options.Options;

public class DisplayModeDialogListener implements DialogInterface.OnClickListener {
	final MainActivity mainActivity;

	public DisplayModeDialogListener(final MainActivity aActivity) {
		mainActivity = aActivity;
	}

	@Override
	public void onClick(final DialogInterface aDialog, final int aId) {
		switch (aId) {
			case 0:
				MainActivity.applyDefaultSkin(mainActivity);
				break;
			case 1:
				MainActivity.setShowMusicView(mainActivity, true);
				break;
			// Positions 2 and 3 differ only in the Options.showDefaultMusicColor value that is set
			// before the music view is turned off.
			case 2:
				Options.showDefaultMusicColor = true;
				MainActivity.setShowMusicView(mainActivity, false);
				break;
			case 3:
				Options.showDefaultMusicColor = false;
				MainActivity.setShowMusicView(mainActivity, false);
				break;
			case 4:
				MainActivity.setShowMusicView(mainActivity, true);
				break;
			case 5:
				MainActivity.openFileBrowserForSkin(mainActivity);
				break;
		}
	}
}
