/*
 * Converts between a 0–100 percent scale and the music stream's volume index through AudioManager,
 * and keeps the last known percent in the shared static currentVolume. getVolume reads the stream
 * and refreshes that value. setVolume clamps a percent and writes it to the stream. adjustVolume
 * moves the stream one step and estimates the new percent without reading it back. setMute leaves
 * currentVolume alone.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;

/**
 * Class controlled android system audio volume level via
 * {@code AudioManager}.
 * 
 * @see AudioManager
 */
public class AudioVolumeController {

  /**
   * The three step values equal AudioManager's ADJUST_RAISE, ADJUST_LOWER and ADJUST_SAME, so
   * adjustVolume passes them straight to adjustStreamVolume.
   */
  public static final int STEP_UP = 1;

  public static final int STEP_DOWN = -1;

  public static final int STEP_NONE = 0;

  public static final int MAX_VOLUME = 100;

  /**
   * -1 means the percent per stream step has not been computed yet; the first adjustVolume call
   * fills it, and it is kept from then on.
   */
  private static int stepSize = -1;

  // system audio volume percent
  public static int currentVolume;

  /**
   * Gets system audio volume level.
   */
  public static int getVolume(Context cxt) {
    AudioManager audioManager = (AudioManager) cxt.getSystemService(Context.AUDIO_SERVICE);
    int currentVolumeLevel = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    int streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    // The ratio is truncated to int, e.g. index 7 of a 15-step stream gives 100*7/15 = 46.67,
    // stored as 46.
    currentVolume = (int) (100f * (float) currentVolumeLevel / (float) streamMaxVolume);
    return currentVolume;
  }

  /**
   * Sets system audio volume.
   */
  public static void setVolume(Context cxt, int vol) {
    AudioVolumeController.currentVolume = vol;
    if (currentVolume > 100) {
      currentVolume = 100;
    }
    if (currentVolume < 0) {
      currentVolume = 0;
    }
    AudioManager audioManager = (AudioManager) cxt.getSystemService(Context.AUDIO_SERVICE);
    int streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    // Rounds down, so 50 percent on a 15-step stream sets index 7 (7.5), which getVolume later
    // reports as 46.
    int newAudioVolume = (int) ((float) streamMaxVolume * currentVolume / 100f);
    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newAudioVolume,
        AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
  }

  /**
   * Changes system audio volume.
   */
  public static void adjustVolume(Context cxt, int direction) {
    AudioManager audioManager = (AudioManager) cxt.getSystemService(Context.AUDIO_SERVICE);
    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, direction,
        AudioManager.FLAG_PLAY_SOUND);
    if (stepSize == -1) {
      // Integer truncation, e.g. 100/15 = 6.67 gives a step of 6 percent per press.
      stepSize = (int) (100f / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
    }
    if (direction == STEP_UP) {
      currentVolume += stepSize;
    }
    if (direction == STEP_DOWN) {
      currentVolume -= stepSize;
    }
    if (currentVolume > 100) {
      currentVolume = 100;
    }
    if (currentVolume < 0) {
      currentVolume = 0;
    }
  }

  /**
   * Mutes or unmutes audio.
   */
  public static void setMute(Context cxt, boolean mute) {
    AudioManager audioManager = (AudioManager) cxt.getSystemService(Context.AUDIO_SERVICE);
    audioManager.setStreamMute(AudioManager.STREAM_MUSIC, mute);
  }
}
