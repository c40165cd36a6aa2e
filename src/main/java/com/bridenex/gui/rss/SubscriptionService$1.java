/*
 * Listens for player and configuration broadcasts for the subscription service and reacts by
 * switching its foreground mode, stopping it, or pausing and resuming downloads. Options are
 * reloaded on every broadcast so the auto-download and download-permission checks see current
 * settings.
 */
package com.bridenex.gui.rss;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.bridenex.components.options.Options;

import unnamed.IoUtils;
import unnamed.OptionsStore;

class SubscriptionService$1 extends BroadcastReceiver
{
	final SubscriptionService service;

	SubscriptionService$1(SubscriptionService subscriptionservice)
	{
	    super();
	    service = subscriptionservice;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		OptionsStore.load();
		String intent_name = intent.getAction();
		if (intent_name.equals("astro.started"))
		{
			service.setForegroundMode(false);
		}
		else
		if (intent_name.equals("astro.stopped"))
		{
			// When the player stops, the service stays alive in foreground and waits for network
			// only if an auto-download option is on. Otherwise it stops itself.
			if (Options.podcastAutoDownload || Options.DARFMAutoDownload)
			{
				service.storageManager.setWaitForNetwork(true);
				service.setForegroundMode(true);
			}
			else
				service.stopSelf();
		}
		else
		if (intent.getAction().equals("astro.callback.no"))
		{
	        Log.e("ASTROPLAYER", "SubscriptionService CALLBACK_ASTRO_LICENSE_DONT_ALLOW");
	        service.stopSelf();
		}
		else
		if (intent.getAction().equals("google.play.callback.no"))
		{
	        Log.e("ASTROPLAYER", "SubscriptionService CALLBACK_ASTRO_LICENSE_DONT_ALLOW");
	        service.stopSelf();
		}
		else
		if (intent.getAction().equals("astrp.player.podcast.config.changed"))
		{
			OptionsStore.load();
			Log.i("ASTROPLAYER", "SubscriptionService got PODCAST_CONFIG_CHANGED_BROADCAST");
            // Downloads resume when IoUtils allows them now and pause otherwise. The database is
            // updated only when pausing.
            if (IoUtils.isPodcastDownloadAllowed(context))
            {
            	service.storageManager.setPause(false, false);
            }
            else
            {
            	service.storageManager.setPause(true, true);
            }
		}
	}
}
