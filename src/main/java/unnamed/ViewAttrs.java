/*
 * Holds three int mode constants, off, single and double, plus the attribute ids for name, id and
 * tag.
 */
package unnamed;

public class ViewAttrs {
	public static final int MODE_OFF = 0;
	public static final int MODE_SINGLE = 1;
	public static final int MODE_DOUBLE = 2;
	
	// view attributes
	public static final int[] VIEW_TAG_ATTRS = {
		android.R.attr.name, 
		android.R.attr.id,
		android.R.attr.tag
	};
	
	ViewAttrs() {}
}
