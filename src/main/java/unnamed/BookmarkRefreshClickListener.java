/*
 * A dialog listener that removes stale bookmarks through the controller. The button index is
 * ignored, so any button triggers the removal.
 */
package unnamed;

import android.content.DialogInterface;

import com.bridenex.bookmark.BookmarkController;

public class BookmarkRefreshClickListener implements
        android.content.DialogInterface.OnClickListener {

    final BookmarkController controller;

    public BookmarkRefreshClickListener(BookmarkController bookmarkcontroller) {

        controller = bookmarkcontroller;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        controller.removeStaleBookmarks();
    }
}
