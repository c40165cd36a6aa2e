/*
 * List adapter that shows a copied snapshot of feeds as SubscriptionListItem rows for a
 * SubscriptionView. The list is copied on construction. For positions past the end, getItemId
 * returns Integer.MIN_VALUE and getItem turns that into the NO_ITEMS string.
 */
package com.bridenex.gui.rss;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bridenex.R;
import com.bridenex.rss.Feed;

import java.util.ArrayList;
import java.util.List;

class SubscriptionView$FeedsAdapter extends BaseAdapter {
    ArrayList feeds;

    public SubscriptionView$FeedsAdapter(SubscriptionView view, List<Feed> feeds) {
        this.view = view;
        // References are copied into a new list, so later changes to the caller's list do not show
        // here.
        this.feeds = new ArrayList( feeds.size() );
        this.feeds.addAll( feeds );
    }

    public int getCount() {
        return feeds.size();
    }

    public Object getItem(int position) {
        // Positions past the end yield a text placeholder instead of a Feed, so callers must check
        // the type of what they get.
        if (getItemId(position) == Integer.MIN_VALUE) {
            return view.getContext().getString( R.string.NO_ITEMS );
        }
        return feeds.get( position );
    }

    public long getItemId(int position) {
        long result;

        // Negative positions are not caught here and reach feeds.get. With three feeds, position 3
        // returns the sentinel.
        if( position < getCount() )
            result = ((Feed)feeds.get(position)).getFeedId();
        else
            result = Integer.MIN_VALUE;

        return result;
    }

    public View getView( int position, View convertView, ViewGroup parent ) {
        View result;

        // A recycled view is assumed to be a SubscriptionListItem. A null feed entry leaves it
        // showing its previous content.
        if (convertView == null) {
            result = new SubscriptionListItem( view.getContext() );
        } else {
            result = convertView;
        }

        if( feeds != null && position < feeds.size() ) {
            Feed feed = (Feed)feeds.get( position );
            if ( feed != null ) {
                    ((SubscriptionListItem)result).updateFeedView(feed, position);
            }
        }

        return result;
    }

    final SubscriptionView view;
}
