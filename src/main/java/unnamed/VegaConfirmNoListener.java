/*
 * No-button handler of ToastDialogs.createVegaConfirmDialog. It clears Options.newVegaViewEnabled,
 * saves the options through OptionsStore.save, then starts the given activity and finishes the
 * current one.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;

import com.bridenex.components.options.Options;

final class VegaConfirmNoListener implements OnClickListener {
    
    final Activity activity;
    final Intent intent;

    VegaConfirmNoListener(Activity activity,Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }
    
    public void onClick(DialogInterface dialog, int which) {
        Options.newVegaViewEnabled = false;
        OptionsStore.save();
        // The next activity is started before finish(), so the current activity is closed only
        // after the new one has been requested.
        activity.startActivity(intent);
        activity.finish();
    }
}
