/*
 * Click handler that calls PlayerController.playPause on every click, whatever the view or the
 * current playback state.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * Mini-player play button: toggles play and pause.
 */
public class PlayPauseClickListener implements View.OnClickListener {
	/** The activity is not needed: the command goes to the player service. */
	public PlayPauseClickListener(Activity activity) {
	}

	@Override
	public void onClick(View v) {
		PlayerController.playPause();
	}
}
