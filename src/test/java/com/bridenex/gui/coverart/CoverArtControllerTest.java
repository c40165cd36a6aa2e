/*
 * Tests the full-screen cover viewer and the cover-next action on a track whose cover list is
 * written straight into TrackRepository. The first test scans the track, writes two one-colour
 * PNGs into the cover folder and opens CoverArtController through its action. It then checks the
 * shown pixel colour before and after the next button. The second test leaves the track unscanned,
 * enables downloads and runs the next action, then checks that the stored list is unchanged.
 */
package com.bridenex.gui.coverart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import com.bridenex.MainActivity;
import com.bridenex.TestHost;
import com.bridenex.actions.ActionContainer$ActionCoverNext;
import com.bridenex.actions.ActionContainer$ActionOpenFullScreenCoverArt;
import com.bridenex.components.options.Options;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import unnamed.AppConstants;
import unnamed.ButtonActionsFull;
import unnamed.CoverArtLayout;
import unnamed.TrackRepository;

/** The current track's cover opens full screen; a tap shows the buttons and "next" shows its next cover. */
@RunWith(RobolectricTestRunner.class)
public class CoverArtControllerTest {

    @Test
    public void nextShowsTheTracksNextCover() throws Exception {
        File song = TestHost.mp3(TestHost.device(), "tune.mp3", 2, "Tune", "Piper", "Hills");
        MainActivity main = TestHost.playerScreen(song);
        long track = TrackRepository.getInstance().getId(song.getPath());
        TrackRepository.getInstance().startTagger(main); // covers are kept for scanned tracks
        // A non-null title marks the scan as done, so the cover list below is written to a scanned
        // track.
        await(() -> TrackRepository.getInstance().getTrack(track).getTitle() != null);
        new File(AppConstants.COVER_ART_DIR).mkdirs();
        cover("red.png", Color.RED);
        cover("blue.png", Color.BLUE);
        // Cover names are stored as one string separated by '|'. Red comes first, so index 0 is
        // red and index 1 is blue.
        TrackRepository.getInstance().updateCoverArts("red.png|blue.png", track, null, null, null, null);
        // Cleared so later reads see the new list rather than a cached track.
        TrackRepository.getInstance().clearCache();
        new ActionContainer$ActionOpenFullScreenCoverArt().execute(MainActivity.getController());
        // The action records a started activity on main, and that intent builds the viewer.
        CoverArtController screen = Robolectric.buildActivity(CoverArtController.class, shadowOf(main).getNextStartedActivity()).setup().get();
        CoverArtLayout layout = CoverArtController.getLayout(screen);
        await(() -> shown(layout) == Color.RED);
        // A tap on the cover brings up the buttons, so the next button is polled until it is
        // shown.
        layout.coverView.performClick();
        await(() -> layout.findViewWithTag(ButtonActionsFull.buttonCoverNext).isShown());
        layout.findViewWithTag(ButtonActionsFull.buttonCoverNext).performClick();
        await(() -> shown(layout) == Color.BLUE);
        // Index 1 is the second entry, blue.
        assertEquals(1, CoverArtController.getIndexHolder(screen).index);
    }

    @Test
    public void failedCoverDownloadKeepsTheStoredCovers() throws Exception {
        File song = TestHost.mp3(TestHost.device(), "tune.mp3", 2, "Tune", "Piper", "Hills");
        TestHost.playerScreen(song);
        long track = TrackRepository.getInstance().getId(song.getPath()); // not scanned yet, so "next" asks for a download
        TrackRepository.getInstance().updateCoverArts("red.png|blue.png", track, null, null, null, null);
        TrackRepository.getInstance().clearCache();
        Options.coverDownloadFlag = true;
        Options.onlyWiFiCoverDownload = false; // the search host is unknown: the download finds nothing
        new ActionContainer$ActionCoverNext().execute(MainActivity.getController());
        Options.onlyWiFiCoverDownload = true;
        // The stored names must keep both their content and their order.
        assertEquals(List.of("red.png", "blue.png"), TrackRepository.getInstance().getCoverArts(track));
    }

    private static void cover(String name, int color) throws Exception {
        try (FileOutputStream out = new FileOutputStream(new File(AppConstants.COVER_ART_DIR, name))) {
            // A 2×2 bitmap of one colour, so pixel (0,0) identifies the file; PNG keeps the colour
            // exactly.
            Bitmap.createBitmap(new int[] {color, color, color, color}, 2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static int shown(CoverArtLayout layout) {
        // Returns 0 when no bitmap is shown; 0 is transparent black and never equals RED or BLUE.
        return layout.coverView.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) layout.coverView.getDrawable()).getBitmap().getPixel(0, 0) : 0;
    }

    private static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Up to 1000 rounds, 10 ms apart, so about ten seconds. The cache is cleared each round so
        // repository reads reflect writes from other threads.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            TrackRepository.getInstance().clearCache();
        }
        if (!condition.getAsBoolean())
            throw new AssertionError("condition not reached");
    }
}
