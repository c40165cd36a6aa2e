/*
 * Bitmap decode options with an extra useCache flag, true by default.
 */
package unnamed;

import android.graphics.BitmapFactory;

public class DecodeOptions extends BitmapFactory.Options {
    public boolean useCache = true;
}
