/*
 * Carries a track id, mode and position so that broadcastPosition can run later on another thread
 * or handler.
 */
package unnamed;

import com.bridenex.playback.PlayerService;

/**
 * Calls service.broadcastPosition(trackId, mode, time).
 */
public class SeekTask implements Runnable {
	final PlayerService service;
	final long trackId; final int mode; final long position;
	public SeekTask(PlayerService s, long track, int seekMode, long time) {
		this.service = s; this.trackId = track; this.mode = seekMode; this.position = time;
	}
	public void run() { service.broadcastPosition(trackId, mode, position); }
}
