/*
 * Reuses the bookmarks list screen and only swaps in HistoryController as the controller class it
 * drives.
 */
package unnamed;

import com.bridenex.bookmark.HistoryController;

/** History tab of BookmarkTabActivity: the list screen of HistoryController. */
public class HistoryFragment extends BookmarksFragment {

	@Override
	protected Class getControllerClass() {
		return HistoryController.class;
	}
}
