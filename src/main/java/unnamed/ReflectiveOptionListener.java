/*
 * Checkbox listener that writes the checked state into a public static boolean field of Options.
 * The field is looked up by name on every change, and the options are then saved in the
 * background.
 */
package unnamed;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.bridenex.components.options.Options;

import java.lang.reflect.Field;

final class ReflectiveOptionListener implements OnCheckedChangeListener {
    
    final String optionName;
    
    ReflectiveOptionListener(String optionName) {
        this.optionName = optionName;
    }
    
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        try {
            // getField finds only public fields. A missing or non-boolean field, or an instance
            // field (setBoolean on null), throws. The exception goes to ExceptionReporter and the
            // save is skipped.
            Field f = Options.class.getField(optionName);
            f.setBoolean(null, isChecked);
            OptionsStore.saveAsync();
        } catch (Exception e) {
            ExceptionReporter.handleException(e);
        }
    }

}
