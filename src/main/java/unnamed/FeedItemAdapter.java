/*
 * Supplies rows for the podcast search list straight from the owner view's feeds field. Every call
 * reads the owner's current list, so the count and items follow whatever setFeeds last stored
 * there.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bridenex.rss.Feed;

class FeedItemAdapter extends BaseAdapter {
   final PodcastSearchView owner;

   FeedItemAdapter(PodcastSearchView owner) {
      this.owner = owner;

   }

   @Override
   public int getCount() {
      // The count is read live, so the owner's feeds must not be null once this adapter is
      // attached to a list.
      return owner.feeds.size();
   }

   @Override
   public Object getItem(int location) {
      return owner.feeds.get(location);
   }

   @Override
   public long getItemId(int position) {
      // The row position doubles as the id, so ids are only stable while the list does not change.
      return position;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      Feed feed = (Feed) owner.feeds.get(position);
      // A recycled row is reused by rebinding its three texts instead of building a new view,
      // which assumes every row in this list is a FeedItemView.
      FeedItemView feedItemView = (FeedItemView) convertView;
      if (feedItemView == null) {
         feedItemView = new FeedItemView(owner.getContext(), feed.getTitle(),
               feed.getDescription(), feed.getUrl());
      } else {
         feedItemView.bind(feed.getTitle(), feed.getDescription(), feed
               .getUrl());
      }
      return feedItemView;
   }
}
