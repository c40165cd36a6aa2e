/*
 * Listens for storage media broadcasts on behalf of a PlayerService, keeping at most one
 * registered receiver in static state. register builds the intent filter once, unregisters any
 * previous receiver, then registers a new one on the given service. onReceive sorts the actions: a
 * mount starts an SdCardEventTask on a new thread, while eject, removal, unmount and share each
 * make the service remember its playback for scrobbling. The service reference is static and
 * shared, so every receiver acts on the service passed most recently.
 */
package com.bridenex.file;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.bridenex.playback.PlayerService;

import unnamed.ExceptionReporter;
import unnamed.SdCardEventTask;

public class SDCardEventReciever extends BroadcastReceiver {

    private static SDCardEventReciever instance;

    static IntentFilter intentFilter;
    static boolean registered = false;
    /**
     * Set by each constructor call, so it always holds the service of the newest receiver;
     * getPlayerService and the handlers read it.
     */
    static private PlayerService playerService;

    public static PlayerService getPlayerService() {
        return SDCardEventReciever.playerService;
    }

    public SDCardEventReciever(PlayerService service) {
        SDCardEventReciever.playerService = service;
    }

    public static void register(PlayerService service) {
        if (SDCardEventReciever.intentFilter == null) {
            SDCardEventReciever.intentFilter = new IntentFilter();
            // Media broadcasts carry a file URI as their data, so the filter needs the "file"
            // scheme to match them.
            SDCardEventReciever.intentFilter.addDataScheme("file");
            SDCardEventReciever.intentFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
            SDCardEventReciever.intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
            SDCardEventReciever.intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
            SDCardEventReciever.intentFilter.addAction(Intent.ACTION_MEDIA_EJECT);
            SDCardEventReciever.intentFilter.addAction(Intent.ACTION_MEDIA_SHARED);
            SDCardEventReciever.intentFilter.setPriority(1000);
        }

        // The old receiver must be unregistered before the constructor below replaces
        // playerService, so that it is removed from the service it was registered on.
        if (SDCardEventReciever.instance != null) {
            SDCardEventReciever.unregister();
        }

        SDCardEventReciever.instance = new SDCardEventReciever(service);
        service.registerReceiver(SDCardEventReciever.instance, SDCardEventReciever.intentFilter);
        SDCardEventReciever.registered = true;
        Log.d("ASTROPLAYER", "register mount reciever");
    }

    public static void unregister() {
        // The flag makes repeated calls harmless; when nothing is registered only the log line
        // runs.
        if (registered) {
            SDCardEventReciever.registered = false;
            if (SDCardEventReciever.instance != null && SDCardEventReciever.playerService != null)
                try {
                    SDCardEventReciever.playerService.unregisterReceiver(SDCardEventReciever.instance);
                } catch (IllegalArgumentException e) {
                    ExceptionReporter.handleExceptionWithUpload(e, false);
                }
            SDCardEventReciever.instance = null;
        }
        Log.d("ASTROPLAYER", "unregister mount reciever");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("ASTROPLAYER", "action recieved: " + intent.getAction());
        String action = intent.getAction();
        // Actions are matched by string equality; an action outside the five in the filter does
        // nothing.
        if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
            onMediaMounted();
        } else if (Intent.ACTION_MEDIA_EJECT.equals(action) || Intent.ACTION_MEDIA_REMOVED.equals(action)
        || Intent.ACTION_MEDIA_UNMOUNTED.equals(action)) {
            onMediaEjected();
        } else if (Intent.ACTION_MEDIA_SHARED.equals(action)) {
            onMediaShared();
        }
    }

    private void onMediaMounted() {
        // Each mount event starts its own thread running an SdCardEventTask that is given this
        // receiver.
        new Thread(new SdCardEventTask(this)).start();
    }

    private void onMediaEjected() {
        SDCardEventReciever.playerService.rememberPlaybackForScrobble();
    }

    private void onMediaShared() {
        SDCardEventReciever.playerService.rememberPlaybackForScrobble();
    }
}
