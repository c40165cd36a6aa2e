/*
 * Robolectric test of FileListActivity picking the music folder from the general options. find()
 * searches the preference tree by title. The test clicks the audio-folder preference and builds
 * the picker from the intent it started. It taps the Music folder and selects it, then passes the
 * picker's result back to the options screen. After the pause it checks Options.mediaFolder.
 */
package com.bridenex.gui.mediabrowser;

import static com.bridenex.gui.mediabrowser.LibraryHost.click;
import static com.bridenex.gui.mediabrowser.LibraryHost.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.support.v4.app.ListFragment;
import android.widget.ListView;
import com.bridenex.R;
import com.bridenex.components.options.Options;
import com.bridenex.gui.options.general.GeneralController;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** FileListActivity as the folder picker of the general options' music folder. */
@RunWith(RobolectricTestRunner.class)
public class FileListActivityTest {

    /**
     * Searches depth first and goes into nested groups. It returns the first preference whose
     * title matches, or null if none does.
     */
    private static Preference find(PreferenceGroup group, String title) {
        for (int i = 0; i < group.getPreferenceCount(); i++) {
            Preference p = group.getPreference(i);
            if (title.contentEquals(p.getTitle())) return p;
            if (p instanceof PreferenceGroup && (p = find((PreferenceGroup) p, title)) != null) return p;
        }
        return null;
    }

    @Test
    public void pickedFolderBecomesTheHomeFolder() throws Exception {
        File music = LibraryHost.library("Alpha");
        ActivityController<GeneralController> options = Robolectric.buildActivity(GeneralController.class).setup();
        GeneralController general = options.get();
        // onPreferenceClick is called directly with the audio-folder preference, and that starts
        // the picker for a result.
        general.onPreferenceClick(find(general.getPreferenceScreen(), general.getString(R.string.AUDIO_FOLDER)));
        Intent pick = shadowOf(general).getNextStartedActivityForResult().intent;
        FileListActivity picker = Robolectric.buildActivity(FileListActivity.class, pick).setup().get();
        // Runs pending fragment transactions so that the list fragment exists before it is looked
        // up.
        picker.getSupportFragmentManager().executePendingTransactions();
        ListView folders = ((ListFragment) picker.getSupportFragmentManager().findFragmentById(R.id.fragment_content)).getListView();
        // Music is the device music folder that LibraryHost.library made.
        click(folders, row(folders, "Music"));
        shadowOf(picker).clickMenuItem(76); // select this folder
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The picker's own result intent is passed back, which is what happens when a real picker
        // finishes.
        shadowOf(general).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // Options.mediaFolder is checked only after the options screen has been paused.
        options.pause();
        assertEquals(music.getPath(), Options.mediaFolder);
    }
}
