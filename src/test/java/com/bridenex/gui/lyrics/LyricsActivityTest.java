package com.bridenex.gui.lyrics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.KeyEvent;
import com.bridenex.MainActivity;
import com.bridenex.TestHost;
import com.bridenex.actions.ActionProcessor;
import com.bridenex.components.options.Options;
import com.bridenex.gui.mediabrowser.LibraryHost;
import com.bridenex.playback.PlayerService;
import com.bridenex.tagger.TagScannerService;
import com.bridenex.tagger.TagScannerServiceTest;
import com.bridenex.track.TagUtils;
import java.io.File;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import unnamed.ButtonActionsFull;
import unnamed.PlayerController;
import unnamed.PlaylistManager;
import unnamed.TagKey;

/** A long press on the player's lyrics button shows the current track's lyrics full screen; a track without lyrics goes to the lyrics plugin. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the first case binds the player afresh; the second starts a new library itself
public class LyricsActivityTest {

    @Test public void lyricsShowFullScreenFromPlayer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File song = TestHost.mp3(TestHost.device(), "song.mp3", 2, "Song", "Band", "Album");
        Map<TagKey, String> tags = new EnumMap<>(TagKey.class);
        tags.put(TagKey.Lyrics, "la la la");
        TagUtils.writeTags(tags, song.getPath());
        TagScannerServiceTest.scan(new Intent(app, TagScannerService.class));
        TestHost.service(PlayerService.class);
        PlayerController.bind(app, null);
        for (int i = 0; i < 500 && !PlayerController.isConnected(); i++) idle();
        PlayerController.setPlaylistModel(PlaylistManager.getInstance().savePlaylist("songs", Collections.singletonList(song.getPath())));
        for (int i = 0; i < 500 && PlayerController.getCurrentTrack() == -1; i++) idle();

        Options.newVegaViewEnabled = false;
        Options.showMusicView = false; // the plain control panel, which has the lyrics button
        MainActivity main;
        try {
            main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        } finally {
            Options.showMusicView = true;
        }
        main.getWindow().getDecorView().findViewWithTag(ButtonActionsFull.buttonLyrics).performLongClick();
        Intent started = null;
        for (int i = 0; i < 500 && started == null; i++, idle()) // the press runs its action on a thread of its own
            started = shadowOf(main).getNextStartedActivity();

        LyricsActivity lyrics = Robolectric.buildActivity(LyricsActivity.class, started).setup().get();
        assertEquals("la la la", LyricsActivity.getLyricsView(lyrics).getText().toString());
    }

    /** The lyrics toggle bound to a key, pressed (on the main thread) for a track without lyrics: the lyrics plugin is started for it. */
    @Test public void toggleKeyOnATrackWithoutLyricsStartsThePlugin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File music = LibraryHost.library("Plain"); // no lyrics tag
        TagScannerServiceTest.scan(new Intent(app, TagScannerService.class));
        PlayerController.setPlaylistModel(PlaylistManager.getInstance().savePlaylist("plain", Collections.singletonList(new File(music, "Plain.mp3").getPath())));
        LibraryHost.await(() -> PlayerController.getCurrentTrack() != -1);
        ResolveInfo plugin = new ResolveInfo(); // the lyrics plugin is installed
        plugin.activityInfo = new ActivityInfo();
        plugin.activityInfo.packageName = "com.musixmatch.android.lyrify";
        plugin.activityInfo.name = "com.musixmatch.android.lyrify.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(plugin.activityInfo.packageName), plugin);
        MainActivity.controller = null; // a new process: the player screen builds its controller afresh
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        String[] saved = {Options.actionNextTrack, Options.actionToggleScreenLyrics};
        Options.actionNextTrack = "buttonNext"; // volume up held is the lyrics toggle's
        Options.actionToggleScreenLyrics = "buttonLyrics keyVolumeUpLong";
        ActionProcessor.initialize();
        try {
            main.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP, 1, 0, -1, 0, KeyEvent.FLAG_LONG_PRESS));
            main.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP, 0));
        } finally {
            Options.actionNextTrack = saved[0];
            Options.actionToggleScreenLyrics = saved[1];
            ActionProcessor.initialize();
        }
        Intent started = null;
        for (int i = 0; i < 500 && started == null; i++, idle()) // the lookup runs on a thread of its own
            started = shadowOf(main).getNextStartedActivity();
        assertEquals("Plain", started.getStringExtra(Intent.EXTRA_TITLE));
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(10);
    }
}
