/*
 * Hosts one file-list fragment whose subclass depends on the intent action: a folder picker, a
 * storage-root browser for file picking, or a plain browser for anything else. The fragment is
 * created only when the content container is empty; otherwise the restored one is reused, and the
 * field always points at the fragment actually shown. Up first lets the fragment move up a folder
 * and falls back to normal parent navigation, which leads to the tab browser when a parent tag
 * extra is present.
 */
package com.bridenex.gui.mediabrowser;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.bridenex.R;

import unnamed.AnalyticsTracker;
import unnamed.FileListFragment;
import unnamed.FolderPickerFragment;
import android.support.v4.app.FragmentManager;
import unnamed.StorageRootBrowser;

/**
 * This activity displays the file list. It may be displayed to
 * browse a media collection, but it may also be shown as a folder or file selector
 * @see FileListFragment
 */
public class FileListActivity extends MiniPlayerActionBarActivity {

    /**
     * Each action is prefixed with the class name, so a value looks like
     * "<package>.FileListActivity.PICK_FILE".
     */
    public static final String ACTION_PICK_FILE = FileListActivity.class.getName() + ".PICK_FILE";
    public static final String ACTION_PICK_FOLDER = FileListActivity.class.getName() + ".PICK_FOLDER";
    public static final String ACTION_PICK_MEDIA = FileListActivity.class.getName() + ".PICK_MEDIA";

    public static final String EXTRA_FILE_FILTER = "fileFilter";
    public static final String EXTRA_PICK_HOME = "pickHome";
    public static final String EXTRA_ONLY_MEDIA = "onlyMedia";
    public static final String EXTRA_RESULT_FILE_PATH = "resultFilePath";
    public static final String EXTRA_RESULT_FILE_PATH_ARRAY = "resultFilePathArray";

    private FileListFragment fileFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag already holds while the base class sets up the
        // mini-player.
        handlesBackPress = false;

        super.onCreate(savedInstanceState);

        // noinspection ConstantConditions
        FragmentManager fm = getSupportFragmentManager();
        Fragment f = fm.findFragmentById(R.id.fragment_content);
        if (f == null) {
            fileFragment = createFragmentForAction(getIntent().getAction());
            fm.beginTransaction().add(R.id.fragment_content, fileFragment).commit();
        }
        else {
            // The cast relies on every fragment from createFragmentForAction being a
            // FileListFragment, and the return type guarantees that.
            fileFragment = (FileListFragment) f;
        }
    }

    /**
     * ACTION_PICK_MEDIA, a null action and any unknown action all fall through to the plain
     * FileListFragment.
     */
    private FileListFragment createFragmentForAction(String action) {
        if (ACTION_PICK_FOLDER.equals(action)) {
            return new FolderPickerFragment();
        }
        else if (ACTION_PICK_FILE.equals(action)) {
            return new StorageRootBrowser();
        }
        else { // browse and pick
            return new FileListFragment();
        }

    }

    @Override
    public Intent getSupportParentActivityIntent() {
        Intent upIntent = super.getSupportParentActivityIntent();

        // The literal "parentTag" is the same string as MediaBrowserTabActivity.EXTRA_PARENT_TAG.
        if (getIntent().hasExtra("parentTag")) {
            upIntent = new Intent(this, MediaBrowserTabActivity.class);
            upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            upIntent.putExtra(MediaBrowserTabActivity.EXTRA_PARENT_TAG,
                              getIntent().getStringExtra("parentTag"));

        }

        return upIntent;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // If goUp returns true, the fragment handled the step itself; only a false result leaves
        // the screen through the default up handling.
        if (fileFragment.goUp()) {
            return true;
        }
        else {
            return super.onSupportNavigateUp();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsTracker.getInstance(this).activityStart(this);
    }

	@Override
	protected void onStop() {
		super.onStop();
		AnalyticsTracker.getInstance(this).activityStop(this);
	}
}
