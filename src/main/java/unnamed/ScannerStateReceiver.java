/*
 * Handles the tag scanner's broadcasts for the fragment. A start shows the menu progress view. A
 * destroy shows a finished toast, hides the progress view, clears the storage cache and reloads
 * the list unless all folders are shown.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.bridenex.R;

class ScannerStateReceiver extends BroadcastReceiver {

    final FileListFragment fragment;

    ScannerStateReceiver(FileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.bridenex.TAG_SCANNER_STARTED_INTENT".equals(intent.getAction())) {
            fragment.setProgressVisible(true);
        } else if ("com.bridenex.TAG_SCANNER_DESTROYED_INTENT".equals(intent.getAction())) {
            Toast.makeText(fragment.getActivity(), R.string.SCANNING_FINISHED, Toast.LENGTH_LONG).show();
            fragment.setProgressVisible(false);
            StorageUtils.clearCache();
            if (!fragment.showAllFolders) {
                fragment.reloadList();
            }
        }
    }
}
