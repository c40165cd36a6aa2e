package unnamed;

import com.bridenex.components.options.Options;
import com.bridenex.gui.volume.SoundSettingsActivity;

/**
* Listener for the treble dial change events.
* 
* @see CompactDialListener
*/
public class TrebleListener implements CompactDialListener {

  final SoundSettingsActivity activity;

  public TrebleListener(SoundSettingsActivity volumeActivity) {
    this.activity = volumeActivity;
  }

  /**
   * Callback for changing the treble level in the player.
   */
  @Override
  public void onChanged() {
    // The treble knob angle is converted with midToSlider, so it uses the mid scale of 15.
    Options.nativeLibTrebleEffectLevel = (int) VolumeScale.midToSlider(SoundSettingsActivity
        .getTrebleKnob(activity).getAngle());
    VolumeScale.setTrebleLevel(Options.nativeLibTrebleEffectLevel);
  }
}
