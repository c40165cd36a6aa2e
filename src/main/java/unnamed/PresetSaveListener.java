/*
 * Dialog click handler that saves the equalizer's current band slider values as a preset, named by
 * the text typed into the given EditText. A blank name becomes "default" in savePreset.
 */
package unnamed;

import android.content.DialogInterface;
import android.text.Editable;
import android.widget.EditText;

import com.bridenex.gui.eq.EqController;

/**
 * Simple class enabling equalizer preset saving.
 */
public class PresetSaveListener implements DialogInterface.OnClickListener {

    public PresetSaveListener(EqController control, EditText et) {
        this.control = control;
        this.input = et;
    }

    public void onClick(DialogInterface dialog, int which) {
        Editable value = input.getText();
        String presetName = value.toString();
        // Only band values are saved. The preamp slider is not written to the preset.
        EqualizerPresets.savePreset(control.controls.getBandValues(), presetName);
    }

    final EqController control;
    final EditText input;
}
