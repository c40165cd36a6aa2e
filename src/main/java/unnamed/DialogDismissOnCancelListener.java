/*
 * Dismisses the stored dialog when a cancel arrives. The bookmark name dialog registers it on
 * itself, so the stored and passed dialogs are the same one.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

final class DialogDismissOnCancelListener implements OnCancelListener {
    
    final Dialog dialog;
     
    DialogDismissOnCancelListener(Dialog d) {
        dialog = d;
    }
    
    public void onCancel(DialogInterface dialog) {
        this.dialog.dismiss();
    }
}
