/*
 * Asks the player service for a new bookmark and, only when one comes back, appends it to the
 * bookmark store, toasts its description in the controller's context and vibrates.
 */
package unnamed;

import android.content.Context;
import android.os.Vibrator;

import com.bridenex.bookmark.SavedBookmark;
import com.bridenex.playback.PlayerService;

/**
 * Saves a new bookmark, shows its description and vibrates the phone.
 */
class BookmarkVibrateTask implements Runnable {

	final VideoMediaController owner;
	
	BookmarkVibrateTask(VideoMediaController owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		
		SavedBookmark b = PlayerService.getInstance().createBookmark(false);
	
		if (b != null) {
			
			BookmarkStore.appendBookmark(b);
			
			String description = b.getDescription(PlayerService.getInstance());
			
			ToastDialogs.postToast(description, owner.context);
			Vibrator v = (Vibrator) PlayerService.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
			// A repeat index of -1 plays the vibration pattern once, with no loop.
			v.vibrate(ToastDialogs.VIBRATE_PATTERN, -1);
		}
	}
}
