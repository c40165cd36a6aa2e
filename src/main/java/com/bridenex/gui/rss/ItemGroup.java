/*
 * Tracks a batch of download items from one feed and turns their byte counts into progress figures
 * and a summary string. Each group gets its id from a shared counter seeded with the clock at
 * class load, and equality compares only that id. updateInfo recomputes groupPercent, itemPercent
 * and info from the item list, while setDownloadCompleted and isDownloadCompleted mark and test
 * per-item completion by article URL.
 */
package com.bridenex.gui.rss;

import android.util.Log;

import com.bridenex.rss.Feed;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

import unnamed.StringUtils;

public class ItemGroup {
	int groupPercent, itemPercent;
	String info;
	long groupId, downloadId;
	LinkedList items;
	Feed feed;
	/**
	 * Seeded from the clock at class load and incremented once per new group, so ids within one
	 * run differ unless setId assigns a repeated one.
	 */
	static long nextId = System.currentTimeMillis();

	public ItemGroup(Feed feed, Collection items) {
        groupId = nextId++;
        this.items = new LinkedList();
        // Items are copied into a new list, so later changes to the passed collection don't change
        // the group.
        this.items.addAll(items);
		this.feed = feed;
	}
	
	/**
	 * Counts only items in states 0, 1 or 2, skipping state 2 items whose download isn't handled;
	 * for example sizes 10 and 30 with curSizes 10 and 5 give sumSize 40, cursumSize 15 and
	 * groupPercent 1500/40 = 37 by integer division.
	 */
	public void updateInfo(Item curItem) {
		long sumSize = 0, cursumSize = 0;
		int itemsCount = 0, state;
    	for (Iterator it = items.iterator(); it.hasNext();) {
			Item item = (Item) it.next();
        	state = item.article.getState();
			if (state==1 || state==0 || state==2) {
				if (state==2 && !item.downloadHandled)
					continue;
				// The entry matched by file name takes the current item's progress, and from here
				// the current item's own sizes feed the totals.
				if (curItem!=null && item.fileName.equals(curItem.fileName)) {
					// if item is the current item
					item.curSize = curItem.curSize;
					item = curItem;
				}
				long size = item.size;
				long curSize = item.curSize;
				// Bad sizes are logged and clamped so the sums stay consistent: negatives become 0
				// and curSize is capped at size.
				if (size<0) {
					Log.e("ASTROPLAYER", "ItemGroup.updateInfo: size "+size+" for "+item.fileName);
					size = 0;
				}
				if (curSize<0) {
					Log.e("ASTROPLAYER", "ItemGroup.updateInfo: curSize "+curSize+" for "+item.fileName);
					curSize = 0;
				}
				if (size<curSize) {
					Log.e("ASTROPLAYER", "ItemGroup.updateInfo: size "+size+", curSize "+curSize+" for "+item.fileName);
					curSize = size;
				}
				sumSize += size;
				itemsCount++;
				cursumSize += curSize;
			}
    	}
		// An empty or all-zero group reports 100 percent, which also avoids dividing by zero.
		groupPercent = (int) (sumSize==0 ? 100:(100*cursumSize)/sumSize);
		itemPercent = (int) (curItem==null||curItem.size==0?100:(100*curItem.curSize)/curItem.size);
		// itemPercent needs its own cap because curItem's raw values are used, not the clamped
		// copies above.
		if (itemPercent>100) {
			Log.e("ASTROPLAYER", "ItemGroup.updateInfo: curItem.size "+curItem.size+", curItem.curSize "+curItem.curSize+" for "+curItem.fileName);
			itemPercent = 100;
		}
		StringBuilder b = new StringBuilder();
		b.append(itemsCount).append(itemsCount>1?" items (":" item (").
			append(StringUtils.formatMegabytes(cursumSize)).append('/').
			append(StringUtils.formatMegabytes(sumSize)).append(')');
			info = b.toString();
	}

	public boolean equals(Object o) {
		return (o instanceof ItemGroup && groupId==((ItemGroup)o).groupId);
	}

	/**
	 * True only if every item is completed; an empty group counts as completed.
	 */
	public boolean isDownloadCompleted() {
		boolean completed = true;
		for (Iterator it = items.iterator(); it.hasNext();)
			completed = ((Item)it.next()).completed && completed;
		return completed;
	}

	/**
	 * Marks every item whose articleUrl equals downloadUrl, so several items sharing one URL are
	 * all marked.
	 */
	public void setDownloadCompleted(String downloadUrl) {
		for (Iterator it = items.iterator(); it.hasNext();) {
			Item item = (Item) it.next();
			if (item.articleUrl.equals(downloadUrl))
				item.completed = true;
		}
	}

	public void addItem(Item item) {
		items.add(item);
	}

	public void removeItem(Item item) {
		items.remove(item);
	}

	public void setDownloadId(long downloadId) {
		this.downloadId = downloadId;
	}

	public long getDownloadId() {
		return downloadId;
	}

	public void setId(long groupId) {
		this.groupId = groupId;
	}

	public long getId() {
		return groupId;
	}

	public LinkedList getItems() {
		return items;
	}

	public Feed getFeed() {
		return feed;
	}
}
