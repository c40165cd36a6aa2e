/*
 * Follows the Feedly sign-in flow against a local Feedly object. The test starts the refresher,
 * asks UpdateService to sync and waits for the activity start that the sync requests. It then
 * builds FeedlyActivity from that intent and acts as the WebView would: it fetches the sign-in
 * URL, hands the redirect to the page's WebViewClient and reports the connection error. Only Jazz
 * Nights must end up subscribed.
 */
package com.bridenex.gui.rss.feedly;

import static com.bridenex.gui.rss.PodcastHost.app;
import static com.bridenex.gui.rss.PodcastHost.await;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bridenex.R;
import com.bridenex.gui.rss.NetDownloadManager;
import com.bridenex.gui.rss.PodcastHost;
import com.bridenex.gui.rss.UpdateService;
import com.bridenex.rss.Feed;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import stubs.Feedly;
import unnamed.PodcastRefresher;

/** Sync with Feedly: the user signs in on the Feedly page and the feeds subscribed there are imported. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {NetDownloadManager.class})
public class FeedlyActivityTest {
    private PodcastHost host;

    @After
    public void stop() {
        host.stop();
    }

    @Test
    public void signInImportsSubscriptions() throws Exception {
        host = new PodcastHost();
        // feed() writes each file and returns its URL; Jazz Nights is registered with true and
        // Golf Talk with false.
        host.feedly(new Feedly().feed(host.feed("jazz.xml", "Jazz Nights", "Blue notes"), true)
                .feed(host.feed("golf.xml", "Golf Talk", "Putting"), false));
        PodcastRefresher.start(app(), false);
        PodcastHost.runStartedServices();
        app().startService(new Intent(app(), UpdateService.class).putExtra("syncWithFeedly", true)); // menu Sync Feedly
        // Runs UpdateService, whose sync is expected to start the login activity.
        PodcastHost.runStartedServices();

        // Polls the application's queue of started activities until the login intent appears.
        Intent login = await(() -> shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity());
        FeedlyActivity activity = Robolectric.buildActivity(FeedlyActivity.class, login).setup().get();
        WebView web = activity.findViewById(R.id.webViewFeedly);
        ShadowWebView browser = shadowOf(web);
        // what the WebView does: the sign-in page redirects to http://localhost?code=..., which does not load
        HttpURLConnection c = (HttpURLConnection) new URL(browser.getLastLoadedUrl()).openConnection();
        // Redirects are not followed so the Location header can be read; reading a header sends
        // the request.
        c.setInstanceFollowRedirects(false);
        String redirect = c.getHeaderField("Location");
        WebViewClient client = browser.getWebViewClient();
        // A client that returns false leaves loading to the WebView, so loadUrl is called here as
        // the WebView would.
        if (!client.shouldOverrideUrlLoading(web, redirect)) web.loadUrl(redirect);
        // Reports a refused connection on the last loaded URL, which is what a WebView reaches
        // after loading the localhost redirect.
        client.onReceivedError(web, WebViewClient.ERROR_CONNECT, "net::ERR_CONNECTION_REFUSED", browser.getLastLoadedUrl());

        await(() -> {
            for (Object f : PodcastRefresher.getInstance().getAllFeeds(false, false)) {
                // Returns false while any extra feed exists, so importing Golf Talk as well makes
                // the wait time out.
                if ("Jazz Nights".equals(((Feed) f).getTitle())) return PodcastRefresher.getInstance().getAllFeeds(false, false).size() == 1;
            }
            return false;
        });
    }
}
