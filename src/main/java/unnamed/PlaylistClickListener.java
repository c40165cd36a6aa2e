/*
 * Click handler that starts PlaylistActivity from the activity it was built with, so a tap on the
 * bound view opens the playlist screen whatever the view.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.bridenex.gui.mediabrowser.PlaylistActivity;

/**
 * Mini-player playlist button: opens the current playlist.
 */
public class PlaylistClickListener implements View.OnClickListener {
	final Activity activity;

	public PlaylistClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new android.content.Intent(activity, PlaylistActivity.class));
	}
}
