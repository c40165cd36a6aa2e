/*
 * Receives broadcasts carrying SHAKE_ACTION and an int COMMAND extra, and uses them to drive one
 * process-wide ShakeDetector. CMD_START builds the detector once. Every other command is ignored
 * until that has happened. CMD_STOP clears the detector's listeners and drops it, so a later start
 * builds a new one. The detector and the first Context seen are kept in static fields that outlive
 * each onReceive call, and nothing runs while ShakeDetector.enabled is false.
 */
package com.bridenex.hotkeys.shake;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import unnamed.ShakeDetector;

public class BroadShakeCommander extends BroadcastReceiver {
	
	public static final String SHAKE_ACTION = "ShakeManager.ACTION";
	public static final String COMMAND_EXTRA = "COMMAND";
	public static final String SHAKE_TYPE_EXTRA = "SHAKE_TYPE";
	
	/**
	 * The counter starts at 1 and is post-incremented in declaration order, so the commands get
	 * CMD_START 1, CMD_STOP 2, CMD_TRIGGER 3, CMD_SET_TYPE 4 and CMD_ENABLE 5; reordering these
	 * lines renumbers them.
	 */
	private static int commandCounter = 1;

	public static final int CMD_START = commandCounter++;
	public static final int CMD_STOP = commandCounter++;
	public static final int CMD_TRIGGER = commandCounter++;
	public static final int CMD_SET_TYPE = commandCounter++;
	public static final int CMD_ENABLE = commandCounter++;
	
	private static ShakeDetector shakeManager;
	private static Context context;
	
    @Override
    public void onReceive(Context context, Intent intent) {
    	
    	if (! ShakeDetector.enabled)
    		return;
    	
    	if (intent.getAction().equals(SHAKE_ACTION) && intent.hasExtra(COMMAND_EXTRA)) {
    		// Only the first receiving Context is kept, and the detector is always built from that
    		// one.
    		if (BroadShakeCommander.context == null)
    			BroadShakeCommander.context = context;
    		
    		int command = intent.getIntExtra(COMMAND_EXTRA, -1);
    		
    		if (command == CMD_START && shakeManager == null) {
    			try {
    				shakeManager = new ShakeDetector(BroadShakeCommander.context);
    			} catch (UnsupportedOperationException e) {
    				Log.e("ASTROPLAYER", e.getMessage());
    				// A failed construction turns the shared flag off, so the check at the top of
    				// onReceive drops every later broadcast.
    				ShakeDetector.enabled = false;
    			}
    			
    		} else if (shakeManager == null)
    			return;
    		else if (command == CMD_STOP) {
    			shakeManager.clearListeners();
    			shakeManager = null;
    		} else if (command == CMD_SET_TYPE && ! shakeManager.isActive() && intent.hasExtra(SHAKE_TYPE_EXTRA)) {
    			shakeManager.selectListener(intent.getIntExtra(SHAKE_TYPE_EXTRA, -1));
    		} else if (command == CMD_ENABLE && shakeManager.isActive()) {
    			shakeManager.refresh();
    		} else if (command == CMD_TRIGGER)
    			shakeManager.refresh();
    	}
    }

}
