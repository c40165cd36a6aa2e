/*
 * Serves a plain HTML page from the local PodcastHost and feeds its URL to the add-subscription
 * screen. Check must reject it with the incorrect-feed toast, and Add must stay disabled, so the
 * page can never be subscribed to.
 */
package com.bridenex.gui.rss;

import static com.bridenex.gui.rss.PodcastHost.await;
import static com.bridenex.gui.rss.PodcastHost.text;
import static org.junit.Assert.assertFalse;

import com.bridenex.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A URL that serves a web page, not an RSS feed, is refused on Check and cannot be added. */
@RunWith(RobolectricTestRunner.class)
public class AddSubscriptionActivityTest {
    private PodcastHost host;

    @After
    public void stop() {
        host.stop();
    }

    @Test
    public void pageThatIsNoFeedIsRefused() throws Exception {
        host = new PodcastHost();
        // The page is written into the host's site folder, from which the host serves it.
        Files.writeString(new File(host.site, "index.html").toPath(), "<html><body><p>Welcome</p></body></html>");
        AddSubscriptionActivity add = Robolectric.buildActivity(AddSubscriptionActivity.class).setup().get();
        add.urlEdit.setText(host.url("index.html"));
        // Buttons are found by their caption text in the window's view tree.
        text(add.getWindow().getDecorView(), add.getString(R.string.CHECK)).performClick();
        await(() -> add.getString(R.string.MSG_FEED_IS_INCORRECT).equals(ShadowToast.getTextOfLatestToast()));
        // Add stays disabled because no feed check has succeeded.
        assertFalse(text(add.getWindow().getDecorView(), add.getString(R.string.ADD)).isEnabled());
    }
}
