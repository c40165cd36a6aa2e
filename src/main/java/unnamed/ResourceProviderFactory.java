/*
 * Picks the provider: the app's own resources, or, for a skin package, one that reads that package
 * and falls back to the app's resources.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.Log;

public class ResourceProviderFactory {

    public static ResourceProvider defaultResources(Context context) {
        return new DefaultResourceProvider(context.getResources());
    }

    public static ResourceProvider forSkin(Context context, ApplicationInfo externalPkg) {
        PackageManager pm = context.getPackageManager();
        DefaultResourceProvider fallbackProvider = new DefaultResourceProvider(context.getResources());

        // A null package returns the plain provider without logging anything.
        if (externalPkg != null) {
            try {
                Resources externalResources = pm.getResourcesForApplication(externalPkg);
                return new ExternalResourceProvider(fallbackProvider, externalResources, externalPkg.packageName);
            } catch (PackageManager.NameNotFoundException e) {
                // fall back to the default vega resources
                String msg = "Cannot load resources for external skin " + externalPkg.packageName + ". Build-in Vega skin resources will be used instead";
                Log.w(ResourceProviderFactory.class.getName(), msg, e);
            }
        }
        return fallbackProvider;
    }
}
