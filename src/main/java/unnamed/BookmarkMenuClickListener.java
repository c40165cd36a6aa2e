/*
 * Maps the index of the chosen dialog item to a bookmark action on the controller.
 */
package unnamed;

import android.content.DialogInterface;

import com.bridenex.bookmark.BookmarkController;

public class BookmarkMenuClickListener implements
        android.content.DialogInterface.OnClickListener {
    final BookmarkController controller;

    public BookmarkMenuClickListener(BookmarkController bookmarkcontroller) {
        controller = bookmarkcontroller;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        // Indexes 0 to 2 act on controller.selectedPosition, which must already hold the row the
        // dialog was opened for. Indexes 3 and 4 go through static helpers. Any other index does
        // nothing.
        switch (i) {
        case 0:
            controller.onBookmarkSelected(controller.selectedPosition);
            break;
        case 1:
            controller.showBookmarkMenu(controller.selectedPosition);
            break;
        case 2:
            controller.removeBookmark(controller.selectedPosition);
            break;
        case 3:
            BookmarkController.runRemoveStale(controller);
            break;
        case 4:
            BookmarkController.runRemoveAll(controller);
            break;
        }
    }
}
