/*
 * Refreshes the episode list when an "articles.updated" broadcast arrives, by running a new
 * article query and swapping the new cursor into the fragment's adapter.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;

class ArticlesUpdatedReceiver extends BroadcastReceiver {
	
	private final EpisodeListFragment owner;

	ArticlesUpdatedReceiver(EpisodeListFragment epListFragm) {
		owner = epListFragm;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.v("ASTROPLAYER", "Episodes update required");
		Cursor data = owner.queryArticles();
		Cursor oldData = owner.getAdapter().swapCursor(data);
		// swapCursor returns the cursor it replaced, which the adapter no longer uses, so it is
		// closed here; it may be null when no cursor was set.
		if(oldData != null) {
			oldData.close();
		}
	}

}
