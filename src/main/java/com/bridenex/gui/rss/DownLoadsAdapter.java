/*
 * Backs the downloads list with an ArrayList of ItemGroup entries, reporting count, entries and
 * each entry's groupId as its id, and building row views. Adds and removes are posted through the
 * owning view's activity with runOnUiThread, so the list changes and notifyDataSetChanged run on
 * the UI thread whichever thread calls them. Membership checks read the list directly on the
 * calling thread. getView makes DownloadsListItemView rows, records new ones in the view's
 * itemViews, and fills them from the group's title, info and two percentages.
 */
package com.bridenex.gui.rss;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bridenex.rss.Article;

import java.util.ArrayList;
import java.util.Iterator;

class DownLoadsAdapter extends BaseAdapter{

	/**
	 * Supplies the activity for UI-thread posts, the context for new rows and the itemViews list
	 * that new rows join.
	 */
	final DownloadsView downloadsView;
	/**
	 * List position equals adapter position, and entries are cast to ItemGroup wherever they are
	 * read.
	 */
	ArrayList itemGroups;
	
	DownLoadsAdapter(DownloadsView downloadsView){
		 itemGroups = new ArrayList();
		 this.downloadsView  = downloadsView;
	}
	
	@Override
	public int getCount() {
		return itemGroups.size();
	}

	@Override
	public Object getItem(int position) {
		return itemGroups.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		// The id is the group's groupId, not its position.
		return ((ItemGroup)itemGroups.get(position)).groupId ;
	}
	
	
	/**
	 * Compares groupId only; an empty list gives false.
	 */
	public boolean isItemGroupInList(long id){
		 for (Iterator it = itemGroups.iterator(); it.hasNext();){
	        	ItemGroup itemgroup = (ItemGroup)it.next();
	        	if(id == itemgroup.groupId){
	        		return true;
	        	}
		 }
		 return false;
	}
	
	// a null group counts as present so that it is never added
	private boolean isItemGroupInList(ItemGroup ig){
		if(ig == null) return true;
		 for (Iterator it = itemGroups.iterator(); it.hasNext();){
	        	ItemGroup itemgroup = (ItemGroup)it.next();
	        	if(itemgroup == null) continue;
	        	// Either a matching groupId or an equal feed URL counts, so a group with a new id
	        	// but an existing feed URL is not added.
	        	if(itemgroup.groupId == ig.groupId || itemgroup.getFeed().getUrl().equals(ig.getFeed().getUrl())){
	        		return true;
	        	}
		 }
		 return false;
	}
	
	
	public void addItemGroup(final ItemGroup itemgroup){
		// The duplicate check happens now on the calling thread, while the add happens later on
		// the UI thread.
		if(!isItemGroupInList(itemgroup)){
			this.downloadsView.activity.runOnUiThread(new Runnable(){
				public void run(){
			     itemGroups.add(itemgroup);
		         notifyDataSetChanged();
				}
			});
		}
	}

	
	public void removeItemGroup(final ItemGroup itemgroup){
		this.downloadsView.activity.runOnUiThread(new Runnable(){
			public void run(){
			itemGroups.remove(itemgroup);
            notifyDataSetChanged();
			}
		});
	}
	
	
	public void removeItemGroup(long id){
		 for (Iterator it = itemGroups.iterator(); it.hasNext();){
	        	final ItemGroup itemgroup = (ItemGroup)it.next();
	        	// Only the first group with this id is removed; the break ends the search.
	        	if(id == itemgroup.groupId){
	        		this.downloadsView.activity.runOnUiThread(new Runnable(){
	        			public void run(){
	        				itemGroups.remove(itemgroup);
	                		notifyDataSetChanged();
	        			}
	        		});
	        		break;
	        	}
	        }
	}

	
	public ArrayList getItemGroups(){
		// The live list itself is returned, not a copy.
		return this.itemGroups;
	}
	
	public void removeItem(Article article){
		if(article == null)return;
		for(Iterator it = itemGroups.iterator(); it.hasNext();){
			final ItemGroup ig =(ItemGroup)it.next();
			if (ig != null){
				for (Iterator it2 = ig.getItems().iterator(); it2.hasNext();){
					final Item item = (Item)it2.next();
					 if(item!= null){
						 // Articles match by URL; the break leaves only the inner loop, so each
						 // group can lose one matching item, and no notifyDataSetChanged follows.
						 if((item.article.getUrl()).equals(article.getUrl())){
						 downloadsView.activity.runOnUiThread(new Runnable(){
	        			 public void run(){
	        				 ig.getItems().remove(item);
	        				 }
			              });
			              break;}
		              }
			}
			}
		}
		}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view = null;
        
		if (convertView == null) {
            DownloadsListItemView divItem = new DownloadsListItemView(this.downloadsView.getContext());
            view = divItem;
            // Only newly made rows are recorded; recycled rows are already in the list.
            this.downloadsView.itemViews.add((DownloadsListItemView)view); 
		} else {
			    view = convertView;
		}
		  
		// A position past the end leaves the row as it was; itemPercent becomes secondary progress
		// and groupPercent primary.
		if(position < itemGroups.size()){
		   ItemGroup itemgroup =(ItemGroup) itemGroups.get(position);
		   ((DownloadsListItemView)view).updateView(position, itemgroup.feed.getTitle(), itemgroup.info, itemgroup.itemPercent, itemgroup.groupPercent);
		}
		  
        return view;
	}
	

   
}
