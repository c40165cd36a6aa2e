/*
 * Wraps a java.io.File as a browser node. getChildren lists the directory through a
 * MediaFileFilter2 that calls back into matchesFilter, and wraps each accepted file in a new
 * LocalFileItem kept in a TreeSet ordered by compareItems. getParent climbs one level, switching
 * to a StorageItem when the parent path is a storage root. A per-instance flag holds the checked
 * state, and getDepth returns a drawable resource id chosen from the file's kind.
 */
package unnamed;

import com.bridenex.R;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.TreeSet;

/**
 * File-backed browser node; ordering, equality and hash all use only name and isDirectory, so two files
 * with the same name in different folders collide.
 */
public class LocalFileItem implements TrackNode {

    public LocalFileItem(String s) {
        // The path may be relative; getPath always reports the absolute form.
        file = new File(s);
    }

    @Override
    public String getName() {
        return file.getName();
    }

    @Override
    public String getPath() {
        return file.getAbsolutePath();
    }

    @Override
    public boolean isDirectory() {
        return file.isDirectory();
    }

    @Override
    public boolean isSelected() {
        return false;
    }

    @Override
    public boolean isHidden() {
        return false;
    }

    @Override
    public boolean isRoot() {
        return file.getParent() == null;
    }

    @Override
    public TrackNode getParent() {
        String s = file.getParent();
        Object obj;
        // Example: for /a/b/c.mp3 the parent /a/b becomes a StorageItem if StorageUtils marks it a
        // storage root, else a LocalFileItem; a path with no parent yields null.
        if (s == null) {
            obj = null;
        } else if (StorageUtils.isStorageRoot(s)) {
            obj = new StorageItem(s);
        } else {
            obj = new LocalFileItem(s);
        }
        return ((TrackNode) (obj));
    }

    @Override
    public Collection getChildren(boolean recursive, boolean acceptAll, String[] patterns) {
        File files[] = listFiles(recursive, acceptAll, patterns);
        Object obj;
        // File.listFiles returns null when the path is not a directory or cannot be read; an empty
        // set is returned then.
        if (files != null) {
            // Entries are ordered by compareItems; names differing only in case compare as 0, so
            // the set keeps just the first of them.
            obj = new TreeSet();
            int j = files.length;
            for (int i= 0; i<j; i++) {
                ((Collection) (obj)).add(new LocalFileItem(files[i].getAbsolutePath()));
            }
        } else {
            obj = Collections.emptySet();
        }
        return ((Collection) (obj));
    }

    private File[] listFiles(boolean recursive, boolean acceptAll, String[] patterns) {
        return file.listFiles(new MediaFileFilter2( this, recursive, acceptAll, patterns));
    }

    final boolean matchesFilter(File file, String[] patterns) {
        // No patterns means the audio extensions list.
        if (patterns == null) {
            patterns = MediaFileTypes.AUDIO_EXTENSIONS;
        }
        return MediaFileTypes.hasExtension(file.getAbsolutePath(), patterns);
    }

    @Override
    public boolean isChecked() {
        // These three methods share one flag: setChecked sets it, refresh toggles it, isChecked
        // reads it.
        return selected;
    }

    @Override
    public void setChecked(boolean flag) {
        selected = flag;
    }

    @Override
    public void refresh() {
        selected = !selected;
    }

    @Override
    public int getDepth() {
        int i;
        // Directory is tested first, so a folder whose name looks like audio still gets the folder
        // icon.
        if (isDirectory()) {
            i = R.drawable.ic_folder;
        } else if (MediaFileTypes.isAudioFile(getName())) {
            i = R.drawable.ic_media_file;
        } else {
            i = R.drawable.filenew_32;
        }
        return i;
    }

    public int compareItems(TrackNode fileitem) {
        int i;
        // Directories come before files; within the same kind, names compare case-insensitively,
        // e.g. folder Zeta before file a.mp3, and a.mp3 before B.mp3.
        if (isDirectory() == fileitem.isDirectory()) {
            i = getName().compareToIgnoreCase(fileitem.getName());
        } else if (isDirectory()) {
            i = -1;
        } else {
            i = 1;
        }
        return i;
    }

    @Override
    public String toString() {
        return getName();
    }

    @Override
    public boolean equals(Object obj) {
        boolean flag = false;
        if (obj instanceof TrackNode) {
            TrackNode tracknode = (TrackNode) obj;
            if (isDirectory() == tracknode.isDirectory() && getName().equals(tracknode.getName())) {
                flag = true;
            }
        }
        return flag;
    }

    @Override
    public int hashCode() {
        // Example: a directory named x hashes to hash(x)*31+1 and a file x to hash(x)*31, matching
        // the two fields equals checks.
        int i = getName().hashCode() * 31;
        byte directoryBit;
        if (isDirectory()) {
            directoryBit = 1;
        } else {
            directoryBit = 0;
        }
        return i + directoryBit;
    }

    @Override
    public int compareTo(Object obj) {
        return compareItems((TrackNode) obj);
    }

    private File file;
    private boolean selected;
}
