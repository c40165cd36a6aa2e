package com.bridenex.rss;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.bridenex.components.options.Options;
import com.bridenex.gui.rss.SubscriptionHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.AppConstants;
import unnamed.ExceptionReporter;
import unnamed.FeedMarkUnreadTask;
import unnamed.FeedNameComparator;
import unnamed.StorageUtils;
import unnamed.IoUtils;
import unnamed.ObjectDumper;
import unnamed.RSSMapCreator;
import unnamed.RSSMapSaveTask;
import unnamed.TextDeserializer;

/**
 * Object which is used to store and retrieve all downloaded feeds.
 * This object is used as a map for content, with both articles/downloads
 * and information and content about podcast and darfm feeds.
 */
public class RSSMap implements Parcelable {
    public static final char SEPARATOR_CHAR = '>';
    public static final String SEPARATOR = SEPARATOR_CHAR + "";
    public static final char CHAR_F = 'f';

    public static final char CHAR_A = 'a';

    // Locations where important RSS info is stored
    public static final String PODCAST_FILE = AppConstants.APP_DIR + "/rss2Podcast.txt";

    public static final String DARFM_FILE = AppConstants.APP_DIR + "/rss2DARfm.txt";

    // Only one instance of the map.
    private static final RSSMap INSTANCE = new RSSMap();

    // DAR feeds storage
    private final ArrayList mp3tunesFeeds = new ArrayList();

    // Podcast Feeds storage
    private final ArrayList podcastFeeds = new ArrayList();

    // Keeps track of if the RSS map is currently in a refresh state
    private volatile boolean refreshing = false;

    // Flag which indicates that the map is suspended.
    private volatile boolean suspended = false;

    // Creates maps from parcels
    public static Creator CREATOR = new RSSMapCreator();

    private RSSMap() {
    }

    public RSSMap(final Parcel in) {
        readFromParcel(in);
    }

    /**
     * Retrieves a pointer to the only instance of this class
     * object in existence.
     *
     * @return Pointer to the rss data map object.
     */
    public static synchronized RSSMap getInstance() {
        return INSTANCE;
    }

    /**
     * Adds the feed to the given list, or handles an existing entry
     * with the same URL instead.
     *
     * @param feeds   the list the feed belongs to
     * @param source  the feed to add
     * @param replace whether a matching entry is replaced by the source
     */
    public synchronized void addOrReplaceFeed(final Context context,
                                              final ArrayList feeds,
                                              final Feed source,
                                              final boolean replace) {
        boolean replaced = false;
        // Provisional id equal to the current size, so a feed that ends up appended gets an id one
        // past the last index. A matching entry's id overrides it below.
        source.setFeedId(feeds.size());

        for (int i = 0; i < feeds.size(); i++) {
            final Feed check = (Feed) feeds.get(i);
            if (check.getUrl() == null) {
                continue;
            }

            // Entries with a null URL are skipped above, so the URL comparison cannot throw on the
            // stored side. The identity check lets a feed already in the list match itself.
            if (check == source || check.getUrl().equals(source.getUrl())) {
                // With replace set, the stored entry is swapped for the source and keeps its id.
                // Without it, the stored entry stays and is only reported as updated.
                if (replace) {
                    source.setFeedId(check.getFeedId());
                    feeds.set(i, source);
                    source.asyncGetArticles();
                } else {
                    onFeedUpdated(check);
                }
                // The loop does not break, so every entry with the same URL is handled. With
                // replace set, several duplicates would all become the same source object.
                replaced = true;
            }
        }

        // Only an unmatched source is fetched and appended. A matched one was either already
        // fetched in place or left out of the list.
        if (!replaced) {
            source.asyncGetArticles();
            feeds.add(source);
        }
    }

    /**
     * Adds a feed that is not an mp3tunes feed to the podcast feeds.
     *
     * @param feed source to be put into the rss map
     */
    public synchronized void addPodcastFeed(final Context context,
                                            final Feed feed,
                                            final boolean replace) {
        // A feed of the wrong kind is dropped without notice, so podcast and mp3tunes lists never
        // mix.
        if (!feed.isMp3tunesFeed()) {
            addOrReplaceFeed(context, podcastFeeds, feed, replace);
        }
    }

    public synchronized void addMp3tunesFeed(final Context context,
                                             final Feed feed,
                                             final boolean replace) {
        if (feed.isMp3tunesFeed()) {
            addOrReplaceFeed(context, mp3tunesFeeds, feed, replace);
        }
    }

    public synchronized void addMp3tunesFeedDirect(final Feed feed) {
        if (feed.isMp3tunesFeed()) {
            // Appends without the URL check of addOrReplaceFeed, so duplicates are possible here,
            // and no articles are fetched.
            mp3tunesFeeds.add(feed);
            onFeedUpdated(feed);
        }
    }

    /**
     * Sorts the podcast feeds, loading them first if none are present.
     */
    public static synchronized void sortPodcastFeeds() {
        // Sorts the list held by the singleton in place, loading it from file first when it is
        // empty.
        sortFeeds(getPodcastFeedsLoaded());
    }

    private static synchronized ArrayList sortFeeds(final ArrayList feeds) {
        // Options.sortToName picks name order through FeedNameComparator. Otherwise the natural
        // order of Feed is used.
        if (Options.sortToName) {
            Collections.sort(feeds, new FeedNameComparator());
        } else {
            Collections.sort(feeds);
        }

        return feeds;
    }

    /**
     * Loads a single file which contains all the mp3tunes or
     * Podcast information. Loads this file based on the filename
     * which is passed into the function.
     *
     * @param filename Represents the path which tells the method
     * to load with mp3tunes settings or the Podcast
     *
     * @return ArrayList which contains the loaded feeds that have a URL
     * and a title, without duplicate URLs
     */
    private static synchronized ArrayList loadFeedList(final String filename) {
        final ArrayList feeds = new ArrayList();
        final ArrayList validFeeds = new ArrayList();
        // Makes sure the file exists before it is read.
        IoUtils.ensureFileAt(filename);

        final ExecutorService pool = Executors.newSingleThreadExecutor();

        try {
            final Feed[] list = (Feed[]) TextDeserializer.deserialize(filename,
                                                                      Feed.class,
                                                                      Article.class);

            // A null result from deserialization leaves the list empty rather than failing.
            if (list != null) {
                feeds.addAll(Arrays.asList(list));
            }

            final HashSet visitedFeeds = new HashSet();

            // The first feed with a given URL is kept, and later ones with the same URL are
            // dropped. Feeds with an empty URL or title are also dropped. A null URL or title
            // would throw here and end up in the catch below.
            for (Feed feed : (ArrayList<Feed>)feeds) {
                // Validate feed
                if (feed.getUrl().equals("") || feed.getTitle().equals("") ||
                    visitedFeeds.contains(feed.getUrl())) {
                    continue;
                }

                visitedFeeds.add(feed.getUrl());

                validFeeds.add(feed);

                // Only DAR.fm feeds get an unread-marking task. These run one at a time on the
                // single-thread pool.
                if (filename.equals(RSSMap.DARFM_FILE)) {
                    pool.submit(new FeedMarkUnreadTask(feed));
                }
            }

            if (filename.equals(DARFM_FILE)) {
                Log.d("ASTROPLAYER",
                      "RSSMap.loadFeedList: added " + validFeeds.size() +
                      " feeds from DAR.fm to download list");
            }
        } catch (final Exception e) {
            Log.d("ASTROPLAYER",
                  "Error message is :" + e.getMessage());

            // An "Is a directory" failure is only logged. Every other exception goes to the
            // reporter.
            if ((e.getMessage() != null) && e.getMessage().equals("Is a directory")) {
                Log.d("ASTROPLAYER",
                      "Class RSSMap method loadFeedList: is a Directory in Class ObjectLoader method: private boolean readLine() throws IOException");
            } else {
                ExceptionReporter.handleException(e);
            }
        }
        // Tasks already submitted still run; the pool's thread ends after them.
        pool.shutdown();

        // Reset downloaded articles whose files are missing now
        markMissingDownloads(feeds);

        return validFeeds;
    }

    /**
     * Resets the state of articles marked as downloaded whose files
     * can no longer be found, when external storage is available.
     *
     * @param feeds the feeds to be checked
     */
    private static void markMissingDownloads(final ArrayList feeds) {
        // Without mounted external storage the download files cannot be checked, so no state is
        // changed.
        if (!StorageUtils.isExternalStorageMounted() || (feeds == null)) {
            return;
        }

        for (final Iterator itr = feeds.iterator(); itr.hasNext();) {
            final Feed feed = (Feed) itr.next();

            if (feed.getArticles() == null) {
                continue;
            }

            for (final Iterator arty = feed.getArticles().iterator();
                 arty.hasNext();) {
                final Article article = (Article) arty.next();

                // An article in state 2 whose file is not found is moved to state 4.
                if (article.getState() == 2) {
                    if (!SubscriptionHelper.isDownloaded(feed, article)) {
                        article.setState(4);
                    }
                }
            }
        }
    }

    /**
     * Loads the podcast feeds from their file and sorts them.
     */
    public static synchronized ArrayList loadPodcastFeeds() {
        final ArrayList temp = loadFeedList(PODCAST_FILE);
        Log.d("ASTROPLAYER",
              "Sorting Podcasts feed list in the method loadFeedListPodcast()\n sizeof feed list is " +
              temp.size());
        sortFeeds(temp);
        return temp;
    }

    /**
     * Loads the DAR.fm feeds from their file and sorts them.
     */
    public static synchronized ArrayList loadDarFeeds() {
        final ArrayList temp = loadFeedList(DARFM_FILE);
        temp.size();

        sortFeeds(temp);

        return temp;
    }

    /**
     * This method will call the new thread to start the refresh
     * in the background as it is intended to do.
     */
    public void refresh() {
        startRefresh(-1);
    }

    /**
     * The refreshing flag is set even while the map is suspended, so no thread starts until it is
     * cleared through setRefreshing. The check and the set are not atomic, so two callers at once
     * could both start a thread.
     */
    public void startRefresh(final int setDefaultQuantityIfNoneAvailable) {
        if (!refreshing) {
            refreshing = true;

            if (!suspended) {
                new Thread(new RSSMapSaveTask(this,
                                              setDefaultQuantityIfNoneAvailable)).start();
            }
        }
    }

    /**
     * Saves the given feeds to the given file by way of a temporary file.
     */
    private synchronized void saveFeedList(final String filename,
                                           final ArrayList feeds) {
        try {
            Log.d("ASTROPLAYER", "Save file :" + filename);
            IoUtils.ensureFileAt(filename);
            // Data is first written to a ".tmp" file next to the target. The target is then
            // replaced by the move, so a failed write leaves the old file in place.
            final String tmpFile = filename + ".tmp";

            final ArrayList validFeeds = new ArrayList();

            // Only clones of feeds with a non-empty URL and title are written. A null URL or title
            // throws NullPointerException, which the IOException catch does not handle.
            for (int i = 0; i < feeds.size(); i++) {
                if (!((Feed) feeds.get(i)).getUrl().equals("") &&
                    !((Feed) feeds.get(i)).getTitle().equals("")) {
                    validFeeds.add(((Feed) feeds.get(i)).clone());
                }
            }

            ObjectDumper.dump(
                (Feed[]) validFeeds.toArray(new Feed[validFeeds.size()]),
                tmpFile);

            IoUtils.moveFile(filename, tmpFile);
        } catch (final IOException e) {
            ExceptionReporter.handleException(e);
        }
    }

    public synchronized void saveAll() {
        savePodcastFeeds();
        saveDarFeeds();
    }

    public synchronized void saveDarFeeds() {
        saveFeedList(DARFM_FILE, mp3tunesFeeds);
    }

    public synchronized void savePodcastFeeds() {
        saveFeedList(PODCAST_FILE, podcastFeeds);
    }

    /**
     * Every change to an article rewrites both feed files.
     */
    public void updateArticleState(final String feedUrl,
                                   final String articleUrl, final int state) {
        final Article article = findArticle(feedUrl, articleUrl);

        if (article != null) {
            article.setState(state);
            article.setLastUpdate(System.currentTimeMillis());

            Log.d("ASTROPLAYER", "Class RSSMap: method updateArticleState");
            saveAll();
        }
    }

    public void updateArticleErrorMessage(final String feedUrl,
                                          final String articleUrl,
                                          final String errorMessage) {
        final Article article = findArticle(feedUrl, articleUrl);

        if (article != null) {
            article.setErrorMessage(errorMessage);

            Log.d("ASTROPLAYER", "Class RSSMap: method updateArticleErrorMessage");
            saveAll();
        }
    }

    public void updateArticleSize(final String feedUrl,
                                  final String articleUrl, final long size) {
        final Article article = findArticle(feedUrl, articleUrl);

        if (article != null) {
            article.setSize(size);
            article.setLastUpdate(System.currentTimeMillis());

            Log.d("ASTROPLAYER", "Class RSSMap: method updateArticleSize");
            saveAll();
        } else {
            Log.d("ASTROPLAYER",
                  "Can't find article! FeedUrl: " + feedUrl +
                  "ArticleUrl: " + articleUrl);
        }
    }

    /**
     * Podcast feeds are searched first, so when both lists have the same feed and article URLs,
     * the podcast article wins.
     */
    public Article findArticle(final String feedUrl, final String articleUrl) {
        Article article = findPodcastArticle(feedUrl, articleUrl);

        if (article == null) {
            article = findMp3tunesArticle(feedUrl, articleUrl);
        }

        return article;
    }

    public Article findMp3tunesArticle(final String feedUrl,
                                       final String articleUrl) {
        Article article = null;

        if (mp3tunesFeeds != null) {
            for (int i = 0; i < mp3tunesFeeds.size(); i++) {
                if ((((Feed) mp3tunesFeeds.get(
                            i)).getArticles() == null
                            ) || !((Feed) mp3tunesFeeds.get(i)).getUrl()
                                             .equals(feedUrl)) {
                    continue;
                }

                final Iterator itr = ((Feed) mp3tunesFeeds.get(
                        i)).getArticles().iterator();

                while (itr.hasNext()) {
                    article = (Article) itr.next();

                    // A null article URL would throw here.
                    if (article.getUrl().equals(articleUrl)) {
                        return article;
                    }
                }

                // The search stops at the first feed with a matching URL that has articles. Later
                // feeds with the same URL are never searched.
                article = null;

                return article;
            }
        }

        return article;
    }

    public Article findPodcastArticle(final String feedUrl,
                                      final String articleUrl) {
        Article article = null;

        if (podcastFeeds != null) {
            for (int i = 0; i < podcastFeeds.size(); i++) {
                if ((((Feed) podcastFeeds.get(
                            i)).getArticles() == null
                            ) || !((Feed) podcastFeeds.get(i)).getUrl()
                                              .equals(feedUrl)) {
                    continue;
                }

                final Iterator itr = ((Feed) podcastFeeds.get(
                        i)).getArticles().iterator();

                while (itr.hasNext()) {
                    article = (Article) itr.next();

                    if (article.getUrl().equals(articleUrl)) {
                        return article;
                    }
                }

                // The search stops at the first feed with a matching URL that has articles, even
                // if no article matched.
                article = null;

                return article;
            }
        }

        return article;
    }

    /**
     * Removes the feed at the given index from the mp3tunes or the
     * podcast feeds.
     *
     * @param index location of the feed in its list
     *
     * @return the removed feed
     */
    public synchronized Feed removeFeedAt(final int index,
                                          final boolean isMp3tunesFeed) {
        if (isMp3tunesFeed) {
            return removeMp3tunesFeedAt(index);
        } else {
            return removePodcastFeedAt(index);
        }
    }

    /**
     * Removes the mp3tunes feed at the given index.
     *
     * @param index location of the feed in the mp3tunes list
     *
     * @return the removed feed
     */
    public synchronized Feed removeMp3tunesFeedAt(final int index) {
        // Gets the feed at the index first, so an invalid index throws before anything is removed.
        getFeedPosition((Feed) mp3tunesFeeds.get(index));

        return (Feed) mp3tunesFeeds.remove(index);
    }

    /**
     * Removes the podcast feed at the given index.
     *
     * @param index location of the feed in the podcast list
     *
     * @return the removed feed
     */
    public synchronized Feed removePodcastFeedAt(final int index) {
        getFeedPosition((Feed) podcastFeeds.get(index));

        return (Feed) podcastFeeds.remove(index);
    }

    /**
     * Removes the given feed from the mp3tunes or the podcast feeds.
     *
     * @param feed the feed to remove
     *
     * @return whether or not the feed was removed
     */
    public synchronized boolean removeFeed(final Feed feed,
                                           final boolean isMp3tunesFeed) {
        if (isMp3tunesFeed) {
            return removeMp3tunesFeed(feed);
        } else {
            return removePodcastFeed(feed);
        }
    }

    /**
     * Removes the given feed from the mp3tunes feeds.
     *
     * @param feed the feed to remove
     *
     * @return whether or not the feed was removed
     */
    public synchronized boolean removeMp3tunesFeed(final Feed feed) {
        getFeedPosition(feed);

        return mp3tunesFeeds.remove(feed);
    }

    /**
     * Removes the given feed from the podcast feeds, based on an
     * equality check.
     *
     * @param feed the feed to remove
     *
     * @return whether or not the feed was removed
     */
    public synchronized boolean removePodcastFeed(final Feed feed) {
        getFeedPosition(feed);

        // ArrayList.remove uses equals, so this removes the first equal feed, not necessarily the
        // same object.
        return podcastFeeds.remove(feed);
    }

    /**
     * This method will get the number of feeds (podcasts and mp3tunes)
     * inside the rssMap.
     *
     * @return the number of both podcast and mp3tunes feeds
     */
    public int getFeedCount() {
        return mp3tunesFeeds.size() + podcastFeeds.size();
    }

    /**
     * This method will get the number of mp3tunes feeds inside the rssMap.
     *
     * @return the number of mp3tunes feeds
     */
    public int getMp3tunesFeedCount() {
        return mp3tunesFeeds.size();
    }

    /**
     * This method will get the number of podcast feeds inside the rssMap.
     *
     * @return the number of podcast feeds
     */
    public int getPodcastFeedCount() {
        return podcastFeeds.size();
    }

    /**
     * This method will be used to simply get the feed object at a given index.
     * This will allow to get specific feeds inside the different lists.
     *
     * @param index location where the feed is stored inside
     * its given ArrayList
     *
     * @return feed is the feed at that given location in the list
     */
    public Feed getFeedAt(final int index, final boolean isMp3tunesFeed) {
        if (isMp3tunesFeed) {
            return getMp3tunesFeedAt(index);
        } else {
            return getPodcastFeedAt(index);
        }
    }

    /**
     * This method will be used to simply get the feed object at a given index.
     * An index out of range gives the first or the last feed.
     *
     * @param index location where the feed is stored inside
     * its given ArrayList
     *
     * @return feed is the feed at that given location in the list
     */
    public Feed getMp3tunesFeedAt(final int index) {
        // Out-of-range indexes are clamped to the first or last feed. An empty list still throws.
        if (index < 0) {
            return (Feed) mp3tunesFeeds.get(0);
        } else if (index >= mp3tunesFeeds.size()) {
            return (Feed) mp3tunesFeeds.get(mp3tunesFeeds.size() - 1);
        } else {
            return (Feed) mp3tunesFeeds.get(index);
        }
    }

    /**
     * This method will be used to simply get the feed object at a given index.
     * An index out of range gives the first or the last feed.
     *
     * @param index location where the feed is stored inside
     * its given ArrayList
     *
     * @return feed is the feed at that given location in the list
     */
    public Feed getPodcastFeedAt(final int index) {
        // Clamped the same way. An empty list throws IndexOutOfBoundsException.
        if (index < 0) {
            return (Feed) podcastFeeds.get(0);
        } else if (index >= podcastFeeds.size()) {
            return (Feed) podcastFeeds.get(podcastFeeds.size() - 1);
        } else {
            return (Feed) podcastFeeds.get(index);
        }
    }

    /**
     * Gets either the mp3tunes or podcast feeds based on the
     * passed in parameter.
     *
     * @return ArrayList of podcast feeds or mp3tunes feeds
     */
    public ArrayList getFeeds(final boolean isMp3tunesFeed) {
        return (isMp3tunesFeed) ? getMp3tunesFeeds() : getPodcastFeeds();
    }

    /**
     * Gets the mp3tunes feeds
     *
     * @return ArrayList of mp3tunes feeds
     */
    public ArrayList getMp3tunesFeeds() {
        // Returns the live list, so callers' changes affect the map directly.
        return mp3tunesFeeds;
    }

    /**
     * Gets the Podcast feeds
     *
     * @return ArrayList of Podcast feeds
     */
    public ArrayList getPodcastFeeds() {
        return podcastFeeds;
    }

    public static ArrayList getPodcastFeedsLoaded() {
        // An empty list counts as not loaded. A file with no valid feeds is re-read on every call.
        if (INSTANCE.getPodcastFeedCount() == 0) {
            INSTANCE.setPodcastFeeds(RSSMap.loadPodcastFeeds());
        }

        return RSSMap.INSTANCE.getPodcastFeeds();
    }

    public static ArrayList getMp3tunesFeedsLoaded() {
        if (INSTANCE.getMp3tunesFeedCount() == 0) {
            INSTANCE.setMp3tunesFeeds(RSSMap.loadDarFeeds());
        }

        return RSSMap.INSTANCE.mp3tunesFeeds;
    }

    private static void onFeedUpdated(final Feed feed) {
    }

    private static int getFeedPosition(final Feed feed) {
        return 0;
    }

    public void setMp3tunesFeeds(final ArrayList feeds) {
        // Locks the list, not the map, so this does not exclude the synchronized methods on the
        // map itself.
        synchronized (mp3tunesFeeds) {
            Feed feed;

            for (final Iterator i = mp3tunesFeeds.iterator(); i.hasNext();) {
                feed = (Feed) i.next();
                getFeedPosition(feed);
            }

            // The contents are replaced rather than the list object, so references from
            // getMp3tunesFeeds stay valid. Passing the same list as the argument would leave it
            // empty after clear().
            mp3tunesFeeds.clear();
            mp3tunesFeeds.addAll(feeds);

            for (final Iterator i = feeds.iterator(); i.hasNext(); onFeedUpdated((Feed) i.next())) {
                ;
            }
        }
    }

    public void setPodcastFeeds(final ArrayList feeds) {
        synchronized (podcastFeeds) {
            Feed feed;

            for (final Iterator i = podcastFeeds.iterator(); i.hasNext();) {
                feed = (Feed) i.next();
                getFeedPosition(feed);
            }

            // The contents are replaced rather than the list object. Passing podcastFeeds itself
            // would empty it.
            podcastFeeds.clear();
            podcastFeeds.addAll(feeds);

            for (final Iterator i = feeds.iterator(); i.hasNext(); onFeedUpdated((Feed) i.next())) {
                ;
            }
        }
    }

    public static boolean isRefreshing(final RSSMap myRss) {
        return myRss.refreshing;
    }

    public static boolean setSuspended(final RSSMap myRss,
                                       final boolean suspend) {
        return myRss.suspended = suspend;
    }

    public static boolean setRefreshing(final RSSMap myRss,
                                        final boolean refresh) {
        return myRss.refreshing = refresh;
    }

    public static void notifyFeedChanged(final Feed currentFeed) {
        onFeedUpdated(currentFeed);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The write order must match readFromParcel: podcast feeds first, then mp3tunes feeds.
        out.writeList(podcastFeeds);
        out.writeList(mp3tunesFeeds);
    }

    private void readFromParcel(Parcel in) {
        // The lists are read in the same order writeToParcel wrote them.
        setPodcastFeeds(in.readArrayList(getClass().getClassLoader()));
        setMp3tunesFeeds(in.readArrayList(getClass().getClassLoader()));
    }
}
