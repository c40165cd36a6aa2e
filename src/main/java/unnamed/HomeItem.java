/*
 * Synthetic top node of the storage tree: a hidden root directory with a fixed name and path and
 * no parent. Its children are the primary storage root followed by one StorageItem per secondary
 * storage path, in the order StorageUtils returns them. Check state, refresh and getDepth are
 * passed to a LocalFileItem on an empty path.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class HomeItem implements TrackNode {

	public HomeItem() {
		local = new LocalFileItem("");
	}

	@Override
	public String getName() {
		return "home";
	}

	@Override
	public String getPath() {
		return "ASTROPLAYER.STORAGE.ROOT.HOME";
	}

	@Override
	public boolean isDirectory() {
		return true;
	}

	@Override
	public boolean isSelected() {
		return false;
	}

	@Override
	public boolean isHidden() {
		return true;
	}

	@Override
	public boolean isRoot() {
		return true;
	}

	@Override
	public TrackNode getParent() {
		return null;
	}

	@Override
	public Collection getChildren(boolean recursive, boolean acceptAll, String[] patterns) {
		List arraylist = new ArrayList();
		arraylist.add(StorageUtils.storageRootItem());
		String s;
		// The add sits in the loop's update clause, so it runs after each next() has set s.
		for (Iterator iterator = StorageUtils.getSecondaryStorages().iterator(); iterator
				.hasNext(); arraylist.add(new StorageItem(s))) {
			s = (String) iterator.next();
		}
		return arraylist;
	}

	@Override
	public boolean isChecked() {
		return local.isChecked();
	}

	@Override
	public void setChecked(boolean flag) {
		local.setChecked(flag);
	}

	@Override
	public void refresh() {
		local.refresh();
	}

	@Override
	public int getDepth() {
		return local.getDepth();
	}

	public int compareItems(TrackNode other) {
		// Yields 0 against hidden nodes and -1 otherwise, so home sorts ahead of every visible
		// node.
		return other.isHidden() ? 0 : -1;
	}

	@Override
	public String toString() {
		return getName();
	}

	@Override
	public boolean equals(Object obj) {
		// Every HomeItem equals every other; hashCode uses the constant name, so it agrees.
		return obj instanceof HomeItem;
	}

	@Override
	public int hashCode() {
		return getName().hashCode();
	}

	@Override
	public int compareTo(Object obj) {
		return compareItems((TrackNode) obj);
	}


	private static final String HOME_NAME = "home";

	private LocalFileItem local;
}
