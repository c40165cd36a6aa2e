/*
 * Handles the OK button of the hand-built bookmark name dialog. It passes the typed text to the
 * controller for the stored bookmark index, then dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.bridenex.bookmark.BookmarkController;

final class BookmarkOkClickListener implements OnClickListener {
    
    final BookmarkController controller;
    final int bookmarkId;
    final EditText nameInput;
    final Dialog dialog;
     
    BookmarkOkClickListener(BookmarkController controller, int index, EditText nameInput, Dialog dialog) {
        
        this.controller = controller;
        this.bookmarkId = index;
        this.nameInput = nameInput;
        this.dialog = dialog;
    }
    
    public void onClick(View view) {
        // The text is read at click time, not when the listener is built, so it holds whatever was
        // typed last.
        controller.setBookmarkNameAt(bookmarkId, nameInput.getText().toString());
        dialog.dismiss();
    }
}
