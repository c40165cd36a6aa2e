/*
 * Switches the player screen between the Vega and Music skins through the skin selector and checks
 * which controller and player view MainActivity then holds. The test fakes a GL ES 2.0 device,
 * runs the start-up activity once, and starts MainActivity with the Vega view off. Each pick opens
 * the selector through the select-skin action, builds that activity from the recorded intent and
 * clicks the row with the wanted name.
 */
package unnamed;

import static com.bridenex.TestHost.listOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.os.Looper;
import android.widget.ListView;
import com.bridenex.MainActivity;
import com.bridenex.StartupActivity;
import com.bridenex.TestHost;
import com.bridenex.actions.ActionContainer$ActionSelectSkin;
import com.bridenex.components.options.Options;
import com.bridenex.gui.skin.SkinSelectorController;
import com.bridenex.playback.PlayerService;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Picking "Vega" in the skin selector turns the player screen into the Vega view; picking "Music" turns it back. */
@RunWith(RobolectricTestRunner.class)
public class VegaViewSwitchTest {

    @Test
    public void switchesToVegaAndBack() {
        TestHost.device();
        TestHost.service(PlayerService.class);
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000; // the device's GL ES 2.0
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        // Creates the storage root above the app folder so start-up can write into it.
        new File(AppConstants.APP_DIR).getParentFile().mkdirs();
        // Only create is run. The recorded next activity is taken and dropped, so the first
        // getNextStartedActivity in pick returns the selector intent.
        shadowOf(Robolectric.buildActivity(StartupActivity.class).create().get()).getNextStartedActivity();
        // Starts on the classic view, so the first check sees MainButtonController.
        Options.newVegaViewEnabled = false;
        Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        assertTrue(MainActivity.getController() instanceof MainButtonController);
        pick("Vega");
        assertTrue(Options.newVegaViewEnabled && MainActivity.getController() instanceof VegaPlayerController);
        // isShown shows that the new view is attached and visible, not only created.
        assertTrue(MainActivity.getController().getPlayerView() instanceof VegaMusicView && MainActivity.getController().getPlayerView().isShown());
        pick("Music");
        assertFalse(Options.newVegaViewEnabled);
        assertTrue(MainActivity.getController() instanceof MainButtonController);
        assertTrue(MainActivity.getController().getPlayerView() instanceof MusicPlayerView && MainActivity.getController().getPlayerView().isShown());
    }

    /** Opens the selector through the select-skin action and clicks the named skin. */
    private static void pick(String name) {
        new ActionContainer$ActionSelectSkin().execute();
        // The action only records the selector intent, and the selector activity is built from it
        // below.
        Intent open = shadowOf(MainActivity.instance).getNextStartedActivity();
        assertEquals(SkinSelectorController.class.getName(), open.getComponent().getClassName());
        ListView list = listOf(Robolectric.buildActivity(SkinSelectorController.class, open).setup().get().getWindow().getDecorView());
        int row = 0;
        // Walks forward past disabled rows and rows with another display name until the wanted
        // skin is found.
        while (!list.getAdapter().isEnabled(row) || !name.equals(((SkinDescriptor) list.getAdapter().getItem(row)).getDisplayName()))
            row++;
        list.performItemClick(null, row, row);
        // Runs the selection's posted work on the main looper before the checks read
        // MainActivity's controller.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
