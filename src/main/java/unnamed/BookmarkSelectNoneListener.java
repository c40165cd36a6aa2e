/*
 * A dialog listener that calls removeBookmarkAt(-1) on the controller. It passes -1 whichever
 * button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.bridenex.bookmark.BookmarkController;

public class BookmarkSelectNoneListener implements
        android.content.DialogInterface.OnClickListener {
    final BookmarkController controller;

    public BookmarkSelectNoneListener(BookmarkController bookmarkcontroller) {

        controller = bookmarkcontroller;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        controller.removeBookmarkAt(-1);
    }
}
