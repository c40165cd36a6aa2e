/*
 * Looks up a launch intent, once, for the package named by the id query parameter of
 * AppConstants.MUSIXMATCH_PLAY_URL and keeps it; isConnected only reports whether that lookup
 * found one. showLyrics starts a copy of that intent carrying the title and text as EXTRA_TITLE
 * and EXTRA_TEXT.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.RemoteException;

/**
 * Joins the player to the musiXmatch lyrics plugin, the app named by
 * AppConstants.MUSIXMATCH_PLAY_URL: connected means the plugin is installed, and lyrics are shown
 * by starting it with the track's title and lyrics.
 */
class ServiceConnector {
	private final Context context;
	private Intent pluginIntent;

	ServiceConnector(Context context) {
		this.context = context;
	}

	void connect() {
		// A failed lookup leaves pluginIntent null, so a later connect tries again, e.g. after the
		// package is installed.
		if (this.pluginIntent == null) {
			String pluginPackage = Uri.parse(AppConstants.MUSIXMATCH_PLAY_URL).getQueryParameter("id");
			this.pluginIntent = this.context.getPackageManager().getLaunchIntentForPackage(pluginPackage);
		}
	}

	boolean isConnected() {
		return this.pluginIntent != null;
	}

	void showLyrics(String title, String lyrics) throws RemoteException {
		// Call only when isConnected is true; the copy keeps these extras off the stored intent.
		this.context.startActivity(new Intent(this.pluginIntent).putExtra(Intent.EXTRA_TITLE, title).putExtra(Intent.EXTRA_TEXT, lyrics));
	}
}
