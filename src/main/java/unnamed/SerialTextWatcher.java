/*
 * Text watcher that, after each edit, enables RegisterActivity's validate button exactly when the
 * field holds 19 characters.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.bridenex.licensing.RegisterActivity;

/**
 * Enables the validate button only while the key has its full length of 19 characters.
 */
public class SerialTextWatcher implements TextWatcher {
    private final RegisterActivity activity;

    public SerialTextWatcher(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Counts every character, separators included, and checks length only: 18 or 20 characters
        // leave the button disabled.
        RegisterActivity.getValidateButton(activity).setEnabled(s.length() == 19);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
