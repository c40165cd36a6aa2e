/*
 * Reloads the fragment's playlist and adapter whenever the broadcast it is registered for arrives;
 * the filter is set up in PlaylistFragment.onCreateView.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class PlaylistUpdateReceiver extends BroadcastReceiver
{
	private final PlaylistFragment fragment;

	PlaylistUpdateReceiver(final PlaylistFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onReceive(final Context context, final Intent intent)
	{
		Log.v("ASTROPLAYER", "Playlist update required");
		fragment.reloadPlaylist();
	}
}
