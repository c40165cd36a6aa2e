/*
 * Runnable that sets the state of every article in a feed to 1, except articles whose state is 2.
 * Once all articles are updated, it tells RSSMap that the feed changed.
 */
package unnamed;

import com.bridenex.rss.Article;
import com.bridenex.rss.Feed;
import com.bridenex.rss.RSSMap;

import java.util.List;

public final class FeedMarkUnreadTask implements Runnable{
   final Feed feed;
   
   public FeedMarkUnreadTask(final Feed feed){
      this.feed = feed;
   }
   
   @Override
   public void run(){
      final List articles = feed.getArticles();
      for(int i = 0; i < articles.size(); ++i){
         if((((Article)articles.get(i)).getState() != 2)){
            ((Article)articles.get(i)).setState(1);
         }
      }
      
      // The change is announced once, after the loop, rather than once for each article.
      RSSMap.notifyFeedChanged(feed);
   }
}
