/*
 * Holds a text and its service so a toast can be posted later from a handler or thread.
 */
package unnamed;

import com.bridenex.playback.PlayerService;

/**
 * Posts a toast message.
 */
public class MessageTask implements Runnable {
	final PlayerService service;
	final String message;
	public MessageTask(PlayerService s, String text) { this.service = s; this.message = text; }
	public void run() {
		ToastDialogs.postToast(message, service);
	}
}
