/*
 * Saves a bookmark with the app's save-bookmark action while a 20-second track plays. It then
 * names the bookmark through the bookmarks screen's long-click dialog and opens it, checking that
 * playback returns near the saved position. find walks the dialog's view tree to reach its text
 * field and button by type.
 */
package com.bridenex.playback;

import static com.bridenex.playback.PlayerHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import com.bridenex.actions.ActionContainer$ActionSaveBookmark;
import com.bridenex.bookmark.BookmarkController;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import unnamed.BookmarkStore;
import unnamed.PlayerController;
import unnamed.PlaylistManager;

/** A bookmark saved while a track plays is named in the bookmarks screen, listed, and opening it resumes the track there. */
@RunWith(RobolectricTestRunner.class)
public class PlayerServiceBookmarkTest {

    @Test public void savedBookmarkNamedListedAndResumed() throws Exception {
        PlayerHost.connected();
        PlayerController.setPlaylistModel(PlaylistManager.getInstance().savePlaylist("talks", PlayerHost.songs(20, "talk")));
        PlayerController.play();
        PlayerController.seekTo(7000);
        // seekTo takes effect later, so the test waits until the position reaches 7000 ms before
        // saving.
        await(() -> PlayerController.getCurrentPosition() >= 7000);
        new ActionContainer$ActionSaveBookmark().execute();
        // Moving on to 15 s makes the resume measurable: without a seek, the position would stay
        // near 15000.
        PlayerController.seekTo(15000);
        await(() -> PlayerController.getCurrentPosition() >= 15000);

        // the bookmarks tab of BookmarksTabHost, started with the tab's intent (Robolectric's TabActivity has no real TabHost)
        BookmarkController list = Robolectric.buildActivity(BookmarkController.class,
                new Intent(RuntimeEnvironment.getApplication(), BookmarkController.class)).setup().get();
        assertEquals(1, list.bookmarks.length);
        list.onItemLongClick(null, null, 0, 0);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1); // set the name
        Dialog naming = ShadowDialog.getLatestDialog();
        // The first EditText found takes the note, and the first Button found is clicked to
        // confirm.
        find(naming.getWindow().getDecorView(), EditText.class).setText("chapter two");
        find(naming.getWindow().getDecorView(), Button.class).performClick();
        // The stored bookmarks are polled, not the list, so the test does not assume the rename
        // finished inside the click.
        await(() -> BookmarkStore.loadBookmarks().length == 1 && "chapter two".equals(BookmarkStore.loadBookmarks()[0].note));

        list.onItemClick(null, null, 0, 0);
        // Allows 1 s either side of 7000, because the saved position was only known to be at least
        // 7000.
        await(() -> Math.abs(PlayerController.getCurrentPosition() - 7000) < 1000);
        assertTrue(PlayerController.isPlaying());
    }

    /**
     * Depth-first search: returns v when it matches, otherwise the first match among its
     * descendants in child order, or null. The loop tests for ViewGroup before casting.
     */
    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), type);
            if (t != null) return t;
        }
        return null;
    }
}
