/*
 * Runnable that saves RSSMap feed data while the map is marked suspended. Each pass clears the
 * refreshing flag, then saves by mode: 0 saves DAR feeds, 1 saves podcast feeds, and any other
 * value saves everything.
 */
package unnamed;

import android.util.Log;

import com.bridenex.rss.RSSMap;

/**
 * Saves the RSSMap. The mode defines what should be saved.
 */
public class RSSMapSaveTask implements Runnable{
   final RSSMap map;
   final int mode;
   public RSSMapSaveTask(final RSSMap map, final int mode){
      this.map = map;
      this.mode = mode;
   }

   public void run(){
      RSSMap.setSuspended(map, true);
      // If the flag is not set at the start, nothing is saved. If it is found set again after a
      // save, another pass runs.
      while(RSSMap.isRefreshing(map)){
         RSSMap.setRefreshing(map, false);
         Log.d("ASTROPLAYER", "Class RSSMap: method save");
         switch(mode){
            case 0:
               map.saveDarFeeds();
               break;
            case 1:
               map.savePodcastFeeds();
               break;
            default:
               map.saveAll();
         }
      }
      // Suspension ends only after the loop, so it covers every save pass.
      RSSMap.setSuspended(map, false);
   }
}
