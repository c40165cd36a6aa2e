/*
 * Trigger that hands a loaded cover to its fragment. It acts only on exactly one Bitmap argument
 * and ignores null or other payloads.
 */
package unnamed;

import android.graphics.Bitmap;

class CoverArtInterrupter extends Trigger {
    final PlayerFragment fragment;

    CoverArtInterrupter(final PlayerFragment fragment) {
        this.fragment = fragment;
    }

    protected void onTrigger(Object... data) {
        if (data != null && data.length == 1 && data[0] instanceof Bitmap) {
            this.fragment.setCoverArt((Bitmap) data[0]);
        }
    }
}
