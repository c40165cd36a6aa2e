/*
 * Serves drawables, colours and bitmaps from the given Resources, and exposes an id's entry and
 * type names for lookups by name in another package.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

/**
 * Loads resources from Vega package, which is embedded in Android package
 *
 */
public class DefaultResourceProvider implements ResourceProvider {

    private Resources resources;

    DefaultResourceProvider(Resources resources) {
        this.resources = resources;
    }

    String getTypeName(int resId) {
        return resources.getResourceTypeName(resId);
    }

    String getEntryName(int resId) {
        return resources.getResourceEntryName(resId);
    }

    @Override
    public Drawable getDrawable(int resId) {
        return resources.getDrawable(resId);
    }

    @Override
    public int getColor(int resId) {
        return resources.getColor(resId);
    }

    @Override
    public Bitmap getBitmap(int resId) {
        // Decodes a new Bitmap on each call, so the caller owns it and may recycle it. Returns
        // null if the resource can't be decoded.
        return BitmapFactory.decodeResource(resources, resId);
    }
}
