/*
 * Vertical layout holding a ListView of feeds above a status TextView. setupComponents builds both
 * views and picks the loading and empty texts by serverId. The loading text shows when the list
 * starts empty. setFeedList swaps in a new adapter and shows the empty text for an empty list.
 * notifyDataSetChanged refreshes the current adapter and clears the text once the list has rows.
 */
package com.bridenex.gui.rss;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bridenex.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ViewFactory;

public class SubscriptionView extends LinearLayout {
    private BaseAdapter listAdapter;
    private ListView list;
    private TextView message;
    Context context;

    String loadingMessage;
    String emptyMessage;

    /**
     * This constructor builds no child views, so getList returns null and setFeedList cannot be
     * used. Only the three-argument constructor calls setupComponents.
     */
    public SubscriptionView( Context context ) {
        super( context );
        this.context = context;
    }

    public SubscriptionView(Context context, ArrayList feeds, int serverId) {
        super( context );
        this.context = context;

        setupComponents( feeds, serverId );
    }

    public ListView getList() {
        return list;
    }

    private void setupComponents( ArrayList feedsList, int serverId ) {
        setOrientation(LinearLayout.VERTICAL);

        LayoutParams params = new LayoutParams( LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT );
        listAdapter = setupAdapter( feedsList );
        list = new ListView( getContext() );
        list.setAdapter( listAdapter );
        list.setLayoutParams(params);
        addView( list );

        message = ViewFactory.newTextView( context );
        message.setPadding(10,10,10,10);

        // server id 1 is DAR FM, anything else is podcasts
        if( serverId == 1 ) {
            loadingMessage = getContext().getString( R.string.DARFM_LOADING );
            emptyMessage = getContext().getString(R.string.NO_DARFM_ITEMS );
        } else {
            loadingMessage = getContext().getString( R.string.PODCASTS_LOADING );
            emptyMessage = getContext().getString(R.string.NO_PODCAST_ITEMS );
        }

        if( list.getCount() == 0 )
            message.setText( loadingMessage );

        addView( message );
    }

    public synchronized void setFeedList(List feeds, int firstVisibleItem) {
        // Each call builds a new adapter, which copies the feeds. An out-of-range firstVisibleItem
        // falls back to 0: with 5 feeds, 7 selects row 0. The method is synchronized on this view.
        listAdapter = setupAdapter( feeds );
        list.setAdapter( listAdapter );
        if( firstVisibleItem >= 0 && firstVisibleItem < feeds.size() )
            list.setSelection( firstVisibleItem );
        else
            list.setSelection( 0 );
        // This only sets the empty text. A non-empty list leaves the message as it is until
        // notifyDataSetChanged clears it.
        if( feeds.size() == 0 ) {
            message.setText(emptyMessage);
        }
    }

    public void setFeedList(ArrayList feeds) {
       setFeedList( feeds, 0 );
    }

    private BaseAdapter setupAdapter( List feedsList ) {
        return new SubscriptionView$1(this, feedsList);
    }

    public void notifyDataSetChanged() {
        if( listAdapter != null )
            listAdapter.notifyDataSetChanged();

        if( list != null ) {
            if( list.getCount() > 0 )
                message.setText("");
        }
    }
}
