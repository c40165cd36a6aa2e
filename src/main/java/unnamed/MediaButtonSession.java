/*
 * Thin subclass of RemoteControlClient that renames two calls: setKeyMask sets the transport
 * control flags, and setActive opens a metadata editor.
 */
package unnamed;

import android.app.PendingIntent;
import android.media.RemoteControlClient;

/**
 * The lock-screen / Bluetooth remote controls of the service: a RemoteControlClient whose media
 * button presses go to the given PendingIntent.
 */
public class MediaButtonSession extends RemoteControlClient {

	public MediaButtonSession(PendingIntent mediaButtonIntent) {
		super(mediaButtonIntent);
	}

	/**
	 * @param flags FLAG_KEY_MEDIA_* bits of the keys shown
	 */
	public void setKeyMask(int flags) {
		setTransportControlFlags(flags);
	}

	/**
	 * Starts a metadata edit (keys: 1 album, 2 artist, 7 title, 100 artwork); apply() ends it.
	 */
	public MetadataEditor setActive(boolean startEmpty) {
		// With startEmpty true the earlier metadata is cleared before editing; with false it is
		// kept.
		return editMetadata(startEmpty);
	}
}
