/*
 * Picks a home folder on the General screen through the file picker's result and pauses the
 * screen. It then waits for the settings file to hold the folder, reloads the options and expects
 * the folder back.
 */
package com.bridenex.gui.options.general;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import com.bridenex.TestHost;
import com.bridenex.components.options.Options;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import unnamed.AppConstants;
import unnamed.OptionsStore;

@RunWith(RobolectricTestRunner.class)
public class GeneralControllerTest {

    /** A home folder picked on the General screen is saved and read back after a restart. */
    @Test
    public void homeFolderHoldsAfterRestart() throws Exception {
        File music = TestHost.device();
        OptionsStore.ensureLoaded();
        ActivityController<GeneralController> ac = Robolectric.buildActivity(GeneralController.class).setup();
        GeneralController g = ac.get();
        ListView list = g.getListView();
        list.performItemClick(null, 0, 0); // the home folder row
        Intent pick = shadowOf(g).getNextStartedActivityForResult().intent;
        assertTrue(pick.getBooleanExtra("pickHome", false));
        // The picker's result carries the folder path under "resultFilePath".
        shadowOf(g).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("resultFilePath", music.getPath()));
        ac.pause();
        File settings = new File(AppConstants.SETTINGS_FILE);
        // Polls up to 50 times at 100 ms, about five seconds, until the file exists and contains
        // the folder name followed by a newline; if it never does, the loop just ends and the
        // assertion below decides.
        for (int i = 0; i < 50 && !(settings.exists() && new String(Files.readAllBytes(settings.toPath())).contains(music.getName() + "\n")); i++) Thread.sleep(100);
        // The field is set to another value first, so only a real read of the file can bring back
        // the picked path.
        Options.mediaFolder = "elsewhere";
        OptionsStore.load();
        assertEquals(music.getPath(), Options.mediaFolder);
    }
}
