/*
 * Checkbox listener used by ToastDialogs.createYesNoCheckBuilder. It stores the checked state in
 * the public static boolean Options field named optionName, then saves the options in the
 * background.
 */
package unnamed;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.bridenex.components.options.Options;

import java.lang.reflect.Field;

final class ReflectiveOptionToggleListener implements OnCheckedChangeListener {
    
    final String optionName;
    
    ReflectiveOptionToggleListener(String optionName) {
         this.optionName = optionName;
    }
    
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        try {
            // The field is looked up by name at each change. A missing, non-public, non-boolean or
            // non-static field throws, which skips saveAsync and goes to ExceptionReporter.
            Field f = Options.class.getField(optionName);
            f.setBoolean(null, isChecked);
            OptionsStore.saveAsync();
        } catch (Exception e) {
            ExceptionReporter.handleException(e);
        }
    }
}
