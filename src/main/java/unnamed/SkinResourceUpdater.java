package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Writes a raw resource to a target file if the file is missing or needs an update.
 * Subclasses can override the version and path methods.
 */
public class SkinResourceUpdater {
    public final int version;
    public final String assetName;
    public final String targetPath;
    
    public SkinResourceUpdater(int version, String assetName) {
        this.version = version;
        this.assetName = assetName;
        // This calls an overridable method from the constructor, so a subclass override runs
        // before that subclass's own fields are set.
        this.targetPath = getTargetPath(assetName);
    }
    
    public void updateFile(Context context) {
        File file = new File(targetPath);
        try {
            // With the default versions, both 1, needsUpdate is false, so only a missing file is
            // written. Exceptions are logged, not thrown.
            if (!file.exists() || needsUpdate(context)) {
                IoUtils.writeRawResource(file, version, context);
            }
        } catch (Exception e) {
            ExceptionReporter.handleException(e);
        }
    }
       
    public static void copyIfMissing(int sourceResource, String targetPath, Context context) {
    	File file = new File(targetPath);
    	try {
            if (!file.exists()) {
                IoUtils.writeRawResource(file, sourceResource, context);
            }
        } catch (Exception e) {
            ExceptionReporter.handleException(e);
        }	
    }
    
    /**
     * True only when the installed version is greater than the latest version.
     */
    private boolean needsUpdate(Context context) {
        return getInstalledVersion(context) > getLatestVersion();
    }
    
    /**
     * Returns the latest version of a resource. Versioned
     * subclasses can override this method
     * 
     * @return the latest resource version
     */
    public int getLatestVersion() {
        return 1;
    }
    
    /**
     * Returns the current installed version of a resource. Versioned subclasses should
     * override this method and check the installed file.
     * 
     * @return the installed versiom
     */
    public int getInstalledVersion(Context context) {
        return 1;
    }
    
    
    /**
     * Gets the target path where the resource will be stored. The default is the given asset name
     * versioned subclasses can override to provide versioned paths
     * 
     * @param assetName the asset name to store the resource in 
     * @return the path string
     */
    public String getTargetPath(String assetName) {
        return assetName;
    }
}
