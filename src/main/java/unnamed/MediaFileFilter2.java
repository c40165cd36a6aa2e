/*
 * Decides which entries a LocalFileItem lists: unreadable entries are dropped, directories pass
 * when recursive is set or StorageUtils.isAccessible accepts them, and files go through the rule
 * below.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;

class MediaFileFilter2 implements FileFilter {
    final LocalFileItem owner;
    final boolean recursive;
    final boolean acceptAll;
    final String[] patterns;

    MediaFileFilter2(LocalFileItem owner, boolean recursive, boolean acceptAll, String[] patterns) {
        this.owner = owner;
        this.recursive = recursive;
        this.acceptAll = acceptAll;
        this.patterns = patterns;
    }

    @Override
    public boolean accept(File file) {
        boolean matched = true;
        boolean accepted = false;
        if (file.canRead()) {
            if (file.isDirectory()) {
                if ((this.recursive) || (StorageUtils.isAccessible(file))) {
                    accepted = matched;
                }
            } else {
                // The ternary binds looser than ||, so a file passes only when acceptAll is false
                // and the owner's matchesFilter finds its extension in patterns.
                accepted = (this.acceptAll) || (!this.owner.matchesFilter(file, this.patterns)) ? false : matched;
            }
        }
        return accepted;
    }
}
