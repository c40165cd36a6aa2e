/*
 * View click listener that only dismisses the dialog it was built with; the bookmark name dialog
 * uses it for its cancel button.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

final class DialogDismissClickListener implements OnClickListener {
    
    final Dialog dialog;
     
    DialogDismissClickListener(Dialog d) {
        dialog = d;
    }
    
    public void onClick(View v) {
        dialog.dismiss();
    }
}
