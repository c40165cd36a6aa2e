/*
 * Carries one cover Bitmap to the mini-player and sets it on coverArtImage; because it touches a
 * view, it is posted to the UI thread rather than run on a worker.
 */
package unnamed;

import android.graphics.Bitmap;

import com.bridenex.gui.mediabrowser.MiniPlayerActionBarActivity;

/**
 * Puts a cover into the mini-player's image view (run on the UI thread).
 */
public class AlbumArtSetRunnable implements Runnable {
	private final MiniPlayerActionBarActivity activity;
	private final Bitmap cover;

	public AlbumArtSetRunnable(MiniPlayerActionBarActivity activity, Bitmap cover) {
		this.activity = activity;
		this.cover = cover;
	}

	@Override
	public void run() {
		activity.coverArtImage.setImageBitmap(cover);
	}
}
