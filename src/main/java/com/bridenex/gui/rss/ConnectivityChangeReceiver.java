/*
 * Reacts to a connectivity broadcast by deciding whether podcast downloading should run, pause or
 * restart. When downloading is allowed and a DatabaseErrorHandler instance exists, it resumes that
 * instance and restarts UpdateService if the last update failed. With no instance, it starts
 * UpdateService after a failed update, or starts PodcastRefresher when items are queued. When
 * downloading is not allowed, it pauses a running instance and otherwise does nothing.
 */
package com.bridenex.gui.rss;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import unnamed.DatabaseErrorHandler;
import unnamed.IoUtils;
import unnamed.DownloadQueueSize;
import unnamed.PodcastRefresher;
import unnamed.ConfigKey;
import unnamed.PrefsStore;

public class ConnectivityChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (IoUtils.isPodcastDownloadAllowed(context)) {
            Log.d("ASTROPLAYER", "ConnectivityChangeReceiver: canDownloadPodcasts = true");

            boolean isLastUpdateOk = isLastUpdateOk(context);

            Log.d("ASTROPLAYER", "ConnectivityChangeReceiver: isLastUpdateOk = " + isLastUpdateOk);

            // A non-null instance is taken to mean the subscription process is running.
            if (DatabaseErrorHandler.getInstance() != null) { //subscription process in progress
                Log.d("ASTROPLAYER", "ConnectivityChangeReceiver: Subscription process is working");

                (DatabaseErrorHandler.getInstance()).setPause(false, true);
                Log.i("ASTROPLAYER", "ConnectivityChangeReceiver: resume downloading");

                // After resuming, a failed last update still triggers a fresh update run.
                if (!isLastUpdateOk) { //failed updating subscription
                    Log.i("ASTROPLAYER", "ConnectivityChangeReceiver: starting UpdateService");

                    startUpdateService(context);
                }
            } else {
                Log.d("ASTROPLAYER", "ConnectivityChangeReceiver: Subscription process not working");

                if (!isLastUpdateOk) { //failed updating subscription
                    Log.i("ASTROPLAYER", "ConnectivityChangeReceiver: starting UpdateService");

                    startUpdateService(context);
                } else { //subscription update is ok -> start the service if items are queued
                    DownloadQueueSize queueDb = new DownloadQueueSize(context);

                    // Only a non-empty download queue starts the refresher. An empty queue leaves
                    // everything as it is.
                    if (queueDb.getQueueSize() > 0) {
                        Log.i("ASTROPLAYER", "ConnectivityChangeReceiver: starting SubscriptionService as there are " + queueDb.getQueueSize() + " items in queue");

                        PodcastRefresher.start(context, true);
                    } else {
                        Log.d("ASTROPLAYER", "ConnectivityChangeReceiver: nothing to do as last update is ok and no items in queue");
                    }
                }
            }
        } else {
            Log.d("ASTROPLAYER", "ConnectivityChangeReceiver: canDownloadPodcasts = false");

            if (DatabaseErrorHandler.getInstance() != null) { //subscription process in progress
                Log.d("ASTROPLAYER", "ConnectivityChangeReceiver: Subscription process is working");

                Log.i("ASTROPLAYER", "ConnectivityChangeReceiver: pause downloading");

                (DatabaseErrorHandler.getInstance()).setPause(true, true);
            } else {
                Log.d("ASTROPLAYER", "ConnectivityChangeReceiver: nothing to do as Subscription process is down and no connection");
            }
        }
    }

    private boolean isLastUpdateOk(Context applicationContext) {
        PrefsStore preferenceStore = new PrefsStore(applicationContext, ConfigKey.UPDATE_SERVICE);
        // A missing value defaults to "true", so a device with no stored record counts as up to
        // date. Any stored text other than "true" (in any case) parses as false.
        return Boolean.valueOf(preferenceStore.getProperty("isLastUpdateOk", "true"));
    }

    private void startUpdateService(Context context) {
        Context appContext = context.getApplicationContext();
        // The intent is built against the application context, and the extra marks this run as
        // automatic rather than manual.
        Intent i = new Intent(appContext, UpdateService.class);
        i.putExtra("manualDownloadMode", false);
        context.startService(i);
        Log.d("ASTROPLAYER", "ConnectivityChangeReceiver started UpdateService");
    }

}
