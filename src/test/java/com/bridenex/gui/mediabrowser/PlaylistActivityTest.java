package com.bridenex.gui.mediabrowser;

import static com.bridenex.gui.mediabrowser.LibraryHost.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.ListFragment;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.RatingBar;
import com.bridenex.R;
import com.bridenex.playback.idl.PlaylistItem;
import com.bridenex.tagger.TagScannerService;
import com.bridenex.tagger.TagScannerServiceTest;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import unnamed.MenuConfig;
import unnamed.PlayerController;
import unnamed.PlaylistFragment;
import unnamed.PlaylistManager;
import unnamed.TrackRepository;

/** The now-playing list: a tapped track plays; a track's menu rates, removes, queues it and offers it as ringtone; the sort menu sorts by title. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistActivityTest {

    private PlaylistActivity activity;
    private ListView list;

    /** Cherry, Alpha, Beta as the player's playlist, shown on the now-playing screen. */
    private void open() throws Exception {
        open(LibraryHost.library("Cherry", "Alpha", "Beta"), "Cherry", "Alpha", "Beta");
    }

    /** The named songs of the music folder as the player's playlist, shown on the now-playing screen. */
    private void open(File music, String... names) throws Exception {
        MenuConfig.initMenus(RuntimeEnvironment.getApplication()); // as the launcher does
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0)); // songs last while the test looks
        List<String> paths = new ArrayList<>();
        for (String name : names)
            paths.add(new File(music, name + ".mp3").getPath());
        // A new name each test: the history of an earlier test's playlist (same sandbox) is not resumed.
        PlayerController.setPlaylistModel(PlaylistManager.getInstance().savePlaylist("Now " + System.nanoTime(), paths));
        activity = Robolectric.buildActivity(PlaylistActivity.class).setup().get();
        list = ((ListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_content)).getListView();
    }

    /** The same, playing its first track (the mini player's play button). */
    private void openPlaying() throws Exception {
        open();
        activity.findViewById(R.id.miniPlayerPlayButton).performClick();
        LibraryHost.awaitPlaying("Cherry.mp3");
    }

    private List<String> shown() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++)
            names.add(new File(TrackRepository.getPath(((PlaylistItem) list.getItemAtPosition(i)).trackId)).getName());
        return names;
    }

    /** Picks the named entry of the latest list dialog. */
    private static void pick(int entry) {
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        String name = RuntimeEnvironment.getApplication().getString(entry);
        for (int i = 0; i < items.getCount(); i++)
            if (name.equals(items.getItemAtPosition(i))) items.performItemClick(null, i, i);
    }

    /** Long-presses the row and picks the named entry of its menu. */
    private void menu(int row, int entry) throws InterruptedException {
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(row, null, list), row, row);
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        pick(entry);
    }

    @Test
    public void tappedTrackPlays() throws Exception {
        openPlaying();
        LibraryHost.click(list, 2);
        LibraryHost.awaitPlaying("Beta.mp3");
    }

    @Test
    public void ratingTappedOnTheStarsIsSaved() throws Exception {
        open();
        menu(1, R.string.SET_RATING);
        RatingBar bar = (RatingBar) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView();
        shadowOf(Looper.getMainLooper()).idle(); // the dialog is laid out
        long t = SystemClock.uptimeMillis();
        float x = bar.getWidth() * 0.7f, y = bar.getHeight() / 2f; // the 4th of 5 stars
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        TrackRepository.getInstance().clearCache();
        assertEquals(4, TrackRepository.getInstance().getTrack(((PlaylistItem) list.getItemAtPosition(1)).trackId).getRating());
    }

    @Test
    public void removedTrackLeavesTheList() throws Exception {
        open();
        menu(1, R.string.DELETE_FROM_PLAYLIST);
        assertEquals(List.of("Cherry.mp3", "Beta.mp3"), shown());
        assertEquals(2, PlayerController.getPlaylist().size());
    }

    @Test
    public void ringtoneEntryOffersTheSoundChoices() throws Exception {
        open();
        menu(1, R.string.SET_MUSIC_AS);
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.SET_AS_DEFAULT), choices.getItemAtPosition(0));
    }

    @Test
    public void queuedTrackPlaysNext() throws Exception {
        openPlaying();
        menu(2, R.string.ADD_TO_QUEUE);
        activity.findViewById(R.id.miniPlayerNextButton).performClick();
        LibraryHost.awaitPlaying("Beta.mp3");
    }

    @Test
    public void sortedByTitle() throws Exception {
        File music = LibraryHost.library();
        LibraryHost.song(music, "Kilo", "Zed"); // the artists' order differs from the titles'
        LibraryHost.song(music, "Zulu", "Amy");
        LibraryHost.song(music, "Echo", "Max");
        TagScannerServiceTest.scan(new Intent(RuntimeEnvironment.getApplication(), TagScannerService.class));
        open(music, "Kilo", "Zulu", "Echo");
        shadowOf(activity).clickMenuItem(PlaylistFragment.SORT_MENU_ID);
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        pick(R.string.TACK_TITLE_TAG);
        assertEquals(List.of("Echo.mp3", "Kilo.mp3", "Zulu.mp3"), shown());
        assertEquals("Echo.mp3", new File(TrackRepository.getPath(PlayerController.getPlaylist().getTrack(0).trackId)).getName());
    }
}
