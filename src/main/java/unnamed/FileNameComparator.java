/*
 * Orders Files by name only, ignoring case, so "b.txt" precedes "C.txt".
 */
package unnamed;

import java.io.File;
import java.util.Comparator;

final class FileNameComparator implements Comparator {
  
  public int compare(Object a, Object b) {
    // Arguments that are not Files throw ClassCastException.
    return compareFileNames((File) a, (File) b);
  }
    
    /**
     * Compares file names ignoring case-differences.
     */
    public int compareFileNames(File a, File b) {
      return a.getName().compareToIgnoreCase(b.getName());
    }
}
