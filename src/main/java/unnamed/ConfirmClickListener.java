/*
 * Passes a dialog button press to the context as a chosen action, with the stored name and true
 * for dismissDialog; the context must implement OnActionChosenListener or the cast throws
 * ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

public final class ConfirmClickListener implements
          DialogInterface.OnClickListener {
    
    final Context context;
    final String actionName;
    
    public ConfirmClickListener(Context context, String actionName) {
        this.context = context;
        this.actionName = actionName;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        OnActionChosenListener listener = (OnActionChosenListener) context;
        listener.onActionChosen(actionName, true);
    }
}
