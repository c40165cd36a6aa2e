/*
 * Registers the session as a remote control client with the given audio manager.
 */
package unnamed;

import android.media.AudioManager;

/**
 * Hands a MediaButtonSession to the audio manager so that it shows on the lock screen.
 */
public class MediaButtonRegistrar {

	public static void register(AudioManager audioManager, MediaButtonSession session) {
		audioManager.registerRemoteControlClient(session);
	}
}
