/*
 * Builds an intent for the given action with artist, album, track name, playing flag, duration and
 * position. It sends that intent as a sticky broadcast and then calls broadcastNow with the same
 * action. When the service's load-pending flag is set and the action is the meta-changed one, a
 * second broadcast also goes out, with the action plus a suffix, carrying a cover sized to the
 * screen.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.bridenex.R;
import com.bridenex.playback.PlayerService;

/**
 * Broadcasts the given action with the track metadata; in SkyLocker
 * mode a metadata change is also sent with the cover.
 */
public class MetaBroadcastTask implements Runnable {
	final PlayerService service;
	final String action;
	public MetaBroadcastTask(PlayerService s, String broadcastAction) {
		this.service = s; this.action = broadcastAction;
	}
	public void run() {
		final Intent intent = new Intent(action);
		intent.putExtra("artist", service.getCurrentArtist());
		intent.putExtra("album", service.getCurrentAlbum());
		intent.putExtra("track", service.getCurrentDisplayName());
		intent.putExtra("playing", service.canPause());
		intent.putExtra("duration", service.getDuration());
		intent.putExtra("position", service.getCurrentPosition());
		
		if(PlayerService.isLoadPending(service)) {
			if(action.equals("com.bridenex.metachanged")) {
			Log.e("ASTROPLAYER", action);
		 	Intent i = new Intent(action + "sky");
			i.putExtra("artist", service.getCurrentArtist());
			i.putExtra("album", service.getCurrentAlbum());
			i.putExtra("track", service.getCurrentDisplayName());
			i.putExtra("playing", service.canPause());
			i.putExtra("duration", service.getDuration());
			i.putExtra("position", service.getCurrentPosition());
			final WindowManager wm = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
			final Display d = wm.getDefaultDisplay();
			// The cover is requested 100 pixels smaller than the display in each dimension, so a
			// 1080x1920 display asks for 980x1820.
			final Bitmap coverBitmap = CoverArtLoader.getCoverForTrack(0,
					TrackRepository.getInstance().getTrack(PlayerService.getTrackId()), d.getWidth() - 100, d.getHeight() - 100, Trigger.renew());
			if (coverBitmap != null)
				i.putExtra("cover", CoverArtLoader.scaleToFit(
                        coverBitmap, d.getWidth() - 100, d.getHeight() - 100));
		 	service.sendBroadcast(i);}}
	 	// Broadcast sticky intent for music widgets
		try {
			// A SecurityException from the sticky send becomes a toast when an application context
			// exists, and broadcastNow still runs afterwards.
			service.sendStickyBroadcast(intent);
		} catch (SecurityException se) {
			final Context ctx = AppConstants.getAppContext();
			if(ctx != null)
				ToastDialogs.postToastResource(R.string.SECURITY_EXCEPTION_MESSAGE, ctx);
		}
	    PlayerService.broadcastNow(service, action);
	}
}
