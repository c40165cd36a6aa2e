package com.bridenex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import com.bridenex.actions.ActionContainer$ActionOpenFullScreenCoverArt;
import com.bridenex.gui.coverart.CoverArtController;
import java.io.File;
import java.io.FileOutputStream;
import java.util.function.IntSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import unnamed.ArtworkControls;
import unnamed.CoverArtLayout;

/** An image file beside the track is its cover: the full-screen cover shows it, and choosing it there sets the player screen's cover. */
@RunWith(RobolectricTestRunner.class)
public class CoverFromImageFileTest {

    @Test
    public void folderImageBecomesThePlayersCover() throws Exception {
        File music = TestHost.device();
        File song = TestHost.mp3(music, "tune.mp3", 2, "Tune", "Piper", "Hills");
        int[] green = new int[64 * 64];
        java.util.Arrays.fill(green, Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(new File(music, "cover.png"))) {
            Bitmap.createBitmap(green, 64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MainActivity main = TestHost.playerScreen(song);
        new ActionContainer$ActionOpenFullScreenCoverArt().execute(MainActivity.getController());
        Intent open = shadowOf(main).getNextStartedActivity();
        CoverArtController screen = Robolectric.buildActivity(CoverArtController.class, open).setup().get();
        CoverArtLayout layout = CoverArtController.getLayout(screen);
        await(() -> color(layout.coverView), Color.GREEN);
        find(layout).performClick(); // the selection button: the only untagged button
        await(() -> screen.isFinishing() ? Color.GREEN : 0, Color.GREEN);
        shadowOf(main).receiveResult(open, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        await(() -> color(((ArtworkControls) MainActivity.getController().getPlayerView()).getArtworkView()), Color.GREEN);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    private static android.widget.ImageButton find(CoverArtLayout layout) {
        android.view.ViewGroup box = (android.view.ViewGroup) layout.getChildAt(0);
        for (int i = 0; i < box.getChildCount(); i++)
            if (box.getChildAt(i) instanceof android.widget.ImageButton && box.getChildAt(i).getTag() == null)
                return (android.widget.ImageButton) box.getChildAt(i);
        return null;
    }

    private static int color(ImageView view) {
        Bitmap shown = view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
        return shown == null ? 0 : shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2); // the middle: the player rounds the corners
    }

    private static void await(IntSupplier value, int expected) throws InterruptedException {
        for (int i = 0; i < 1000 && value.getAsInt() != expected; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(expected, value.getAsInt());
    }
}
