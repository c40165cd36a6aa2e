/*
 * Passes files whose lowercased name ends with any suffix in AppConstants.IMAGE_EXTENSIONS, so
 * lowercase entries there make the match case-insensitive.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;

final class ExtensionFileFilter implements FileFilter {
    @Override
    public boolean accept(File f) {
        boolean accept = false;
        String filename = f.getName().toLowerCase();

        for (String ext : AppConstants.IMAGE_EXTENSIONS) {
            if (filename.endsWith(ext)) {
                accept = true;
                break;
            }
        }

        return accept;
    }
}
