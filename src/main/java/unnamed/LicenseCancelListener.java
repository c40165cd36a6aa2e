/*
 * Holds the activity that showed the dialog and finishes it from onCancel, which fires on back or
 * an outside touch but not on a button press.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Backing out of the licence dialog closes the activity that showed it.
 */
public class LicenseCancelListener implements DialogInterface.OnCancelListener {
    private final Activity activity;

    public LicenseCancelListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
