/*
 * Click handler that flips the global Options.gaplessPlayback flag. It sets the clicked
 * ImageButton's image level to 1 when the flag is now on and to 0 when off, so the drawable shows
 * the new state.
 */
package unnamed;

import android.view.View;
import android.widget.ImageButton;

import com.bridenex.components.options.Options;
import com.bridenex.gui.volume.SoundSettingsActivity;

public class GaplessToggleListener implements View.OnClickListener {

  final SoundSettingsActivity activity;

  public GaplessToggleListener(SoundSettingsActivity volumeActivity) {
    this.activity = volumeActivity;
  }

  @Override
  public void onClick(View view) {
    ImageButton gaplessToggle = (ImageButton) view;
    Options.gaplessPlayback = !Options.gaplessPlayback;
    if (Options.gaplessPlayback) {
      gaplessToggle.setImageLevel(1);
    }
    else {
      gaplessToggle.setImageLevel(0);
    }
  }
}
