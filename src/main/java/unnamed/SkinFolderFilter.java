/*
 * Accepts a file only when it is a directory with at least one direct child whose name ends in
 * ".xml".
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts skin folders: directories holding at least one .xml file directly inside.
 */
public class SkinFolderFilter implements FileFilter {

	@Override
	public boolean accept(File file) {
		if (file.isDirectory()) {
			// Only the folder's own entries are checked, and the test is case-sensitive, so
			// "skin.XML" or an .xml file inside a subfolder is not enough.
			for (String name : file.list()) {
				if (name.endsWith(".xml")) {
					return true;
				}
			}
		}
		return false;
	}
}
