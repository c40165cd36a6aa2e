/*
 * Robolectric tests of the backup screen. A backup followed by a restore brings a saved option
 * value back. A backup that meets an unreadable file shows the I/O error toast and leaves no
 * archive. Restoring from a file that is not a zip archive leaves the app folder's files in place.
 * Each test drives the screen's list by position, 0 for backup and 1 for restore, answers the
 * restore's file picker with a result carrying the path, and polls with await until the outcome
 * shows.
 */
package com.bridenex.gui.backup;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import com.bridenex.TestHost;
import com.bridenex.components.options.Options;
import com.bridenex.playback.PlayerService;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import unnamed.AppConstants;
import unnamed.OptionsStore;

@RunWith(RobolectricTestRunner.class)
public class BackupControllerTest {

    /**
     * Archives are found by their file-name ending; listFiles gives null when the folder is
     * missing, and that becomes an empty array.
     */
    private static File[] zips() {
        File[] z = new File(BackupController.backupFolder).listFiles((d, n) -> n.endsWith("_AstroPlayer.zip"));
        return z == null ? new File[0] : z;
    }

    /**
     * Polls up to 500 times, sleeping 10 ms and running the main looper's queue each time, about 5
     * s in all. It then asserts the condition, so a timeout fails the test.
     */
    private static void await(java.util.function.BooleanSupplier c) throws InterruptedException {
        for (int i = 0; i < 500 && !c.getAsBoolean(); i++) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle(); }
        assertTrue(c.getAsBoolean());
    }

    /** Back up, change a setting, restore the backup: the setting is back. */
    @Test
    public void restoreBringsSettingBack() throws Exception {
        // Registers 1<<20 blocks with 1<<19 (524288) free and available for the card's root, so
        // the backup finds free space.
        org.robolectric.shadows.ShadowStatFs.registerStats(TestHost.device().getParentFile(), 1 << 20, 1 << 19, 1 << 19); // free space on the card
        TestHost.service(PlayerService.class); // the running app has its database open
        OptionsStore.load();
        Options.seekInterval = 30;
        OptionsStore.save();
        // Old archives are removed so exactly one new archive can be counted.
        for (File z : zips()) z.delete();
        BackupController save = Robolectric.buildActivity(BackupController.class).setup().get();
        ListView menu = (ListView) ((android.view.ViewGroup) save.findViewById(android.R.id.content)).getChildAt(0);
        menu.performItemClick(null, 0, 0);
        // Done when one archive exists and the screen has finished.
        await(() -> zips().length == 1 && save.isFinishing());
        // Changed after the backup, so only the restore can bring 30 back.
        Options.seekInterval = 99;
        OptionsStore.save();
        BackupController restore = Robolectric.buildActivity(BackupController.class).setup().get();
        ((ListView) ((android.view.ViewGroup) restore.findViewById(android.R.id.content)).getChildAt(0)).performItemClick(null, 1, 1);
        // The restore starts a picker for a result; the answer names the archive through the
        // resultFilePath extra.
        Intent pick = shadowOf(restore).getNextStartedActivityForResult().intent;
        shadowOf(restore).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("resultFilePath", zips()[0].getPath()));
        // Options are reloaded from the store each round so the restored value is what gets read.
        await(() -> { OptionsStore.load(); return Options.seekInterval == 30; });
    }

    /** Back up an app folder with a file that can't be read: the error is shown and no partial archive is kept. */
    @Test
    public void unreadableFileFailsTheBackup() throws Exception {
        com.bridenex.gui.mediabrowser.LibraryHost.library(); // its database in this test's data folder
        org.robolectric.shadows.ShadowStatFs.registerStats(TestHost.device().getParentFile(), 1 << 20, 1 << 19, 1 << 19);
        // A link to a path that does not exist cannot be opened, so the backup fails when it reads
        // this file.
        Files.createSymbolicLink(new File(AppConstants.APP_DIR, "cover.png").toPath(), new File("/removed/cover.png").toPath());
        for (File z : zips()) z.delete();
        BackupController save = Robolectric.buildActivity(BackupController.class).setup().get();
        ((ListView) ((android.view.ViewGroup) save.findViewById(android.R.id.content)).getChildAt(0)).performItemClick(null, 0, 0);
        await(() -> save.getString(com.bridenex.R.string.INPUT_OUTPUT_ERROR).equals(ShadowToast.getTextOfLatestToast()));
        // No archive, not even a partial one, remains after the failure.
        assertEquals(0, zips().length);
    }

    /** Restore from a "backup" that is no zip archive: the app folder keeps its files. */
    @Test
    public void unreadableBackupKeepsAppFolder() throws Exception {
        TestHost.device();
        File kept = new File(AppConstants.APP_DIR, "nocover_custom.png");
        kept.getParentFile().mkdirs();
        Files.write(kept.toPath(), new byte[] {1, 2, 3});
        // A text file following the archive naming pattern, so it is offered like a real backup.
        File bad = new File(BackupController.backupFolder, "20240101_120000_AstroPlayer.zip");
        bad.getParentFile().mkdirs();
        Files.write(bad.toPath(), "not a zip".getBytes());
        BackupController restore = Robolectric.buildActivity(BackupController.class).setup().get();
        ((ListView) ((android.view.ViewGroup) restore.findViewById(android.R.id.content)).getChildAt(0)).performItemClick(null, 1, 1);
        Intent pick = shadowOf(restore).getNextStartedActivityForResult().intent;
        shadowOf(restore).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("resultFilePath", bad.getPath()));
        await(() -> ShadowAlertDialog.getLatestDialog() != null); // the restore has ended with its restart prompt
        assertTrue(kept.exists());
    }
}
