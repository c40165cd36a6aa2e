/*
 * Holds one episode download: its Feed and Article, the source addresses, the target file name,
 * the sizes, the progress, a download id and state flags. Writing it into a Parcel and reading it
 * back must use the same order: the two parcelables, three strings, a long array, then a boolean
 * array.
 */
package com.bridenex.gui.rss;

import android.os.Parcel;
import android.os.Parcelable;

import com.bridenex.rss.Article;
import com.bridenex.rss.Feed;

/**
 * One episode queued for download: the feed and article it belongs to, where it is fetched from
 * and saved to, and its download progress.
 */
public class Item implements Parcelable {
	public Feed feed;
	public Article article;
	public String feedUrl, articleUrl, fileName;
	/**
	 * These longs travel together as one array of four, in the order size, curSize, lastUpdate,
	 * downloadId.
	 */
	public long size, curSize, lastUpdate, downloadId;
	public boolean completed, downloadHandled, isResumeSupported;

	public Item(Feed feed, Article article) {
		this.feed = feed;
		this.article = article;
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * Fields are written in the order the CREATOR reads them back.
	 */
	public void writeToParcel(Parcel p, int flags) {
		p.writeParcelable(feed, flags);
		p.writeParcelable(article, flags);
		p.writeString(feedUrl);
		p.writeString(articleUrl);
		p.writeString(fileName);
		// The array order here is the index order used by createFromParcel: l[0] is size, and so
		// on up to l[3], which is downloadId.
		p.writeLongArray(new long[] { size, curSize, lastUpdate, downloadId });
		p.writeBooleanArray(new boolean[] { completed, downloadHandled, isResumeSupported });
	}

	public static final Parcelable.Creator<Item> CREATOR = new Parcelable.Creator<Item>() {
		public Item createFromParcel(Parcel p) {
			// Item's class loader is passed so that readParcelable can find the Feed and Article
			// classes.
			ClassLoader cl = Item.class.getClassLoader();
			Item item = new Item((Feed) p.readParcelable(cl), (Article) p.readParcelable(cl));
			item.feedUrl = p.readString();
			item.articleUrl = p.readString();
			item.fileName = p.readString();
			// createLongArray reads back the length-prefixed array that writeLongArray wrote.
			long[] l = p.createLongArray();
			item.size = l[0];
			item.curSize = l[1];
			item.lastUpdate = l[2];
			item.downloadId = l[3];
			boolean[] b = p.createBooleanArray();
			item.completed = b[0];
			item.downloadHandled = b[1];
			item.isResumeSupported = b[2];
			return item;
		}

		public Item[] newArray(int size) {
			return new Item[size];
		}
	};
}
