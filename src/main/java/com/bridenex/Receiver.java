/*
 * Answers an incoming broadcast by registering the trace-reporting exception handler, then running
 * KeyChecker.check and, only if it passes, broadcasting a com.astroplayer.RESPONSE intent carrying
 * ResponseData.first under the extra "first".
 */
package com.bridenex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.nullwire.trace.ExceptionHandler;

import unnamed.ResponseData;
import unnamed.KeyChecker;

public class Receiver extends BroadcastReceiver {
    
	// sends uncaught exception traces to the collector
	private void registerExceptionHandler(Context context) {
		Log.d("AP", "unlock key: registerExceptionHandler");
		ExceptionHandler.register(context, "http://www.traces.example/traces/CollectKey.php");
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Registration comes first so that exceptions thrown inside the check below are reported.
		this.registerExceptionHandler(context);
		Log.d("AP", "unlock key: onReceive");
		ExceptionHandler.register(context, "http://www.traces.example/traces/CollectKey.php");
		
		// On a failed check nothing is sent, so the sender gets no response at all.
		if (KeyChecker.check(context)) {
		    final Intent response = new Intent("com.astroplayer.RESPONSE");
		    response.putExtra("first", ResponseData.first);
		    context.sendBroadcast(response);
		}
	}
	
}
