/*
 * Runs on the UI thread after a library addition and shows a long toast: the singular message for
 * one track, otherwise the formatted count, e.g. 3.
 */
package unnamed;

import android.widget.Toast;

import com.bridenex.R;

class LibraryAddedToast implements Runnable {
    final AddTracksToLibraryTask task;

    LibraryAddedToast(AddTracksToLibraryTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        String msg = task.tracks.size() == 1 ? task.owner.activity.getString(R.string.TRACK_ADDED) : String.format(task.owner.activity.getString(R.string.TRACKS_ADDED), new Object[]{Integer.valueOf(task.tracks.size())});
        Toast.makeText(task.owner.activity, msg, 1).show();
    }
}
