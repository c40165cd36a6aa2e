package unnamed;

import android.database.Cursor;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class StorageUtils {

	/**
	 * Captured once at class load; the methods below read the live value again on each call.
	 */
	public static final String EXTERNAL_ROOT_PATH = getExternalRootPath();
	public static final String HOME_KEY = "ASTROPLAYER.STORAGE.ROOT.HOME";

	private static HashSet secondaryStorageCache;

	public static String getExternalRootPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	public static boolean isExternalRoot(String path) {
		return getExternalRootPath().equals(path);
	}

	public static boolean isSecondaryStorage(String path) {
		return getSecondaryStorages().contains(path);
	}

	public static boolean isStorageRoot(String path) {
		return isExternalRoot(path) || isSecondaryStorage(path);
	}

	public static boolean isHomeKey(String path) {
		return HOME_KEY.equals(path);
	}

	public static TrackNode homeItem() {
		return new HomeItem();
	}

	public static TrackNode storageRootItem() {
		return new StorageItem(getExternalRootPath());
	}

	public static TrackNode createItem(String path) {
		// Home key: the home item if secondary storages exist, else the external root. Otherwise a
		// storage root, an existing file, or null.
		return isHomeKey(path) ? !getSecondaryStorages().isEmpty() ? homeItem() : storageRootItem() : isStorageRoot(path) ? new StorageItem(path) : (new File(path)).exists() ? new LocalFileItem(path) : null;
	}

    /**
     * Recomputed on every call from the environment; entries that are the external root,
     * unreadable, not folders or empty are skipped, and duplicates are dropped.
     */
    public static List getSecondaryStorages() {
        List arraylist = new ArrayList();
        // SECONDARY_STORAGE holds the extra mount points, split by the path separator
        String s = System.getenv("SECONDARY_STORAGE");
        if (s != null) {
            for (String entry : s.split(File.pathSeparator)) {
                File file1 = new File(entry);
                if (!isExternalRoot(entry) && file1.isDirectory() && file1.canRead()) {
                    // listFiles can return null on an I/O error, which would throw here.
                    if (file1.listFiles().length > 0) {
                        entry = file1.getAbsolutePath();
                        if (!arraylist.contains(entry)) {
                            arraylist.add(entry);
                        }
                    }
                }
            }
        }
        return arraylist;
	}

	public static synchronized void clearCache() {
		secondaryStorageCache = null;
	}

	// Without a cached folder list every folder is accepted
	public static synchronized boolean isAccessible(File file) {
		if (secondaryStorageCache == null) {
			loadCache();
		}
		return secondaryStorageCache == null || secondaryStorageCache.contains(file.getAbsolutePath());
	}

	private static void loadCache() {
		Object obj = (Cursor) DatabaseHelper.runWithDatabase(new FileBrowserQuery());
		if (obj != null && ((Cursor) (obj)).moveToFirst()) {
			secondaryStorageCache = new HashSet();
			do {
				// The second column of each row is taken as the stored folder path.
				secondaryStorageCache.add(((Cursor) (obj)).getString(1));
			} while (((Cursor) (obj)).moveToNext());
		}
	}
}
