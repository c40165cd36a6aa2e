/*
 * Click handler that flips the global Options.isStereo2Mono flag. It sets the clicked
 * ImageButton's image level to 1 when the flag is now on and to 0 when off, so the drawable shows
 * the state.
 */
package unnamed;

import android.view.View;
import android.widget.ImageButton;

import com.bridenex.components.options.Options;
import com.bridenex.gui.volume.SoundSettingsActivity;

public class Stereo2MonoToggleListener implements View.OnClickListener {

  final SoundSettingsActivity activity;

  public Stereo2MonoToggleListener(SoundSettingsActivity volumeActivity) {
    this.activity = volumeActivity;
  }

  @Override
  public void onClick(View view) {
    ImageButton stereo2Mono = (ImageButton) view;
    Options.isStereo2Mono = !Options.isStereo2Mono;

    if (Options.isStereo2Mono) {
      stereo2Mono.setImageLevel(1);
    }
    else {
      stereo2Mono.setImageLevel(0);
    }
  }
}
