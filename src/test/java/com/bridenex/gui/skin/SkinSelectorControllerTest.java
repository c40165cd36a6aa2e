/*
 * Runs the skin selector end to end in one test. It prepares the device, PlayerService and the app
 * folder, passes StartupActivity, builds MainActivity, fires ActionSelectSkin and builds the
 * selector from the intent it starts. The Midori row is then clicked. The test checks that the
 * selector finishes, that the portrait skin option points at midori/midori.xml and that the
 * controller's player view is a shown PlayerSkinView.
 */
package com.bridenex.gui.skin;

import static com.bridenex.TestHost.listOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import com.bridenex.MainActivity;
import com.bridenex.StartupActivity;
import com.bridenex.TestHost;
import com.bridenex.actions.ActionContainer$ActionSelectSkin;
import com.bridenex.components.options.Options;
import com.bridenex.playback.PlayerService;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import unnamed.AppConstants;
import unnamed.PlayerSkinView;
import unnamed.SkinDescriptor;

/** The select-skin action opens the selector; the skin picked there is what the player screen shows. */
@RunWith(RobolectricTestRunner.class)
public class SkinSelectorControllerTest {

    @Test
    public void pickedSkinShowsOnThePlayerScreen() {
        TestHost.device();
        TestHost.service(PlayerService.class);
        // Creates the parent folders of APP_DIR so the app has a place to write.
        new File(AppConstants.APP_DIR).getParentFile().mkdirs();
        // StartupActivity is only created, not resumed; the activity it starts is read and
        // discarded.
        shadowOf(Robolectric.buildActivity(StartupActivity.class).create().get()).getNextStartedActivity();
        // Set before MainActivity is built.
        Options.newVegaViewEnabled = false;
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        new ActionContainer$ActionSelectSkin().execute();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(SkinSelectorController.class.getName(), open.getComponent().getClassName());
        SkinSelectorController selector = Robolectric.buildActivity(SkinSelectorController.class, open).setup().get();
        ListView list = listOf(selector.getWindow().getDecorView());
        int row = 0;
        // isEnabled is tested first so getItem is cast only on enabled rows; if no row is Midori,
        // the index runs past the adapter's end and the test fails.
        while (!list.getAdapter().isEnabled(row) || !"Midori".equals(((SkinDescriptor) list.getAdapter().getItem(row)).getDisplayName()))
            row++;
        // Position and id are both the row index, and no view is passed.
        list.performItemClick(null, row, row);
        // Lets posted work finish, such as the selector finishing and the player view changing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(selector.isFinishing());
        assertTrue(Options.customViewFileNamePortrait.endsWith("midori/midori.xml"));
        assertTrue(MainActivity.getController().getPlayerView() instanceof PlayerSkinView);
        assertTrue(MainActivity.getController().getPlayerView().isShown());
    }
}
