/*
 * Runs on the UI thread and passes a track title and its lyrics to the owner's service connector.
 * A RemoteException from that call is ignored.
 */
package unnamed;

import android.os.RemoteException;

class LyricsDisplayTask implements Runnable {
	final LyricsLookupTask owner;

	final String title;

	final String lyrics;

	LyricsDisplayTask(LyricsLookupTask aOwner, String aTitle, String aLyrics) {
		owner = aOwner;
		title = aTitle;
		lyrics = aLyrics;
	}

	@Override
	public void run() {
		try {
			owner.serviceConnector.showLyrics(title, lyrics);
		} catch (RemoteException lException) {
			// Ignore
		}
	}
}
