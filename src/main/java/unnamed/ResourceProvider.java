/*
 * Contract for fetching drawables, colours and bitmaps by local resource id, implemented by both
 * providers.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Loads resources from Android package
 *
 */
public interface ResourceProvider {

    Drawable getDrawable(int resId);

    int getColor(int resId);
    
    Bitmap getBitmap(int resId);

}
