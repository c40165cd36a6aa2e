/*
 * Sets the title text on the fragment's media controls when run, and skips it if none are attached
 * at that moment.
 */
package unnamed;

class TitleUpdateRunnable implements Runnable {
    final PlayerFragment fragment;
    final String title;

    TitleUpdateRunnable(final PlayerFragment fragment, final String title) {
        this.fragment = fragment;
        this.title = title;
    }

    public void run() {
        if (this.fragment.mediaCtrl != null)
            this.fragment.mediaCtrl.setTitleText(this.title);
    }
}
