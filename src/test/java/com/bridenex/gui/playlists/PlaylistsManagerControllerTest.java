/*
 * Tests the playlists manager screen, which tab() builds with a visibility type in its intent and
 * whose list rows are PlaylistEntry objects. names() reads the rows, menu() long-presses a named
 * row and clicks a menu entry by its text, and typeName() fills in the latest text dialog. The
 * tests combine these helpers and poll with await() until each change appears in the list or in
 * PlaylistManager. Playlists are set up directly through PlaylistManager or the MediaStore
 * provider before the tab is built.
 */
package com.bridenex.gui.playlists;

import static com.bridenex.gui.mediabrowser.LibraryHost.await;
import static com.bridenex.gui.mediabrowser.LibraryHost.awaitPlaying;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import com.bridenex.gui.mediabrowser.LibraryHost;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import unnamed.PlaylistEntry;
import unnamed.PlaylistManager;

/** The playlists manager: its tabs list the user, folder and Android playlists; the per-playlist menu works on them. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistsManagerControllerTest {

    /**
     * Each call builds a new activity, so it reads the playlists as they are at that moment.
     */
    static PlaylistsManagerController tab(int visibility) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaylistsManagerController.class)
                .putExtra(PlaylistsManagerController.EXTRA_VISIBILITY_TYPE, visibility);
        return Robolectric.buildActivity(PlaylistsManagerController.class, intent).setup().get();
    }

    static List<String> names(PlaylistsManagerController c) {
        List<String> names = new ArrayList<>();
        ListView list = c.contentView.getListView();
        // Row order is kept, so an index into this list is a row position for menu().
        for (int i = 0; i < list.getCount(); i++) {
            PlaylistEntry e = (PlaylistEntry) list.getItemAtPosition(i);
            names.add(e.name != null ? e.name : e.defaultName); // an Android playlist shows its MediaStore name
        }
        return names;
    }

    /** Picks the menu entry of the named playlist's menu (a long press on its row). */
    static void menu(PlaylistsManagerController c, String playlist, int entry) {
        ListView list = c.contentView.getListView();
        // Precondition: the playlist must be in the list, since indexOf gives -1 for an absent
        // name.
        int pos = names(c).indexOf(playlist);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(pos, null, list), pos, pos);
        // The menu is read right after the long press without waiting, so the menu dialog must
        // already be the latest one.
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getCount(); i++)
            if (c.getString(entry).equals(items.getItemAtPosition(i))) items.performItemClick(null, i, i);
    }

    /** Types the name in the latest name dialog and confirms it. */
    static void typeName(String name) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void tabsListAllUserFolderAndAndroidPlaylists() throws Exception {
        File music = LibraryHost.library("Alpha");
        PlaylistManager.getInstance().savePlaylist("Mine", Collections.singletonList(new File(music, "Alpha.mp3").getPath()));
        // The returned playlist is not used; the call is what makes Music, rooted at the music
        // folder, appear on the folder tab.
        PlaylistManager.getInstance().getPlaylistByNameAndRoot("Music", music.getPath());
        ContentValues droid = new ContentValues();
        droid.put(MediaStore.Audio.Playlists.NAME, "Droid");
        // The Android playlist is added through the content provider, so it has a MediaStore name
        // and no name of its own, a case names() covers.
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, droid);
        // Type 1 lists user playlists, 2 folder playlists and 4 Android ones; 7, which is 1 + 2 +
        // 4, must list all three.
        List<String> user = names(tab(1)), folder = names(tab(2)), android = names(tab(4)), all = names(tab(7));
        assertTrue(user.contains("Mine") && !user.contains("Music") && !user.contains("Droid"));
        assertTrue(folder.contains("Music") && !folder.contains("Mine") && !folder.contains("Droid"));
        assertTrue(android.contains("Droid") && !android.contains("Mine") && !android.contains("Music"));
        assertTrue(all.containsAll(Arrays.asList("Mine", "Music", "Droid")));
    }

    @Test
    public void newPlaylistIsCreatedRenamedAndDeleted() throws Exception {
        LibraryHost.library("Alpha");
        PlaylistsManagerController c = tab(1);
        // Menu item id 3 opens the new-playlist name dialog.
        shadowOf(c).clickMenuItem(3); // new playlist
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        typeName("Fresh");
        await(() -> names(c).contains("Fresh"));
        menu(c, "Fresh", com.bridenex.R.string.RENAME);
        typeName("Renamed");
        // The rename is checked in PlaylistManager first, then in the list that was already open.
        await(() -> PlaylistManager.getInstance().getPlaylistByName("Renamed") != null);
        assertTrue(names(c).contains("Renamed") && !names(c).contains("Fresh")); // the open list shows the new name
        menu(c, "Renamed", com.bridenex.R.string.DELETE);
        await(() -> !names(c).contains("Renamed"));
        // The store is checked too, so the playlist is gone and not only missing from the list.
        assertFalse(PlaylistManager.getInstance().getAllPlaylists().stream().anyMatch(p -> ((PlaylistEntry) p).name.equals("Renamed")));
    }

    @Test
    public void filesAddedToPlaylistArePlayedThenCleared() throws Exception {
        File music = LibraryHost.library("Alpha", "Beta");
        // A null track list makes an empty playlist, so the size of 1 below counts only the added
        // file.
        PlaylistManager.getInstance().savePlaylist("Party", null);
        PlaylistsManagerController c = tab(1);
        menu(c, "Party", com.bridenex.R.string.ADD);
        Intent pick = shadowOf(c).getNextStartedActivityForResult().intent;
        // The file picker is answered with a single path under "resultFilePathArray": only Beta,
        // so Alpha stays out.
        shadowOf(c).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("resultFilePathArray",
                new ArrayList<>(Collections.singletonList(new File(music, "Beta.mp3").getPath()))));
        await(() -> PlaylistManager.getInstance().getPlaylistByName("Party").size() == 1);
        menu(c, "Party", com.bridenex.R.string.PLAY);
        // Playing the one-track playlist must start Beta.
        awaitPlaying("Beta.mp3");
        // The clear is done from a newly built tab, a second screen over the same playlists.
        PlaylistsManagerController again = tab(1);
        menu(again, "Party", com.bridenex.R.string.CLEAR_PLAYLIST);
        await(() -> PlaylistManager.getInstance().getPlaylistByName("Party").size() == 0);
    }
}
