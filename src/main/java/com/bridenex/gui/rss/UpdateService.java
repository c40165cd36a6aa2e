/*
 * Runs a background refresh of podcast and darFm subscriptions when an intent arrives, guarded so
 * only one refresh runs at a time. onHandleIntent claims the static inProgress flag and starts a
 * thread that runs handleIntent. handleIntent holds a partial wake lock, persists an in-progress
 * flag, loads options into fields and calls updateDataFeedsIfNeeded. Each update fetches local
 * feeds through PodcastRefresher and remote feeds from feedlyData or the darFm parser, and
 * subtract works out which articles are new or gone. Downloads are paused while the database
 * changes, then resumed, and the outcome is broadcast and stored in preferences.
 */
package com.bridenex.gui.rss;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;

import com.bridenex.R;
import com.bridenex.components.options.Options;
import com.bridenex.gui.rss.feedly.FeedlyData;
import com.bridenex.rss.Article;
import com.bridenex.rss.Feed;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.ConfigKey;
import unnamed.ExceptionReporter;
import unnamed.StorageUtils;
import unnamed.IoUtils;
import unnamed.Mp3TunesFeedParser;
import unnamed.OptionsStore;
import unnamed.PodcastRefresher;
import unnamed.PrefsStore;

public class UpdateService extends IntentService {

    private static final String TAG = "ASTROPLAYER";
    public static final String IS_LAST_UPDATE_OK = "isLastUpdateOk";
    public static final String UPDATE_SERVICE_FINISHED = "astro.update.finished";
    public static final String PREFS_KEY_IS_IN_PROGRESS = "isInProgress";

    public static final String SYNC_WITH_FEEDLY = "syncWithFeedly";

    private static final int DOWNLOAD_ATTEMPTS = 1;

    public static final String MANUAL_DOWNLOAD_MODE = "manualDownloadMode";
    private static final int DOWNLOAD_ARTICLES_THREADS = 10;
    /**
     * Set to the most recently constructed service object; nothing shown here clears it.
     */
    public static UpdateService instance = null;

    /**
     * Process-wide guard shared with UpdateService$1: set by compareAndSet in onHandleIntent and
     * cleared by the worker thread after handleIntent returns.
     */
    static final AtomicBoolean inProgress = new AtomicBoolean(false);

    /**
     * Copies of Options values taken by readOptions. They are false until readOptions runs, so it
     * must come before updateDataFeedsIfNeeded.
     */
    private boolean podcastAutoDownload;
    private boolean darFMAutoDownload;
    private boolean darFmUse;
    private boolean darFmAutoSync;
    private boolean podcastsShowDownloadsNotification;
    private boolean darfmShowDownloadsNotification;
    /**
     * Both are set from intent extras in handleIntent on each run, so a value left from an earlier
     * intent is replaced before use.
     */
    private boolean manualDownloadMode;
    private boolean syncWithFeedly;

    /**
     * Source of remote podcast feeds, used both for the subscription list from
     * getSubscriptionFeeds and for looking up each local feed by URL.
     */
    private final FeedlyData feedlyData;

    public UpdateService() {
        super(UpdateService.class.getName());
        instance = this;
        feedlyData = new FeedlyData();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // IntentService calls this on its worker thread. The work goes to a new thread, so this
        // returns at once. The atomic compareAndSet lets only one refresh run and drops any intent
        // that arrives meanwhile rather than queuing it.
        if (inProgress.compareAndSet(false, true)) {
            new Thread(new UpdateService$1(this, intent)).start();
        } else {
            Log.w(TAG, UpdateService.class.getSimpleName() + ": in progress, skipping it.");
        }
    }

    /**
     * Runs on the thread started by onHandleIntent. The finally block releases the wake lock and
     * stores the outcome and a false in-progress flag even if an update throws, though the
     * finished broadcast is then skipped.
     */
    final void handleIntent(Intent intent) {
        boolean isLastUpdateOk = false;

        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        PowerManager.WakeLock wl = pm.newWakeLock(
                PowerManager.PARTIAL_WAKE_LOCK,
                UpdateService.class.getName());

        final PrefsStore prefs = new PrefsStore(this, ConfigKey.UPDATE_SERVICE);

        try {
            wl.acquire();
            // A missing extra counts as a manual run, which lets podcast feeds update even when
            // automatic download is off.
            manualDownloadMode = intent.getBooleanExtra(MANUAL_DOWNLOAD_MODE, true);
            syncWithFeedly = intent.getBooleanExtra(SYNC_WITH_FEEDLY, false);
            Log.d(TAG, UpdateService.class.getSimpleName() + " received intent, "
                + "manualDownloadMode = " + manualDownloadMode + ", "
                + "syncWithFeedly = " + syncWithFeedly);

            // Saved at once so that isServiceInProgress, which reads the same store, sees the run
            // while it lasts.
            prefs.setProperty(PREFS_KEY_IS_IN_PROGRESS, "true");
            prefs.save();

            if (IoUtils.isPodcastDownloadAllowed(this)) {
                PodcastRefresher.start(UpdateService.this, true);

                Log.w(TAG, UpdateService.class.getSimpleName() + ": starting SubscriptionService");

                // Options are loaded only after the network check passes, and
                // updateDataFeedsIfNeeded depends on the fields this fills.
                readOptions();
                isLastUpdateOk = updateDataFeedsIfNeeded();

                setAutoStopMode(true);

                if(!isLastUpdateOk && !IoUtils.isPodcastDownloadAllowed(UpdateService.this)) // was stopped due to network lost
                    setDownloadPause(true, true);
            } else {
                Log.w(TAG, UpdateService.class.getSimpleName() + ": Network unreachable, exit.");
            }

            // Sent on every run that gets this far, including when the network check failed, with
            // isLastUpdateOk still false in that case.
            Intent finishedIntent = new Intent(UPDATE_SERVICE_FINISHED);
            finishedIntent.putExtra(IS_LAST_UPDATE_OK, isLastUpdateOk);
            sendBroadcast(finishedIntent);
        } finally {
            wl.release();
            prefs.setProperty(IS_LAST_UPDATE_OK, String.valueOf(isLastUpdateOk));
            prefs.setProperty(PREFS_KEY_IS_IN_PROGRESS, "false");
            prefs.save();
        }
    }

    /**
     * Reads the flag that handleIntent persists, not the in-memory inProgress. A missing key
     * counts as not in progress.
     */
    public static boolean isServiceInProgress(Context context) {
        final PrefsStore prefs = new PrefsStore(context, ConfigKey.UPDATE_SERVICE);

        String isInProgressStr = prefs.getProperty(PREFS_KEY_IS_IN_PROGRESS, "false");
        return Boolean.valueOf(isInProgressStr);
    }

    private void readOptions() {
        // OptionsStore.load runs first so the static Options fields are current before they are
        // copied.
        OptionsStore.load();

        podcastAutoDownload = Options.podcastAutoDownload;
        darFMAutoDownload = Options.DARFMAutoDownload;
        darFmUse = Options.darFmUse;
        darFmAutoSync = Options.darFmAutoSync;
        podcastsShowDownloadsNotification = Options.showDownloadsNotification;
        darfmShowDownloadsNotification = Options.DARFMshowDownloadsNotification;
    }

    private boolean updateDataFeedsIfNeeded() {

        // Podcasts are always processed; darFm feeds only when they are in use and this run is not
        // a subscription sync. The &= makes the result true only if every update that ran
        // succeeded, and updateDarFmFeeds still runs after a podcast failure.
        boolean isLastUpdateOk = updatePodcastFeeds();
        if (darFmUse && !syncWithFeedly) {
            isLastUpdateOk &= updateDarFmFeeds(); // all need to be true
        }

        Log.i(TAG, UpdateService.class.getSimpleName() + ": DownloadsInService.updateDataFeeds finished");
        return isLastUpdateOk;
    }

    /**
     * Returns false only when the remote list cannot be obtained. An off switch, nothing new, or a
     * completed add all count as success. An exception from the database calls propagates after
     * downloads are resumed.
     */
    private boolean updatePodcastFeeds() {
        boolean isLastUpdateOk = false;

        if (podcastAutoDownload || manualDownloadMode) {
            List<Feed> localFeeds = getLocalPodcastFeeds();
            final List<Feed> remoteFeeds;
            // A sync takes the remote list from the subscription list; otherwise each local feed
            // is fetched again by its URL.
            if (syncWithFeedly) {
                remoteFeeds = feedlyData.getSubscriptionFeeds(this);
            } else {
                remoteFeeds = getPodcastRemoteFeeds(localFeeds);
            }
            if (remoteFeeds == null) {
                Log.w(TAG, UpdateService.class.getSimpleName() + ": can not get remote padcasts, exiting");
                return isLastUpdateOk;
            }
            // Keeps the remote feeds that have articles not stored locally, each reduced to those
            // new articles.
            List<Feed> addedFeeds = getAddedFeeds(localFeeds, remoteFeeds);
            Log.i(TAG, UpdateService.class.getSimpleName() + ": " + addedFeeds.size() + " podcast feeds should be added/updated");

            if (addedFeeds.isEmpty()) {
                Log.i(TAG, UpdateService.class.getSimpleName() + ": [podcasts] there is nothing to update, exit.");
                isLastUpdateOk = true; // there is nothing to update - perfect! :-)
            } else {
                try {
                    // Downloads are paused with isFill false while feeds are written, and the
                    // finally block resumes them even if adding a feed throws.
                    setDownloadPause(true, false);
                    Log.i(TAG, UpdateService.class.getSimpleName() + ": downloading paused");

                    for (Feed feed: addedFeeds) {
                        if (podcastsShowDownloadsNotification) {
                            showNotification(String.format(getString(R.string.NEW_EPISODES), feed.getTitle()), false);
                        }
                        feed.initArticlesState();
                        addItemGroupFromFeed(feed);
                        Log.i(TAG, UpdateService.class.getSimpleName() + ": Feed \"" + feed.getTitle() + "\" added/updated in database");
                    }
                } finally {
                    resumeDownloading();
                }

                isLastUpdateOk = true; // final success
            }
        } else {
            Log.i(TAG, UpdateService.class.getSimpleName() + ": podcastAutoDownload is turned off, exiting.");
            isLastUpdateOk = true; // still have no problems - none :-)
        }

        return isLastUpdateOk;
    }

    // returns null if any of the feeds can not be fetched
    private List<Feed> getPodcastRemoteFeeds(List<Feed> localFeeds) {
        // With no local feeds the result is an empty list, so getAddedFeeds finds nothing and the
        // update reports success.
        List<Feed> remoteFeeds = new ArrayList<>();
        for (Feed localFeed : localFeeds) {
            Feed feed = feedlyData.getFeed(localFeed.getUrl(), this);
            if (null == feed) {
                return null;
            }
            remoteFeeds.add(feed);
        }
        return remoteFeeds;
    }

    /**
     * Returns false when the remote feeds or their articles cannot be loaded, reporting each case
     * to ExceptionReporter. With all three switches off, or nothing to change, it returns true.
     */
    private boolean updateDarFmFeeds() {
        boolean isLastUpdateOk = true;

        if (manualDownloadMode || darFMAutoDownload || darFmAutoSync) {
            Log.i(TAG, UpdateService.class.getSimpleName() + ": updating DAR FM Feeds...");
            // Login happens before any remote feed or article is fetched.
            Mp3TunesFeedParser.login();

            {
                List<Feed> localFeeds = getLocalDarFmFeeds();
                Log.v(TAG, UpdateService.class.getSimpleName() + ": got " + localFeeds.size() + " from local db");

                List<Feed> remoteFeeds = getDarFmRemoteFeeds();
                if (remoteFeeds == null) {
                    isLastUpdateOk = false;
                    Log.e(TAG, UpdateService.class.getSimpleName() + ": unable to load feeds from DAR FM site, exit.");
                    // Alert sending
                    ExceptionReporter.logException(new RuntimeException("Unable load Dar.fm feeds"), true, "Unable load Dar.fm feeds this cause UpdateService stopping");
                } else {
                    Log.v(TAG, UpdateService.class.getSimpleName() + ": got " + remoteFeeds.size() + " from DAR FM site");

                    // A quick check on lastUpdate values decides whether to download articles at
                    // all. When they match, nothing further is fetched.
                    if (!isUpdateRequired(localFeeds, remoteFeeds)) {
                        // that's perfect!
                        Log.i(TAG, UpdateService.class.getSimpleName() + ": update not required, exiting.");
                    } else {
                        // An empty local database marks a first run, which suppresses per-feed
                        // notifications and resumes downloads after the first feed is added.
                        boolean isFirstRun = localFeeds.isEmpty();
                        Log.i(TAG, UpdateService.class.getSimpleName() + ": update required, firstRun = " + isFirstRun);

                        //build articles into feeds
                        boolean isFeedsArticlesPopulated = downloadFeedsArticles(remoteFeeds);
                        // Articles are filled into remoteFeeds before the diff, because subtract
                        // compares feeds by their article lists.
                        if (!isFeedsArticlesPopulated) {
                            isLastUpdateOk = false;
                            Log.e(TAG, UpdateService.class.getSimpleName() + ": unable to load articles from DAR FM site, exit.");
                            // Alert sending
                            ExceptionReporter.logException(new RuntimeException("Unable load Dar.fm articles"), true, "Unable load Dar.fm articles this cause UpdateService stopping");
                        } else {
                            Log.i(TAG, UpdateService.class.getSimpleName() + ": populated article from DAR FM");
                            List<Feed> addedFeeds = null;
                            // Additions are computed only when downloading is enabled, and
                            // removals only when auto-sync is on. A null list means that side is
                            // not wanted.
                            if (manualDownloadMode || darFMAutoDownload) {
                                addedFeeds = getAddedFeeds(localFeeds, remoteFeeds);
                                Log.i(TAG, UpdateService.class.getSimpleName() + ": " + addedFeeds.size() + " feeds should be added/updated");
                            }
                            List<Feed> removedFeeds = null;
                            if (darFmAutoSync) {
                                removedFeeds = getRemovedFeeds(localFeeds, remoteFeeds);
                                Log.i(TAG, UpdateService.class.getSimpleName() + ": " + removedFeeds.size() + " feeds should be removed/updated");
                            }

                            // Null and empty lists both mean there is nothing to apply, so
                            // downloads are not paused.
                            if ((addedFeeds == null || addedFeeds.isEmpty()) && (removedFeeds == null || removedFeeds.isEmpty())) {
                                Log.i(TAG, UpdateService.class.getSimpleName() + ": there is nothing to update, exit.");
                            } else {
                                try {
                                    setDownloadPause(true, false);
                                    Log.i(TAG, UpdateService.class.getSimpleName() + ": downloading paused");
                                    if (manualDownloadMode || darFMAutoDownload) {
                                        boolean isDownloadResumed = false;
                                        for (Feed feed: addedFeeds) {
                                            if (!isFirstRun && darfmShowDownloadsNotification) {
                                                showNotification(String.format(getString(R.string.NEW_EPISODES), feed.getTitle()), false);
                                            }
                                            feed.initDarfmArticlesState();
                                            addItemGroupFromFeed(feed);
                                            Log.i(TAG, UpdateService.class.getSimpleName() + ": Feed \"" + feed.getTitle() + "\" added/updated in database");
                                            // On a first run, downloading resumes after the first
                                            // feed is stored, so files start arriving while the
                                            // rest are added. The finally block resumes again at
                                            // the end.
                                            if (isFirstRun && !isDownloadResumed) {
                                                Log.i(TAG, UpdateService.class.getSimpleName() + ": resume downloading");
                                                resumeDownloading();
                                                isDownloadResumed = true;
                                            }
                                        }
                                    }
                                    if (darFmAutoSync) {
                                        for (Feed feed: removedFeeds) {
                                            // getRemovedFeeds clears the article list when none of
                                            // a feed's local articles remain remotely. An empty
                                            // list here therefore removes the whole feed and its
                                            // directory; otherwise only the listed articles and
                                            // their files go.
                                            if (feed.getArticles().isEmpty()) {
                                                // feed was deleted
                                                removeFeed(feed);
                                                Log.i(TAG, UpdateService.class.getSimpleName() + ": Feed \"" + feed.getTitle() + "\" removed from database");
                                            } else {
                                                // feed was updated
                                                for (Article article: feed.getArticles()) {
                                                    removeArticle(feed, article);
                                                    Log.i(TAG, UpdateService.class.getSimpleName() + ": Article \"" + article.getTitle() + "\" removed from database");
                                                }
                                            }
                                        }
                                    }
                                } finally {
                                    resumeDownloading();
                                }
                            }
                        }
                    }
                }
            }
        } else {
            Log.i(TAG, UpdateService.class.getSimpleName() + ": darFMAutoDownload and darFmAutoSync are turned off, exiting.");
            isLastUpdateOk = true;
        }

        return isLastUpdateOk;
    }

    /**
     * Resumes only while the network check passes, so after a network loss downloads stay paused;
     * handleIntent then pauses them with fill set.
     */
    private void resumeDownloading() {
        if (IoUtils.isPodcastDownloadAllowed(UpdateService.this)) {
            setDownloadPause(false, false);
            Log.i(TAG, UpdateService.class.getSimpleName() + ": downloading resumed");
        } else {
            Log.i(TAG, UpdateService.class.getSimpleName() + ": downloading not resumed as no available network");
        }
    }

    /**
     * Compares only the lastUpdate of the first and last feed in each list, so both lists must be
     * in the same order. For example, local first and last values of 100 and 300 against remote
     * 100 and 300 mean no update. An empty list on either side always means an update is required.
     */
    private boolean isUpdateRequired(List<Feed> localFeeds, List<Feed> remoteFeeds) {
        boolean areFeedsEqual;
        if (localFeeds.isEmpty() || remoteFeeds.isEmpty()) {
            areFeedsEqual = false;
        } else {
            long localFirstUpdate = localFeeds.get(0).getLastUpdate();
            long remoteFirstUpdate = remoteFeeds.get(0).getLastUpdate();
            long localLastUpdate = localFeeds.get(localFeeds.size() - 1).getLastUpdate();
            long remoteLastUpdate = remoteFeeds.get(remoteFeeds.size() - 1).getLastUpdate();
            areFeedsEqual = localFirstUpdate == remoteFirstUpdate && localLastUpdate == remoteLastUpdate;
        }
        return !areFeedsEqual;
    }

    /**
     * Fixture builder for the static checks run by main: feed(2) builds a feed from "F_2", "url_2"
     * and "path_2".
     */
    private static Feed feed(int i) {
        return new Feed("F_" + i, "url_" + i, "path_" + i);
    }

    private static Article article(int i) {
        return new Article("A_" + i, "url_" + i, i);
    }

    /**
     * Return only newer Feeds with only newer Articles inside them
     */
    private static List<Feed> getAddedFeeds(List<Feed> localFeeds, List<Feed> remoteFeeds) {
        // Remote minus local: local F1{A1} against remote F1{A1,A2} and F2{A3} yields clones
        // F1{A2} and F2{A3}.
        return subtract(remoteFeeds, localFeeds);
    }

    /**
     * Return Feeds that local is missed and that were deleted and corresponding Articles that local is missed
     */
    private static List<Feed> getRemovedFeeds(List<Feed> localFeeds, List<Feed> remoteFeeds) {
        // Local minus remote gives clones holding the local articles that are missing remotely.
        List<Feed> removedFeeds = subtract(localFeeds, remoteFeeds);

        for (Feed removedFeed: removedFeeds) {
            int localFeedIndex = localFeeds.indexOf(removedFeed);
            // Each returned clone is expected to match a local feed by equals; a miss is treated
            // as an internal error and throws.
            if (localFeedIndex == -1) {
                throw new RuntimeException();
            }
            Feed localFeed = localFeeds.get(localFeedIndex);
            // Equal counts mean no local article of this feed is still on the remote side. For
            // local F1{A1,A2}, remote F1{A2} leaves F1{A1}: 1 against 2, kept as an article
            // removal. With F1 absent remotely, the result is F1{A1,A2}: 2 against 2, so it is
            // cleared to mark the feed deleted.
            if (removedFeed.getArticles().size() == localFeed.getArticles().size()) {
                // whole feed was deleted
                removedFeed.getArticles().clear();
            }
        }

        return removedFeeds;
    }

    /**
     * Returns non-empty Feeds with Articles not contained in subtractFeeds
     */
    private static List<Feed> subtract(List<Feed> feeds, List<Feed> subtractFeeds) {
        // Articles are removed from clones rather than from the feeds passed in. Feeds and
        // articles are matched with equals through indexOf and removeAll.
        List<Feed> cloneFeeds = new ArrayList<>(feeds.size());
        for (Feed feed: feeds) {
            cloneFeeds.add(feed.clone());
        }

        // Empty clones are collected and removed after the loop, because removing from cloneFeeds
        // while a for-each walks it throws ConcurrentModificationException. A feed absent from
        // subtractFeeds keeps all its articles, and a feed that starts with none is dropped.
        List<Feed> emptyFeeds = new ArrayList<>(feeds.size());
        for (Feed cloneFeed : cloneFeeds) {
            int subtractIndex = subtractFeeds.indexOf(cloneFeed);
            if (subtractIndex != -1) {
                // this feed and older maybe exist in local storage "hymmnos" (=== in DAR.FM feed)
                Feed feed = subtractFeeds.get(subtractIndex);
                cloneFeed.getArticles().removeAll(feed.getArticles());
            }
            if (cloneFeed.getArticles().isEmpty()) {
                // All articles are already loaded to local storage (=== all feeds from DARFM and older)
                emptyFeeds.add(cloneFeed);
            }
        }

        // remove feed if there are no new articles
        for (Feed emptyFeed: emptyFeeds) {
            cloneFeeds.remove(emptyFeed);
        }

        return cloneFeeds;
    }

    private List<Feed> getDarFmRemoteFeeds() {
        // Returns null when the parser yields no array, which updateDarFmFeeds treats as a failed
        // load.
        FeedParser parser = FeedParserFactory.getMp3TunesFeedParser();
        parser.init();

        Feed[] feeds = parser.getFeeds();

        List<Feed>  remoteFeeds = null;
        if (feeds != null) {
            // Sorting by Feed's natural order gives the order that isUpdateRequired relies on when
            // it compares first and last elements. Arrays.asList wraps the array in a fixed-size
            // list.
            Arrays.sort(feeds);
            remoteFeeds = Arrays.asList(feeds);
        }
        return remoteFeeds;
    }

    /*
    In background thread
     */
    private boolean downloadFeedsArticles (List<Feed> feeds) {
        Log.d(TAG, UpdateService.class.getSimpleName() + ": Start articles downloading...");
        long start = SystemClock.elapsedRealtime();

        // Up to ten feeds download at once. The latch is sized to the feed count, so await returns
        // once every submitted task has counted down; an empty list returns true at once.
        ExecutorService eservice = Executors.newFixedThreadPool(DOWNLOAD_ARTICLES_THREADS);
        final AtomicBoolean downloadOk = new AtomicBoolean(true);
        // Each task counts the latch down once. The early return below skips the wait, and the
        // pool is shut down on both paths.
        CountDownLatch countDownLatch = new CountDownLatch(feeds.size());
        for (final Feed feed: feeds) {
            // This check sees only failures from tasks that have already finished, so every feed
            // may be submitted before a failure is noticed. In that case the result comes from
            // downloadOk after the wait.
            if (!downloadOk.get()) {
                eservice.shutdown();
                return false;
            }
            eservice.submit(new UpdateService$2(this, feed, downloadOk, countDownLatch));
        }

        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            ExceptionReporter.handleException(e);
            // The interrupt status is restored after reporting. The method then returns whatever
            // downloadOk holds, which may not reflect unfinished tasks.
            Thread.currentThread().interrupt();
        }
        eservice.shutdown();
        Log.d(TAG, UpdateService.class.getSimpleName() + ": populateFeedsArticles finished at: " + (SystemClock.elapsedRealtime() - start));
        return downloadOk.get();
    }

    private List<Feed> getLocalDarFmFeeds() {
        try {
            // The two loaders differ only in the second getAllFeeds argument. A RemoteException
            // from the refresher becomes an unchecked exception that ends the run.
            return PodcastRefresher.getInstance().getAllFeeds(true, true);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    private List<Feed> getLocalPodcastFeeds() {
        try {
            return PodcastRefresher.getInstance().getAllFeeds(true, false);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    private void addItemGroupFromFeed(Feed feed) {
        try {
            PodcastRefresher.getInstance().addItemGroupFromFeed(feed);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    private int removeFeed(Feed feed) {
        try {
            // The feed's directory tree is deleted before its database record, which is addressed
            // by the download id.
            StorageUtils.deleteRecursively(new File(feed.getPath()));
            return PodcastRefresher.getInstance().removeFeed(feed.getDownloadId());
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    private int removeArticle(Feed feed, Article article) {
        try {
            removeFile(feed, article);
            return PodcastRefresher.getInstance().removeArticle(article);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    private static boolean removeFile(Feed feed, Article article) {
        // The file path is the feed path and the file name joined with no separator added.
        return StorageUtils.deleteFile(feed.getPath() + article.getFileName());
    }

    private void setDownloadPause(boolean isDownloadPaused, boolean isFill) {
        try {
            // Unlike showNotification and setAutoStopMode, which report a RemoteException and
            // carry on, a failure here is rethrown as unchecked.
            PodcastRefresher.getInstance().setPause(isDownloadPaused, isFill);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    private void showNotification(String text, boolean inhibitNotificationsOff) {
        try {
            PodcastRefresher.getInstance().showNotification(text, inhibitNotificationsOff);
        } catch (RemoteException e) {
             ExceptionReporter.handleException(e);
        }
    }

    private void setAutoStopMode(boolean isAutoStop) {
        try {
            PodcastRefresher.getInstance().setAutoStopMode(isAutoStop);
        } catch (RemoteException e) {
            ExceptionReporter.handleException(e);
        }
    }

    /**
     * Runs the static fixture checks by hand, building feeds with feed and article and calling the
     * diff helpers.
     */
    public static void main(String... args) {
        cloneTest();
        getAddedFeedsTest();
        getRemovedFeedsTest();
    }

    /**
     * Checks that clearing a clone's article list leaves the original with its one article.
     */
    private static void cloneTest() {
        Feed f1 = feed(1);
        Article a1 = article(1);
        f1.addArticle(a1);
        Feed f2 = f1.clone();
        f2.getArticles().clear();
        if (f1.getArticles().size() == 1) {/*OK*/} else {/*FAIL*/}
    }

    private static void getAddedFeedsTest() {
        Feed localFeed1 = feed(1);
        localFeed1.addArticle(article(1));
        localFeed1.addArticle(article(2));
        Feed localFeed2 = feed(2);
        localFeed2.addArticle(article(3));
        Feed localFeed3 = feed(3);
        localFeed3.addArticle(article(4));
        List<Feed> localFeeds = Arrays.asList(
            new Feed[]{
                localFeed1,
                localFeed2,
                localFeed3
            }
        );
        Feed remoteFeed1 = feed(1);
        remoteFeed1.addArticle(article(1));
        remoteFeed1.addArticle(article(2));
        Feed remoteFeed2 = feed(2);
        remoteFeed2.addArticle(article(3));
        Feed remoteFeed3 = feed(3);
        remoteFeed3.addArticle(article(4));
        List<Feed> remoteFeeds = Arrays.asList(
            new Feed[]{
                remoteFeed1,
                remoteFeed2,
                remoteFeed3,
            }
        );
        List<Feed> addedFeeds = getAddedFeeds(remoteFeeds, localFeeds);
    }

    private static void getRemovedFeedsTest() {
        Feed localFeed1 = feed(1);
        localFeed1.addArticle(article(1));
        Feed localFeed2 = feed(2);
        localFeed2.addArticle(article(3));
        Feed localFeed3 = feed(3);
        localFeed3.addArticle(article(4));
        List<Feed> localFeeds = Arrays.asList(
            new Feed[]{
                localFeed1,
                localFeed2,
                localFeed3
            }
        );
        Feed remoteFeed1 = feed(1);
        remoteFeed1.addArticle(article(1));
        remoteFeed1.addArticle(article(2));
        Feed remoteFeed2 = feed(2);
        remoteFeed2.addArticle(article(3));
        Feed remoteFeed3 = feed(3);
        remoteFeed3.addArticle(article(4));
        List<Feed> remoteFeeds = Arrays.asList(
            new Feed[]{
                remoteFeed1,
                remoteFeed2,
                remoteFeed3,
            }
        );
        List<Feed> removedFeeds = getRemovedFeeds(remoteFeeds, localFeeds);
    }
}
