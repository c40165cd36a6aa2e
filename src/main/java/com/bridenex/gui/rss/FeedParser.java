/*
 * Contract for a feed source: init reports one of the error constants, then feeds and their
 * articles are fetched; NO_FEEDS is a shared empty array.
 */
package com.bridenex.gui.rss;

import com.bridenex.rss.Feed;

import java.util.ArrayList;

public interface FeedParser {
	
	   public int TIMEOUT = 5000;
	   public int ERROR_OK = 0;
	   public int ERROR_LOGIN_FAILED = 201;
	   public int ERROR_DARFM_NOTUSED = 666;
	   
       public Feed[] NO_FEEDS = new Feed[0];
       
       public int getState();
       public int init();
       public Feed[] getFeeds();
       public ArrayList getArticlesForFeed(Feed feed);
	   void reset();

	
	
}
