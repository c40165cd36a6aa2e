/*
 * Receiver for the tag scanner's completion broadcast, created by each PlaylistView. Every
 * broadcast clears the track repository cache, refreshes the view's model rows, and calls
 * startTagger on the repository.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.bridenex.MainActivity;
import com.bridenex.R;
import com.bridenex.components.options.Options;
import com.bridenex.playback.idl.PlaylistModel;

class TagScanReceiver extends BroadcastReceiver {
	final PlaylistView playlistView;

	TagScanReceiver(PlaylistView playlistView) {
		super();
		
		this.playlistView = playlistView;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		TrackRepository.INSTANCE.clearCache();

		PlaylistModel model = playlistView.getAdapter().getModel();

		if (MainActivity.instance != null && Options.tagScannerFirstRun) {

			// Cleared before saving, so the toast and options save happen only for the first
			// completion while the flag is set.
			Options.tagScannerFirstRun = false;

			OptionsStore.ensureLoaded();
			OptionsStore.saveAsync();

			Toast.makeText(context, R.string.SCANNING_FINISHED,
					Toast.LENGTH_SHORT).show();

		}

		if (model != null) {

			// The model cache is cleared before notifying so rows rebind from fresh data.
			playlistView.getAdapter().getModel().clearCache();

			playlistView.getAdapter().notifyDataSetChanged();

		}

		if (TrackRepository.getInstance() != null)
			TrackRepository.getInstance().startTagger(context);
	}
}
