package com.bridenex.rss;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.bridenex.R;

import java.util.StringTokenizer;

import unnamed.ArticleCreator;
import unnamed.StringUtils;

/**
 * Natural order is newest published first, and equals and hashCode use only url and feedUrl.
 */
public class Article implements Parcelable, Comparable {
	
	private int articleId; //identifier of article
	private int feedId; //identifier of channel to which it bellongs (or folder)
	private String title; //article title
	private String url; //dl url 
	private int state; //state - constants below
	private boolean isMannualyModified; //whether article was added manually
	private long lastUpdate; //last update of article  in general
	private String category; //category - for articles in podcast directory
	private String pubDate; //published date - raw string
	private long downloadId; //download Id for progress tracking
	private String filename; //article file name
	private String description; //description of article
	private long size; //size on disk
	public String errorMessage = "";//description of error message
	public String path = ""; // path to file
	private long published; // publish time in milliseconds
	private String feedUrl; // url of parent feed 
	final static public Integer states[] = new Integer[]{R.string.PODCAST_STATE_UNINITIALIZED, 
		R.string.PODCAST_STATE_IN_QUEUE, 
		R.string.PODCAST_STATE_DOWNLOADED,
		R.string.PODCAST_STATE_SKIPPED,
		R.string.PODCAST_STATE_REMOVED,
		R.string.PODCAST_STATE_ERROR,};
	
	/* States */
	final static public int STATE_UNINITIALIZED = 0; //just parsed from directory
	final static public int STATE_INQUEUE = 1; 
	final static public int STATE_DOWNLOADED = 2;
	final static public int STATE_SKIPPED = 3; //skipped by user
	final static public int STATE_REMOVED = 4; //removed from disk by user
	final static public int STATE_ERROR = 5;
	
	public static final Parcelable.Creator<Article> CREATOR = new ArticleCreator();
	
	
	@Override
	public int compareTo(Object o) {
		return compareTo((Article)o);
	}
	
	public Article() {
		
	}
	
	public Article(Parcel p) {
		readFromParcel(p);
	}
	
	public Article(String title, String url, long size) {
		this.title = title;
		this.url = url;
		this.size = size;
	}
	
	public String toString() {
		// Format is "a>feedId>articleId>title>url>inQueue>lastUpdate>size>", parsed back by
		// valueOf; a title or url containing '>' breaks the round trip.
		StringBuffer result = new StringBuffer().append('a').append('>');
		result.append(feedId).append('>').append(articleId).append('>').append(title).append('>').append(url).append('>')
		 .append(state == STATE_INQUEUE ? true : false).append('>').append(lastUpdate).append('>').append(size).append('>');
		return result.toString();
	}
	
	public boolean isEqual(Article article) {
		// Returns true only when both title and url match.
		return title.equals(article.title) && url.equals(article.url);
	}
	
	/**
	 ** Check whether article is older
	 **/
	public boolean isOlder(Article article) {
		return lastUpdate < article.lastUpdate;
	}
	
	
	/**
	 * Return file name of resource at the end of url
	 */
	public String getSlashedFileName() {
		int lastSlash = url.lastIndexOf('/');
		String filename = "";
		if(lastSlash > -1) {
			filename = url.substring(lastSlash);
			filename = filename.replace("&", "");
			filename = filename.replace("=", "");
		}
		// The query is cut after '&' and '=' are removed, so "?a=1" becomes "?a1" and is then
		// dropped whole.
		int idx = filename.lastIndexOf("?");
		
		
		if(idx != -1) {
			return filename.substring(0, idx);
		} else
			return filename;
	}
	
	
	
	/**
	 * The first token, the "a" tag, is skipped. Only in-queue or skipped can come back, since
	 * toString keeps just whether state is STATE_INQUEUE; any other state returns as
	 * STATE_SKIPPED. Missing tokens throw NoSuchElementException.
	 */
	public static Article valueOf(String article) {
		Article handle = new Article();
		StringTokenizer tokenizer = new StringTokenizer(article, ">");
		tokenizer.nextToken();
		handle.feedId = Integer.valueOf(tokenizer.nextToken());
		handle.articleId = Integer.valueOf(tokenizer.nextToken());
		handle.title = tokenizer.nextToken();
		handle.url = tokenizer.nextToken();
		
		boolean isInQueue = Boolean.valueOf(tokenizer.nextToken());
		if(isInQueue == true) {
			handle.state = Article.STATE_INQUEUE;
		} else
			handle.state = Article.STATE_SKIPPED;
		
		handle.lastUpdate = Long.valueOf(tokenizer.nextToken());
		handle.size = Long.valueOf(tokenizer.nextToken());
		return handle;
	}
	
	/*---------------------- Accessors -----------------------------------*/
	
	/**
	 * @param size the size to set
	 */
	public void setSize(long size) {
		this.size = size;
	}

	/**
	 * @return the size
	 */
	public long getSize() {
		return size;
	}

	/**
	 * @param url the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * @param state the state to set
	 */
	public void setState(int state) {
		this.state = state;
	}

	/**
	 * @return the state
	 */
	public int getState() {
		return state;
	}

	/**
	 * @param id the id to set
	 */
	public void setArticleId(int id) {
		this.articleId = id;
	}

	/**
	 * @return the id
	 */
	public int getArticleId() {
		return articleId;
	}

	/**
	 * @param feedId the feed id to set
	 */
	public void setFeedId(int feedId) {
		this.feedId = feedId;
	}

	/**
	 * @return the feed id
	 */
	public int getFeedId() {
		return feedId;
	}

	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param lastUpdate the lastUpdate to set
	 */
	public void setLastUpdate(long lastUpdate) {
		this.lastUpdate = lastUpdate;
	}

	/**
	 * @return the lastUpdate
	 */
	public long getLastUpdate() {
		return lastUpdate;
	}
	
	/**
	 * @param category the category to set
	 */
	public void setCategory(String category) {
		this.category = category;
	}

	/**
	 * @return the category
	 */
	public String getCategory() {
		return category;
	}

	/**
	 * @param pubDate the raw published date to set
	 */
	public void setPubDate(String pubDate) {
		this.pubDate = pubDate;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getPubDate() {
		return pubDate;
	}
	
	/**
	 * Get filename
	 */
	public String getFileName() {
		// Blank means null, empty or whitespace, so an unset name falls back to the name taken
		// from the url.
		if(StringUtils.isBlank(filename)) {
			return getSlashedFileName();
		}
		return filename;
	}
	
	/**
	 * Set description
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	
	/**
	 * Get article description
	 */
	public String getDescription(Context context) {
		
		if(StringUtils.isBlank(description)) {
			return context.getString(R.string.NO_DESCRIPTION);
		} else
			return description;
	}
	
	@Override	
	protected Article clone() {
		Article art =  new Article();
		art.articleId = articleId;
		art.feedId = feedId;
		art.title = title;
		art.url = url;
		art.state = state;
		art.isMannualyModified = isMannualyModified;
		art.lastUpdate = lastUpdate;
		art.size = size;
		art.description = description;
		art.pubDate = pubDate;
		art.category = category;
		art.filename = filename;
		art.errorMessage = errorMessage;
		art.path = path;
		art.published = published;	
		art.downloadId = downloadId;
		art.feedUrl = feedUrl;
		return art;
	}
	
	/**
	 * Set file name
	 */
	public void setFilename(String filename) {
		// The case-insensitive check just tests the end for "MP3"; names like "shmp3" get no
		// extension, otherwise ".mp3" is appended, e.g. "ep" becomes "ep.mp3". A null filename
		// throws.
		if(!filename.toUpperCase().endsWith("MP3")) {
			filename += "." +  "MP3".toLowerCase();
		}
		this.filename = filename;
	}
	
	/**
	 * Set error message
	 */
	public void setErrorMessage(String error) {
		this.errorMessage = error;
	}
	/**
	 * Get error message
	 */
	public String getErrorMessage() {
		return errorMessage;
	}
	
	/**
	 * Set path to downloaded file
	 */
	public void setPath(String path) {
		this.path = path;
	}
	
	/**
	 * Get path
	 */
	public String getPath() {
		return this.path;
	}
	

	
	/**
	 * Set published
	 */
	public void setPublished(long date) {
		this.published = date;
	}
	
	/**
	 * Set download id
	 */
	public void setDownloadId(long downloadId) {
		this.downloadId = downloadId;
	}
	/**
	 * Get download id
	 */
	public long getDownloadId() {
		return this.downloadId;
	}
	public long getPublished() {
		return published;
	}
	
	/**
	 * Get lifetime of article
	 */
	public String getLifetime(Context context) {		
		String lifetime;
		// 0 means the publish time is unknown.
		if(published == 0) {
			return "";
		} else {
			long now = System.currentTimeMillis();
			// 3600000 ms is one hour; a future publish time gives zero or negative hours and
			// counts as now.
			long hours = (now - published) / 3600000L;
			if (hours <= 0) {
				lifetime = "0" + context.getString(R.string.HOURS_AGO_3);	// today
			} else if (hours < 24) {
				// hours % 20 picks the plural form, so 21 hours uses the form for 1 and 22 to 23
				// the form for 2 to 4.
				int n = (int) (hours % 20);
				switch (n) {
					case 1:
						lifetime = hours + context.getString(R.string.HOURS_AGO_1);
						break;
	                case 2:
	                case 3:
	                case 4:
	                	lifetime = hours + context.getString(R.string.HOURS_AGO_2);
	                    break;
	                default:
	                	lifetime = hours + context.getString(R.string.HOURS_AGO_3);
	                    break;
				}
			} else {			
				// Example: 50 hours gives 2 days and the DAYS_AGO_2 form.
				long days = hours / 24;
				if(days < 7) {
					int n = (int) days;
					switch (n) {
						case 1: 
							lifetime = days + context.getString(R.string.DAYS_AGO_1);
							break;
		                case 2:
		                case 3:
		                case 4:
		                	lifetime = days + context.getString(R.string.DAYS_AGO_2);
		                    break;
		                default:
		                	lifetime = days + context.getString(R.string.DAYS_AGO_3);
		                    break;
					}
				} else {
					// Example: 20 days gives 2 weeks; 35 days or more gives 5 weeks and falls to
					// MONTH_AGO.
					long weeks = days / 7;
					if(weeks < 5) {
						int n = (int) weeks;
						switch(n) {
							case 1:								
								lifetime = weeks + context.getString(R.string.WEEKS_AGO_1);
								break;
							default:
								lifetime = weeks + context.getString(R.string.WEEKS_AGO_2);
								break;
						}
					} else
						lifetime = context.getString(R.string.MONTH_AGO);
				}
			}
			
			return lifetime;
		}
	}
	
	public String getFeedUrl() {
		return feedUrl;
	}
	

	public void setFeedUrl(String feedUrl) {
		this.feedUrl = feedUrl;
	}
	@Override
	public void writeToParcel(Parcel p, int flags) {
		p.writeInt(articleId);
		p.writeInt(feedId);
		p.writeString(title);
		p.writeString(url);
		p.writeInt(state);
		// Written with writeValue and read back cast to Boolean, so both ends must keep the boxed
		// form.
		p.writeValue(isMannualyModified);
		p.writeLong(lastUpdate);
		p.writeLong(size);
		p.writeString(description);
		p.writeString(pubDate);
		p.writeString(category);
		p.writeString(filename);
		p.writeString(errorMessage);
		p.writeLong(published);
		p.writeLong(downloadId);
		p.writeString(feedUrl);
	}
	/**
	 * Must read fields in exactly the order writeToParcel writes them. path is never parcelled, so
	 * it is empty after unparcelling.
	 */
	private void readFromParcel(Parcel p) {
		articleId = p.readInt();
		feedId = p.readInt();
		title = p.readString();
		url = p.readString();
		state = p.readInt();
		isMannualyModified = (Boolean) p.readValue(getClass().getClassLoader());
		lastUpdate = p.readLong();
		size = p.readLong();
		description = p.readString();
		pubDate = p.readString();
		category = p.readString();
		filename = p.readString();
		errorMessage = p.readString();
		published = p.readLong();
		downloadId = p.readLong();
		feedUrl = p.readString();
	}
	public int compareTo(Article article) {
		// Reversed order: a later publish time sorts first.
		if(this.published < article.getPublished()) {
			return 1;
		} else if(this.published == article.getPublished()) {
			return 0;
		} else
			return -1;
	}
	
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		Article article = (Article) o;

		if (feedUrl != null ? !feedUrl.equals(article.feedUrl) : article.feedUrl != null) return false;
		if (url != null ? !url.equals(article.url) : article.url != null)
			return false;

		return true;
	}

	@Override
	public int hashCode() {
		int result = url != null ? url.hashCode() : 0;
		result = 31 * result + (feedUrl != null ? feedUrl.hashCode() : 0);
		return result;
	}
}
