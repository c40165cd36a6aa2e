/*
 * Service side of the subscription channel: a concrete service subclasses
 * ISubscriptionService$Stub, implements the interface methods and hands the stub to clients as its
 * IBinder. Incoming calls land in onTransact, which picks a method by transaction code, checks the
 * interface token, reads the arguments in the order ISubscriptionService$Stub$Proxy wrote them,
 * calls the method on this object, and writes a no-exception header followed by any result.
 * asInterface is the client entry point: it returns the service object itself when it lives in the
 * caller's process and otherwise wraps the binder in a proxy.
 */
package com.bridenex.gui.rss;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.bridenex.rss.Article;
import com.bridenex.rss.Feed;

import java.util.List;

public abstract class ISubscriptionService$Stub extends Binder implements ISubscriptionService {
    /**
     * Must equal the token the proxy writes; enforceInterface rejects a request carrying any other
     * one.
     */
    private static final String DESCRIPTOR = "com.bridenex.gui.rss.ISubscriptionService";
    /**
     * Codes 1 to 17 are the wire contract with the proxy, which sends these same constants;
     * renumbering one makes onTransact run a call as the wrong method or pass it to super.
     */
    static final int TRANSACTION_setPause = 1;
    static final int TRANSACTION_setManualPause = 2;
    static final int TRANSACTION_isManualPaused = 3;
    static final int TRANSACTION_killServiceProcess = 4;
    static final int TRANSACTION_getAllFeeds = 5;
    static final int TRANSACTION_isFeedInDatabase = 6;
    static final int TRANSACTION_isArticleInDatabase = 7;
    static final int TRANSACTION_addFeed = 8;
    static final int TRANSACTION_setAutoStopMode = 9;
    static final int TRANSACTION_addItemGroupFromFeed = 10;
	static final int TRANSACTION_removeFeed = 11;
	static final int TRANSACTION_removeArticle = 12;
	static final int TRANSACTION_addArticle = 13;
	static final int TRANSACTION_updateArticleState = 14;
	static final int TRANSACTION_updateArticlesState = 15;
	static final int TRANSACTION_showNotification = 16;
	static final int TRANSACTION_updateDownloadingCountNotification = 17;

   public ISubscriptionService$Stub() {
      // Registers this object under DESCRIPTOR so queryLocalInterface on it returns the object
      // itself, which lets asInterface skip the proxy for local callers.
      attachInterface(this, DESCRIPTOR);
   }
	
	/**
	 * Returns null for a null binder, the object itself when the binder has a local
	 * ISubscriptionService under DESCRIPTOR, and otherwise a new proxy, so callers get either an
	 * ISubscriptionService or null.
	 */
	public static ISubscriptionService asInterface(IBinder obj) {
      if (obj == null) {
         return null;
      }
      IInterface iif = obj.queryLocalInterface(DESCRIPTOR);
      if (iif != null && iif instanceof ISubscriptionService) {
		  return (ISubscriptionService) iif;
      }
      return new ISubscriptionService$Stub$Proxy(obj);
   }

   public IBinder asBinder() {
      return this;
   }

   public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      switch (code) {
      // INTERFACE_TRANSACTION is the framework's descriptor query and is answered before any token
      // check.
      case INTERFACE_TRANSACTION: {
         reply.writeString(DESCRIPTOR);
         return true;
      }

      case TRANSACTION_setPause: {
         data.enforceInterface(DESCRIPTOR);
         // Any non-zero int decodes as true, matching the 1 or 0 the proxy writes.
         boolean pause = 0 != data.readInt();
		 boolean updateDatabase = 0 != data.readInt();
         this.setPause(pause, updateDatabase);
         // The no-exception header must come before any result, because the proxy's readException
         // consumes it before reading the payload.
         reply.writeNoException();
         return true;
      }

      case TRANSACTION_setManualPause: {
         data.enforceInterface(DESCRIPTOR);
         boolean manualPause = 0 != data.readInt();
         this.setManualPause(manualPause);
         reply.writeNoException();
         return true;
      }

      case TRANSACTION_isManualPaused: {
         data.enforceInterface(DESCRIPTOR);
         boolean _result = this.isManualPaused();
         reply.writeNoException();
         reply.writeInt((_result ? 1 : 0));
         return true;
      }

      case TRANSACTION_killServiceProcess: {
         data.enforceInterface(DESCRIPTOR);
         this.killServiceProcess();
         reply.writeNoException();
         return true;
      }

      case TRANSACTION_getAllFeeds: {
         data.enforceInterface(DESCRIPTOR);
         boolean onlyActive = 0 != data.readInt();
		 boolean readArticles = 0 != data.readInt();
         List _result = this.getAllFeeds(onlyActive, readArticles);
         reply.writeNoException();
         // The list is written as a count followed by each Feed; a null list from the
         // implementation goes out as -1 and reaches the proxy as null.
         reply.writeTypedList(_result);
         return true;
      }

      case TRANSACTION_isFeedInDatabase: {
         data.enforceInterface(DESCRIPTOR);
         Feed feed = null;
		 // The leading int is the null flag the proxy wrote; when it is 0 no Feed fields follow
		 // and feed stays null.
		 if (0 != data.readInt()) {
			 // if feed is not null
			feed = Feed.CREATOR.createFromParcel(data);
		 }
         boolean _result = this.isFeedInDatabase(feed);
         reply.writeNoException();
         reply.writeInt((_result ? 1 : 0));
         return true;
      }

      case TRANSACTION_isArticleInDatabase: {
         data.enforceInterface(DESCRIPTOR);
         Article article = null;
		 if (0 != data.readInt()) {
			 // if article is not null
			article = Article.CREATOR.createFromParcel(data);
		 }
         boolean _result = this.isArticleInDatabase(article);
         reply.writeNoException();
         reply.writeInt((_result ? 1 : 0));
         return true;
      }

      case TRANSACTION_addFeed: {
         data.enforceInterface(DESCRIPTOR);
         Feed feed = null;
		 if (0 != data.readInt()) {
			 // if feed is not null
			feed = Feed.CREATOR.createFromParcel(data);
		 }
         long _result = this.addFeed(feed);
         reply.writeNoException();
         // The long must be written after the header, matching the proxy reading it right after
         // readException.
         reply.writeLong(_result);
         return true;
      }
	  
      case TRANSACTION_setAutoStopMode: {
         data.enforceInterface(DESCRIPTOR);
         boolean autoStopMode = 0 != data.readInt();
         this.setAutoStopMode(autoStopMode);
         reply.writeNoException();
         return true;
      }
	  
      case TRANSACTION_addItemGroupFromFeed: {
         data.enforceInterface(DESCRIPTOR);
         Feed feed = null;
		 if (0 != data.readInt()) {
			 // if feed is not null
			feed = Feed.CREATOR.createFromParcel(data);
		 }
         this.addItemGroupFromFeed(feed);
         reply.writeNoException();
         return true;
      }

	   case TRANSACTION_removeFeed: {
         data.enforceInterface(DESCRIPTOR);
         // Read as a raw long with no null flag, mirroring the proxy's writeLong.
         long feedId = data.readLong();
         int _result = this.removeFeed(feedId);
         reply.writeNoException();
         reply.writeInt(_result);
         return true;
      }

      case TRANSACTION_removeArticle: {
         data.enforceInterface(DESCRIPTOR);
         Article article = null;
		 if (0 != data.readInt()) {
			 // if article is not null
			article = Article.CREATOR.createFromParcel(data);
		 }
         int _result = this.removeArticle(article);
         reply.writeNoException();
         reply.writeInt(_result);
         return true;
      }

	   case TRANSACTION_addArticle: {
         // Flags are read in the proxy's order, feed then article; swapping them would parse Feed
         // fields as an Article.
         data.enforceInterface(DESCRIPTOR);
         Feed feed = null;
		 if (0 != data.readInt()) {
			 // if feed is not null
			feed = Feed.CREATOR.createFromParcel(data);
		 }
		 Article article = null;
		 if (0 != data.readInt()) {
			 // if article is not null
			article = Article.CREATOR.createFromParcel(data);
		 }
         long _result = this.addArticle(feed, article);
         reply.writeNoException();
         reply.writeLong(_result);
         return true;
      }

	   case TRANSACTION_updateArticleState: {
         data.enforceInterface(DESCRIPTOR);
		 Article article = null;
		 if (0 != data.readInt()) {
			 // if article is not null
			article = Article.CREATOR.createFromParcel(data);
		 }
         boolean _result = this.updateArticleState(article);
         reply.writeNoException();
         reply.writeInt((_result ? 1 : 0));
         return true;
      }

	   case TRANSACTION_updateArticlesState: {
         data.enforceInterface(DESCRIPTOR);
         // Rebuilds each Article with Article.CREATOR; the state int comes after the list, so the
         // list must be read first.
         List articles = data.createTypedArrayList(Article.CREATOR);
		 int state = data.readInt();
         boolean _result = this.updateArticlesState(articles, state);
         reply.writeNoException();
         reply.writeInt((_result ? 1 : 0));
         return true;
      }

		case TRANSACTION_showNotification: {
         data.enforceInterface(DESCRIPTOR);
		 // May be null when the proxy sent a null string.
		 String notificationText = data.readString();
         boolean autoCancel = 0 != data.readInt();
         this.showNotification(notificationText, autoCancel);
         reply.writeNoException();
         return true;
      }

	   case TRANSACTION_updateDownloadingCountNotification: {
         data.enforceInterface(DESCRIPTOR);
		 int itemCount = data.readInt();
         this.updateDownloadingCountNotification(itemCount);
         reply.writeNoException();
         return true;
      }
	}

      // Codes not matched above go to Binder's default handling, which deals with the framework's
      // own codes and returns false for the rest.
      return super.onTransact(code, data, reply, flags);
   }
}
