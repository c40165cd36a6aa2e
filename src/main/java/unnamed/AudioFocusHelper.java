/*
 * Asks the AudioManager for lasting focus on the music stream, with a new AudioFocusListener tied
 * to the service receiving later focus changes.
 */
package unnamed;

import android.media.AudioManager;

import com.bridenex.playback.PlayerService;

public class AudioFocusHelper {

    public static void requestFocus(AudioManager audioManager, PlayerService context) {

        try {
            audioManager.requestAudioFocus(new AudioFocusListener(context),
                                           AudioManager.STREAM_MUSIC,
                                           AudioManager.AUDIOFOCUS_GAIN);
        } catch (Exception e) {
            ExceptionReporter.handleException(e);
        } catch (NoClassDefFoundError e) {
            // NoClassDefFoundError is an Error, not an Exception, so the clause above never
            // catches it.
            ExceptionReporter.handleException(e);
        }
    }

}
