/*
 * Reacts to media player errors only while the service is alive, and returns false then and true
 * once the service is killed.
 */
package unnamed;

import android.media.MediaPlayer;

import com.bridenex.playback.PlayerService;

/**
 * Handles playback errors: stops radio, skips bad tracks,
 * and checks video mode.
 */
public class PlaybackErrorListener implements MediaPlayer.OnErrorListener {
	final PlayerService service;
	public PlaybackErrorListener(PlayerService s) { this.service = s; }
	public boolean onError(MediaPlayer mp, int what, int extra) {
        if(!PlayerService.isServiceKilled(service)){
			if(PlayerService.usesRadioPlayer(service)){
				PlayerService.player.stop();
				PlayerService.postMessage(service,"radio playback error!");
			} else if (what == 1) {
				// Error code 1 is MediaPlayer.MEDIA_ERROR_UNKNOWN. The completion listener is
				// called directly so playback moves on as if the track had ended.
				ExceptionReporter.logMessage("Error playing track");
				service.completionListener.onCompletion(mp); // Skip the faulty track
			}else if(service.isVideoTrack()) PlayerService.playState = 0;
        	return false;
        }else
        	return true;
    }
}
