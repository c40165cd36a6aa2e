/*
 * Reads rows of the articles table into Article objects through the shared handle that
 * DownloadsDbHelper.openDatabase returns. Both lookups run a query, walk the cursor, hand each row
 * to readArticle, and close the cursor in a finally block, so a failed read does not leave the
 * cursor open.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bridenex.rss.Article;

import java.util.ArrayList;
import java.util.List;

public class ArticleRepository 
{
	SQLiteDatabase database;
	private static final String articlesTable = "articles";
	
	public ArticleRepository(Context context, boolean isExtended) 
	{
		// Only the extended mode is supported; passing false throws before any database is opened.
		if (!isExtended)
		{
			throw new UnsupportedOperationException("Not implemented yet");
		}
		
		database = DownloadsDbHelper.openDatabase(context);
    }     
	
	public Article getArticle(long id) 
	{
		Article a = null;
        // The last argument limits the query to one row. The result is null when no row has this
        // id or when reading it fails; a failure is reported, not thrown.
        Cursor c = database.query(articlesTable, null, "id = " + id, null, null, null, null, "1");
        try {
            if (c.moveToFirst()) {
            	a = readArticle(c);
            }    
        } catch (Exception x) {
			ExceptionReporter.handleException(x);
        } finally {
            c.close();
        }
        
        return a;
    }
	
	public List getArticlesByFeed(long feedId)
	{
		ArrayList alist = new ArrayList();
        // Rows come newest published first. A row that fails to convert is reported and skipped
        // while the loop goes on, so the list can be shorter than the row count.
        Cursor c = database.query(articlesTable, null, "feed_id = " + feedId, null, null, null, "published DESC", null);
        try {
            if (c.moveToFirst()) {
                do {
                	try {
                		alist.add(readArticle(c));
                	} catch (Exception x) {
            			ExceptionReporter.handleException(x);
            		}
                } while (c.moveToNext());
            }
        } finally {
            c.close();
        }
        
        return alist;
	}	

	private Article readArticle(Cursor c) {
		String url = c.getString(c.getColumnIndex("url"));
		String params = c.getString(c.getColumnIndex("params"));
		
		// Outside the lite build, stored params are appended as a query string: url "a/b" with
		// params "x=1" becomes "a/b?x=1". A null params leaves the url unchanged.
		if (!AppConstants.isLiteBuild() && params != null) {
			url = url + "?" + params;
		}

		Article article = new Article(c.getString(c.getColumnIndex("title")), url, c.getLong(c.getColumnIndex("size")));
		// The same id column fills both the article id, as an int, and the download id, as a long.
		article.setArticleId(c.getInt(c.getColumnIndex("id")));
		article.setDownloadId(c.getLong(c.getColumnIndex("id")));
		article.setFeedId((int) c.getLong(c.getColumnIndex("feed_id")));
		article.setState(c.getInt(c.getColumnIndex("state")));
		article.setLastUpdate(c.getLong(c.getColumnIndex("last_update")));
		article.setDescription(c.getString(c.getColumnIndex("description")));
		article.setFilename(c.getString(c.getColumnIndex("file_name")));
		article.setErrorMessage(c.getString(c.getColumnIndex("error_text")));
		article.setPublished(c.getLong(c.getColumnIndex("published")));
		article.setFeedUrl(c.getString(c.getColumnIndex("feed_url")));
		return article;
	}
}
