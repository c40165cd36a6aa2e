/*
 * Sets up the shared environment for the podcast tests and provides the helpers they call. The
 * constructor first resets the app's static singletons. It then marks the device as on connected
 * Wi-Fi, creates a temporary site folder, starts an HttpServer on a free local port that serves
 * that folder, and makes PlayerService bindable. Tests write feeds with feed(), drive the app,
 * deliver the services it asked to start with runStartedServices() and poll with await(), which
 * also runs the main looper. The static map running is shared by bindable() and
 * runStartedServices(), and stop() must be called after each test to release held responses and
 * close the server.
 */
package com.bridenex.gui.rss;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bridenex.TestHost;
import com.bridenex.gui.mediabrowser.EpisodeListActivity;
import com.bridenex.rss.Article;
import com.bridenex.rss.Feed;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubs.Feedly;
import unnamed.FeedXmlHandler;
import unnamed.PodcastRefresher;

/**
 * The outside of the podcast jobs: a device on Wi-Fi with mounted storage, and a web server on
 * 127.0.0.1 that serves RSS feeds and their episode files from a folder.
 */
public final class PodcastHost {
    /**
     * Folder the server serves: a request for /x is answered with the file x under it, and feed()
     * and the tests write their files here.
     */
    public final File site;
    final HttpServer server;
    /**
     * Blocks every hold() response halfway. A CountDownLatch cannot be reset, so once stop()
     * counts it down no later held response pauses.
     */
    private final java.util.concurrent.CountDownLatch held = new java.util.concurrent.CountDownLatch(1);
    /** The services made bindable, by class: as on Android, one instance per service, which also gets the intents that start it. */
    private Feedly feedly;
    private static final java.util.Map<Class<?>, Service> running = new java.util.HashMap<>();

    public PodcastHost() throws Exception {
        // Must come before bindable() below, since it clears the running map that bindable()
        // fills.
        freshProcess();
        TestHost.device();
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Gives the connectivity manager an active, available, connected Wi-Fi network, so code
        // that checks the network finds one.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        site = Files.createTempDirectory("site").toFile();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // The request path is resolved under site, so /talk.xml maps to site/talk.xml; a
            // folder or a missing file fails isFile().
            File f = new File(site, ex.getRequestURI().getPath());
            if (!f.isFile()) {
                // A length of -1 tells HttpServer the response has no body.
                ex.sendResponseHeaders(404, -1);
            } else {
                // The content type follows the extension: .mp3 is sent as audio/mpeg, .xml as
                // application/rss+xml, and anything else as text/html.
                ex.getResponseHeaders().add("Content-Type", f.getName().endsWith(".mp3") ? "audio/mpeg"
                        : f.getName().endsWith(".xml") ? "application/rss+xml" : "text/html");
                // A fixed length lets the client tell when the whole file has arrived.
                ex.sendResponseHeaders(200, f.length());
                try (OutputStream o = ex.getResponseBody()) {
                    Files.copy(f.toPath(), o);
                }
            }
            // Closes the exchange on both paths, including the 404 that never opened the body
            // stream.
            ex.close();
        });
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool()); // a slow answer holds up no other
        server.start();
        // PlayerService is created now, so the app's binds to it succeed from the start and its
        // start intents reach this same instance.
        bindable(com.bridenex.playback.PlayerService.class);
    }

    /** Each test is a new app process: the podcast singletons of an earlier test (its service, storage thread, database) are dropped. */
    private static void freshProcess() {
        unnamed.DatabaseErrorHandler old = unnamed.DatabaseErrorHandler.getInstance();
        // The processing thread is stopped before the field is cleared, since dropping the
        // reference alone would leave that thread running into the next test.
        if (old != null && old.isProcessingThreadStarted()) {
            old.stopLoop();
        }
        // These private static fields are nulled by reflection so nothing from an earlier test is
        // reached through them.
        org.robolectric.util.ReflectionHelpers.setStaticField(unnamed.DatabaseErrorHandler.class, "instance", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(unnamed.DownloadManagerStorage.class, "instance", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(unnamed.LegacyStorageManager.class, "instance", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(unnamed.PodcastRefresher.class, "service", null);
        SubscriptionService.instance = null;
        // A CountDownLatch that has reached zero stays at zero, so a new one with count 1 replaces
        // the old one.
        org.robolectric.util.ReflectionHelpers.setStaticField(SubscriptionService.class, "latch", new java.util.concurrent.CountDownLatch(1));
        UpdateService.inProgress.set(false);
        // running is static, so without this the services of an earlier test would still receive
        // this test's start intents.
        running.clear();
    }

    /** Lets the app bind to its service the way Android does: the service is created and its binder handed out. */
    public static void bindable(Class<? extends Service> type) {
        // create() runs the service's onCreate before onBind is asked for a binder.
        Service s = Robolectric.buildService(type).create().get();
        // Stored so runStartedServices() delivers start intents to this same instance instead of
        // building a second one.
        running.put(type, s);
        // From now on, bindService for this component name is answered with this binder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(app(), type), s.onBind(new Intent(app(), type)));
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    public String url(String name) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name;
    }

    /** Writes an RSS 2.0 feed whose items are MP3 episodes (made with lame) named by their titles, newest first. */
    public String feed(String name, String title, String... episodes) throws Exception {
        StringBuilder items = new StringBuilder();
        // Each item is dated one day before the previous one, so index 0 is now and index 2 is two
        // days ago; the first episode given is the newest.
        long day = 86400000L, now = System.currentTimeMillis();
        // The US locale keeps day and month names in English whatever the default locale is.
        java.text.SimpleDateFormat rfc822 = new java.text.SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", java.util.Locale.US);
        for (int i = 0; i < episodes.length; i++) {
            // Runs of non-word characters become one underscore: "Old show" gives Old_show.mp3 and
            // "Episode two" gives Episode_two.mp3.
            String file = episodes[i].replaceAll("\\W+", "_") + ".mp3";
            File mp3 = new File(site, file);
            // An existing file is kept, so rewriting a feed that repeats an episode reuses its MP3
            // and the length stays the same.
            if (!mp3.exists()) {
                TestHost.mp3(site, file, 2, episodes[i], title, title);
            }
            // The enclosure length is the file's real size on disk, read after the file is made.
            items.append("<item><title>").append(episodes[i]).append("</title><description>About ").append(episodes[i])
                    .append("</description><pubDate>").append(rfc822.format(new java.util.Date(now - i * day)))
                    .append("</pubDate><enclosure url=\"").append(url(file)).append("\" length=\"").append(mp3.length())
                    .append("\" type=\"audio/mpeg\"/></item>");
        }
        String rss = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss version=\"2.0\"><channel><title>" + title
                + "</title><description>Talks about " + title + "</description><language>en</language>" + items
                + "</channel></rss>";
        // FileOutputStream replaces any earlier content; tests add an episode by calling feed()
        // again with the same name.
        try (OutputStream o = new FileOutputStream(new File(site, name))) {
            o.write(rss.getBytes(StandardCharsets.UTF_8));
        }
        return url(name);
    }

    /** Does what Android does with the services the app asked to start: hands the intent to the running instance, else creates one. */
    public static void runStartedServices() {
        // getNextStartedService takes intents off the queue one at a time. The loop polls until
        // the queue is empty, so services started while earlier intents are handled are delivered
        // in the same call.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            try {
                Class<? extends Service> type = Class.forName(i.getComponent().getClassName()).asSubclass(Service.class);
                // SubscriptionService is looked up through its static instance field instead of
                // running; other types use the instance registered by bindable().
                Service s = type == SubscriptionService.class ? SubscriptionService.instance : running.get(type);
                if (s != null) {
                    // Flags 0 and start id 1 are passed for every intent.
                    s.onStartCommand(i, 0, 1);
                } else {
                    // A type with no instance gets a fresh service built with the intent. It is
                    // not added to running, so each such intent builds another instance.
                    Robolectric.buildService(type, i).create().startCommand(0, 1);
                }
            } catch (ClassNotFoundException e) {
                // An intent naming a class that cannot be loaded fails the test.
                throw new AssertionError(e);
            }
        }
    }

    /** Waits (up to 30 s, running the main looper) until the condition gives a non-null, non-false value. */
    public static <T> T await(Callable<T> condition) throws Exception {
        // The deadline is 30 s from the first call.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            // Runs main-looper work already posted, such as callbacks from background threads,
            // before each check.
            shadowOf(Looper.getMainLooper()).idle();
            T v = condition.call();
            // Any non-null result other than Boolean.FALSE ends the wait, so true, a view or an
            // alarm all count. An exception thrown by the condition ends the wait at once and is
            // not retried.
            if (v != null && !Boolean.FALSE.equals(v)) {
                return v;
            }
            // The deadline is tested after the check, so a condition that turns true right at the
            // limit is still seen.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // The pause between polls gives background threads time to work.
            Thread.sleep(50);
        }
    }

    /** The first view under root showing exactly this text, or null. */
    public static TextView text(View root, CharSequence text) {
        // A match needs equal strings and a shown view, meaning visible along with all its
        // ancestors and attached; a hidden view with the right text is skipped.
        if (root instanceof TextView && text.toString().equals(((TextView) root).getText().toString()) && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            // Children are searched depth first in index order, so the first match in layout order
            // wins.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = text(((ViewGroup) root).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Subscribes to the feed at the URL, loaded as the add-podcast screen loads it. */
    public static void subscribe(String url) {
        // The feed is fetched and parsed on the calling thread before subscribing.
        FeedXmlHandler rss = new FeedXmlHandler(url);
        rss.load();
        AddSubscriptionActivity.subscribe(rss.getFeed());
    }

    /** Waits for a subscribed feed that passes the check. */
    public static Feed awaitFeed(Predicate<Feed> check) throws Exception {
        // Returns the first feed in getAllFeeds order that passes the check; until one does, the
        // lambda returns null and await keeps polling.
        return await(() -> {
            for (Object f : PodcastRefresher.getInstance().getAllFeeds(true, false)) {
                if (check.test((Feed) f)) return (Feed) f;
            }
            return null;
        });
    }

    /** Whether the feed's first episode is downloaded, its file on the storage. */
    public static boolean downloaded(Feed feed) {
        Article a = feed.getArticle(0);
        // Both the article state and a real file at the path SubscriptionHelper gives must hold;
        // state 2 alone is not enough.
        return a.getState() == 2 && new File(SubscriptionHelper.getArticleFileName(feed, a)).isFile();
    }

    /** The feed's episode list, opened with the extras the podcast list gives it. */
    public static Activity episodes(Feed feed) {
        // setup() runs create, start and resume, so the list is built before the activity is
        // returned.
        return Robolectric.buildActivity(EpisodeListActivity.class, new Intent(app(), EpisodeListActivity.class)
                .putExtra("title", feed.getTitle()).putExtra("feed_id", feed.getDownloadId()).putExtra("feed_path", feed.getPath())).setup().get();
    }

    /** The row of a list under root that shows this text, once it shows. */
    public static View row(View root, String text) throws Exception {
        // Waits until text() finds a shown view, then climbs parents to the view whose parent is
        // the ListView, which is the row as the list holds it.
        View row = await(() -> text(root, text));
        while (!(row.getParent() instanceof ListView)) row = (View) row.getParent();
        return row;
    }

    /** From now on the server sends the first half of this site file at once and the rest only once stop() is called. */
    public void hold(String name) throws Exception {
        // The bytes are read now, so later changes to the file are not served on this path.
        byte[] b = Files.readAllBytes(new File(site, name).toPath());
        // The more specific context /name wins over / for this path. HttpServer refuses a second
        // context on the same path, so a name can be held only once per host.
        server.createContext("/" + name, ex -> {
            // The full length is declared up front, so the client waits for the missing half
            // instead of seeing the body end.
            ex.sendResponseHeaders(200, b.length);
            try (OutputStream o = ex.getResponseBody()) {
                // The first half is b.length / 2, rounded down: for 5 bytes, 2 go now and 3 after
                // the release.
                o.write(b, 0, b.length / 2);
                // Flushing pushes the first half to the client before the thread blocks.
                o.flush();
                // The wait's result is ignored, so after 60 s the rest is sent even if stop() was
                // never called.
                held.await(60, java.util.concurrent.TimeUnit.SECONDS);
                o.write(b, b.length / 2, b.length - b.length / 2);
            } catch (InterruptedException e) {
                // On interrupt the flag is restored and the second half is never sent.
                Thread.currentThread().interrupt();
            }
        });
    }

    /** Points the app's Feedly address at this stand-in, which stops with the host. */
    public Feedly feedly(Feedly standIn) {
        // This is a JVM-wide system property, so it stays in effect for later tests until
        // something sets it again.
        System.setProperty("feedly.base", standIn.base());
        return feedly = standIn;
    }

    public void stop() {
        // Feedly is stopped first. Then held responses are released so their handler threads
        // finish before server.stop(0), which waits for no exchanges.
        if (feedly != null) feedly.stop();
        held.countDown();
        server.stop(0);
    }
}
