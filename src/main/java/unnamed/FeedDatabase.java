/*
 * Reads single feed rows from the downloads database into Feed objects. The constructor opens the
 * database through DownloadsDbHelper and supports only read-only mode. getFeed queries the feeds
 * table by id and passes the first row to readFeed, which copies each column into a Feed setter.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bridenex.rss.Feed;

public class FeedDatabase
{
	SQLiteDatabase database;

	/**
	 * Passing false throws UnsupportedOperationException, so callers must ask for read-only
	 * access.
	 */
	public FeedDatabase(Context context, boolean isReadOnly)
	{
		if (isReadOnly)
		{
			database = DownloadsDbHelper.openDatabase(context);
		}
		else
		{
			throw new UnsupportedOperationException("Not implemented yet");
		}
	}

	public Feed getFeed(long feedId)
	{
		Feed result = null;
		// The limit of "1" keeps the result to at most one row.
		Cursor feedsCursor = database.query("feeds",
				null, "id = " + feedId, null, null, null, null, "1");
		try
		{
			// An empty cursor leaves result null, so an unknown id yields null rather than an
			// exception.
			if (feedsCursor.moveToFirst())
			{
				result = readFeed(feedsCursor);
			}
		}
		catch (Exception ex)
		{
			// A failure while reading columns is reported and the method returns null.
			ExceptionReporter.handleException(ex);
		}
		finally
		{
			// The cursor is closed on every path, including after a reported exception.
			feedsCursor.close();
		}
		return result;
	}

	private Feed readFeed(Cursor feedCursor)
	{
		Feed feed = new Feed();
		feed.setFeedId(feedCursor.getInt(
				feedCursor.getColumnIndex("id")));
		feed.setTitle(feedCursor.getString(
				feedCursor.getColumnIndex("title")));
		feed.setDescription(feedCursor.getString(
				feedCursor.getColumnIndex("description")));
		feed.setUrl(feedCursor.getString(
				feedCursor.getColumnIndex("url")));
		feed.setPath(feedCursor.getString(
				feedCursor.getColumnIndex("path")));
		feed.setLastUpdate(feedCursor.getLong(
				feedCursor.getColumnIndex("last_update")));
		feed.setMp3tunePlaylistID(feedCursor.getString(
				feedCursor.getColumnIndex("mp3_tune_playlist_id")));

		feed.setTotalSize((int) feedCursor.getLong(
				feedCursor.getColumnIndex("total_size")));
		feed.setDownloadedArticles(feedCursor.getInt(
				feedCursor.getColumnIndex("downloaded_articles")));

		feed.setMp3tunesFeed(readBoolean(feedCursor, "is_mp3_tune"));
		feed.setGoogleReaderFeed(readBoolean(feedCursor, "is_google_feed"));
		feed.setDownloadEpisodes(readBoolean(feedCursor, "is_download_episodes"));
		feed.setPodcastStateChanged(readBoolean(feedCursor, "is_podcast_state_changed"));
		return feed;
	}

	/**
	 * Boolean columns are stored as integers: 0 reads as false and any other value, e.g. 2, reads
	 * as true.
	 */
	boolean readBoolean(Cursor cursor, String column)
	{
		return cursor.getInt(cursor.getColumnIndex(column)) != 0;
	}
}
