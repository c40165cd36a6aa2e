/*
 * Runnable posted by ToastDialogs.postToast that shows a long toast with the given text. A null
 * context or message shows nothing.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

final class ToastMessageTask implements Runnable {
    
    final Context context;
    final String message;
     
    ToastMessageTask(Context c, String m) {
        context = c;
        message = m;
    }
    
    public void run() {
        if (context != null && message != null) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }    
    }
}
