/*
 * Robolectric tests of the playlists manager's longer jobs. They cover a folder playlist made from
 * a picked folder, a folder playlist keeping its tracks while storage is unmounted, M3U export and
 * the import of a tapped media-store playlist. They also cover delete all per tab and a playlist
 * made with an empty name. Tests reach the manager through the tab, menu, names and typeName
 * helpers of PlaylistsManagerControllerTest, build songs with LibraryHost.library, and poll with
 * await where a result appears later. Outcomes are checked in PlaylistManager, MediaStorePlaylists
 * or the written file.
 */
package com.bridenex.gui.playlists;

import static com.bridenex.gui.mediabrowser.LibraryHost.await;
import static com.bridenex.gui.playlists.PlaylistsManagerControllerTest.menu;
import static com.bridenex.gui.playlists.PlaylistsManagerControllerTest.names;
import static com.bridenex.gui.playlists.PlaylistsManagerControllerTest.tab;
import static com.bridenex.gui.playlists.PlaylistsManagerControllerTest.typeName;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ListView;
import com.bridenex.MainActivity;
import com.bridenex.gui.mediabrowser.LibraryHost;
import com.bridenex.playback.idl.PlaylistModel;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import unnamed.MediaStorePlaylists;
import unnamed.PlaylistManager;

/** The playlists manager's folder playlists, M3U export, Android playlist import, delete all and the name check of a new playlist. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistsManagerJobsTest {

    @Test
    public void newAutoPlaylistHoldsThePickedFolder() throws Exception {
        File music = LibraryHost.library("Alpha", "Beta");
        PlaylistsManagerController c = tab(2);
        shadowOf(c).clickMenuItem(4); // new auto playlist: pick a folder
        // peek leaves the request queued so the following get can take its intent; await polls
        // until the picker request appears.
        await(() -> shadowOf(c).peekNextStartedActivityForResult() != null);
        Intent pick = shadowOf(c).getNextStartedActivityForResult().intent;
        // The folder comes back in the resultFilePath extra, the same way the other pickers in
        // these tests are answered.
        shadowOf(c).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("resultFilePath", music.getPath()));
        // The new playlist is expected under the name Music and must hold both songs of the
        // folder.
        await(() -> names(c).contains("Music"));
        assertEquals(2, PlaylistManager.getInstance().getPlaylistByName("Music").size());
    }

    /** A folder playlist read again while the storage is unmounted and its folder gone keeps its tracks. */
    @Test
    public void folderPlaylistKeepsItsTracksWhileStorageIsUnmounted() throws Exception {
        File music = LibraryHost.library("Alpha", "Beta");
        // The folder playlist for the library folder, looked up by name and root before the folder
        // moves.
        PlaylistModel folder = PlaylistManager.getInstance().getPlaylistByNameAndRoot("Music", music.getPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertTrue(music.renameTo(new File(music.getParentFile(), "Away"))); // the folder went with the card
        // Reading the playlist again must not drop tracks whose folder is gone while storage is
        // unmounted.
        PlaylistManager.getInstance().getPlaylistCopy(folder);
        assertEquals(2, PlaylistManager.getInstance().getPlaylistByName("Music").size());
    }

    @Test
    public void playlistIsExportedToM3uInThePickedFolder() throws Exception {
        File music = LibraryHost.library("Alpha");
        PlaylistManager.getInstance().savePlaylist("Party", Collections.singletonList(new File(music, "Alpha.mp3").getPath()));
        PlaylistsManagerController c = tab(1);
        menu(c, "Party", com.bridenex.R.string.EXPORT_PLAYLIST);
        // The export has started a folder picker for a result; it is answered with a new Lists
        // folder beside the music folder.
        File out = new File(music.getParentFile(), "Lists");
        out.mkdirs();
        shadowOf(c).receiveResult(shadowOf(c).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("resultFilePath", out.getPath()));
        File m3u = new File(out, "Party.m3u");
        // The file is written after the answer, so the test waits until it has content.
        await(() -> m3u.length() > 0);
        List<String> lines = Files.readAllLines(m3u.toPath());
        // Expected lines: the #EXTM3U header, then an #EXTINF line for the track, then the track's
        // full path.
        assertEquals("#EXTM3U", lines.get(0));
        assertTrue(lines.get(1), lines.get(1).startsWith("#EXTINF:"));
        assertEquals(new File(music, "Alpha.mp3").getPath(), lines.get(2));
    }

    @Test
    public void tappedAndroidPlaylistIsImportedAndOpened() throws Exception {
        File music = LibraryHost.library("Alpha", "Beta");
        android.content.ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues droid = new ContentValues();
        droid.put(MediaStore.Audio.Playlists.NAME, "Droid");
        // The new playlist's row id is the last segment of the returned content URI.
        long id = Long.parseLong(resolver.insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, droid).getLastPathSegment());
        // Beta's media-store audio id is looked up by its file path in the _data column.
        try (Cursor beta = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] {"_id"}, "_data = ?",
                new String[] {new File(music, "Beta.mp3").getPath()}, null)) {
            beta.moveToFirst();
            ContentValues member = new ContentValues();
            member.put(MediaStore.Audio.Playlists.Members.AUDIO_ID, beta.getLong(0));
            member.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, 0);
            // Beta becomes the playlist's only member, at play order 0.
            resolver.insert(MediaStore.Audio.Playlists.Members.getContentUri("external", id), member);
        }
        PlaylistsManagerController c = tab(4);
        ListView list = c.contentView.getListView();
        // The row is found by its shown name and clicked together with its own view.
        int pos = names(c).indexOf("Droid");
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        await(() -> shadowOf(c).peekNextStartedActivity() != null);
        // Tapping opens the main screen and imports the playlist into the app's own store with its
        // one track.
        assertEquals(MainActivity.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, PlaylistManager.getInstance().getPlaylistByName("Droid").size());
    }

    /** Delete all removes the tab's own playlists only: the Android tab's (options menu) keeps the user's, the user tab's (a playlist's menu) removes them. */
    @Test
    public void deleteAllRemovesOnlyTheTabsPlaylists() throws Exception {
        File music = LibraryHost.library("Alpha");
        PlaylistManager.getInstance().savePlaylist("Party", Collections.singletonList(new File(music, "Alpha.mp3").getPath()));
        ContentValues droid = new ContentValues();
        droid.put(MediaStore.Audio.Playlists.NAME, "Droid");
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, droid);
        // Menu id 5 on tab 4 removes every media-store playlist, while the app's own Party stays.
        shadowOf(tab(4)).clickMenuItem(5); // delete all
        assertTrue(MediaStorePlaylists.getInstance().getAllPlaylists().isEmpty() && PlaylistManager.getInstance().getPlaylistByName("Party") != null);
        // On tab 1 the same job is reached from a playlist's menu, and it removes Party.
        menu(tab(1), "Party", com.bridenex.R.string.DELETE_ALL);
        assertNull(PlaylistManager.getInstance().getPlaylistByName("Party"));
    }

    @Test
    public void emptyNameIsNotRefusedButMakesAPlaylistNamedEmpty() throws Exception {
        LibraryHost.library("Alpha");
        PlaylistsManagerController c = tab(1);
        shadowOf(c).clickMenuItem(3); // new playlist
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // An empty name is typed and confirmed.
        typeName("");
        // The list then shows a playlist named by the empty string, which holds no tracks.
        await(() -> names(c).contains(""));
        assertEquals(0, PlaylistManager.getInstance().getPlaylistByName("").size());
    }
}
