/*
 * Drives the history screen and the bookmark store's history entries through real playback.
 * played() plays two tracks of a saved playlist and then starts the history activity. The first
 * two tests click and long-click its first row. The third calls the store directly, replaying the
 * updates made when a track stops and another playlist is opened, and checks which saved position
 * comes back.
 */
package com.bridenex.playback;

import static com.bridenex.playback.PlayerHost.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import com.bridenex.R;
import com.bridenex.bookmark.HistoryController;
import java.io.File;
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
import unnamed.PlayerController;
import unnamed.PlaylistManager;
import unnamed.TrackRepository;

/** The history tab lists the tracks played before the current one; opening one plays it again, and the history can be cleared. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    @Test public void historyListsPlayedTrackAndOpensIt() throws Exception {
        // After played(), first.mp3 is history and second.mp3 is the current track.
        HistoryController history = played();
        assertEquals(1, history.bookmarks.length); // the current track is left out
        assertEquals("first.mp3", history.bookmarks[0].title);
        // Row 0 is clicked directly on the controller, with null for the view arguments.
        history.onItemClick(null, null, 0, 0);
        // The replay starts asynchronously, so the test waits for both the track change and the
        // playing state.
        await(() -> "first.mp3".equals(PlayerHost.current()) && PlayerController.isPlaying());
    }

    @Test public void clearingHistoryEmptiesTheTab() throws Exception {
        HistoryController history = played();
        history.onItemLongClick(null, null, 0, 0);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0); // remove history
        // Waiting for the confirmation toast ensures the removal has run before the arrays are
        // inspected.
        await(() -> history.getString(R.string.HISTORY_WAS_DELETED).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, history.bookmarks.length);
        // The stored history is checked as well as the screen's array, so the deletion reached the
        // store and not only the list.
        assertEquals(0, BookmarkStore.loadHistory(history).length);
    }

    @Test public void reopenedPlaylistKeepsItsSavedPositions() throws Exception {
        PlayerHost.connected();
        // Index 0 (first.mp3) belongs to playlist "mix" and index 1 (third.mp3) to "other".
        List<String> songs = PlayerHost.songs(2, "first", "third");
        // as the player records it: first.mp3 of "mix" stopped at 7 s, then "other" opened and third.mp3 played
        BookmarkStore.updateHistoryBookmark(songs.get(0), "mix", false);
        // Positions are keyed by the track's id from TrackRepository, not by its path.
        BookmarkStore.savePosition(7000, TrackRepository.getInstance().getId(songs.get(0)), false);
        BookmarkStore.loadHistoryBookmark("other", false);
        BookmarkStore.updateHistoryBookmark(songs.get(1), "other", false);
        assertEquals(7000, BookmarkStore.loadHistoryBookmark("mix", false).position); // "mix" opened again: its entry is moved last
        // The "mix" entry is now last, so this later save for first.mp3 updates it.
        BookmarkStore.savePosition(9000, TrackRepository.getInstance().getId(songs.get(0)), false);
        assertEquals(9000, BookmarkStore.loadHistoryBookmark(null, true).position); // the next start resumes there
    }

    /** Plays first.mp3, then second.mp3, and starts the history tab of BookmarksTabHost with the tab's intent. */
    private static HistoryController played() throws Exception {
        new File(AppConstants.APP_DIR, "history.txt").delete(); // the app's data folder outlives a test
        PlayerHost.connected();
        // Twenty-second tracks do not end on their own while the test waits.
        PlayerController.setPlaylistModel(PlaylistManager.getInstance().savePlaylist("mix", PlayerHost.songs(20, "first", "second")));
        PlayerController.play();
        await(() -> "first.mp3".equals(PlayerHost.current()));
        // Moving to second.mp3 makes first.mp3 a history entry.
        PlayerController.next(true);
        await(() -> "second.mp3".equals(PlayerHost.current()));
        // The activity is built only after both plays, so its setup sees both history updates.
        return Robolectric.buildActivity(HistoryController.class,
                new Intent(RuntimeEnvironment.getApplication(), HistoryController.class)).setup().get();
    }
}
