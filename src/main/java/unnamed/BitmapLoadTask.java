/*
 * Hands a cover bitmap to the swipe view's renderer for one slot; loadCoverAsync runs it on a new
 * thread.
 */
package unnamed;

import android.graphics.Bitmap;

class BitmapLoadTask implements Runnable {
    final TrackSwipeView surface;
    final Bitmap bitmap;
    final int slot;

    BitmapLoadTask(TrackSwipeView surface, Bitmap bitmap, int slot) {
        this.surface = surface;
        this.bitmap = bitmap;
        this.slot = slot;
    }

    @Override
    public void run() {
        surface.renderer.setCoverBitmap(bitmap, slot);
    }
}
