/*
 * Version lookup for language resource files: the latest version comes from the "#VERSION=" line
 * of the target file when that file exists, falling back to the parent's value, and the installed
 * version is read the same way through a context.
 */
package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Reads resource version numbers from their "#VERSION=" line.
 */
class ResourceVersionReader extends SkinResourceUpdater{

  private static final String VERSION_PREFIX = "#VERSION=";

  /**
   * Chosen once when the class loads, so changing TranslationExporter.exporting later has no
   * effect here.
   */
  static final String SOURCE_DIR = 
    TranslationExporter.exporting ? 
        "res" + File.separator + "raw" : 
        AppConstants.LANGUAGES_DIR;
 
  public ResourceVersionReader(int res, String targetPath) {
    super(res,targetPath);
  }
  
  @Override
  public String getTargetPath(String path){
    return LanguageManager.getLanguageFilePath(path);
  }  
  
  @Override
  public int getLatestVersion() {
    File target = new File(this.targetPath);
    if (target.exists()) {
      return IoUtils.readPrefixedInt(target, VERSION_PREFIX);
    }
    return super.getLatestVersion();
  }

  @Override
  public int getInstalledVersion(Context com){
    return IoUtils.readPrefixedInt(this.version, VERSION_PREFIX,com);
  }

}
