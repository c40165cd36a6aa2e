/*
 * Walks a directory's entry names, read once at construction, turning each into a File under the
 * stored parent path.
 */
package unnamed;

import java.io.File;
import java.util.Iterator;

final class FileListIterator implements Iterator {

	final File directory;
	final String directoryPath;
	String[] names;
	int index;

	FileListIterator(File dir, String dirPath) {
		this.directory = dir;
		this.directoryPath = dirPath;
		names = directory.list();
		index = 0;
	}

	@Override
	public Object next() {
		return nextFile();
	}

	@Override
	public boolean hasNext() {
		// File.list gives null for a non-directory or on I/O error, which yields nothing.
		return (names != null && index < names.length);
	}

	@Override
	public void remove() {
		// no op
	}

	public File nextFile() {
		String name = names[index++];
		return new File(directoryPath, name);
	}
}
