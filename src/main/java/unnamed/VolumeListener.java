package unnamed;

import com.bridenex.gui.volume.SoundSettingsActivity;

/**
* Listener for the volume knob change events.
* 
* @see AngleListener
*/
public class VolumeListener implements AngleListener {

  final SoundSettingsActivity activity;

  public VolumeListener(SoundSettingsActivity volumeActivity) {
    this.activity = volumeActivity;
  }

  /**
   * The callback upon scrolling the knob.
   */
  @Override
  public void onChanged() {
    // Knob angle is scaled to 0..100 percent; setVolume clamps values outside that range.
    int newVolume = (int) VolumeScale.volumeToPercent(SoundSettingsActivity.getPanKnob(activity)
        .getAngle());
    // Changes the system music stream volume, not a volume inside the player.
    AudioVolumeController.setVolume(activity.activityContext, newVolume);
  }
}
