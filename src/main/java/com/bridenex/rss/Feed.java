/*
 * Holds one subscribed feed: its metadata, an in-memory list of articles, and the folder on disk
 * where its episodes are stored. Instances pass between Android components as a Parcel, whose
 * field order must match between writeToParcel and readFromParcel, and as a short '>'-separated
 * string through toString and valueOf. The title drives the folder: setting it rebuilds localPath,
 * which getPath joins to one of two download folders from Options when path is blank. Equality and
 * hashing use only the URL, while compareTo orders by lastUpdate, largest first.
 */
package com.bridenex.rss;

import android.os.Parcel;
import android.os.Parcelable;

import com.bridenex.components.options.Options;
import com.bridenex.gui.rss.FeedParserFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.FeedDownloadTask;
import unnamed.FeedCreator;
import unnamed.StringUtils;

public class Feed implements Parcelable, Comparable {

    /**
     * Shared by every Feed, so at most five FeedDownloadTask runs proceed at once and later ones
     * wait in the queue.
     */
    private final static ExecutorService downloadPool
            = Executors.newFixedThreadPool(5);

    public static Parcelable.Creator<Feed> CREATOR = new FeedCreator();

	private int feedId;
	
	private String title;
	private String url;
	private String localPath;
	private String path;
	private long lastUpdate;
	private long downloadId;
	private String description;
	private String copyright;
	private String generator;
	private String language;
	private String imageTitle;
	private String imageUrl;
    private String mp3tunePlaylistID;

	private int totalSize;
	/**
	 * setArticles and addArticles synchronize on this list while changing it.
	 */
	private final ArrayList articles = new ArrayList(0);
	private boolean downloadEpisodes = true;
	private boolean isMp3tune = false;
	private boolean isGoogleReaderFeed = false;
    /**
     * Field initializers run in order, so articles already exists here and this starts at 0;
     * isPodcastStateChanged compares it with a fresh count.
     */
    public int downloadedArticles = downloadedArticles();
    public boolean podcastStateChanged = false;
    /**
     * Starts true and is only read here, as the result of downloadArticlesMp3tune.
     */
    public final AtomicBoolean downloadArticlesSuccess = new AtomicBoolean(true);

	private final Object ARTICLES_DOWNLOAD_LOCKER = new Object();

	@Override
	public int compareTo(Object o) {
		// Delegates to compareTo(Feed); a non-Feed argument fails with ClassCastException at the
		// cast.
		return compareTo((Feed) o);
	}

    /**
     * Empty title and url keep isValidFeed false until both are set; path stays null so getPath
     * builds it on first use.
     */
    public Feed() {
        title = ("");
        url = ("");
    }

	public Feed(Parcel source) {
		readFromParcel(source);
	}

	/**
	 * Assigns fields directly instead of through setTitle and setPath, so localPath is computed
	 * lazily by getLocalPath and path gets no trailing slash added.
	 */
	public Feed(String title, String url, String path) {
		this.title = title;
		this.url = url;
		this.path = path;
	}

	/**
	 * Counts articles whose state is 2; for states 1, 2, 2, 3 it returns 2.
	 */
	public int downloadedArticles() {
		int countDownloaded = 0;
		Iterator it = articles.iterator();

		while (it.hasNext()){
			Article a = (Article) it.next();
			if (a.getState() == 2) {
				countDownloaded++;				
			}
		}
		return countDownloaded;
	}
	
	public boolean isPodcastStateChanged() {
		// If the stored count was 1 and two articles now have state 2, this stores 2 and returns
		// true; the next call returns false, but podcastStateChanged stays true until
		// setPodcastStateChanged(false).
		if(downloadedArticles != downloadedArticles()){
			downloadedArticles = downloadedArticles();
			podcastStateChanged = true;
			return true;
		}else{
			return false;
		}		
	}
	
	/**
	 * Builds a Feed with the same scalar fields and an empty article list; language and totalSize
	 * are not copied, and getPath may build the path on this feed first.
	 */
	public Feed getCopyWithoutArticles(){
		Feed f = new Feed();
		f.setFeedId(getFeedId());
		f.setTitle(getTitle());
		f.setUrl(getUrl());
        f.setPath(getPath());
        f.setCopyright(getCopyright());
        f.setDescription(getDescription());
        f.setGenerator(getGenerator());
        f.setImageTitle(getImageTitle());
        f.setImageUrl(getImageUrl());
        f.setLastUpdate(getLastUpdate());
        f.setMp3tunesFeed(isMp3tunesFeed());
        f.setGoogleReaderFeed(isGoogleReaderFeed());
        f.setMp3tunePlaylistID(getMp3tunePlaylistID());
        f.setDownloadEpisodes(getDownloadEpisodes());
        f.setDownloadedArticles(getDownloadedArticles());
        f.setPodcastStateChanged(getPodcastStateChanged());
        f.setDownloadId(getDownloadId());
		return f;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Uses only url, matching equals, so feeds with the same URL but different titles collide;
		// a null url hashes to 31.
		result = prime * result + ((url == null) ? 0 : url.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Feed other = (Feed) obj;
		if (url == null) {
			if (other.url != null)
				return false;
		} else if (!url.equals(other.url))
			return false;
		return true;
	}
	
	public void asyncGetArticles() {
		// Returns at once; the task runs later on a pool thread.
		downloadPool.execute(new FeedDownloadTask(this));
	}
	
	public Article getArticle(int i) {
		return (Article) articles.get(i);
	}
	/**
	 * @return the articles
	 */
	public List<Article> getArticles() {
		// Returns the internal list itself, so changes made by the caller change this feed.
		return articles;
	}

    /**
     * @return whether episodes of this feed are downloaded
     */
    public boolean getUpdatePolicyLabel(){
        return downloadEpisodes;
    }
	
	public String getPath() {
		// Builds the path lazily whenever StringUtils.isBlank reports it blank.
		if (StringUtils.isBlank(path)) {
			initPath();		
		}
		return path; 
	}

	public void initPath() {
		// Both branches end with File.separator, so setPath adds no second slash on Android.
		if (isMp3tune) {								
			setPath(Options.DARFMDownloadFolder +File.separator+ getLocalPath()+File.separator);
		} else {
			setPath(Options.podcastDownloadFolder+File.separator+getLocalPath()+File.separator);
		}
	}
	
	public void addArticle(Article article) {
		// A null article or one without a URL is dropped without notice.
		if(article != null && article.getUrl() != null){
			if (article.getTitle() == null) {
				int i = article.getUrl().lastIndexOf('/');
				if (i > 0) {
					article.setTitle(article.getUrl().substring(i));
				} else {
					article.setTitle("");
				}
			}
			article.setFeedId(getFeedId());
			// The id is the list size before adding, so articles added here get ids 0, 1, 2 in
			// order; setArticles and addArticles assign no ids.
			article.setArticleId(getArticlesCount());
			articles.add(article);
		}
	}
	
	public String toString() {
		StringBuffer sb = new StringBuffer();
		// Produces "f>id>title>url>path>lastUpdate>"; a null path is written as "null".
		sb.append('f').append('>').append(getFeedId()).append('>')
                .append(getTitle()).append('>').append(getUrl()).append('>')
                .append(this.path).append('>').append(getLastUpdate()).append('>');
        return sb.toString();
    }

    public static Feed valueOf(String str) {
        Feed f = new Feed();
        // StringTokenizer yields no token for an empty field, so every field must be non-empty and
        // free of '>' for the fields to line up.
        StringTokenizer st = new StringTokenizer(str, ">");
        // Skips the leading "f" marker.
        st.nextToken();
        f.setFeedId(Integer.valueOf(st.nextToken()));
        f.setTitle(st.nextToken());
        f.setUrl(st.nextToken());
        f.path = st.nextToken();
        // Undoes toString writing a null path as "null".
        if ("null".equals(f.path)) {
            f.path = null;
        }
        f.setLastUpdate(Long.valueOf(st.nextToken()));
        return f;
    }

	public int getArticlesCount() {
		return articles.size();
	}

	/**
	 * @param totalSize the totalSize to set
	 */
	public void setTotalSize(int totalSize) {
		this.totalSize = totalSize;
	}

	/**
	 * @return the totalSize
	 */
	public int getTotalSize() {
		return totalSize;
	}

    /**
     * Gives the first Options.updateSubscriptionCount articles state 1 and the rest 3; with a
     * count of 2 and four articles the states become 1, 1, 3, 3, and with downloadEpisodes false
     * all become 3.
     */
    public void initArticlesState() {
        for (int i = 0; i < getArticlesCount(); i++) {
            boolean downloadAll = (i >= Options.updateSubscriptionCount
                    || !getDownloadEpisodes());
            getArticle(i).setState(downloadAll ? 3 : 1);
        }
    }

    public void initDarfmArticlesState() {
        for (int i = 0; i < getArticlesCount(); i++) {
            getArticle(i).setState(1);
        }
    }

    /**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		// Removes every "DAR" and trims, so "DAR Radio " becomes "Radio"; null becomes "", and
		// localPath is rebuilt each time.
		this.title = title == null ? "" : title.replace("DAR", "").trim();
		initLocalPath();
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param articles the articles to set
	 */
	public void setArticles(List articles) {
		// Replaces the contents under the list's lock; a null argument throws from addAll.
		synchronized (this.articles) {
			this.articles.clear();
			this.articles.addAll(articles);
		}
	}

	/**
	 * @param articles the articles to add
	 */
	public void addArticles(ArrayList articles) {
		synchronized (this.articles) {
			this.articles.addAll(articles);
		}
	}

	/**
	 * @param feedId the feedId to set
	 */
	public void setFeedId(int feedId) {
		this.feedId = feedId;
	}

	/**
	 * @return the feedId
	 */
	public int getFeedId() {
		return feedId;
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
	 * @param lastUpdate the lastUpdate to set
	 */
	public void setLastUpdate(long lastUpdate) {
		this.lastUpdate = lastUpdate;
	}

    public void setLastUpdate(Date date) {
        this.lastUpdate = date.getTime();
    }

    /**
	 * @param downloadId the downloadId to set
	 */
	public void setDownloadId(long downloadId) {
		this.downloadId = downloadId;
	}

	/**
	 * @return the downloadId
	 */
	public long getDownloadId() {
		return downloadId;
	}

	/**
	 * @return the lastUpdate
	 */
	public long getLastUpdate() {
		return this.lastUpdate;
	}

	/**
	 * @param copyright the copyright to set
	 */
	public void setCopyright(String copyright) {
		this.copyright = copyright;
	}

	/**
	 * @return the copyright
	 */
	public String getCopyright() {
		return copyright;
	}

	/**
	 * @param generator the generator to set
	 */
	public void setGenerator(String generator) {
		this.generator = generator;
	}

	/**
	 * @return the generator
	 */
	public String getGenerator() {
		return generator;
	}

	/**
	 * @param language the language to set
	 */
	public void setLanguage(String language) {
		this.language = language;
	}

	/**
	 * @return the language
	 */
	public String getLanguage() {
		return language;
	}

	/**
	 * @param imageTitle the imageTitle to set
	 */
	public void setImageTitle(String imageTitle) {
		this.imageTitle = imageTitle;
	}

	/**
	 * @return the imageTitle
	 */
	public String getImageTitle() {
		return imageTitle;
	}

	/**
	 * @param imageUrl the imageUrl to set
	 */
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * @return the imageUrl
	 */
	public String getImageUrl() {
		return imageUrl;
	}

	public boolean getDownloadEpisodes(){
		return this.downloadEpisodes;
	}
	
	public void setDownloadEpisodes(boolean downloadEpisodes) {
		this.downloadEpisodes = downloadEpisodes;
	}
	
	public void setPath(String path) { 
		// Guarantees a trailing slash: "a/b" becomes "a/b/"; a null argument throws
		// NullPointerException.
		if (path.endsWith("/")) {
			this.path = path;
		} else {
			this.path = path + "/";
		}
	}

	public void setMp3tunesFeed(boolean val) {
		this.isMp3tune = val;
	}
	
	public void setGoogleReaderFeed(boolean val) {
		this.isGoogleReaderFeed = val;
	}

	public boolean isMp3tunesFeed() {
		return isMp3tune;
	}
	
	public boolean isGoogleReaderFeed() {
		return isGoogleReaderFeed;
	}
	
	public boolean isValidFeed() { 
		// Requires non-null title and url; the three-argument constructor can leave them null.
		if (title.equals("") || url.equals("")) {
			return false;
		} else {
			return true;
		}
	}
	
	public String getMp3tunePlaylistID() {
		// Callers get "" instead of a null or blank ID.
		if (StringUtils.isBlank(mp3tunePlaylistID)) {
			return "";
		} else { 
			return mp3tunePlaylistID; 
		}
	}

	public void setMp3tunePlaylistID(String val) {
		mp3tunePlaylistID = val;
	}
	
	/**
	 * @return the downloadedArticles
	 */
	public int getDownloadedArticles() {
		return downloadedArticles;
	}

	/**
	 * @param downloadedArticles the downloadedArticles to set
	 */
	public void setDownloadedArticles(int downloadedArticles) {
		this.downloadedArticles = downloadedArticles;
	}

	/**
	 * @return the podcastStateChanged
	 */
	public boolean getPodcastStateChanged() {
		return podcastStateChanged;
	}

	/**
	 * @param podcastStateChanged the podcastStateChanged to set
	 */
	public void setPodcastStateChanged(boolean podcastStateChanged) {
		this.podcastStateChanged = podcastStateChanged;
	}
	
	public synchronized void downloadArticles() {		
	}


	//download from mp3tunes
	public boolean downloadArticlesMp3tune(){
		ArrayList a;
		synchronized (ARTICLES_DOWNLOAD_LOCKER) {
			// The parser runs under this feed's lock; the list is replaced only when a non-empty
			// result comes back, so an empty or null result keeps the old articles.
			a = FeedParserFactory.getMp3TunesFeedParser().getArticlesForFeed(this);
		}		
		if ( a != null && a.size() > 0) {
			setArticles(a);	
			setLastUpdate(getLastUpdate());
		}
		
		return downloadArticlesSuccess.get();
	}

	//parcable methods
	public int describeContents() {
		return 0;
	}

	/**
	 * Booleans go through writeValue as Boolean objects, matching the readValue casts in
	 * readFromParcel.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(feedId);
		dest.writeString(title);
		dest.writeString(description);
		dest.writeString(url);
		dest.writeString(path);
		dest.writeLong(lastUpdate);
		dest.writeList(articles);
		dest.writeString(imageTitle);
		dest.writeString(imageUrl);
		dest.writeString(language);
		dest.writeString(generator);
		dest.writeValue(downloadEpisodes);
		dest.writeString(copyright);
		dest.writeValue(isMp3tune);
		dest.writeValue(isGoogleReaderFeed);
		dest.writeString(mp3tunePlaylistID);
		dest.writeInt(totalSize);
		dest.writeInt(downloadedArticles);
		dest.writeValue(podcastStateChanged);
		dest.writeLong(downloadId);
	}
	
	private void readFromParcel(Parcel source) {
		feedId = source.readInt();
		title = source.readString();
		description = source.readString();
		url = source.readString();
		path = source.readString();
		lastUpdate = source.readLong();
		// Uses Feed's class loader so the Article entries in the list can be resolved.
		setArticles(source.readArrayList(getClass().getClassLoader()));
		imageTitle = source.readString();
		imageUrl = source.readString();
		language = source.readString();
		generator = source.readString();
		downloadEpisodes = (Boolean) source.readValue(getClass().getClassLoader());
		copyright = source.readString();
		isMp3tune = (Boolean) source.readValue(getClass().getClassLoader());
		isGoogleReaderFeed = (Boolean) source.readValue(getClass().getClassLoader());
		mp3tunePlaylistID = source.readString();
		totalSize = source.readInt();
		downloadedArticles = source.readInt();
		podcastStateChanged = (Boolean) source.readValue(getClass().getClassLoader());
		downloadId = source.readLong();

		// localPath is not parcelled and is rebuilt from the title, which is read directly without
		// setTitle's normalisation.
		initLocalPath();
	}

	public int compareTo(Feed another) {
		// With a.lastUpdate 100 and b.lastUpdate 200, a.compareTo(b) is 1, so b sorts first.
		if (this.lastUpdate < another.lastUpdate) {
			return 1;
		} else if (this.lastUpdate == another.lastUpdate) {
			return 0;
		} else {
			return -1;
		}
	}

    public int compareToName(Feed another) {
		// Case-sensitive String order by title; a null title throws NullPointerException.
		return this.title.compareTo(another.title);
	}

	public Feed clone() {
        // Each cloned article goes through addArticle, which gives it this copy's feedId and a new
        // articleId by position and drops any article without a URL.
        Feed f = this.getCopyWithoutArticles();
		for (int i = 0; i < this.getArticlesCount(); i++) {
			f.addArticle(getArticle(i).clone());
		}
		return f;
	}

	private void initLocalPath() {
		// Derived only from title, so it changes whenever setTitle runs.
		this.localPath = StringUtils.stripNonWordChars(this.title);
	}

    private String getLocalPath() {
        // Covers feeds whose title was assigned directly, as in the three-argument constructor.
        if (StringUtils.isEmpty(localPath)) {
            initLocalPath();
        }
        return localPath;
    }

}
