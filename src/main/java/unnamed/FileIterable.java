/*
 * Iterable over a directory's children; each iterator() call builds a fresh iterator via
 * StorageUtils.listFilesIterator.
 */
package unnamed;

import java.io.File;
import java.util.Iterator;

final class FileIterable implements Iterable {

	final File directory;

	FileIterable(File dir) {
		this.directory = dir;
	}

	@Override
	public Iterator iterator() {
		return StorageUtils.listFilesIterator(directory);
	}
	
}
