/*
 * A file filter whose accept answers true for every file, directories included.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;

public class AcceptAllFilter implements FileFilter {
	@Override
	public boolean accept(File file) {
		return true;
	}
}
