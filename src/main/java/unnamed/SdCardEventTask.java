package unnamed;

import com.bridenex.file.SDCardEventReciever;

/**
 * A task run on an SD card event.
 */
public class SdCardEventTask implements Runnable {

	final SDCardEventReciever receiver;
	
	public SdCardEventTask(SDCardEventReciever reciever) {
		this.receiver  = reciever;
	}
	
	@Override
	public void run() {
		// Uses the static player service; the stored receiver is not used.
		SDCardEventReciever.getPlayerService().resumeAfterScrobble();
	}

}
