package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.bridenex.MainActivity;
import com.bridenex.R;
import com.bridenex.actions.ActionProcessor;
import com.bridenex.components.options.Options;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

public class StorageUtils {

	
	public static final Comparator FILE_NAME_COMPARATOR = new FileNameComparator();
	
	/**
	 * Channel-to-channel copy using a 16k direct ByteBuffer.
	 * @param src
	 * @param dest
	 * @throws IOException
	 */
	public static void copyChannel(ReadableByteChannel src, WritableByteChannel dest) throws IOException {
	    // A direct buffer is reused for every read; compact keeps unwritten bytes when a write is
	    // only partial.
	    ByteBuffer buffer = ByteBuffer.allocateDirect(16 * 1024);
	    
	    while (src.read(buffer) != -1) {
	        // prepare the buffer to be drained
	        buffer.flip();
	        // write to the channel, may block
	        dest.write(buffer);
	        // If partial transfer, shift remainder down
	        // If buffer is empty, same as doing clear()
	        buffer.compact();
	    }
	    // EOF will leave buffer in fill state
	    buffer.flip();
	    // make sure the buffer is fully drained.
	    while (buffer.hasRemaining()) {
	        dest.write(buffer);
	    }
	  }
	
	
	/**
	 * Replaces all occurrences of oldPath as a path prefix with
	 * newPath
	 * 
	 * @param is
	 *            the property stream
	 */
	public static void replaceInStream(InputStream is, FileOutputStream fos, String oldPath,
			String newPath) throws IOException {
		InputStreamReader isr = new InputStreamReader(is);
		BufferedReader br = new BufferedReader(isr);
		String line = null;
		while ((line = br.readLine()) != null) {
			fos.write((replacePathPrefix(line, oldPath, newPath) + "\n").getBytes());
		}
	}

	/**
	 * Only matches where oldPath is followed by a separator or a dot are replaced. Both paths are
	 * taken literally.
	 */
	public static String replacePathPrefix(String line, String oldPath, String newPath) {
		String tmpStr = line;
		for (String delim : new String[]{File.separator, "."}) {
			if (tmpStr.contains(oldPath + delim)) {
				tmpStr = tmpStr.replace(oldPath + delim, newPath + delim);
			}
		}
		return tmpStr;
	}
	
	
	/**
	 * Checks if a File is a directory
	 * @param f
	 * @return true if f is a directory false otherwise
	 */
	public static boolean isExistingDirectory(File f) {
		return (f != null && f.isDirectory());
	}
	
	/**
	 * Reads the given file into a String.
	 * @param path
	 * @return the content, an empty string if the file does not exist or null on error
	 */
	public static String readFileAsString(final String path) {
		String result = null;
		
		
		if(new File(path).exists()) {
			FileInputStream fin = null;
			
			try {
				fin = new FileInputStream(path);
				
				
				// available() is used as the file size estimate; the loop reads into the same
				// buffer until EOF, so a file longer than that estimate overwrites the start of
				// the buffer.
				int sz = fin.available();
				byte buffer[] = new byte[sz];
				
				if(sz > 0) {
					while(fin.read(buffer) != -1) {}
				}
				
				// Uses the platform default charset.
				result = new String(buffer);
			} catch(IOException ioe) {
				ExceptionReporter.handleException(ioe);
			} finally {
				if(fin != null) {
					try {
						fin.close();
					} catch(IOException ioe) {
						ExceptionReporter.handleException(ioe);
					}
				}
			} 
		} else {
			result = "";
		}
		
		return result;
	}

	/**
	 * Loads an Properties from the given path
	 * @param path the file path
	 * @return a java.util.Properties object to be stuffd around 
	 */
	public static Properties loadProperties(final String path) {
		FileInputStream fin = null;
		Properties properties = new Properties();
		try {
			File propertiesFile = new File(path);
			if(propertiesFile.exists()) {
				fin = new FileInputStream(propertiesFile);
				properties.load(fin);
			} else {
				Log.e("ASTROPLAYER","Can't find file: " + path);
				fin = null;
			}
		} catch(IOException e) {
			ExceptionReporter.handleExceptionWithUpload(e, false);
			// The dialog needs a live activity, so without one the failure is only logged.
			if(MainActivity.instance != null) {//if the main activity is not created we can't show the alert dialog
				AppUtils.showDialogSafely(ToastDialogs.createExitDialog(MainActivity.instance,
				null,
				MainActivity.instance.getString(R.string.OPTION_NOT_AVAILABLE),
				new DialogOkListener() ));
			}
		} finally {
			if(fin != null) {
				try {
					fin.close();
				} catch(IOException e) {
					ExceptionReporter.handleException(e);
				}
			}
		}
		return properties;
	}

	/**
	 * Saves the provided properties onto the given path
	 * @param path the file path
	 * @param prop the java.util.Properties object
	 */
	public static void saveProperties(final String path, Properties prop) {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(path);
			prop.store(fos, null);
		} catch(IOException ioe) {
			// Matches the exact message text of the IOException; any other message shows no toast.
			if("No space left on device".equals(ioe.getMessage())) {
				ToastDialogs.postToastResource(R.string.OPTIONS_SAVE_FAILED, MainActivity.instance);
			}
			
			ExceptionReporter.handleExceptionWithUpload(ioe,false);
		} finally {
			if(fos != null) {
				try {
					fos.flush();
					fos.close();
				} catch(IOException e) {
					ExceptionReporter.handleException(e);
				}
			}
		}
	}
	
	/**
	 * Removes a directory and all of its contents.
	 *  
	 * @return The name of the file that could not be deleted.
	 */
	public static String deleteRecursively(File target) {
		if (target == null) {
			return NULL_POINTER_MESSAGE;
		}
		
	    LinkedList files = new LinkedList();
	    files.addFirst(target);
	    while (!files.isEmpty()) {
	      File file = (File) files.peek();
	      if (file.isDirectory()) {
	        File[] children = file.listFiles();
	        if (children == null || children.length <= 0) {
	          if (!file.delete()) { // Empty, so delete and carry on.
	            return file.getName();
	          }
	          files.removeFirst();
	        } else {
	          for (int i = 0; i < children.length; i++) {
	            files.addFirst(children[i]);
	          }
	        }
	      } else {
	        if (!file.delete()) {
	          return file.getName();
	        }
	        files.removeFirst();
	      }
	    }
	    return null; // All files deleted OK.
	  }
	
	/**
	 * Returned by deleteRecursively for a null target, in place of a file name.
	 */
	public static final String NULL_POINTER_MESSAGE = StorageUtils.class + " null pointer";
	
	/**
	 * Checks if the external storage is mounted
	 * @return true if is mounted, false otherwise
	 */
	public static boolean isExternalStorageMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
	
	/**
	 * Gets the bytes of the given file
	 * @param path the path to read bytes from
	 * @return the byte array or null on error
	 */
	public static byte[] readFileBytes(final String path) {
		byte buffer[] = null;
		
		if(new File(path).exists()) {
			FileInputStream fin = null;
			
			try {
				fin = new FileInputStream(path);
					
				int sz = fin.available();
				buffer = new byte[sz];
				
				if(sz > 0) {
					while(fin.read(buffer) != -1) {}
				}
			} catch(IOException ioe) {
				buffer = null;
				ExceptionReporter.handleException(ioe);
			} finally {
				if(fin != null) {
					try {
						fin.close();
					} catch(IOException ioe) {
						ExceptionReporter.handleException(ioe);
					}
				}
			} 
		}
		
		return buffer;
	}
	
	/**
	 * Delete a file
	 * @return true if file was deleted, false otherwise
	 */
	public static boolean deleteFile(String path) {
		File file = new File(path);
		
		return (file.exists() ? file.delete() : false );
	}
	
	/**
	 * Checks if a file exists
	 * @param path the file to check for existence
	 * @return true if the file exists false otherwise
	 */
	public static boolean fileExists(String path) {
		File file = new File(path);
		return file.exists();
	}
	
	/**
	 * Gets the full path of the image buttons properties file in the current skin directory.
	 * @return the file path
	 */
	public static String getImageButtonsFilePath() {
		return getSkinDirectory() + "/imagesbuttons.properties";
	}
	
	/**
	 * Gets the full path of the action buttons properties file in the current skin directory.
	 * @return the file path
	 */
	public static String getActionButtonsFilePath() {
		return getSkinDirectory() + "/actionbuttons.properties";
	}
	
	/**
	 * Gets the current skin directory, creating it if necessary
	 */
	public static String getSkinDirectory() {
		String appDir = null;
		
		if(!MainActivity.isCustomViewVisible()) {
			if(Options.showMusicView) {
				appDir = AppConstants.APP_DIR + "/skins" + File.separator + "Music";
			} else if(Options.newVegaViewEnabled) {
				appDir = AppConstants.APP_DIR + "/skins" + File.separator + "Vega";
			} else {
				appDir = AppConstants.APP_DIR + "/skins" + File.separator + "Plain".toLowerCase();
			}
			
			ensureDirectory(appDir);
		} else {
			// Orientation 0 selects the landscape file and any other value selects portrait, so
			// the final else branch is never reached.
			if(MainActivity.getOrientation() != 0) {
				appDir = createParentDirectory(Options.customViewFileNamePortrait);	
			} else if(MainActivity.getOrientation() == 0) {
				appDir = createParentDirectory(Options.customViewFileNameLandscape);
			} else {
				appDir = AppConstants.APP_DIR + "/skins" + File.separator + "Plain".toLowerCase();
				ensureDirectory(appDir);
			}
		}

		return appDir;
	}
	/**
	 * Creates the parent directory of the given file, skipping a density folder
	 * (hdpi, mdpi, ldpi)
	 * @param str
	 * @return the parent directory, or the given string if it has no slash
	 */
	private static String createParentDirectory(String str) {
		int indx = str.lastIndexOf("/");
		String appDir = str;
		
		if(indx != -1) {
			String fileDir = str.substring(0, indx);
			
			if(fileDir.endsWith("hdpi") || 
			   fileDir.endsWith("mdpi") ||
			   fileDir.endsWith("ldpi")) {
				fileDir = fileDir.substring(0, fileDir.lastIndexOf("/"));
			}
			
			ensureDirectory(fileDir);
			
			appDir = fileDir;
		}
		
		return appDir;
	  }
	
	
	/**
	 * Ensure a directory exists. Creates the directories if necessary. 
	 * @return true as per mkdirs.
	 */
	public static boolean ensureDirectory(final String path) {
		boolean created = false;

		String skinsPath = AppConstants.APP_DIR + "/skins";
		
		File oldWhiteSkin = new File(skinsPath + File.separator + "Music White");
		if(oldWhiteSkin.exists()) {
			oldWhiteSkin.renameTo(new File(skinsPath + File.separator + "Plain".toLowerCase()));
		}
		
		File f = new File(path);
		if (!f.exists()) {
			created = f.mkdirs();
		} else {
			created = true;
		}

		return created;
	}
	
	/**
	 * This method checks if the provided file's path ends with a slash.
	 * This method does not check if the file actually exists
	 * @param file the file that will be checked
	 * @return true if the path ends in slash false otherwise
	 */
	public static boolean hasTrailingSeparator(File file) {
		return (file != null && (file.getPath() != null) && file.getPath().endsWith("/"));
	}
	
	/**
	 * Returns an {@link Iterator} to iterate over all of the
	 * children files in the provided directory
	 * @param dir the parent directory construct the iterator over
	 */
	protected static Iterator listFilesIterator(final File dir) {
		String parent = dir.getAbsolutePath();
		return new FileListIterator(dir,parent);
	}
	
	/**
	 * Returns an {@link Iterable} to iterate over all of the
	 * children files in the given directory
	 */
	public static Iterable listFiles(final File dir) {
		if (dir == null) {
			throw new NullPointerException();
		}
		
		return new FileIterable(dir);
	}
	
	
	
	
	/**
	 * Compares the strings, but then compares the paths using {@link #compareFiles(File, File)}
	 * if both strings are not <code>null</code>.
	 * 
	 * @param filepath1 may be <code>null</code>.
	 * @param filepath2 may be <code>null</code>.
	 */
	public static int compareFilePaths(String filepath1, String filepath2) {
		int result = StringUtils.compareStrings(filepath1, filepath2);
		// Default string compare creates Files if neither is null:
		if (filepath1 != null && filepath2 != null) {
			result = compareFiles(new File(filepath1), new File(filepath2));
		}
		return result;
	}
	
	
   /**
   * Compares files by comparing their paths:
   * <ul>
   * <li> If only one of the files does not exist, it is smaller.
   * <li> Otherwise, the file whose parent path is the other parent path's beginning has the parent comparison reversed.
   * <li> Otherwise, the files are ordered by their parent paths.
   * <li> If the parents are equal, the files are compared by their full paths.
   * </ul>
   * 
   * @return a negative integer, zero, or a positive integer as the first argument is less than, equal to,
   * or greater than the second.
   */
  public static int compareFiles(File f1, File f2) {
    int result;
    final boolean f1Exists = f1.exists();
    final boolean f2Exists = f2.exists();
    if (f1Exists && f2Exists) {
      final String parent1 = f1.getParent();
      final String parent2 = f2.getParent();
      result = StringUtils.compareStrings(parent1, parent2);

      // A null parent, or equal parents, falls back to comparing whole paths.
      if (result == 0 || parent1 == null) {
        result = f1.compareTo(f2);
      } else {
        // When one parent is a prefix of the other, the string order is reversed. For example,
        // "/a/b" sorts before "/a" by this rule.
        if (parent1.startsWith(parent2) || parent2.startsWith(parent1)) {
          result = -result;
        }
      }
    } else if (f1Exists) {
      result = 1;
    } else if (f2Exists) {
      result = -1;
    } else {
      result = 0;
    }
    return result;
  }	
  
  
  /**
	 * Checks if the path is accessible by the player
	 * @param path
	 * @return yes if is accessible false otherwise
	 */
	public static boolean isAccessiblePath(String path) {
		return (!StringUtils.isBlank(path) && 
				(new File(path).exists() || 
						 path.startsWith("content://") ||
						 path.toLowerCase().startsWith("http://")));
	}
	
	/**
	 * Strips the extension from a file
	 * @param path
	 */
	public static String stripExtension(String path) {
		int indx = -1;
		if(!StringUtils.isBlank(path)) {
			indx = path.lastIndexOf(".");
		}
		
		// A dot anywhere in the path counts, including one in a directory name: "dir.v2/file"
		// becomes "dir".
		return (indx != -1 ? path.substring(0, indx) : path);
	}
	
	/**
	 * Load the action buttons properties from the given skin
	 * @param skinName
	 * @return the action buttons
	 */
	public static Properties loadSkinProperties(String skinName) {
		String f = StorageUtils.getSkinActionButtonsPath(skinName);
		return fileExists(f) ? loadProperties(f) : null;
	}
	
	public static String getSkinActionButtonsPath(String skinName) {
		return AppConstants.APP_DIR + "/skins" + File.separator + skinName + "/actionbuttons.properties";
	}
	
	public static String getSkinImageButtonsPath(String skinName) {
		return AppConstants.APP_DIR + "/skins" + File.separator + skinName + "/imagesbuttons.properties";
	}
	
	/**
	 * Gets the skin name from the actionbuttons.properties full path
	 * @param fullPath
	 * @return the path with the skins directory prefix and the actionbuttons.properties
	 * suffix removed, or null if fullPath is null
	 */
	public static String getSkinNameFromPath(final String fullPath) {
		String skinPath = null;
		
		if(fullPath != null) {
			String removeStringPrefix = AppConstants.APP_DIR + "/skins" + File.separator;
			// The prefix is treated as a regular expression and is removed wherever it appears,
			// not only at the start.
			skinPath = fullPath.replaceAll(removeStringPrefix, "");
			skinPath = skinPath.replaceAll("/actionbuttons.properties", "");
		}
		
		return skinPath;
	}
	
	/**
	 * Gets the actual path of the music file from a Uri
	 * @param uri the Uri to get the file info from
	 * @return the path of the track
	 */
	public static String getPathFromUri(Uri uri, Context context) {
		String path = null;
		
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, null, null, null, null);
			
			if (cursor != null && cursor.moveToFirst()) {
				int indx = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
				
				if(indx != -1) {
					path = cursor.getString(indx);
					
					cursor.close();
				} else {
					cursor.close();
					return null;
				}
			}
		} catch(Exception e) {
			path = null;
			ExceptionReporter.handleExceptionWithUpload(e,true);
		} finally {
			// The cursor may already have been closed in the try block; it is closed again here on
			// every path.
			if(cursor != null) {
				cursor.close();
			}
		}
		
		return path;
	}
	
	public static String getDisplayName(Uri uri, Context context) {
		String name = null;
		
		// This cursor is closed only when moveToFirst succeeds, and query exceptions propagate to
		// the caller.
		Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
		
		if (cursor != null && cursor.moveToFirst()) {
			int indx = cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME);
			
			if(indx != -1) {
				name = cursor.getString(indx);
				
				cursor.close();
			} else {
				cursor.close();
				return null;
			}
		}
		
		return name;
	}
	
	public static void saveEmptyActionProperties() {
		Properties p = new Properties();
		
		Object[] keys = ActionProcessor.actions.keySet().toArray();
		
		if(keys != null && keys.length > 0) {
			for(Object k : keys) {
				// Writes every action key with the value "ActionEmpty" to the current skin's
				// action button file.
				if(k.toString() != null) {
					p.put(k, "ActionEmpty");
				}
			}
		}
		
		StorageUtils.saveProperties(StorageUtils.getActionButtonsFilePath(), p);
	}
	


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
                    // listFiles returns null on an I/O error; such a folder is skipped.
                    File[] files = file1.listFiles();
                    if (files != null && files.length > 0) {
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
