/*
 * Turns the file list into a folder picker. The mode stays the default, listing always runs in its
 * recursive, folder-only form, and the menu offers a select action that returns the folder being
 * viewed.
 */
package unnamed;

import android.view.Menu;
import android.view.MenuItem;

import com.bridenex.R;

import java.util.Collection;

/**
 * Folder picker (FileListActivity.ACTION_PICK_FOLDER): lists folders only and returns the
 * current one. "onlyMedia" limits the list to folders with media; "pickHome" allows picking the
 * home item that joins all storages.
 */
public class FolderPickerFragment extends FileListFragment {
	private static final int MENU_SELECT_FOLDER = 76;

	@Override
	protected int resolveMode() {
		return DEFAULT_MODE;
	}

	@Override
	protected boolean loadShowAllFolders() {
		// Shows all folders unless the launching intent sets onlyMedia to true; a missing extra
		// counts as false.
		return !getActivity().getIntent().getBooleanExtra("onlyMedia", false);
	}

	@Override
	protected Collection listFiles(TrackNode item, boolean recurse) {
		// Listing with recursion on accepts folders only.
		return super.listFiles(item, true);
	}

	/** In place of the show-all-folders switch the picker offers to select the current folder. */
	@Override
	protected void addShowAllFoldersItem(Menu menu) {
		// A hidden current folder gets no select item unless pickHome is set.
		if (!getCurrentFolder().isHidden() || getActivity().getIntent().getBooleanExtra("pickHome", false)) {
			MenuCompat.setShowAsAction(menu.add(Menu.NONE, MENU_SELECT_FOLDER, Menu.NONE, R.string.SELECT)
					.setIcon(R.drawable.ic_action_bar_add), MenuItem.SHOW_AS_ACTION_IF_ROOM);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == MENU_SELECT_FOLDER) {
			// Returns the folder on screen, not a checked list item; returning true marks the item
			// as handled.
			returnSelectedPath(getCurrentFolder());
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
