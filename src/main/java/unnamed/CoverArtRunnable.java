/*
 * Applies a cover bitmap to the fragment's media controls on whatever thread runs it, and does
 * nothing if no controls are attached at that moment.
 */
package unnamed;

import android.graphics.Bitmap;

class CoverArtRunnable implements Runnable {
    final PlayerFragment fragment;
    final Bitmap cover;

    CoverArtRunnable(final PlayerFragment fragment, final Bitmap cover) {
        this.fragment = fragment;
        this.cover = cover;
    }

    public void run() {
        if (this.fragment.mediaCtrl != null)
            this.fragment.mediaCtrl.setCoverBitmap(this.cover);
    }
}
