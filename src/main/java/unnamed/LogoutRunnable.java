/*
 * Runs PodcastRefresher.refreshPodcasts with a true flag, using the options controller's static
 * context rather than its owner.
 */
package unnamed;

import com.bridenex.rss.options.DARfmOptionsController;

class LogoutRunnable implements Runnable
{
    final LogoutDialogListener owner;

    LogoutRunnable(LogoutDialogListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        PodcastRefresher.refreshPodcasts(DARfmOptionsController.getContext(), true);
    }
}
