/*
 * Routes a click in the options dialog, by item index, to the matching VideoActivity chooser:
 * audio track, subtitle track, aspect ratio or decoder.
 */
package unnamed;

import android.content.DialogInterface;

import com.bridenex.gui.video.VideoActivity;

/**
 * Listens for presses of the options dialog buttons
 */
public class OptionsDialogListener implements DialogInterface.OnClickListener {

	final VideoActivity activity;

	public OptionsDialogListener(VideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int buttonId) {

		// Indices 0 to 3 follow the item order; any other value, such as a negative dialog button
		// constant, does nothing.
		switch (buttonId) {
			case 0:
				VideoActivity.chooseAudioTrack(activity);
				break;
			case 1:
				VideoActivity.chooseSubtitleTrack(activity);
				break;
			case 2:
				VideoActivity.chooseAspectRatio(activity);
				break;
			case 3:
				VideoActivity.chooseDecoder(activity);
				break;
		}
	}
}
