/*
 * Runnable posted by ToastDialogs.postToastResource that shows a long toast of a string resource.
 * Only the context is checked for null.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

final class ToastResourceTask implements Runnable {
    
    final Context context;
    final int messageResId;
     
    ToastResourceTask(Context c, int m) {
        context = c;
        messageResId = m;
    }
    
    public void run() {
        if (context != null) {
            Toast.makeText(context, messageResId, Toast.LENGTH_LONG).show();
        }
    }
}
