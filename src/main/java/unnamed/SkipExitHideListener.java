/*
 * Checkbox listener of the exit/hide dialog from ToastDialogs.createThreeButtonCheckBuilder. It
 * stores the state in Options.skipExitHideConfirmation, saves in the background and reports any
 * exception.
 */
package unnamed;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.bridenex.components.options.Options;

final class SkipExitHideListener implements OnCheckedChangeListener {
    
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        try {
            Options.skipExitHideConfirmation = isChecked;
            OptionsStore.saveAsync();
        } catch (Exception e) {
            ExceptionReporter.handleException(e);
        }
    }
}
