/*
 * A Trigger whose onTrigger receives the loader's result and passes it to
 * MiniPlayerActionBarActivity.setCoverArt only when it is usable.
 */
package unnamed;

import android.graphics.Bitmap;

import com.bridenex.gui.mediabrowser.MiniPlayerActionBarActivity;

/**
 * Receives the loaded cover of the mini-player's track; only a single, not recycled Bitmap is shown.
 */
public class AlbumArtTask extends Trigger {
	private final MiniPlayerActionBarActivity activity;

	public AlbumArtTask(MiniPlayerActionBarActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onTrigger(Object... args) {
		// Everything else is dropped silently: no args, more than one arg, a non-Bitmap, or a
		// recycled Bitmap that can no longer be drawn.
		if (args != null && args.length == 1 && args[0] instanceof Bitmap && !((Bitmap) args[0]).isRecycled()) {
			MiniPlayerActionBarActivity.setCoverArt(activity, (Bitmap) args[0]);
		}
	}
}
