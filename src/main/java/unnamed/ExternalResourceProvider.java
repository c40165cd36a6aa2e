/*
 * Resolves each request by name in a skin package. The local id's entry and type names come from
 * the fallback provider, getIdentifier looks them up in skinPackage, and a 0 result returns the
 * fallback's own resource. A skin package therefore only has to contain the resources it changes.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

/**
 * Loads resources from external package
 *
 */
public class ExternalResourceProvider implements ResourceProvider {


    private Resources externalResources;
    private DefaultResourceProvider fallbackProvider;
    private String skinPackage;

    ExternalResourceProvider(DefaultResourceProvider fallbackProvider, Resources externalResources, String skinPackage) {
        this.fallbackProvider = fallbackProvider;
        this.externalResources = externalResources;
        this.skinPackage = skinPackage;
    }

    @Override
    public Drawable getDrawable(int resId) {
        int externalResId = getExternalResourceId(resId);
        // 0 means skinPackage has no resource with this name and type.
        if (externalResId == 0)
            return fallbackProvider.getDrawable(resId);

        return externalResources.getDrawable(externalResId);
    }

    @Override
    public int getColor(int resId) {
        int externalResId = getExternalResourceId(resId);
        if (externalResId == 0)
            return fallbackProvider.getColor(resId);

        return externalResources.getColor(externalResId);
    }

    @Override
    public Bitmap getBitmap(int resId) {
        int externalResId = getExternalResourceId(resId);
        if (externalResId == 0)
            return fallbackProvider.getBitmap(resId);

        return BitmapFactory.decodeResource(externalResources, externalResId);
    }

    /**
     * Example: a local drawable id named des_no_cover resolves to the drawable of the same name in
     * skinPackage, or 0 if that package has none.
     */
    private int getExternalResourceId(int resId) {
        String resName = fallbackProvider.getEntryName(resId);
        String resType = fallbackProvider.getTypeName(resId);

        return externalResources.getIdentifier(resName, resType, skinPackage);
    }
}
