/*
 * Robolectric tests that write a solid green PNG named cover.png next to a generated MP3 and check
 * that green appears as cover art. The first test opens the full-screen cover screen from the
 * player, waits for green there, presses its selection button and hands that screen's result back
 * to the player. The second test makes a screen-sized image and triggers a position change
 * instead. Both tests poll a middle pixel through await, idling the main looper between looks.
 * Name order fixes the sequence because the player screen's controller is static and shared.
 */
package com.bridenex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import com.bridenex.actions.ActionContainer$ActionOpenFullScreenCoverArt;
import com.bridenex.gui.coverart.CoverArtController;
import java.io.File;
import java.io.FileOutputStream;
import java.util.function.IntSupplier;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import unnamed.ArtworkControls;
import unnamed.CoverArtLayout;
import unnamed.TrackRepository;

/** An image file beside the track is its cover: the full-screen cover shows it, and choosing it there sets the player screen's cover. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CoverFromImageFileTest {

    @Test
    public void folderImageBecomesThePlayersCover() throws Exception {
        File music = TestHost.device();
        File song = TestHost.mp3(music, "tune.mp3", 2, "Tune", "Piper", "Hills");
        // The image is 64 by 64 pixels, all Color.GREEN, and is stored as a lossless PNG, so any
        // sampled pixel of the loaded cover should be exactly green.
        int[] green = new int[64 * 64];
        java.util.Arrays.fill(green, Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(new File(music, "cover.png"))) {
            Bitmap.createBitmap(green, 64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MainActivity main = TestHost.playerScreen(song);
        // Runs the action directly against the static controller. Robolectric only records the
        // activity it asks for, so the next lines fetch that intent and build the screen by hand.
        new ActionContainer$ActionOpenFullScreenCoverArt().execute(MainActivity.getController());
        Intent open = shadowOf(main).getNextStartedActivity();
        CoverArtController screen = Robolectric.buildActivity(CoverArtController.class, open).setup().get();
        CoverArtLayout layout = CoverArtController.getLayout(screen);
        await(() -> color(layout.coverView), Color.GREEN);
        find(layout).performClick(); // the selection button: the only untagged button
        // Waits until the cover screen is finishing after the click. Finishing is mapped to green
        // so the same polling helper can be reused.
        await(() -> screen.isFinishing() ? Color.GREEN : 0, Color.GREEN);
        // Robolectric does not deliver activity results by itself, so this passes the cover
        // screen's result code and intent to the player as if it had returned.
        shadowOf(main).receiveResult(open, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        await(() -> color(((ArtworkControls) MainActivity.getController().getPlayerView()).getArtworkView()), Color.GREEN);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test // runs after the case above (name order), which needs the first player screen: its controller is static
    public void screenSizedImageIsDrawnAsThePlayersCover() throws Exception {
        File music = TestHost.device();
        File song = TestHost.mp3(music, "tune.mp3", 2, "Tune", "Piper", "Hills");
        DisplayMetrics screen = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        // Example: a display 480 pixels wide gives a 380-pixel-wide image of full display height.
        int width = screen.widthPixels - 100, height = screen.heightPixels; // as wide as the player asks, as high as the screen: fitting keeps the size
        int[] green = new int[width * height];
        java.util.Arrays.fill(green, Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(new File(music, "cover.png"))) {
            Bitmap.createBitmap(green, width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        TestHost.playerScreen(song);
        // Reports a position change with -1 for both positions and the song's track id. The test
        // then expects the player's artwork to turn green without the full-screen screen.
        MainActivity.getController().positionChanged(-1, -1, TrackRepository.getInstance().getId(song.getPath()));
        await(() -> color(((ArtworkControls) MainActivity.getController().getPlayerView()).getArtworkView()), Color.GREEN);
    }

    /**
     * Looks only at the direct children of the layout's first child and returns the first
     * ImageButton whose tag is null, or null when none matches.
     */
    private static android.widget.ImageButton find(CoverArtLayout layout) {
        android.view.ViewGroup box = (android.view.ViewGroup) layout.getChildAt(0);
        for (int i = 0; i < box.getChildCount(); i++)
            if (box.getChildAt(i) instanceof android.widget.ImageButton && box.getChildAt(i).getTag() == null)
                return (android.widget.ImageButton) box.getChildAt(i);
        return null;
    }

    private static int color(ImageView view) {
        // A view without a bitmap drawable reads as 0, which never equals Color.GREEN, so await
        // keeps waiting.
        Bitmap shown = view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
        return shown == null ? 0 : shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2); // the middle: the player rounds the corners
    }

    private static void await(IntSupplier value, int expected) throws InterruptedException {
        // Runs up to 1000 rounds of 10 ms, about ten seconds. Each round runs pending main-looper
        // work, then sleeps so other threads can progress. The final assert reports the last value
        // read.
        for (int i = 0; i < 1000 && value.getAsInt() != expected; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(expected, value.getAsInt());
    }
}
