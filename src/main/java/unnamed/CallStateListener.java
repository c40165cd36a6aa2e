/*
 * Pauses playback when a call starts and resumes it when the phone returns to idle. It keeps its
 * memory in static service flags: on a call it sets restart-pending and saves whether a headset
 * was plugged in, and on idle both of these decide whether to play.
 */
package unnamed;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.bridenex.components.options.Options;
import com.bridenex.playback.PlayerService;

public class CallStateListener extends PhoneStateListener {
	final PlayerService service;
	public CallStateListener(PlayerService s) { this.service = s; }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
        Log.d("ASTROPLAYER", "Phone state changed to " + state);
        try {
	        if (state == TelephonyManager.CALL_STATE_IDLE) {
	        	if (PlayerService.isRestartPending() && !service.isNotPlaying()) {
		            if(Options.rewindOnCall) {
		            	// The option interval is multiplied by 1000, so a setting of 5 seeks by
		            	// -5000.
		            	PlayerService.seekBy(service, -Options.intervalRewindOnCall * 1000);
		            }
					// Resumes only when the headset state matches the one saved at pause: plugged
					// in both times, or unplugged both times.
					if (PlayerService.getHeadsetPlugReceiver().getPlugState() >= 1)
						{ if(PlayerService.isKeepAlive()) service.play(); }
					else { if(!PlayerService.isKeepAlive()) service.play(); }
					// Cleared only inside this branch, so an idle event with no pause recorded
					// changes nothing.
					PlayerService.setRestartPending(false);
				}
	        }
	        else if(PhoneState.isInCallState(state)) {
	        	if(!service.isNotPlaying()) { // we are currently playing music
	        	   if(service.canPause()) {
	        		PlayerService.setRestartPending(true);
	        		PlayerService.setKeepAliveState((PlayerService.getHeadsetPlugReceiver().getPlugState() >= 1));
					service.pause();
	        	   }
	        	}
	        }
        } catch (Exception e) {
          // Any failure is reported and uploaded instead of being thrown back into the telephony
          // callback.
          ExceptionReporter.handleExceptionWithUpload(e, true);
        }
    }

    @Override
    public void onMessageWaitingIndicatorChanged(boolean mwi) {
        super.onMessageWaitingIndicatorChanged(mwi);
    }
}
