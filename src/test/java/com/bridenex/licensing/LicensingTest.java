/*
 * Two licence tests. In the first, the home screen is expected to start LicenseService. The test
 * runs the check itself, with the refusal the stub setup gives, and the podcast
 * SubscriptionService must stop itself on hearing it. In the second, RegisterActivity is pointed
 * at a local stub server through a system property; the Verify button must stay off for a short
 * key, and the full key must be sent to the server, which refuses it and causes a dialog.
 */
package com.bridenex.licensing;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import com.bridenex.R;
import com.bridenex.TestHost;
import com.bridenex.gui.mediabrowser.MediaBrowserTabActivity;
import com.bridenex.gui.rss.SubscriptionService;
import com.bridenex.playback.PlayerService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import stubs.LicenceServer;

@RunWith(RobolectricTestRunner.class)
public class LicensingTest {

    /** The home screen starts the licence check; Play licensing refuses and the podcast service, which hears the refusal, stops. */
    @Test
    public void refusedCheckStopsSubscriptionService() {
        TestHost.device();
        TestHost.service(PlayerService.class);
        SubscriptionService podcasts = Robolectric.buildService(SubscriptionService.class).create().get();
        MediaBrowserTabActivity home = Robolectric.buildActivity(MediaBrowserTabActivity.class).setup().get();
        Intent check = shadowOf(home).getNextStartedService();
        // Skips the other services the home screen started until the LicenseService intent. A null
        // means it was never started.
        while (check != null && !LicenseService.class.getName().equals(check.getComponent().getClassName()))
            check = shadowOf(home).getNextStartedService();
        assertNotNull("licence check started", check);
        // Robolectric does not run started services, so the test calls onHandleIntent directly
        // with the same intent.
        Robolectric.buildService(LicenseService.class, check).create().get().onHandleIntent(check);
        // Delivers the result to the main-thread listeners, including the subscription service.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(podcasts).isStoppedBySelf());
    }

    /** A key of the wrong length keeps the button off; one of 19 characters is sent to the licence server, which refuses it. */
    @Test
    public void registrationKeyRefused() throws Exception {
        LicenceServer server = new LicenceServer();
        System.setProperty("licence.server", server.url());
        RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        EditText key = r.findViewById(R.id.lkey);
        Button validate = r.findViewById(R.id.val);
        // 14 characters leave the button off; the 19-character key with dashes turns it on.
        key.setText("ABCD-EFGH-IJKL");
        assertFalse(validate.isEnabled());
        key.setText("ABCD-EFGH-IJKL-MNOP");
        assertTrue(validate.isEnabled());
        validate.performClick();
        // Waits up to about 5 s for the dialog that follows the server's reply.
        for (int i = 0; i < 500 && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The first request must carry the typed text unchanged as its key parameter.
        assertEquals("ABCD-EFGH-IJKL-MNOP", server.requests.get(0).get("key"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // the licence dialog
        assertFalse(r.isFinishing());
        server.stop();
    }
}
