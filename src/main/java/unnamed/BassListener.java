package unnamed;

import com.bridenex.components.options.Options;
import com.bridenex.gui.volume.SoundSettingsActivity;

/**
* Listener for the bass dial change events.
* 
* @see CompactDialListener
*/
public class BassListener implements CompactDialListener {

  final SoundSettingsActivity activity;

  public BassListener(SoundSettingsActivity volumeActivity) {
    this.activity = volumeActivity;
  }

  /**
   * Callback for changing the bass level in the player.
   */
  @Override
  public void onChanged() {
    // The bass knob angle is converted with trebleToSlider, so it uses the treble scale.
    Options.nativeLibBassEffectLevel = (int) VolumeScale.trebleToSlider(SoundSettingsActivity
        .getBassKnob(activity).getAngle());
    // The stored option and the player value are always set to the same level.
    VolumeScale.setBassLevel(Options.nativeLibBassEffectLevel);
  }
}
