/*
 * Robolectric test that writes a small layout XML file into the music folder, opens the player
 * screen with the button view and goes through the view menu to pick that file. The test delivers
 * the file browser's result by hand, with the path under resultFilePath. It then expects the path
 * stored in Options.customViewFileNamePortrait, a PlayerSkinView as the player view and the skin's
 * title among the window's texts.
 */
package com.bridenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import com.bridenex.components.options.Options;
import com.bridenex.playback.PlayerService;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowView;
import com.bridenex.gui.mediabrowser.FileListActivity;
import unnamed.PlayerSkinView;

/** Select view > load custom view: the skin XML picked in the file browser becomes the player screen. */
@RunWith(RobolectricTestRunner.class)
public class SkinFromFileTest {

    @Test
    public void pickedSkinFileIsShown() throws Exception {
        File skin = new File(TestHost.device(), "my_skin.xml");
        // Plain layout text rather than compiled resources: ids use @+id, and the TextView's text
        // is what the last assertion searches for.
        Files.writeString(skin.toPath(), "<LinearLayout xmlns:android=\"http://schemas.android.com/apk/res/android\" android:orientation=\"vertical\">"
                + "<TextView android:id=\"@+id/id_title\" android:text=\"Hand-made skin\"/><ListView android:id=\"@+id/id_tracks\"/></LinearLayout>");
        TestHost.service(PlayerService.class);
        Options.newVegaViewEnabled = false;
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        // Menu 16 shows a list dialog, and choosing its item 5 is expected to start the file
        // browser, as the next assertion checks.
        shadowOf(main).clickMenuItem(16);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(5);
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(FileListActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("resultFilePath", skin.getPath()));
        // Runs the main-looper work queued by the result before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(skin.getPath(), Options.customViewFileNamePortrait);
        assertTrue(MainActivity.getController().getPlayerView() instanceof PlayerSkinView);
        assertTrue(MainActivity.getController().getPlayerView().isShown());
        assertTrue(ShadowView.innerText(main.getWindow().getDecorView()).contains("Hand-made skin"));
    }
}
