/*
 * Passes only directories, for use with File.listFiles to list subdirectories.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;

public final class DirectoryFileFilter implements FileFilter {
    @Override
    public boolean accept(File f) {
        return f.isDirectory();
    }
}
