/*
 * One object serves as the click handler and as the runnable on both threads. The click stores the
 * typed key and starts a thread that runs this object. run then checks the licence off the main
 * thread and posts itself back to the UI thread, where it acts on the result.
 */
package unnamed;

import android.os.Looper;
import android.view.View;

import com.bridenex.licensing.RegisterActivity;

/**
 * Checks the entered key with the licence server off the UI thread. An accepted key closes the
 * registration screen; a refused one shows the licence dialog.
 */
public class ActivationClickListener implements View.OnClickListener, Runnable {
    private final RegisterActivity activity;
    private boolean accepted;

    public ActivationClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        RegisterActivity.getLicense(activity).key = RegisterActivity.getKeyEdit(activity).getText().toString();
        // The button stays disabled during the check, so a second click can't start another one;
        // only a refusal enables it again.
        v.setEnabled(false);
        new Thread(this).start();
    }

    @Override
    public void run() {
        // The thread picks the role: off the main looper run does the check, on it run shows the
        // outcome.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            accepted = RegisterActivity.getLicense(activity).check() != null;
            activity.runOnUiThread(this);
        } else if (accepted) {
            activity.finish();
        } else {
            RegisterActivity.getValidateButton(activity).setEnabled(true);
            ToastDialogs.createLicenceDialog(activity).show();
        }
    }
}
