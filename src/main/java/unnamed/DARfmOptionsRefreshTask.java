/*
 * Runnable that saves the options through OptionsStore, then refreshes podcasts with the
 * controller's static context and a true flag.
 */
package unnamed;

import com.bridenex.rss.options.DARfmOptionsController;

public class DARfmOptionsRefreshTask implements Runnable{
   final DARfmOptionsController controller;
   
   public DARfmOptionsRefreshTask(final DARfmOptionsController controller){
      this.controller = controller;
   }
   
   @Override
   public void run(){
      OptionsStore.save();
      PodcastRefresher.refreshPodcasts(DARfmOptionsController.getContext(), true);
   }
}
