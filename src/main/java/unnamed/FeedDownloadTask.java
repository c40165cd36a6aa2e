package unnamed;

import com.bridenex.rss.Feed;

/**
 * Runnable that calls downloadArticles on the feed given to its constructor.
 */
public class FeedDownloadTask implements Runnable {
   final Feed feed;
   public FeedDownloadTask(final Feed feed){
      this.feed = feed;
   }

   public void run(){
      feed.downloadArticles();
   }
}
