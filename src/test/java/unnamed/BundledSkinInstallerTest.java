/*
 * Starts the launcher activity as if in a fresh process and checks that the bundled skins end up
 * as files under the skins folder. The installer runs once per process, and an earlier test in the
 * same JVM may already have set its private static flag, so the flag is reset by reflection. The
 * storage root above the app folder is created so the unpack has somewhere to write.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.bridenex.StartupActivity;
import com.bridenex.TestHost;
import com.bridenex.components.options.Options;
import java.io.File;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The bundled skins are unpacked to the skins folder when the launcher first starts. */
@RunWith(RobolectricTestRunner.class)
public class BundledSkinInstallerTest {

    @Test
    public void firstStartUnpacksTheBundledSkins() throws Exception {
        TestHost.device();
        // A fresh process: the installer runs once per process, and the app folder's storage root exists.
        Field installed = BundledSkinInstaller.class.getDeclaredField("installed");
        installed.setAccessible(true);
        installed.set(null, false);
        new File(AppConstants.APP_DIR).getParentFile().mkdirs();
        // setup runs the full create, start and resume sequence. The assertions below expect the
        // unpack to be finished when it returns.
        Robolectric.buildActivity(StartupActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        File skins = new File(Options.customViewsFolder);
        String dpi = ScreenUtils.getDpiName();
        // Paths are built as skin/dpi/file.xml for cold_light, which has a portrait and a
        // landscape layout per density, and as skin/file.xml for the others.
        assertTrue(new File(skins, "cold_light/" + dpi + "/cold_light.xml").isFile());
        assertTrue(new File(skins, "cold_light/" + dpi + "/cold_light_landscape.xml").isFile());
        for (String skin : new String[] {"midori", "dar_fm", "car_skin", "huge_play_button", "gkatsev"}) {
            assertTrue(skin, new File(skins, skin + "/" + skin + ".xml").isFile());
        }
        // No tmpskin.zip may be left in the skins folder once unpacking is over.
        assertFalse(new File(skins, "tmpskin.zip").exists());
        assertTrue(BundledSkinInstaller.isInstalled());
    }
}
