/*
 * Backs the DAR.fm preference screen with the static Options fields. onCreate loads the stored
 * options, builds the screen through DarFmPreferences and copies each option into its widget.
 * onPause copies every widget back and starts DARfmOptionsRefreshTask on a new thread. Clicks on
 * logout and on the download folder share one listener that picks the dialog id, and
 * onCreateDialog builds the dialog from that id. The latest created screen is also reachable
 * through the static getContext.
 */
package com.bridenex.rss.options;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.preference.Preference;

import com.bridenex.AstroPlayerPreferenceActivity;
import com.bridenex.R;
import com.bridenex.components.options.Options;

import unnamed.BlackListContextMenu;
import unnamed.DARfmDialogListener;
import unnamed.DARfmOptionsRefreshTask;
import unnamed.DarFmPreferences;
import unnamed.LogoutDialogListener;
import unnamed.Mp3TunesInitTask;
import unnamed.OptionsStore;
import unnamed.ToastDialogs;
import unnamed.WhiteListContextMenu;

/**
 * DAR.fm options screen. Values are shown from Options and written back when the screen is left,
 * then saved and the DAR.fm feeds refreshed. Logout asks first (dialog 1); the download folder is
 * shown in dialog 2.
 */
public class DARfmOptionsController extends AstroPlayerPreferenceActivity
        implements Preference.OnPreferenceClickListener
{
    private static final int DIALOG_LOGOUT = 1;
    private static final int DIALOG_FOLDER = 2;
    /**
     * Options keeps the update interval in milliseconds, while the screen shows minutes.
     */
    private static final int MINUTE_MS = 60000;
    /**
     * Set to the newest instance in onCreate; nothing in this class clears it.
     */
    private static Context context;
    public DarFmPreferences preferences;

    public static Context getContext()
    {
        return context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        context = this;
        // Loaded before any widget is filled, so the widgets show what OptionsStore holds.
        OptionsStore.load();
        preferences = new DarFmPreferences(this, getPreferenceManager());
        setPreferenceScreen(preferences.screen);
        preferences.darFmAccount.setChecked(Options.darFmUse);
        preferences.podcastClicks.setChecked(Options.switchPodcastClicks);
        preferences.darFmMode.setChecked(Options.darFmMode);
        preferences.downloadWhenWifi.setChecked(Options.podcastDownloadOnlyWhenWiFi);
        preferences.autoDownload.setChecked(Options.DARFMAutoDownload);
        preferences.autoRemove.setChecked(Options.podcastAutoRemove);
        preferences.showProgress.setChecked(Options.showDownloadingProgress);
        preferences.autoSync.setChecked(Options.darFmAutoSync);
        preferences.showNotification.setChecked(Options.DARFMshowDownloadsNotification);
        preferences.persistentDownloading.setChecked(Options.doNotTurnOffDownloadServiceWithoutNetwork);
        // Integer division keeps whole minutes only; 3600000 ms shows as 60.
        preferences.updateInterval.setValue(Options.podcastUpdateInterval / MINUTE_MS);
        preferences.whiteWifiList.setText(Options.whiteWiFiList);
        preferences.blackWifiList.setText(Options.blackWiFiList);
        // The white and black Wi-Fi lists each get their own context menu on their edit field.
        preferences.whiteWifiList.getEditText().setOnCreateContextMenuListener(new WhiteListContextMenu(this));
        preferences.blackWifiList.getEditText().setOnCreateContextMenuListener(new BlackListContextMenu(this));
        preferences.logout.setOnPreferenceClickListener(this);
        preferences.downloadFolder.setOnPreferenceClickListener(this);
        // Mp3TunesInitTask runs on its own thread, so onCreate returns without waiting for it.
        new Thread(new Mp3TunesInitTask(this)).start();
    }

    public boolean onPreferenceClick(Preference preference)
    {
        // Only logout and the download folder have this listener, so anything other than logout
        // means the folder dialog.
        showDialog(preference == preferences.logout ? DIALOG_LOGOUT : DIALOG_FOLDER);
        // Returning true marks the click as handled.
        return true;
    }

    @Override
    protected Dialog onCreateDialog(int id)
    {
        // Activity keeps each dialog after its first showDialog, so the folder text is read from
        // Options when that id is first shown.
        return id == DIALOG_LOGOUT
                ? ToastDialogs.createCancelableDialog(this, getString(R.string.LOGOUT),
                        getString(R.string.CONFIRMATION), new LogoutDialogListener(this))
                : ToastDialogs.createOkDialog(this, getString(R.string.DARFM_DOWNLOAD_FOLDER),
                        Options.DARFMDownloadFolder, new DARfmDialogListener(this));
    }

    @Override
    protected void onPause()
    {
        // Written back on every pause, so the changes reach Options even if the user never returns
        // to this screen.
        Options.darFmUse = preferences.darFmAccount.isChecked();
        Options.switchPodcastClicks = preferences.podcastClicks.isChecked();
        Options.darFmMode = preferences.darFmMode.isChecked();
        Options.podcastDownloadOnlyWhenWiFi = preferences.downloadWhenWifi.isChecked();
        Options.DARFMAutoDownload = preferences.autoDownload.isChecked();
        Options.podcastAutoRemove = preferences.autoRemove.isChecked();
        Options.showDownloadingProgress = preferences.showProgress.isChecked();
        Options.darFmAutoSync = preferences.autoSync.isChecked();
        Options.DARFMshowDownloadsNotification = preferences.showNotification.isChecked();
        Options.doNotTurnOffDownloadServiceWithoutNetwork = preferences.persistentDownloading.isChecked();
        // Minutes back to milliseconds: 60 becomes 3600000.
        Options.podcastUpdateInterval = preferences.updateInterval.getValue() * MINUTE_MS;
        Options.whiteWiFiList = preferences.whiteWifiList.getText();
        Options.blackWiFiList = preferences.blackWifiList.getText();
        // The refresh starts only after every field is written, so it sees the new values;
        // super.onPause runs last.
        new Thread(new DARfmOptionsRefreshTask(this)).start();
        super.onPause();
    }
}
