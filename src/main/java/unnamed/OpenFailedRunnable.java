/*
 * Shows the cannot-open-file toast, using the activity of the job that failed to build a playlist.
 */
package unnamed;

import com.bridenex.R;

class OpenFailedRunnable implements Runnable {
    final OpenFileRunnable job;

    OpenFailedRunnable(final OpenFileRunnable job) {
        this.job = job;
    }

    public void run() {
        ToastDialogs.postToastResource(R.string.CANNOT_OPEN_FILE, job.activity);
    }
}
