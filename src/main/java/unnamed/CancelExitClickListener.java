/*
 * Dialog button handler that runs the activity's runActionL without touching any stored exit
 * preference, unlike the confirm and hide handlers.
 */
package unnamed;

import android.content.DialogInterface;

import com.bridenex.MainActivity;

public class CancelExitClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    public CancelExitClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {

        activity.runActionL();
    }
}
