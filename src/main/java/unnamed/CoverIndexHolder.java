package unnamed;

/**
 * Mutable index shared by the cover art tasks to track the cover shown.
 */
public class CoverIndexHolder {

	/**
	 * Index of the cover currently shown.
	 */
	public int index = 0;

}
