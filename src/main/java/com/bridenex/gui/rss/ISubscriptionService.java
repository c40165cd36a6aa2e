/*
 * Contract shared by the subscription service and its clients, covering pausing, stopping the
 * service process, feed and article storage queries and edits, and notifications; each method
 * throws RemoteException because a call may cross into another process and fail there.
 */
package com.bridenex.gui.rss;

import android.os.IInterface;
import android.os.RemoteException;

import com.bridenex.rss.Article;
import com.bridenex.rss.Feed;

import java.util.List;

/**
 * Extending IInterface lets ISubscriptionService$Stub hand out either the local service or a
 * proxy, with callers using the same methods on both.
 */
public interface ISubscriptionService extends IInterface {
	public abstract void setPause(boolean pause, boolean updateDatabase) throws RemoteException;
	public abstract void setManualPause(boolean manualPause) throws RemoteException;
	public abstract boolean isManualPaused() throws RemoteException;
	public abstract void killServiceProcess() throws RemoteException;
	/**
	 * The raw List holds Feed objects when it comes through the proxy.
	 */
	public abstract List getAllFeeds(boolean onlyActive, boolean readArticles) throws RemoteException;
	public abstract boolean isFeedInDatabase(Feed feed) throws RemoteException;
	public abstract boolean isArticleInDatabase(Article article) throws RemoteException;
	public abstract long addFeed(Feed feed) throws RemoteException;
	public abstract void setAutoStopMode(boolean autoStopMode) throws RemoteException;
	public abstract void addItemGroupFromFeed(Feed feed) throws RemoteException;
	public abstract int removeFeed(long feedId) throws RemoteException;
	public abstract int removeArticle(Article article) throws RemoteException;
	public abstract long addArticle(Feed feed, Article article) throws RemoteException;
	public abstract boolean updateArticleState(Article article) throws RemoteException;
	/**
	 * articles travels as a typed Article list and state as a plain int; any meaning or range of
	 * state is set by the implementation.
	 */
	public abstract boolean updateArticlesState(List articles, int state) throws RemoteException;
	public abstract void showNotification(String notificationText, boolean autoCancel) throws RemoteException;
	public abstract void updateDownloadingCountNotification(int itemCount) throws RemoteException;	
}
