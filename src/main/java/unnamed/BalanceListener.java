package unnamed;

import com.bridenex.components.options.Options;
import com.bridenex.gui.volume.SoundSettingsActivity;

/**
* Listener for the balance dial knob change events.
* 
* @see DialListener
*/
public class BalanceListener implements DialListener {

  final SoundSettingsActivity activity;

  public BalanceListener(SoundSettingsActivity volumeActivity) {
    this.activity = volumeActivity;
  }

  /**
   * Callback for changing the balance in the player.
   */
  @Override
  public void onChanged() {
    // The balance knob angle goes through bassToSlider, so angles under one arc step snap to
    // centre.
    Options.nativeLibBalance = (int) VolumeScale.bassToSlider(SoundSettingsActivity
        .getBalanceKnob(activity).getAngle());
    // The 0..70 level is converted to decibels by VolumeScale.levelToDb before reaching the
    // player.
    VolumeScale.setVolumeLevel(Options.nativeLibBalance);
  }
}
