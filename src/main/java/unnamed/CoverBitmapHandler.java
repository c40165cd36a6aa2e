/*
 * Receives a loaded cover bitmap through the trigger and pushes it to the home-screen widgets.
 */
package unnamed;

import android.graphics.Bitmap;

import com.bridenex.playback.PlayerService;

/**
 * Handles completed cover art bitmaps and updates the widget cover.
 */
public class CoverBitmapHandler extends Trigger {
	final PlayerService service;
	public CoverBitmapHandler(PlayerService s) { this.service = s; }
	@Override
	protected void onTrigger(Object... params) {
		// Ignores calls that do not pass exactly one Bitmap, and bitmaps that are recycled or have
		// no config, since those cannot be drawn.
		if(params != null && params.length == 1 && params[0] instanceof Bitmap) {
			final Bitmap cover = (Bitmap) params[0];
			if(!cover.isRecycled() && cover.getConfig() != null)
				PlayerService.getWidgetUpdateManager(service).updateWidgetsWithBitmap(cover,
						PlayerService.getInstance().getApplicationContext(),
						PlayerService.getInstance());
		}
	}
}
