/*
 * Collects the paths of files in the backup folder that end with the archive suffix, then sorts
 * them in descending string order.
 */
package unnamed;

import com.bridenex.gui.backup.BackupController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the backup archives in the backup folder, newest name first.
 */
public class BackupFileLocator {

    public static List<String> getBackupPaths() {
        List<String> paths = new ArrayList<String>();
        File[] files = new File(BackupController.backupFolder).listFiles();
        // listFiles gives null when the folder is missing or cannot be read, and the result is
        // then an empty list.
        if (files != null) {
            for (File file : files) {
                if (file.getName().endsWith("_AstroPlayer.zip")) {
                    paths.add(file.getPath());
                }
            }
        }
        // Sorts whole path strings in reverse. For example, a path ending 2_x.zip comes before one
        // ending 1_x.zip.
        java.util.Collections.sort(paths, java.util.Collections.reverseOrder());
        return paths;
    }
}
