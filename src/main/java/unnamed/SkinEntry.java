/*
 * Its constructor takes a skin file name and a variable list of further file names.
 */
package unnamed;

public class SkinEntry {

	public SkinEntry(String skinFileName, String... fileNames) {
		
	}

}
