package unnamed;

import com.bridenex.rss.Feed;

/**
 * Called at most once per parse in callback mode, with null on failure.
 */
public interface FeedCallback{
   /**
    * Called when the feed has completed loading. 
    * @param feed the feed that was loaded, or null, if
    *        the feed could not be loaded.
    */
   void onFeedLoaded(Feed feed);
}
