/*
 * Reuses the whole bookmarks tab and changes only which embedded activity class it starts.
 */
package unnamed;

import com.bridenex.bookmark.AutoBookmarkController;

/** Auto-bookmarks tab of BookmarkTabActivity: the list screen of AutoBookmarkController. */
public class AutoBookmarksFragment extends BookmarksFragment {

	@Override
	protected Class getControllerClass() {
		return AutoBookmarkController.class;
	}
}
