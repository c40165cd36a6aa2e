/*
 * Checks that a language file dropped into the languages folder can be chosen in the options
 * screen and changes both the player menu and the Strings fields. The start-up activity scans the
 * folder. The options activity's LanguagePreference change listener switches the language.
 * quitTitle builds a new main activity each time and reads item 8's title from a freshly prepared
 * menu.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import com.bridenex.MainActivity;
import com.bridenex.StartupActivity;
import com.bridenex.Strings;
import com.bridenex.TestHost;
import com.bridenex.components.options.Options;
import com.bridenex.gui.options.OptionsController;
import com.bridenex.playback.PlayerService;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class LanguageManagerTest {

    /**
     * Depth-first search through nested preference groups. It returns the first LanguagePreference
     * found, or null if there is none.
     */
    private static LanguagePreference find(Preference p) {
        if (p instanceof LanguagePreference) return (LanguagePreference) p;
        if (p instanceof PreferenceGroup)
            for (int i = 0; i < ((PreferenceGroup) p).getPreferenceCount(); i++) {
                LanguagePreference l = find(((PreferenceGroup) p).getPreference(i));
                if (l != null) return l;
            }
        return null;
    }

    private static String quitTitle() {
        // Clearing the static controller makes the new MainActivity build its own instead of
        // reusing the last one.
        MainActivity.controller = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        RoboMenu menu = new RoboMenu(main);
        main.onPrepareOptionsMenu(menu);
        // Menu item id 8 is the quit entry, as the expected titles Quit and Eliri show.
        return menu.findItem(8).getTitle().toString();
    }

    /** A language file in the languages folder, chosen in the language option: the player menu shows its texts; German's own keys too. */
    @Test
    public void switchingLanguageChangesMenus() throws Exception {
        TestHost.device();
        TestHost.service(PlayerService.class);
        ConfigurationInfo gl = new ConfigurationInfo();
        // Reports OpenGL ES 1.0 as the device's version; ConfigurationInfo packs the major version
        // in the upper 16 bits.
        gl.reqGlEsVersion = 0x10000;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        new File(AppConstants.LANGUAGES_DIR).mkdirs();
        // The file holds only QUIT and YES, the two keys the test reads back.
        Files.writeString(new File(AppConstants.LANGUAGES_DIR, "esperanto.properties").toPath(), "#VERSION=1\nQUIT=Eliri\nYES=Jes\n");
        Robolectric.buildActivity(StartupActivity.class).create(); // start-up: languages extracted and scanned
        // Keeps the Vega view off while the main activity's menus are built.
        Options.newVegaViewEnabled = false;
        assertEquals("Quit", quitTitle());
        OptionsController options = Robolectric.buildActivity(OptionsController.class).setup().get();
        LanguagePreference language = find(options.getPreferenceScreen());
        // Calls the listener directly, as choosing the entry would. A true result means the
        // preference accepts the new value.
        assertTrue(language.getOnPreferenceChangeListener().onPreferenceChange(language, "esperanto"));
        assertEquals("Eliri", quitTitle());
        assertEquals("Jes", Strings.YES);
        // German supplies its own Yes text through getResource, while the quit title reads Quit
        // again.
        assertTrue(language.getOnPreferenceChangeListener().onPreferenceChange(language, "german"));
        assertEquals("Ja", Strings.getResource("Yes"));
        assertEquals("Quit", quitTitle());
    }
}
