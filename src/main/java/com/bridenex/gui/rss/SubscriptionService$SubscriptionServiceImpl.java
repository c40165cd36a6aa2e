/*
 * Serves the binder interface of the subscription service, where most calls log their name and
 * forward to the service's storageManager for feed and article storage and the processing thread.
 * It also turns the download queue size into a progress notification and posts notifications
 * through the service's static notification manager. The progress counters live in this object,
 * and the service builds a separate instance for each bind besides the one it keeps for local use.
 */
package com.bridenex.gui.rss;

import android.os.Build;
import android.util.Log;

import com.bridenex.R;
import com.bridenex.components.options.Options;
import com.bridenex.rss.Article;
import com.bridenex.rss.Feed;

import java.util.List;

import unnamed.AppConstants;

public class SubscriptionService$SubscriptionServiceImpl extends ISubscriptionService$Stub
{
	/**
	 * Holds the largest queue size seen so far, -1 until the first report. It never decreases
	 * here, so it acts as the batch total.
	 */
	private int totalArticlesToDownload = -1;
	/**
	 * Holds the last reported queue size. It starts at -1 so the first report always differs.
	 */
	private int articlesInQueueCount = -1;
	
	final SubscriptionService service;
	
	@Override
	public void updateDownloadingCountNotification(int numdownloads)
	{
		// Repeated reports of the same count post nothing.
		if (numdownloads != articlesInQueueCount)
		{
			articlesInQueueCount = numdownloads;
			if (articlesInQueueCount > totalArticlesToDownload)
				totalArticlesToDownload = articlesInQueueCount;
			// Gives the position of the current download. With a total of 5 and 3 left in the
			// queue, 5 - 3 + 1 = 3, shown as 3 of 5.
			int currentIndex = totalArticlesToDownload - articlesInQueueCount + 1;
			showNotification(String.format(service.getString(R.string.DOWNLOADING_PROGRESS), currentIndex, totalArticlesToDownload), true);
		}
	}

	@Override
	public void showNotification(String text, boolean foreground_notification)
	{
        Log.d("ASTROPLAYER", AppConstants.getCurrentProcessName() + ".SubscriptionService showNotification( "+ text + ", " + foreground_notification + " )");           
        if (foreground_notification)
        {
            // The status notification is updated only in foreground mode, and only when the
            // service shows a status notification. On API 17 and below without the progress option
            // it shows an invisible one, which is left alone. ID 12345 equals the service's
            // SERVICE_NOTIFICATION_ID, so the foreground notification is replaced.
            if (service.foreground) // update notification
                if (Build.VERSION.SDK_INT > 17 || Options.showDownloadingProgress)
                	SubscriptionService.notificationManager.notify(12345, service.createServiceStatusNotification(text));
        }
        else
            SubscriptionService.notificationManager.notify(text.hashCode(), service.createNotification(text));
	}
	
	@Override
	public void setAutoStopMode(boolean mode)
	{
        Log.d("ASTROPLAYER", AppConstants.getCurrentProcessName() + ".SubscriptionService setAutoStopMode(" + mode + ")");
        // Auto-stop mode is stored as the storage manager's wait-for-network flag.
        service.storageManager.setWaitForNetwork(mode);
	}
	@Override
	public void killServiceProcess()
	{
        Log.d("ASTROPLAYER", "Stopping SubscriptionService...");
        // The processing thread is stopped first; System.exit then ends the whole process and does
        // not return.
        service.storageManager.stopProcessingThread();
        Log.d("ASTROPLAYER", "SubscriptionService stopped. Killing itself...");
        System.exit(0);
	}

    public SubscriptionService$SubscriptionServiceImpl(SubscriptionService subscriptionservice)
    {
        super();
    	service = subscriptionservice;	
    }

	@Override
	public void setPause(boolean pause, boolean updateDatabase)
	{
        Log.d("ASTROPLAYER", AppConstants.getCurrentProcessName() + ".SubscriptionService setPause()...");
        service.storageManager.setPause(pause, updateDatabase);
        Log.d("ASTROPLAYER", AppConstants.getCurrentProcessName() + ".SubscriptionService setPause() done.");
	}

	@Override
	public void setManualPause(boolean pause)
	{
        Log.d("ASTROPLAYER", AppConstants.getCurrentProcessName() + ".SubscriptionService setManualPause()...");
        service.storageManager.setManualPause(pause);
        Log.d("ASTROPLAYER", AppConstants.getCurrentProcessName() + ".SubscriptionService setManualPause() done.");
	}
	@Override
	public boolean isManualPaused()
	{
        Log.d("ASTROPLAYER", AppConstants.getCurrentProcessName() + ".SubscriptionService setManualPause()...");
        return service.storageManager.isManuallyPaused();
	}
	@Override
	public void addItemGroupFromFeed(Feed group)
	{
        Log.d("ASTROPLAYER", AppConstants.getCurrentProcessName() + ".SubscriptionService addItemGroupFromFeed()...");
        service.storageManager.addFeedWithGroup(group);
        Log.d("ASTROPLAYER", AppConstants.getCurrentProcessName() + ".SubscriptionService addItemGroupFromFeed() done.");
	}
	@Override
	public int removeFeed(long fd_id)
	{
        Log.d("ASTROPLAYER", AppConstants.getCurrentProcessName() + ".SubscriptionService removeFeed()...");
        return service.storageManager.removeItemsForFeed(fd_id);
	}
	@Override
	public int removeArticle(Article item)
	{
        Log.d("ASTROPLAYER", AppConstants.getCurrentProcessName() + ".SubscriptionService removeArticle()...");
        return service.storageManager.removeItemsForArticle(item);
	}
	@Override
	public long addArticle(Feed fd, Article item)
	{
        Log.d("ASTROPLAYER", AppConstants.getCurrentProcessName() + ".SubscriptionService addArticle()...");
        return service.storageManager.addArticle(fd, item);
	}
	@Override
	public List getAllFeeds(boolean skipDownloadingState, boolean skipQueuedState)
	{	   
        Log.d("ASTROPLAYER", AppConstants.getCurrentProcessName() + ".SubscriptionService getAllFeeds()");
        // Returns the storage manager's pending items, filtered by the two skip flags.
        return service.storageManager.getPendingItems(skipDownloadingState, skipQueuedState);
	}
	@Override
	public boolean isFeedInDatabase(Feed feed)
	{
        Log.d("ASTROPLAYER", AppConstants.getCurrentProcessName() + ".SubscriptionService isInDatabase(feed)");
        return service.storageManager.checkFeed(feed);
	}
	@Override
	public boolean isArticleInDatabase(Article item)
	{
        Log.d("ASTROPLAYER", AppConstants.getCurrentProcessName() + ".SubscriptionService isInDatabase(article)");
        return service.storageManager.checkArticle(item);
	}
	@Override
	public boolean updateArticleState(Article item)
	{
        Log.d("ASTROPLAYER", AppConstants.getCurrentProcessName() + ".SubscriptionService updateArticleState(article)");
        return service.storageManager.updateArticleState(item);
	}
	@Override
	public boolean updateArticlesState(List items, int new_state)
	{
        Log.d("ASTROPLAYER", AppConstants.getCurrentProcessName() + ".SubscriptionService updateArticlesState(articles, state)");
        return service.storageManager.updateArticlesState(items, new_state);
	}
	@Override
	public long addFeed(Feed fd)
	{
        Log.d("ASTROPLAYER", AppConstants.getCurrentProcessName() + ".SubscriptionService addFeed( " + fd.getTitle() + ")");
        return service.storageManager.saveFeed(fd);
	}
}
