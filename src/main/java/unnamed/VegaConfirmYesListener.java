/*
 * Yes-button handler of ToastDialogs.createVegaConfirmDialog. It sets Options.newVegaViewEnabled,
 * saves the options through OptionsStore.save, then starts the given activity and finishes the
 * current one.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;

import com.bridenex.components.options.Options;

final class VegaConfirmYesListener implements OnClickListener {
    
    final Activity activity;
    final Intent intent;

    VegaConfirmYesListener(Activity activity,Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }
    
    public void onClick(DialogInterface dialog, int which) {
        Options.newVegaViewEnabled = true;
        OptionsStore.save();
        // The flag is saved first, then the next activity is started before finish() closes this
        // one.
        activity.startActivity(intent);
        activity.finish();
    }
}
