/*
 * Presents a storage mount as a directory node whose name is its absolute path, with the home item
 * as parent. Children, check state, refresh, icon id and ordering are handed to a wrapped
 * LocalFileItem, while equality and hashing use the path. It counts as root only when it is the
 * external root and there are no secondary storages.
 */
package unnamed;

import java.util.Collection;

public class StorageItem implements TrackNode {

	public StorageItem(String s) {
		file = new LocalFileItem(s);
	}

	@Override
	public String getName() {
		return getPath();
	}

	@Override
	public String getPath() {
		return file.getPath();
	}

	@Override
	public boolean isDirectory() {
		return true;
	}

	@Override
	public boolean isSelected() {
		// Always reports selected, unlike LocalFileItem.
		return true;
	}

	@Override
	public boolean isHidden() {
		return false;
	}

	@Override
	public boolean isRoot() {
		return StorageUtils.isExternalRoot(file.getPath()) && StorageUtils.getSecondaryStorages().isEmpty();
	}

	@Override
	public TrackNode getParent() {
		return StorageUtils.homeItem();
	}

	@Override
	public Collection getChildren(boolean recursive, boolean acceptAll, String[] patterns) {
		return file.getChildren(recursive, acceptAll, patterns);
	}

	@Override
	public boolean isChecked() {
		return file.isChecked();
	}

	@Override
	public void setChecked(boolean flag) {
		file.setChecked(flag);
	}

	@Override
	public void refresh() {
		file.refresh();
	}

	@Override
	public int getDepth() {
		return file.getDepth();
	}

	public int compareItems(TrackNode filerowitem) {
		return file.compareItems(filerowitem);
	}

	@Override
	public String toString() {
		return getName();
	}

	@Override
	public boolean equals(Object obj) {
		boolean flag;
		// Only another StorageItem with the same path is equal, and hashCode uses the same path
		// string.
		if (!(obj instanceof StorageItem)) {
			flag = false;
		} else {
			StorageItem storageitem = (StorageItem) obj;
			flag = getName().equals(storageitem.getName());
		}
		return flag;
	}

	@Override
	public int hashCode() {
		return getName().hashCode();
	}

	@Override
	public int compareTo(Object obj) {
		return compareItems((TrackNode) obj);
	}


	private LocalFileItem file;

}
