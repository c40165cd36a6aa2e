/*
 * Runnable that CoverArtLoader.showCoverDownloadPrompt posts to the UI thread; it shows a yes/no
 * dialog about cover art downloads whose click goes to CoverDownloadClickListener.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.bridenex.R;

final class CoverDownloadPrompt implements Runnable {
    final Context context;

    CoverDownloadPrompt(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        // The cast holds because the prompt is only created with an Activity, and a finishing
        // activity shows no dialog.
        if (!((Activity)context).isFinishing()) {
            AppUtils.showDialogSafely(
                ToastDialogs.createYesNoDialog(
                    context,
                    context.getString(R.string.COVER_ART_DOWNLOAD_OPTIONS_TITLE),
                    context.getString(R.string.SHOW_COVERART_DOWNLOAD_OPTION_QUESTION),
                    new CoverDownloadClickListener(this),
                    true
                )
            );
        }
    }
}
