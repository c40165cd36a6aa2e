package unnamed;

/**
 * How much tag data is loaded when a file is read.
 */
public enum LoadMode
{
	/**
	 * LoadMode selects how much tag data is read; it is passed on to frame parsing.
	 */
	LOAD_ALL,
	LOAD_WITHOUT_HEAVY_DATA,
	LOAD_HEAVY_DATA_IF_UNSYN
}
