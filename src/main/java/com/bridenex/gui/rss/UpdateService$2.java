/*
 * Per-feed task run by downloadFeedsArticles on its thread pool. It downloads the feed's articles
 * and clears the shared downloadOk flag on failure. It then counts down the latch so the waiting
 * thread can go on once every task has run.
 */
package com.bridenex.gui.rss;

import com.bridenex.rss.Feed;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.IoUtils;

class UpdateService$2
    implements Runnable {

    public void run() {
        boolean ok = feed.downloadArticlesMp3tune();
        if (!ok && IoUtils.isPodcastDownloadAllowed(service)) ;
        if (!ok) {
            downloadOk.set(false);
        }
        latch.countDown();
    }

    final UpdateService service;
    final Feed feed;
    final AtomicBoolean downloadOk;
    final CountDownLatch latch;

    UpdateService$2(UpdateService updateservice, Feed feed1, AtomicBoolean atomicboolean, CountDownLatch countdownlatch) {
        service = updateservice;
        feed = feed1;
        downloadOk = atomicboolean;
        latch = countdownlatch;
    }
}
