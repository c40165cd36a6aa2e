/*
 * Routes broadcasts for the service by action. Screen-off may open the lock-screen activity, and
 * lock-on and lock-off toggle the load-pending flag. Every other broadcast is treated as a player
 * command taken from the "command" extra: setup, widget update, or a generic dispatch to the
 * service.
 */
package unnamed;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bridenex.components.options.Options;
import com.bridenex.lockscreen.AstroLockScreen;
import com.bridenex.playback.PlayerService;

/**
 * A class handling application specific broadcast notifications.
 *
 */
public class PlayerStateReceiver extends BroadcastReceiver {
	final PlayerService service;

	public PlayerStateReceiver(PlayerService s) { service = s; }

    /**
     * Handles screen-off, SkyLocker lock state, setup, widget update
     * and other player command broadcasts.
     */
    @Override
	public void onReceive(Context context, Intent intent) {
    	String action = intent.getAction();

    	if (Intent.ACTION_SCREEN_OFF.equals(action))
    	{
    		if((Options.astroLockScreen)&&(!AppConstants.isKindle()))
    		{
    			PlayerService.savedFlag = true;
    			Intent i = new Intent();
    			i.setClass(service, AstroLockScreen.class);
    			// NEW_TASK is needed to start an activity from a service context, and SINGLE_TOP
    			// reuses the instance already on top.
    			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
    					Intent.FLAG_ACTIVITY_SINGLE_TOP);
    			service.startActivity(i);
    		}
    	}
        else if(action.equals("com.skylocker.LOCK_ON")) {
        	// The flag is set before the metadata broadcast is requested, so that broadcast sees
        	// it set.
        	PlayerService.setLoadPending(service, true);
        	PlayerService.broadcastAsync(service, "com.bridenex.metachanged");
        }
        else if(action.equals("com.skylocker.LOCK_OFF"))
        	PlayerService.setLoadPending(service, false);

    	else {
    		AppConstants.logDebug("service onReceive");
	    	final String cmd = intent.getStringExtra("command");

	    	// Setup is accepted either as the command extra or as the dedicated setup action.
	    	if("setup".equals(cmd) || "com.bridenex.playerservicecommand.setup".equals(action))
	    		service.ensureSetup();

	    	else if("widget_update".equals(cmd)){  // Cmd to update the widget

                intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);

                // Widget updates first make sure the service is set up, then let the widget
                // manager handle the command.
                service.ensureSetup();
                PlayerService.getWidgetUpdateManager(service).onPlayerEvent(service, cmd);

            } else PlayerService.dispatchCommand(service, action, cmd);
		}
    }
}
