/*
 * Click handler that skips to the next track through PlayerController, passing true for next's
 * manual flag.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * Mini-player next button.
 */
public class NextClickListener implements View.OnClickListener {
	/** The activity is not needed: the command goes to the player service. */
	public NextClickListener(Activity activity) {
	}

	@Override
	public void onClick(View v) {
		PlayerController.next(true);
	}
}
