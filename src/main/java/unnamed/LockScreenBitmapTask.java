/*
 * Trigger callback that ignores any call whose first argument is not a Bitmap.
 */
package unnamed;

import android.graphics.Bitmap;

import com.bridenex.lockscreen.AstroLockScreen;

/**
 * Receives the loaded cover of the lock screen's track and draws it under the swipe hints.
 */
public class LockScreenBitmapTask extends Trigger {
	private final AstroLockScreen screen;

	public LockScreenBitmapTask(AstroLockScreen screen) {
		this.screen = screen;
	}

	@Override
	protected void onTrigger(Object... args) {
		if (args != null && args.length > 0 && args[0] instanceof Bitmap) {
			final AnimatedSurfaceView view = AstroLockScreen.getTipsView(screen);
			// With a render thread running, the cover goes to it directly; otherwise it is stored
			// in the view's coverBitmap while holding bitmapLock.
			if (view.renderThread != null) {
				view.renderThread.setWallpaper((Bitmap) args[0]);
			} else {
				synchronized (view.bitmapLock) {
					view.coverBitmap = (Bitmap) args[0];
				}
			}
		}
	}
}
