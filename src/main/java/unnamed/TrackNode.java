package unnamed;

import java.util.Collection;

/**
 * A node in a browsable track tree that can be sorted among its siblings.
 */
public interface TrackNode extends Comparable {
	
	String getName();
	
	Collection getChildren(boolean flagA, boolean flagB, String[] in);
	
	void setExpanded(boolean expanded);
	
	String getPath();
	
	boolean isLeaf();
	
	boolean isSelected();
	
	boolean isHidden();
	
	boolean isRoot();
	
	TrackNode getParent();
	
	boolean hasChildren();
	
	void refresh();
	
	int getDepth();

}
