/*
 * Click handler that brings MainActivity up from the given activity.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.bridenex.MainActivity;

/**
 * Mini-player cover: opens the player screen.
 */
public class OpenMainClickListener implements View.OnClickListener {
	final Activity activity;

	public OpenMainClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// CLEAR_TOP together with SINGLE_TOP reuses an existing MainActivity, clearing the
		// activities above it and handing it the intent, instead of stacking a new instance.
		activity.startActivity(new android.content.Intent(activity, MainActivity.class).setFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP | android.content.Intent.FLAG_ACTIVITY_SINGLE_TOP));
	}
}
