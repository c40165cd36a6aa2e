package unnamed;

import android.content.Context;
import android.widget.Toast;

import java.lang.ref.WeakReference;

/**
 * Reuses one toast across quick successive calls so messages replace each other instead of
 * queueing.
 */
final class ToastShowTask implements Runnable {
    
    final Context context;
    final String message;
     
    ToastShowTask(Context ctx, String s) {
        context = ctx;
        message = s;
    }

    public void run() {
        long now = System.currentTimeMillis();
        // the context counts as the same if none is recorded or the recorded one is this context
        boolean sameContext = (ToastDialogs.lastToastContext == null || ToastDialogs.lastToastContext.get() == null || ToastDialogs.lastToastContext
                .get() == context);
        // only re-use the last toast if it was shown recently in the same context
        boolean recent = ToastDialogs.lastToast != null
                && (now - ToastDialogs.lastToastTime) < 100000L
                && sameContext;

        if (recent) {
            ToastDialogs.lastToast.setDuration(Toast.LENGTH_SHORT);
            ToastDialogs.lastToast.setText(message);
            ToastDialogs.lastToast.show();
        } else {
            // create a new toast
            ToastDialogs.lastToastContext = new WeakReference<>(context);
            ToastDialogs.lastToast = ToastDialogs.showToastText(message, context);
        }
        // Updated on both paths, so steady calls keep reusing the same toast.
        ToastDialogs.lastToastTime = now;
    }
}
