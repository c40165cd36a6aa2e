/*
 * Shows one category of downloads as a vertical layout around a ListView, with most group
 * operations passed on to its adapter. The activity-based constructor hands the activity to the
 * updater's static context, takes the shared updater instance and starts a background thread. That
 * thread loops until setStopThread(true): each second, if setUpdateGui(true) was called and the
 * tab page for this category is current, it asks the updater to refresh this view. updateLine
 * posts new text and progress for one row to the UI thread. The other two constructors create no
 * list, adapter or thread.
 */
package com.bridenex.gui.rss;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bridenex.components.tabactivity.TabFragmentActivity;
import com.bridenex.rss.Article;
import com.bridenex.rss.Feed;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;

import unnamed.DownloadsUpdater;
import unnamed.ScreenUtils;
import unnamed.DatabaseErrorHandler;

public class DownloadsView extends LinearLayout {

	
	/**
	 * Milliseconds slept between polling passes.
	 */
	private static final int SLEEP_TIME = 1000;

   ListView listView;
   private DownLoadsAdapter listAdapter;
   /**
    * Category 0 polls on page 1 and category 1 on page 2; category 0 also has its article states
    * set in addItemGroup(Feed).
    */
   private int category=0;
   private PodcastsTabHost tabHost;
	/**
	 * Both start false, so polling does nothing until setUpdateGui(true) and keeps looping until
	 * setStopThread(true).
	 */
	private boolean updateGui;
	private boolean stopThread;
	Activity activity;
	
	private DownloadsUpdater downloadsUpdater;

	
    /**
     * Holds every row the adapter creates; nothing here removes rows from it.
     */
    ArrayList itemViews;
   
	public DownloadsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	
	public DownloadsView( Activity activity,  int category,  PodcastsTabHost tabHost){
		
		super(activity);
		this.category = category;
		
		
		setOrientation(LinearLayout.VERTICAL);
	    LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// Must run before the next two lines, which use listView.
		setupList();
		this.listView.setLayoutParams(params);
		this.addView(this.listView);
		DownloadsUpdater.context = activity;
		this.downloadsUpdater = DownloadsUpdater.getInstance();
		this.activity = activity;
		this.tabHost = tabHost;
		
		// Started last, once activity, tabHost and the updater are set, since the loop and the
		// adapter's posts use them.
		Thread thread = new Thread(new Runnable() {
            public void run() {
                handleDownloads();
            }
        });
		thread.start();
	}

	public void setStopThread(boolean stopThread){
		this.stopThread = stopThread;
	}
	
	
	public void setUpdateGui( boolean updateGui){
		this.updateGui  = updateGui;
	}
	
	private void setupList(){
		itemViews = new ArrayList();
		this.listView = new ListView(getContext());
		this.listAdapter = new DownLoadsAdapter(this);
		this.listView.setAdapter(listAdapter);
	}
	
	public DownloadsView(Context context) {
		super(context);
		
	}

	
	public void updateLine(final ItemGroup itemgroup){
		
	}
	
	public void updateLine(final ArrayList articles, final ItemGroup ig){
		// The row is found by the group's index in the passed list, so that list must follow the
		// adapter's order; with no view found nothing is posted.
		final View articleToUpdate = ScreenUtils.findItemViewByPosition(listView,articles.indexOf(ig));
		if(articleToUpdate!=null){
			activity.runOnUiThread(new Runnable(){
				public void run(){
					((DownloadsListItemView)articleToUpdate).updateProgress(ig.info, ig.itemPercent , ig.groupPercent);
				}
			});
		}
	
	}

	
	public void rebuildList(){
		
	}
	
	
	public void setListViewListener(AdapterView.OnItemClickListener listener){
		this.listView.setOnItemClickListener(listener);	
	}
	
	public void addItemGroup(ItemGroup itemgroup){
		this.listAdapter.addItemGroup(itemgroup);
		
	}
	
	public void addItemGroup(Feed feed){
		if (category == 0){
			// all but the last three articles are marked with state 3, the rest with state 1
			List arts = feed.getArticles();
			for (int i=0; i<arts.size();i++){
				Article article = (Article)arts.get(i);
				// With five articles, indices 0 and 1 get state 3 and indices 2 to 4 get state 1;
				// with three or fewer every article gets 1.
				if( i<arts.size()-3){
				   	article.setState(3);
				}else{
					article.setState(1);	
				}
			}
		}
		// The adapter drops this group if one with the same id or feed URL is already listed.
		this.listAdapter.addItemGroup(DatabaseErrorHandler.buildItemGroup(feed));
	}
	
	public void removeItemGroup(ItemGroup itemgroup){
		listAdapter.removeItemGroup(itemgroup);
	}
	
	public void removeItemGroup(long id){
		listAdapter.removeItemGroup(id);
	}
	
	
	public boolean isItemGroupInList(long groupId){
		return this.listAdapter.isItemGroupInList(groupId);
	}
	
	
	public ArrayList getItemGroups(){
		return this.listAdapter.getItemGroups();
		
	}
	
	public void removeItem(Article article){
	   this.listAdapter.removeItem(article);
	}
	   
   
	final void handleDownloads(){
		while(!stopThread){
			// refresh only while this category's page is the one shown
			if(updateGui && ((category == 1 && TabFragmentActivity.getCurrentPage() == 2) 
					          || (category == 0 && TabFragmentActivity.getCurrentPage() == 1) )){
				// A ConcurrentModificationException from the update is caught and ignored, so the
				// loop carries on and the next pass retries.
				try{
				 downloadsUpdater.updateDownloads(this);}
				catch (ConcurrentModificationException cme){}
			}
				// Runs on every pass, skipped or not; an interrupt only cuts one sleep short, and
				// just stopThread ends the loop.
				try {
					Thread.sleep(SLEEP_TIME);} catch (InterruptedException ie){}
		}
	}
	   
}
