/*
 * Simulates a reinstall with an old backup on the storage card. It saves a setting, writes a
 * backup through BackupController, deletes the settings file and marks the options unloaded, then
 * launches StartupActivity as the launcher does. That launch must offer AutoRestoreActivity.
 * Confirming its dialog restores in the background and then starts MediaBrowserTabActivity, and
 * reloading the options yields the backed-up value.
 */
package com.bridenex.gui.backup;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import com.bridenex.StartupActivity;
import com.bridenex.TestHost;
import com.bridenex.components.options.Options;
import com.bridenex.gui.mediabrowser.MediaBrowserTabActivity;
import com.bridenex.playback.PlayerService;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import unnamed.AppConstants;
import unnamed.OptionsStore;

@RunWith(RobolectricTestRunner.class)
public class AutoRestoreActivityTest {

    /** A fresh install with a backup on the card: the launcher offers it, Yes restores it, then the home screen opens. */
    @Test
    public void firstStartRestoresFoundBackup() throws Exception {
        // Registers 1<<20 = 1,048,576 blocks for the card, with 1<<19 = 524,288 of them free and
        // available.
        org.robolectric.shadows.ShadowStatFs.registerStats(TestHost.device().getParentFile(), 1 << 20, 1 << 19, 1 << 19);
        TestHost.service(PlayerService.class);
        OptionsStore.load();
        Options.seekInterval = 30;
        OptionsStore.save();
        BackupController.createBackup(false, RuntimeEnvironment.getApplication());
        new File(AppConstants.SETTINGS_FILE).delete(); // reinstalled: no settings yet
        // Together with the deleted file this makes the next start look like a first start. The
        // value 99 is one the restore must overwrite with 30.
        OptionsStore.loaded = false;
        Options.seekInterval = 99;
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), StartupActivity.class);
        Intent offer = shadowOf(Robolectric.buildActivity(StartupActivity.class, main).setup().get()).getNextStartedActivity();
        assertEquals(AutoRestoreActivity.class.getName(), offer.getComponent().getClassName());
        Activity restore = Robolectric.buildActivity(AutoRestoreActivity.class, offer).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Polls up to 500 times, 10 ms apart, so about five seconds. The main looper is idled so
        // the restore's posted steps run, until a started activity is recorded.
        Intent home = null;
        for (int i = 0; i < 500 && home == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            home = shadowOf(restore).getNextStartedActivity();
        }
        // If the loop timed out, home is still null and this line throws.
        assertEquals(MediaBrowserTabActivity.class.getName(), home.getComponent().getClassName());
        // Reads the restored settings file again; 30 is only there if the backup's copy replaced
        // the settings.
        OptionsStore.load();
        assertEquals(30, Options.seekInterval);
    }
}
