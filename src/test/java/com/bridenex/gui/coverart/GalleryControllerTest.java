/*
 * Places a red 2×2 folder.png next to a track and scans the track. It then opens GalleryController
 * from a menu item of the player screen and waits for the folder image to appear in the grid's
 * entries. Picking it, pressing back and choosing the first scope in the dialog makes the gallery
 * store a copy in the cover folder and write its name to the track. The test checks the name
 * prefix, the byte length against the source and that the gallery finishes.
 */
package com.bridenex.gui.coverart;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import com.bridenex.MainActivity;
import com.bridenex.TestHost;
import com.bridenex.components.options.Options;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import unnamed.AppConstants;
import unnamed.TrackRepository;

/** The cover gallery of the current track offers the images of its folder; the one picked becomes the track's cover. */
@RunWith(RobolectricTestRunner.class)
public class GalleryControllerTest {

    @Test
    public void pickedFolderImageBecomesTheTracksCover() throws Exception {
        File music = TestHost.device();
        File song = TestHost.mp3(music, "tune.mp3", 2, "Tune", "Piper", "Hills");
        try (FileOutputStream out = new FileOutputStream(new File(music, "folder.png"))) {
            Bitmap.createBitmap(new int[] {Color.RED, Color.RED, Color.RED, Color.RED}, 2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Options.coverDownloadFlag = false;
        MainActivity main = TestHost.playerScreen(song);
        long track = TrackRepository.getInstance().getId(song.getPath());
        TrackRepository.getInstance().startTagger(main); // the track's tags (and covers) are kept once it is scanned
        // Polls up to 1000 times, 10 ms apart, until the scan sets a title, clearing the
        // repository cache so each read is fresh.
        for (int i = 0; i < 1000 && TrackRepository.getInstance().getTrack(track).getTitle() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            TrackRepository.getInstance().clearCache();
        }
        shadowOf(main).clickMenuItem(35);
        // The gallery is built from the intent that the menu click recorded on main.
        GalleryController gallery = Robolectric.buildActivity(GalleryController.class, shadowOf(main).getNextStartedActivity()).setup().get();
        GridView grid = grid(gallery.getWindow().getDecorView());
        int row = -1;
        // The grid is filled asynchronously, so this polls up to 500 times, 10 ms apart, for the
        // entry b_folder.png. row stays -1 if the entry never appears.
        for (int i = 0; i < 500 && row < 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            for (int r = 0; grid != null && r < grid.getAdapter().getCount(); r++)
                if ("b_folder.png".equals(grid.getAdapter().getItem(r)))
                    row = r;
        }
        grid.performItemClick(null, row, row);
        gallery.onBackPressed();
        // Back after a pick brings up the scope dialog; item 0 applies the cover to this track
        // only.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0); // the scope: this track
        // Here the track's tags hold its cover names, so this polls until at least one is stored.
        for (int i = 0; i < 500 && TrackRepository.getInstance().getTrack(track).getTags().length == 0; i++) {
            Thread.sleep(10);
            TrackRepository.getInstance().clearCache();
        }
        String[] covers = TrackRepository.getInstance().getTrack(track).getTags();
        // Only a prefix check, so the stored name may carry more after b_folder.png.
        assertTrue(Arrays.toString(covers), covers.length > 0 && covers[0].startsWith("b_folder.png"));
        // Compares the byte length of the stored cover with that of folder.png.
        assertTrue(new File(AppConstants.COVER_ART_DIR, covers[0]).length() == new File(music, "folder.png").length());
        assertTrue(gallery.isFinishing());
    }

    /**
     * Depth-first search for the first GridView. A match under a child is searched a second time
     * to return it.
     */
    private static GridView grid(View view) {
        for (int i = 0; view instanceof ViewGroup && !(view instanceof GridView) && i < ((ViewGroup) view).getChildCount(); i++)
            if (grid(((ViewGroup) view).getChildAt(i)) != null)
                return grid(((ViewGroup) view).getChildAt(i));
        return view instanceof GridView ? (GridView) view : null;
    }
}
