/*
 * A file picker that always shows every folder and starts at the external storage root. Tapping a
 * file returns its path to the caller, while other taps go to the base list.
 */
package unnamed;

import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;

/**
 * File picker (FileListActivity.ACTION_PICK_FILE): browses every folder from the storage root
 * and returns the tapped file, listing only files that match the intent's "fileFilter".
 */
public class StorageRootBrowser extends FileListFragment {

	@Override
	protected int resolveMode() {
		return DEFAULT_MODE;
	}

	@Override
	protected boolean loadShowAllFolders() {
		return true;
	}

	@Override
	protected String resolveInitialFolder() {
		return StorageUtils.getExternalRootPath();
	}

	/**
	 * Left empty because every folder is already shown, so no menu item to show all folders is
	 * added.
	 */
	@Override
	protected void addShowAllFoldersItem(Menu menu) {
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int index, long id) {
		TrackNode item = getItemAt(index);
		// A null item or a directory goes to the base handler; only a real file ends the pick.
		if (item != null && !item.isDirectory()) {
			returnSelectedPath(item);
		} else {
			super.onItemClick(parent, view, index, id);
		}
	}
}
