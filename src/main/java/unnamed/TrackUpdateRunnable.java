/*
 * Calls the fragment's updateCurrentTrack with the stored value, on whatever thread this runnable
 * is posted to.
 */
package unnamed;

class TrackUpdateRunnable implements Runnable {
    final PlayerFragment fragment;
    final long position;

    TrackUpdateRunnable(final PlayerFragment fragment, final long position) {
        this.fragment = fragment;
        this.position = position;
    }

    public void run() {
        this.fragment.updateCurrentTrack(this.position);
    }
}
