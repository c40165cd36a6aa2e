/*
 * Shows the registration dialog where a serial key is typed and validated. onCreate pre-fills the
 * key field from the LicenseChecker's stored key when it is non-empty, and wires the buy button,
 * the validate button and the key field to listener objects. Those listeners receive the activity
 * and reach its private fields through the static getters.
 */
package com.bridenex.licensing;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.bridenex.AstroPlayerActivity;
import com.bridenex.R;

import unnamed.ActivationClickListener;
import unnamed.LicenseChecker;
import unnamed.RegisterBuyClickListener;
import unnamed.SerialTextWatcher;
import unnamed.StringUtils;

public class RegisterActivity extends AstroPlayerActivity {

    private EditText keyEdit;
    private Button validateButton;

    private LicenseChecker license;

    public static EditText getKeyEdit(RegisterActivity activity) {
        return activity.keyEdit;
    }

    public static Button getValidateButton(RegisterActivity activity) {
        return activity.validateButton;
    }

    public static LicenseChecker getLicense(RegisterActivity activity) {
        return activity.license;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.regdialog);

        keyEdit = findViewById(R.id.lkey);

        // Created before the field is filled, because the stored key is read from this checker.
        license = new LicenseChecker(this);

        if (!StringUtils.isEmpty(license.key))
            keyEdit.setText(license.key);

        validateButton = findViewById(R.id.val);
        // Set once at creation, after any stored key has been filled in, so a stored key of
        // exactly 19 characters starts with the button enabled.
        validateButton.setEnabled(keyEdit.getText().length() == 19);

        Button buyButton = findViewById(R.id.buy);
        buyButton.setOnClickListener(new RegisterBuyClickListener(this));

        validateButton.setOnClickListener(new ActivationClickListener(this));
        keyEdit.addTextChangedListener(new SerialTextWatcher(this));
    }
}
