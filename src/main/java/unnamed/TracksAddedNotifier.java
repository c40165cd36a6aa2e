/*
 * Posted to the UI thread by the track-adding task when the player is not opened, showing a
 * some-tracks-added toast.
 */
package unnamed;

import android.widget.Toast;

import com.bridenex.R;

class TracksAddedNotifier implements Runnable {

    final AddTracksTask task;

    TracksAddedNotifier(AddTracksTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Toast.makeText(
                task.fragment.getActivity(),
                R.string.SOME_TRACKS_ADDED,
                Toast.LENGTH_LONG).show();
    }
}
