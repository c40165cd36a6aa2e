/*
 * Click handler that calls PlayerController.prev(true) on every tap, ignoring the clicked view and
 * keeping no state.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * Mini-player previous button.
 */
public class PreviousClickListener implements View.OnClickListener {
	/** The activity is not needed: the command goes to the player service. */
	public PreviousClickListener(Activity activity) {
	}

	@Override
	public void onClick(View v) {
		PlayerController.prev(true);
	}
}
