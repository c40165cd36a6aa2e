/*
 * Client side of the subscription service's binder channel: each method packs its arguments into a
 * Parcel, sends them through the wrapped IBinder with a transaction code from
 * ISubscriptionService$Stub, and unpacks the reply. Every method follows the same steps: obtain
 * request and reply parcels, write the interface token, write the arguments, transact, let
 * readException rethrow any exception the service reported, read the result, then recycle both
 * parcels in finally. The write order in each method must match the read order in the matching
 * onTransact case, because a parcel holds bare values with no field names. Instances are made by
 * ISubscriptionService$Stub.asInterface when the binder is not in the caller's process.
 */
package com.bridenex.gui.rss;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.bridenex.rss.Article;
import com.bridenex.rss.Feed;

import java.util.List;

class ISubscriptionService$Stub$Proxy implements ISubscriptionService {
    /**
     * The binder of the remote service; every call in this class goes through it.
     */
    private IBinder mRemote;

   ISubscriptionService$Stub$Proxy(IBinder remote) {
      mRemote = remote;
   }

   /**
    * Returns the wrapped remote binder, not this object, so handing it on still points at the
    * service.
    */
   public IBinder asBinder() {
      return mRemote;
   }

   /**
    * This is the same string each method writes as its interface token, which the receiving side
    * checks with enforceInterface.
    */
   public String getInterfaceDescriptor() {
      return "com.bridenex.gui.rss.ISubscriptionService";
   }

   /**
    * Booleans travel as ints, 1 for true and 0 for false, and the stub turns any non-zero int back
    * into true; pause is written before updateDatabase and the stub reads them in that order.
    */
   public void setPause(boolean pause, boolean updateDatabase) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try {
         data.writeInterfaceToken("com.bridenex.gui.rss.ISubscriptionService");
         data.writeInt((pause ? 1 : 0));
         data.writeInt((updateDatabase ? 1 : 0));
         // Flags 0 makes this a two-way call, so transact blocks until the service has filled the
         // reply.
         mRemote.transact(ISubscriptionService$Stub.TRANSACTION_setPause, data, reply, 0);
         // Reads the status header the stub writes first: if the service reported an exception it
         // is rethrown here, otherwise the header is consumed so any payload after it can be read.
         reply.readException();
      } finally {
         // Recycling in finally returns both parcels to the pool on every path, including when
         // transact or readException throws.
         reply.recycle();
         data.recycle();
      }
   }

   public void setManualPause(boolean manualPause) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try {
         data.writeInterfaceToken("com.bridenex.gui.rss.ISubscriptionService");
         data.writeInt((manualPause ? 1 : 0));
         mRemote.transact(ISubscriptionService$Stub.TRANSACTION_setManualPause, data, reply, 0);
         reply.readException();
      } finally {
         reply.recycle();
         data.recycle();
      }
   }

   public boolean isManualPaused() throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try {
         data.writeInterfaceToken("com.bridenex.gui.rss.ISubscriptionService");
         mRemote.transact(ISubscriptionService$Stub.TRANSACTION_isManualPaused, data, reply, 0);
         reply.readException();
         // Any non-zero int reads as true, matching the 1 or 0 the stub writes.
         return (0 != reply.readInt());
      } finally {
         reply.recycle();
         data.recycle();
      }
   }

   /**
    * Even with no arguments or result, this waits for the reply and reads the exception header, so
    * it returns only after the service has handled the call; if the service process is gone,
    * transact throws a RemoteException instead.
    */
   public void killServiceProcess() throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try {
         data.writeInterfaceToken("com.bridenex.gui.rss.ISubscriptionService");
         mRemote.transact(ISubscriptionService$Stub.TRANSACTION_killServiceProcess, data, reply, 0);
         reply.readException();
      } finally {
         reply.recycle();
         data.recycle();
      }
   }

   /**
    * The result is a new ArrayList whose Feed objects are rebuilt with Feed.CREATOR from the typed
    * list the stub writes.
    */
   public List getAllFeeds(boolean onlyActive, boolean readArticles) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try {
         data.writeInterfaceToken("com.bridenex.gui.rss.ISubscriptionService");
         data.writeInt((onlyActive ? 1 : 0));
         data.writeInt((readArticles ? 1 : 0));
         mRemote.transact(ISubscriptionService$Stub.TRANSACTION_getAllFeeds, data, reply, 0);
         reply.readException();
         // A null list sent by the stub arrives here as null, not as an empty list.
         return reply.createTypedArrayList(Feed.CREATOR);
      } finally {
         reply.recycle();
         data.recycle();
      }
   }

   public boolean isFeedInDatabase(Feed feed) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try {
         data.writeInterfaceToken("com.bridenex.gui.rss.ISubscriptionService");
         // A Feed may be null: a leading 1 says parcelled Feed fields follow, a 0 says nothing
         // follows, and the stub turns 0 back into null before calling the service.
         if (feed!=null) {
			data.writeInt(1);
			feed.writeToParcel(data, 0);
		 } else {
			 data.writeInt(0);
		 }
         mRemote.transact(ISubscriptionService$Stub.TRANSACTION_isFeedInDatabase, data, reply, 0);
         reply.readException();
         return (0 != reply.readInt());
      } finally {
         reply.recycle();
         data.recycle();
      }
   }

   public boolean isArticleInDatabase(Article article) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try {
         data.writeInterfaceToken("com.bridenex.gui.rss.ISubscriptionService");
         // Same null flag scheme as for Feed, with the Article writing its own fields after the 1.
         if (article!=null) {
			data.writeInt(1);
			article.writeToParcel(data, 0);
		 } else {
			 data.writeInt(0);
		 }
         mRemote.transact(ISubscriptionService$Stub.TRANSACTION_isArticleInDatabase, data, reply, 0);
         reply.readException();
         return (0 != reply.readInt());
      } finally {
         reply.recycle();
         data.recycle();
      }
   }

   public long addFeed(Feed feed) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try {
         data.writeInterfaceToken("com.bridenex.gui.rss.ISubscriptionService");
         if (feed!=null) {
			data.writeInt(1);
			feed.writeToParcel(data, 0);
		 } else {
			 data.writeInt(0);
		 }
         mRemote.transact(ISubscriptionService$Stub.TRANSACTION_addFeed, data, reply, 0);
         reply.readException();
         // The long is read right after the exception header, the only thing the stub writes after
         // it for this call.
         return reply.readLong();
      } finally {
         reply.recycle();
         data.recycle();
      }
   }

   public void setAutoStopMode(boolean autoStopMode) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try {
         data.writeInterfaceToken("com.bridenex.gui.rss.ISubscriptionService");
         data.writeInt((autoStopMode ? 1 : 0));
         mRemote.transact(ISubscriptionService$Stub.TRANSACTION_setAutoStopMode, data, reply, 0);
         reply.readException();
      } finally {
         reply.recycle();
         data.recycle();
      }
   }

   /**
    * Nothing is read after the exception header because the service method returns nothing.
    */
   public void addItemGroupFromFeed(Feed feed) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try {
		 data.writeInterfaceToken("com.bridenex.gui.rss.ISubscriptionService");
         if (feed!=null) {
			data.writeInt(1);
			feed.writeToParcel(data, 0);
		 } else {
			 data.writeInt(0);
		 }
         mRemote.transact(ISubscriptionService$Stub.TRANSACTION_addItemGroupFromFeed, data, reply, 0);
         reply.readException();
      } finally {
         reply.recycle();
         data.recycle();
      }
   }

   public int removeFeed(long feedId) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try {
         data.writeInterfaceToken("com.bridenex.gui.rss.ISubscriptionService");
         // The id goes as a raw long, so unlike object arguments it needs no null flag.
         data.writeLong(feedId);
         mRemote.transact(ISubscriptionService$Stub.TRANSACTION_removeFeed, data, reply, 0);
         reply.readException();
         return reply.readInt();
      } finally {
         reply.recycle();
         data.recycle();
      }
   }

   public int removeArticle(Article article) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try {
         data.writeInterfaceToken("com.bridenex.gui.rss.ISubscriptionService");
         if (article!=null) {
			data.writeInt(1);
			article.writeToParcel(data, 0);
		 } else {
			 data.writeInt(0);
		 }
         mRemote.transact(ISubscriptionService$Stub.TRANSACTION_removeArticle, data, reply, 0);
         reply.readException();
         return reply.readInt();
      } finally {
         reply.recycle();
         data.recycle();
      }
   }

   /**
    * Each object gets its own null flag, feed first and then article; for example a null feed with
    * a present article writes 0, then 1, then the article's fields.
    */
   public long addArticle(Feed feed, Article article) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try {
         data.writeInterfaceToken("com.bridenex.gui.rss.ISubscriptionService");
         if (feed!=null) {
			data.writeInt(1);
			feed.writeToParcel(data, 0);
		 } else {
			 data.writeInt(0);
		 }
		 if (article!=null) {
			data.writeInt(1);
			article.writeToParcel(data, 0);
		 } else {
			 data.writeInt(0);
		 }
         mRemote.transact(ISubscriptionService$Stub.TRANSACTION_addArticle, data, reply, 0);
         reply.readException();
         return reply.readLong();
      } finally {
         reply.recycle();
         data.recycle();
      }
   }

   public boolean updateArticleState(Article article) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try {
         data.writeInterfaceToken("com.bridenex.gui.rss.ISubscriptionService");
         if (article!=null) {
			data.writeInt(1);
			article.writeToParcel(data, 0);
		 } else {
			 data.writeInt(0);
		 }
         mRemote.transact(ISubscriptionService$Stub.TRANSACTION_updateArticleState, data, reply, 0);
         reply.readException();
         return (0 != reply.readInt());
      } finally {
         reply.recycle();
         data.recycle();
      }
   }

   public boolean updateArticlesState(List articles, int state) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try {
         data.writeInterfaceToken("com.bridenex.gui.rss.ISubscriptionService");
         // writeTypedList writes the element count and then each Article; a null list is written
         // as count -1, which createTypedArrayList on the stub side turns back into null.
         data.writeTypedList(articles);
         // state follows the list, so the stub must finish reading the list before it reads this
         // int.
         data.writeInt(state);
         mRemote.transact(ISubscriptionService$Stub.TRANSACTION_updateArticlesState, data, reply, 0);
         reply.readException();
         return (0 != reply.readInt());
      } finally {
         reply.recycle();
         data.recycle();
      }
   }
   
	public void showNotification(String notificationText, boolean autoCancel) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try {
         data.writeInterfaceToken("com.bridenex.gui.rss.ISubscriptionService");
         // writeString accepts null, and readString on the stub side gives null back for it.
         data.writeString(notificationText);
         data.writeInt((autoCancel ? 1 : 0));
         mRemote.transact(ISubscriptionService$Stub.TRANSACTION_showNotification, data, reply, 0);
         reply.readException();
      } finally {
         reply.recycle();
         data.recycle();
      }
   }
	
	public void updateDownloadingCountNotification(int itemCount) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try {
         data.writeInterfaceToken("com.bridenex.gui.rss.ISubscriptionService");
         // itemCount is sent as is; no range check is made on this side.
         data.writeInt(itemCount);
         mRemote.transact(ISubscriptionService$Stub.TRANSACTION_updateDownloadingCountNotification, data, reply, 0);
         reply.readException();
      } finally {
         reply.recycle();
         data.recycle();
      }
   }
}
