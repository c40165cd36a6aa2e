/*
 * Describes a node in a sortable tree of paths that may be directories, with a parent, a depth, a
 * checked state and pattern-filtered child lookup.
 */
package unnamed;

import java.util.Collection;

public interface TrackNode extends Comparable {
	
	String getName();
	
	Collection getChildren(boolean recursive, boolean acceptAll, String[] patterns);
	
	void setChecked(boolean checked);
	
	String getPath();
	
	boolean isDirectory();
	
	boolean isSelected();
	
	boolean isHidden();
	
	boolean isRoot();
	
	TrackNode getParent();
	
	boolean isChecked();
	
	void refresh();
	
	int getDepth();

}
