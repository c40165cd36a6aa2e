/*
 * Base for the volume actions: gives them a lazily created AudioManager from the running service
 * or the activity.
 */
package com.bridenex.actions;

import android.content.Context;
import android.media.AudioManager;

import com.bridenex.MainActivity;
import com.bridenex.playback.PlayerService;

// ActionVolume
abstract class ActionContainer$ActionVolume extends Action 
{
  /**
   * Cached after the first successful lookup and reused on later calls.
   */
  private AudioManager audioManager;

  protected AudioManager getAudioManager()
  {
    // Lookup happens only while the cache is null, so a failed lookup is retried next time.
    if (this.audioManager == null)
    {
      Context context = null;
      // The service context is preferred; the activity is the fallback.
      if (PlayerService.getInstance() != null) {
        context = PlayerService.getInstance();
      }
      else {
        context = MainActivity.instance;
      }
      // With neither context available, null is returned and the caller's adjustStreamVolume
      // throws NullPointerException.
      if (context != null) {
        this.audioManager = ((AudioManager)context.getSystemService("audio"));
      }
    }
    return this.audioManager;
  }
}
