/*
 * Robolectric tests of the feedback form against a local stub server, whose address reaches the
 * form through the feedback.base system property. Each test sets the property before building the
 * form. Each test also clears the property and stops the server in finally, so a failed test does
 * not leave them behind. The answer to a send arrives off the main thread, so the tests poll the
 * latest toast while idling the looper, for at most 500 rounds of 10 ms.
 */
package com.bridenex.gui.feedback;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import com.bridenex.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import stubs.FeedbackServer;
import unnamed.FeedbackFormView;

/** Nothing in the app starts FeedbackController (no menu id or action names it), so the test starts the screen directly. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackControllerTest {

    /** Preview shows the typed text; send posts it to the feedback server and thanks the user. */
    @Test
    public void previewThenSend() throws Exception {
        FeedbackServer server = new FeedbackServer();
        System.setProperty("feedback.base", server.base());
        try {
            FeedbackController form = Robolectric.buildActivity(FeedbackController.class).setup().get();
            // The form's view is the first child of the content frame. It is cast to
            // FeedbackFormView to reach the input field and the buttons.
            FeedbackFormView view = (FeedbackFormView) ((android.view.ViewGroup) form.findViewById(android.R.id.content)).getChildAt(0);
            // The text contains an en dash and an umlaut, so both the preview and the posted field
            // show whether non-ASCII characters survive.
            view.getMessageInput().setText("Skips on track 3 – ä");
            view.getPreviewButton().performClick();
            Intent preview = shadowOf(form).getNextStartedActivity();
            // Robolectric only records the activity that the form started, so the preview screen
            // is built from that recorded intent.
            PreviewFeedbackController shown = Robolectric.buildActivity(PreviewFeedbackController.class, preview).setup().get();
            // textsOf puts a newline after each child's text. The expected string therefore
            // matches whether the label and the message share one TextView or sit in two.
            assertTrue(textsOf(shown.getWindow().getDecorView()).contains("Message:\nSkips on track 3 – ä"));
            view.getSendButton().performClick();
            // The form finishes as soon as send is pressed, before the server has answered.
            assertTrue(form.isFinishing());
            String thanks = form.getString(R.string.THANKS_FOR_YOUR_FEEDBACK);
            for (int i = 0; i < 500 && !thanks.equals(ShadowToast.getTextOfLatestToast()); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(thanks, ShadowToast.getTextOfLatestToast());
            // Exactly one post arrived, and the message was stored under the key logcat.
            assertEquals(1, server.posts.size());
            assertEquals("Skips on track 3 – ä", server.posts.get(0).get("logcat"));
        } finally {
            System.clearProperty("feedback.base");
            server.stop();
        }
    }

    /** The server rejects the post (404): the user sees the failure message, not the thanks. */
    @Test
    public void rejectedPostIsReportedAsFailure() throws Exception {
        FeedbackServer server = new FeedbackServer();
        // The extra path segment sends the post where the stub server answers 404.
        System.setProperty("feedback.base", server.base() + "/wrong");
        try {
            FeedbackController form = Robolectric.buildActivity(FeedbackController.class).setup().get();
            FeedbackFormView view = (FeedbackFormView) ((android.view.ViewGroup) form.findViewById(android.R.id.content)).getChildAt(0);
            view.getMessageInput().setText("Crash on start");
            view.getSendButton().performClick();
            // The loop waits for any toast at all, because the failure message is the one
            // expected.
            for (int i = 0; i < 500 && ShadowToast.getTextOfLatestToast() == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(form.getString(R.string.FEEDBACK_FAILED_CHECK_CONNECTION), ShadowToast.getTextOfLatestToast());
            // The server recorded nothing, since the post was rejected at the wrong path.
            assertTrue(server.posts.isEmpty());
        } finally {
            System.clearProperty("feedback.base");
            server.stop();
        }
    }

    /**
     * Works depth first: a TextView gives its own text and a ViewGroup gives each child's text
     * followed by a newline. Any other view gives an empty string. For example, a group holding
     * TextViews "a" and "b" yields "a\nb\n".
     */
    private static String textsOf(android.view.View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder b = new StringBuilder();
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) b.append(textsOf(((android.view.ViewGroup) v).getChildAt(i))).append('\n');
        return b.toString();
    }
}
