/*
 * Pauses the service on any focus change other than a full gain, and on the next full gain resumes
 * play if a pause was possible at some earlier loss.
 */
package unnamed;

import android.media.AudioManager;

import com.bridenex.playback.PlayerService;

class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

    /**
     * ORed across losses so a later loss cannot clear it; reset only once play resumes.
     */
    boolean resumeAfterLoss;
    private PlayerService service;

    AudioFocusListener(PlayerService service) {
        this.service = service;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {

        if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            if (resumeAfterLoss) {
                service.play();
                resumeAfterLoss = false;
            }
        } else {
            // focus lost: remember whether to resume later, then pause
            resumeAfterLoss |= service.canPause();
            service.pause();
        }
    }
}
