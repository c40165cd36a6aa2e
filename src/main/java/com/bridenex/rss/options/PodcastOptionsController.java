/*
 * Runs the same round trip as the DAR.fm screen, for the podcast options. onCreate loads the
 * stored options and copies them into the PodcastPreferences widgets. onPause copies them back
 * into Options and hands off to PodcastConfigChangedRunnable on a new thread. Several fields, such
 * as podcastDownloadOnlyWhenWiFi, podcastAutoRemove and podcastUpdateInterval, are the same
 * Options fields the DAR.fm screen edits, so a change on either screen shows on the other.
 */
package com.bridenex.rss.options;

import android.content.Context;
import android.os.Bundle;

import com.bridenex.AstroPlayerPreferenceActivity;
import com.bridenex.components.options.Options;

import unnamed.OptionsStore;
import unnamed.PodcastConfigChangedRunnable;
import unnamed.PodcastPreferences;

/**
 * Podcast options screen. The values are shown from Options and written back when the screen is
 * left, then saved and announced by PodcastConfigChangedRunnable.
 */
public class PodcastOptionsController extends AstroPlayerPreferenceActivity
{
    private static final int MINUTE_MS = 60000;
    private static Context context;
    private PodcastPreferences preferences;

    public static Context getContext()
    {
        return context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        context = this;
        OptionsStore.load();
        preferences = new PodcastPreferences(this, getPreferenceManager());
        setPreferenceScreen(preferences.screen);
        preferences.sortToName.setChecked(Options.sortToName);
        preferences.downloadWhenWifi.setChecked(Options.podcastDownloadOnlyWhenWiFi);
        preferences.autoDownload.setChecked(Options.podcastAutoDownload);
        preferences.autoRemove.setChecked(Options.podcastAutoRemove);
        preferences.showProgress.setChecked(Options.showDownloadingProgress);
        preferences.showNotification.setChecked(Options.showDownloadsNotification);
        // Stored in milliseconds and shown in whole minutes: 1800000 shows as 30, and 30 goes back
        // as 1800000 on pause.
        preferences.updateInterval.setValue(Options.podcastUpdateInterval / MINUTE_MS);
        // The subscription count passes through unchanged, with no unit conversion.
        preferences.downloadLast.setValue(Options.updateSubscriptionCount);
    }

    @Override
    protected void onPause()
    {
        Options.sortToName = preferences.sortToName.isChecked();
        Options.podcastDownloadOnlyWhenWiFi = preferences.downloadWhenWifi.isChecked();
        Options.podcastAutoDownload = preferences.autoDownload.isChecked();
        Options.podcastAutoRemove = preferences.autoRemove.isChecked();
        Options.showDownloadingProgress = preferences.showProgress.isChecked();
        Options.showDownloadsNotification = preferences.showNotification.isChecked();
        Options.podcastUpdateInterval = preferences.updateInterval.getValue() * MINUTE_MS;
        Options.updateSubscriptionCount = preferences.downloadLast.getValue();
        // Started after all fields are written, so the runnable reads the new values;
        // super.onPause comes last.
        new Thread(new PodcastConfigChangedRunnable(this)).start();
        super.onPause();
    }
}
