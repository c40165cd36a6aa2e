/*
 * Offers to restore from a backup at start and then moves on to the media browser. onCreate shows
 * a confirm dialog only on a fresh start, and this activity is that dialog's click and cancel
 * listener. Choosing yes shows the progress bar and starts a RestoreTask; choosing no or
 * cancelling the dialog opens the browser and finishes this activity. The progress bar's
 * visibility is carried through recreation under the progressBarIsShowing state key.
 */
package com.bridenex.gui.backup;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;

import com.bridenex.R;
import com.bridenex.gui.mediabrowser.MediaBrowserTabActivity;

import java.io.File;
import java.util.List;

import unnamed.BackupFileLocator;
import unnamed.RestoreConfirmDialog;
import unnamed.RestoreTask;

/**
 * Asks whether to restore from an existing backup and then opens the media browser.
 */
public class AutoRestoreActivity extends FragmentActivity implements DialogInterface.OnCancelListener,
    DialogInterface.OnClickListener {
  private ProgressBar progressBar;
  private static boolean progressBarShowing = false;

  /**
   * These static accessors give code outside this class the progress bar, the backup check and the
   * browser launch.
   */
  public static ProgressBar getProgressBar(AutoRestoreActivity activity) {
    return activity.progressBar;
  }

  public static boolean isBackupAvailable(AutoRestoreActivity activity) {
    return activity.hasBackupFiles();
  }

  public static void launchMediaBrowserFrom(AutoRestoreActivity activity) {
    activity.launchMediaBrowser();
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.auto_restore_layout);
    progressBar = (ProgressBar) findViewById(R.id.restoreProgressBar);
    if (savedInstanceState == null) {
      progressBar.setVisibility(View.GONE);
      RestoreConfirmDialog.newInstance(R.string.AUTO_RESTORE_TITLE, R.string.AUTO_RESTORE_MESSAGE,
          android.R.drawable.ic_dialog_info, R.string.YES, R.string.NO).show(getSupportFragmentManager(), "dialog");
    } else {
      // The flag is written only when true, so a missing key reads as false and the bar stays
      // hidden.
      progressBarShowing = savedInstanceState.getBoolean("progressBarIsShowing");
      if (progressBarShowing) {
        progressBar.setVisibility(View.VISIBLE);
      } else {
        progressBar.setVisibility(View.GONE);
      }
    }
  }

  private void launchMediaBrowser() {
    Intent i = new Intent(AutoRestoreActivity.this, MediaBrowserTabActivity.class);
    // The browser is started with the stack above it cleared and the skipAutoRestore extra set,
    // and finish() then removes this activity.
    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    i.putExtra("skipAutoRestore", true);
    startActivity(i);
    finish();
  }

  private boolean hasBackupFiles() {
    boolean retVal = false;
    List files = BackupFileLocator.getBackupPaths();
    retVal = hasRestorableFile(files, this);
    return retVal;
  }

  /**
   * Returns true at the first path whose BackupController.checkBackupFile result is 0 and stops
   * scanning; an empty list, or one where every check returns nonzero, gives false.
   */
  private boolean hasRestorableFile(List pathList, Activity context) {
    boolean retVal = false;
    for (int i = 0; i < pathList.size(); i++) {
      File file = new File((String) pathList.get(i));
      int errorCode = BackupController.checkBackupFile(file, context);
      // 0 means the backup can be restored
      if (errorCode == 0) {
        retVal = true;
        break;
      }
    }
    return retVal;
  }

  @Override public void onCancel(DialogInterface dialog) {
    launchMediaBrowser();
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    switch (which) {
      case DialogInterface.BUTTON_POSITIVE:
        progressBar.setVisibility(View.VISIBLE);
        progressBarShowing = true;
        new RestoreTask(this, null).execute();
        break;

      case DialogInterface.BUTTON_NEGATIVE:
        launchMediaBrowser();
        break;
    }
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    if (progressBarShowing) {
      outState.putBoolean("progressBarIsShowing", progressBarShowing);
    }
    super.onSaveInstanceState(outState);
  }
}
