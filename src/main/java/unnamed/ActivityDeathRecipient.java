/*
 * Handles death of a linked binder by posting a ServiceRestarter, built with this object, to the
 * activity's UI thread.
 */
package unnamed;

import android.app.Activity;
import android.os.IBinder;

class ActivityDeathRecipient implements IBinder.DeathRecipient {

    final Activity activity;

    ActivityDeathRecipient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void binderDied() {
        activity.runOnUiThread(new ServiceRestarter(this));
    }
}
