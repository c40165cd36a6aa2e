/*
 * Robolectric tests of the library home screen. Each test uses LibraryHost.library to build fresh
 * songs and a bound player, and tab() to open the home screen on a given tab. Tab index 0 is
 * folders, 1 is songs, and 2 to 4 are artist, album and genre. The tests then tap, long-press or
 * search in the list and wait through await() for the outcome: playback, a started screen, a new
 * playlist, or new rows in the library.
 */
package com.bridenex.gui.mediabrowser;

import static com.bridenex.gui.mediabrowser.LibraryHost.await;
import static com.bridenex.gui.mediabrowser.LibraryHost.awaitPlaying;
import static com.bridenex.gui.mediabrowser.LibraryHost.click;
import static com.bridenex.gui.mediabrowser.LibraryHost.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import com.bridenex.tagger.TagScannerService;
import com.bridenex.tagger.TagScannerServiceTest;
import java.util.Collections;
import org.robolectric.shadows.ShadowDialog;
import unnamed.PlaylistEntry;
import unnamed.PlayerController;
import unnamed.PlaylistManager;
import unnamed.TrackRepository;
import android.support.v4.app.ListFragment;
import android.widget.ListView;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import unnamed.TrackListFragment;

/** The library home: its tabs list the songs in the music folder by folder, title, artist, album and genre. */
@RunWith(RobolectricTestRunner.class)
public class MediaBrowserTabActivityTest {

    private MediaBrowserTabActivity home;

    /** Opens the home screen at the given tab and returns its list once it shows rows rows (header rows included; -1: any). */
    private ListView tab(int index, int rows) throws Exception {
        // Each call builds a new home screen. The field keeps it so tests can reach its fragments,
        // started activities and started services.
        home = Robolectric.buildActivity(MediaBrowserTabActivity.class).setup().get();
        home.getSupportActionBar().setSelectedNavigationItem(index);
        // The pending transaction is run so that the tab's fragment exists before it is looked up
        // by the tab's tag.
        home.getSupportFragmentManager().executePendingTransactions();
        ListView list = ((ListFragment) home.getSupportFragmentManager()
                .findFragmentByTag((String) home.getSupportActionBar().getTabAt(index).getTag())).getListView();
        // Passing a negative rows skips the count check.
        await(() -> rows < 0 || list.getCount() == rows);
        return list;
    }

    @Test
    public void songsTabPlaysFromTappedRow() throws Exception {
        LibraryHost.library("Alpha", "Beta");
        // The two songs list as Alpha then Beta, so row 1 is Beta.
        click(tab(1, 2), 1);
        awaitPlaying("Beta.mp3");
    }

    @Test
    public void songSearchFiltersByTitleAndEmptyShowsAll() throws Exception {
        LibraryHost.library("Alpha", "Beta", "Gamma");
        ListView list = tab(1, 3);
        TrackListFragment songs = (TrackListFragment) home.getSupportFragmentManager().findFragmentByTag("TrackListFragment");
        // Of Alpha, Beta and Gamma, only Beta contains "et".
        songs.onQueryTextChange("et");
        await(() -> list.getCount() == 1);
        // Column 1 of the row's cursor holds the title.
        assertEquals("Beta", ((android.database.Cursor) list.getItemAtPosition(0)).getString(1));
        songs.onQueryTextChange("");
        await(() -> list.getCount() == 3);
    }

    @Test
    public void artistAlbumAndGenreOpenToTheirSongs() throws Exception {
        LibraryHost.library("Alpha", "Beta");
        for (int tabIndex = 2; tabIndex <= 4; tabIndex++) {
            // Row 1 of each of these tabs is Beta's artist, album or genre, because every song has
            // its own.
            click(tab(tabIndex, 2), 1);
            Intent open = shadowOf(home).getNextStartedActivity();
            TrackListActivity songs = Robolectric.buildActivity(TrackListActivity.class, open).setup().get();
            songs.getSupportFragmentManager().executePendingTransactions();
            ListView list = ((ListFragment) songs.getSupportFragmentManager().findFragmentById(com.bridenex.R.id.fragment_content)).getListView();
            // Each opened list holds just the one song that the tapped artist, album or genre
            // belongs to.
            await(() -> list.getCount() == 1);
            assertEquals("Beta", ((android.database.Cursor) list.getItemAtPosition(0)).getString(1));
        }
    }

    @Test
    public void foldersTabOpensFolderThenPlaysFolderAndFile() throws Exception {
        File music = LibraryHost.library("Alpha", "Beta");
        // The number of folder rows is not fixed, so -1 accepts any count and row() waits for
        // Music.
        ListView folders = tab(0, -1);
        click(folders, row(folders, "Music"));
        Intent open = shadowOf(home).getNextStartedActivity();
        // The folder screen is opened with its path in the currentFolder extra.
        assertEquals(music.getPath(), open.getStringExtra("currentFolder"));
        FileListActivity folder = Robolectric.buildActivity(FileListActivity.class, open).setup().get();
        folder.getSupportFragmentManager().executePendingTransactions();
        ListView files = ((ListFragment) folder.getSupportFragmentManager().findFragmentById(com.bridenex.R.id.fragment_content)).getListView();
        await(() -> files.getCount() == 3);
        shadowOf(folder).clickMenuItem(72); // play current folder
        // Playing a folder names the playlist after that folder.
        await(() -> PlayerController.isPlaying() && "Music".equals(PlayerController.getPlaylistName()));
        // Row 2 of the three is Beta.mp3, the file the next line waits for.
        click(files, 2);
        awaitPlaying("Beta.mp3");
    }

    @Test
    public void longPressOnSongAddsItToNewPlaylist() throws Exception {
        LibraryHost.library("Alpha", "Beta");
        ListView list = tab(1, 2);
        // The long-click listener is called directly with a view for row 0, Alpha.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(0, null, list), 0, list.getItemIdAtPosition(0));
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0); // create a new playlist
        AlertDialog name = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(name).getView()).setText("Mix");
        name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The playlist is written in the background, so the test waits for one named Mix holding
        // one track.
        await(() -> PlaylistManager.getInstance().getAllPlaylists().stream().anyMatch(p -> ((PlaylistEntry) p).name.equals("Mix") && ((PlaylistEntry) p).trackCount == 1));
    }

    @Test
    public void rescanFromFoldersTabReadsNewFilesIntoLibrary() throws Exception {
        File music = LibraryHost.library("Alpha");
        // The result is not used: row() waits until the folders tab shows Music, so the library is
        // loaded before the new file is added.
        row(tab(0, -1), "Music");
        // Delta is put in a new subfolder after the library has already been read, so only a
        // rescan can find it.
        File added = new File(LibraryHost.songs(new File(music, "New"), "Delta"), "Delta.mp3");
        shadowOf(home).clickMenuItem(63); // update media
        shadowOf(Looper.getMainLooper()).idle();
        Intent scan;
        // The menu item may start other services too, so started services are skipped until the
        // TagScannerService one.
        do {
            scan = shadowOf(home).getNextStartedService();
        } while (!scan.getComponent().getClassName().equals(TagScannerService.class.getName()));
        // The scan is run through the tag scanner test's helper using the intent the screen
        // started.
        TagScannerServiceTest.scan(scan);
        // The new file's id is looked up by its path, and its title is then read back from the
        // library.
        long id = (Long) TrackRepository.getInstance().getIdsByPath(Collections.singletonList(added.getPath())).get(0);
        assertEquals("Delta", TrackRepository.getInstance().getTrackFromBase(id).getTitle());
    }
}
