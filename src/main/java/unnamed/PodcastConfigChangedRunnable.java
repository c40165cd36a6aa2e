/*
 * Saves the options, broadcasts the podcast config-changed intent and reschedules the podcast
 * refresh, all through the controller's static context rather than the stored owner.
 */
package unnamed;

import android.content.Intent;

import com.bridenex.rss.options.PodcastOptionsController;

public class PodcastConfigChangedRunnable implements Runnable
{
    final PodcastOptionsController owner;
    
    public PodcastConfigChangedRunnable(PodcastOptionsController owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
 
        OptionsStore.save();
        PodcastOptionsController.getContext().sendBroadcast(new Intent("astrp.player.podcast.config.changed"));
        PodcastRefresher.scheduleRefresh(PodcastOptionsController.getContext());
    }
    
}
