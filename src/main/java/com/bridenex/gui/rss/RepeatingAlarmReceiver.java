/*
 * Handles each alarm broadcast by holding a partial wake lock while it reloads options and decides
 * whether to start UpdateService. The service starts only when podcast or DARFM auto-download is
 * on and downloads are allowed. When auto-download is on but downloads are not allowed, the
 * UPDATE_SERVICE store records isLastUpdateOk as false.
 */
package com.bridenex.gui.rss;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.Log;

import com.bridenex.components.options.Options;

import unnamed.ConfigKey;
import unnamed.IoUtils;
import unnamed.OptionsStore;
import unnamed.PrefsStore;

/**
 * Starts the subscription update service in the background when the alarm fires.
 */
public class RepeatingAlarmReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		Log.d("ASTROPLAYER", "RepeatingAlarmReceiver received intent");
	    PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
	    // The lock is released in finally, so an exception from loading options or starting the
	    // service cannot leave it held.
	    PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, RepeatingAlarmReceiver.class.getName());
	    try
	    {
	        wl.acquire();
	        Log.d("ASTROPLAYER", "RepeatingAlarmReceiver acquired  PARTIAL_WAKE_LOCK");
	        // Stored options are reloaded before the auto-download flags are read.
	        OptionsStore.load();
	        
	        boolean isPodcastsUpdateOn = Options.podcastAutoDownload;
	        boolean isDARFMUpdateOn = Options.DARFMAutoDownload;
	        if (isPodcastsUpdateOn || isDARFMUpdateOn)
	        {
	        	if (IoUtils.isPodcastDownloadAllowed(context))
	        	{
			        Intent updateServiceIntent = new Intent(context.getApplicationContext(), UpdateService.class);
			        // false marks this as an automatic, not manual, update run.
			        updateServiceIntent.putExtra("manualDownloadMode", false);
			        context.startService(updateServiceIntent);
			        Log.d("ASTROPLAYER", "RepeatingAlarmReceiver started UpdateService");
	        	}
	        	else
	        	{
	        		PrefsStore store = new PrefsStore(context, ConfigKey.UPDATE_SERVICE);
	        		store.setProperty("isLastUpdateOk", "false");
	        		store.save();
	        		Log.d("ASTROPLAYER", "RepeatingAlarmReceiver not started UpdateService and marked LAST_UPDATE_OK to false");
	        	}
	        }
	        else
	        	Log.d("ASTROPLAYER", "RepeatingAlarmReceiver: podcastAutoDownload and darFMAutoDownload options are off. Exiting");
	        
	    } finally
	    {
	        wl.release();
	    }
	}
}
