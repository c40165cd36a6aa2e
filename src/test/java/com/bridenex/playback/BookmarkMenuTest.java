/*
 * Exercises the long-press menu of the bookmarks list against BookmarkStore. store() clears the
 * store and appends two bookmarks. list() opens BookmarkController. menu() long-presses a row and
 * picks an item, and name() fills in the naming dialog. Store writes happen off the main thread,
 * so each check polls BookmarkStore through await. The list shows the newest first: row 0 is
 * talk.mp3 at 9 s and row 1 is lost.mp3 at 3 s.
 */
package com.bridenex.playback;

import static com.bridenex.playback.PlayerHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.bridenex.R;
import com.bridenex.bookmark.BookmarkController;
import com.bridenex.bookmark.SavedBookmark;
import com.bridenex.playback.idl.Bookmark;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import unnamed.AppConstants;
import unnamed.BookmarkStore;

/** The bookmarks tab's menu names and removes bookmarks in the bookmark store. */
@RunWith(RobolectricTestRunner.class)
public class BookmarkMenuTest {

    @Test public void renameAndDeleteFromBookmarkMenu() throws Exception {
        store();
        BookmarkController list = list();
        menu(list, 0, 1); // set the name of the newest
        name("chapter one");
        await(() -> "chapter one".equals(BookmarkStore.loadBookmarks()[0].note)); // each change is saved on a thread of its own
        menu(list, 1, 2); // remove the older one
        await(() -> BookmarkStore.loadBookmarks().length == 1);
        // The survivor is the 9 s bookmark with its new name, so removing row 1 took out the 3 s
        // one.
        SavedBookmark left = BookmarkStore.loadBookmarks()[0];
        assertEquals("chapter one", left.note);
        assertEquals(9000, left.getPosition());
        // The open list drops the removed row as well, not only the store.
        assertEquals(1, list.bookmarks.length);
    }

    /** The OK button stores an empty name as it is: the name is gone and the row shows the date and the track's title again. */
    @Test public void emptyNameShowsTheTitle() throws Exception {
        store();
        BookmarkController list = list();
        menu(list, 0, 1);
        // An empty string, not null, is typed and saved as the note.
        name("");
        await(() -> "".equals(BookmarkStore.loadBookmarks()[0].note));
        assertEquals(2, BookmarkStore.loadBookmarks().length);
        // The list view is the first child of the content frame.
        ListView rows = (ListView) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
        List<String> row = texts(rows.getAdapter().getView(0, null, rows), new ArrayList<>());
        // Without a name, row 0 shows the title Talk and the time text store() gave the second
        // bookmark.
        assertTrue(row.toString(), row.contains("Talk") && row.contains("01.02.26 10:03"));
    }

    /** A bookmark whose file is gone is stale: opening it only says so, and "remove stale bookmarks" drops it. */
    @Test public void staleBookmarkReportedAndRemoved() throws Exception {
        // store() returns lost first, so this is the 3 s bookmark, shown on row 1.
        String lost = store().get(0);
        new File(lost).delete();
        BookmarkController list = list();
        // The file was deleted before the list loaded, which is what marks row 1 stale.
        assertTrue(list.bookmarks[1].stale);
        list.onItemClick(null, null, 1, 1);
        // The toast is the not-found message followed by the path.
        await(() -> (list.getString(R.string.CANNOT_FIND_FILE) + lost).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(list).getNextStartedActivity()); // the player screen opens only for a bookmark that is there
        // Item 3 of any row's menu asks to remove stale bookmarks, and the positive button
        // confirms it.
        menu(list, 0, 3);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Only the talk bookmark, whose file is still there, is left.
        await(() -> BookmarkStore.loadBookmarks().length == 1 && !BookmarkStore.loadBookmarks()[0].stale);
    }

    /** Bookmarks at 3 s of lost.mp3 and at 9 s (named "old name") of talk.mp3 in the store (emptied first: its folder outlives a test); returns the files. */
    private static List<String> store() throws Exception {
        PlayerHost.connected();
        List<String> files = PlayerHost.songs(1, "lost", "talk");
        new File(AppConstants.APP_DIR).mkdirs(); // the app's data folder, made by its first run
        BookmarkStore.saveBookmarks(new SavedBookmark[0], false);
        // For i = 0 this adds lost.mp3 at 3000 with time text ending in 01 and an empty name. For
        // i = 1 it adds talk.mp3 at 9000 with time text ending in 03 and the name old name.
        for (int i = 0; i < 2; i++)
            BookmarkStore.appendBookmark(new SavedBookmark(new Bookmark("talks", files.get(i), 3000 + 6000 * i, " ", false, ""),
                    "Talk", "01.02.26 10:0" + (1 + 2 * i), "0:01", i == 1 ? "old name" : ""));
        return files;
    }

    /** The bookmarks tab, started with BookmarksTabHost's intent. */
    private static BookmarkController list() {
        return Robolectric.buildActivity(BookmarkController.class,
                new Intent(RuntimeEnvironment.getApplication(), BookmarkController.class)).setup().get();
    }

    /** Long-presses a row and picks an item of its menu. */
    private static void menu(BookmarkController list, int row, int item) {
        // The row index is passed as both position and id.
        list.onItemLongClick(null, null, row, row);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
    }

    /** Types the name into the naming dialog and presses OK. */
    private static void name(String name) {
        Dialog naming = ShadowDialog.getLatestDialog();
        List<View> views = views(naming.getWindow().getDecorView(), new ArrayList<>());
        // Takes the first EditText and the first Button in tree order, so OK must be the first
        // Button found in the dialog.
        views.stream().filter(v -> v instanceof EditText).map(v -> (EditText) v).findFirst().get().setText(name);
        views.stream().filter(v -> v instanceof Button).findFirst().get().performClick();
    }

    private static List<View> views(View v, List<View> out) {
        out.add(v);
        // Depth-first and pre-order: a parent is added before its children, and a view that is not
        // a group ends the recursion.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    private static List<String> texts(View v, List<String> out) {
        // Collects text in the same order from every TextView, which also includes buttons and
        // edit fields because they extend TextView.
        for (View t : views(v, new ArrayList<>())) if (t instanceof TextView) out.add(((TextView) t).getText().toString());
        return out;
    }
}
