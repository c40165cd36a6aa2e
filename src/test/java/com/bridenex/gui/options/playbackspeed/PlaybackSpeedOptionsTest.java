/*
 * Sets the speed step through the increment dialog of PlaybackSpeedOptions, checks that one press
 * of "faster" uses it, and checks that bad entries are refused. enterIncrement opens the dialog
 * from the summary view, types the text and confirms. It then drains both the main looper and the
 * background handler's looper, so the option and any toast are in place before the asserts.
 */
package com.bridenex.gui.options.playbackspeed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import com.bridenex.R;
import com.bridenex.TestHost;
import com.bridenex.components.options.Options;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import unnamed.BackgroundHandler;
import unnamed.OptionsStore;
import unnamed.PlaybackSpeedView;

@RunWith(RobolectricTestRunner.class)
public class PlaybackSpeedOptionsTest {

    private static void enterIncrement(PlaybackSpeedOptions o, String text) {
        PlaybackSpeedOptions.getView(o).getSummaryView().performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(d).getView()).setText(text);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Without idling this looper the refusal toast would not exist yet, and
        // getTextOfLatestToast would see an older toast or none.
        shadowOf(new BackgroundHandler().getLooper()).idle(); // the toast is posted there
    }

    /** A step of 0.25 entered on the screen: one press of "faster" goes from 1.0x to 1.25x. */
    @Test
    public void stepSetsIncrement() {
        TestHost.device();
        OptionsStore.load();
        PlaybackSpeedOptions o = Robolectric.buildActivity(PlaybackSpeedOptions.class).setup().get();
        PlaybackSpeedView v = PlaybackSpeedOptions.getView(o);
        // The check box is clicked only when unticked, so the test always runs with advanced mode
        // on, whatever state was loaded.
        if (!v.getAdvancedModeCheck().isChecked()) v.getAdvancedModeCheck().performClick();
        enterIncrement(o, "0.25");
        assertEquals(0.25f, Options.playbackSpeedIncrement, 0);
        long t = SystemClock.uptimeMillis();
        // A down and an up 10 ms apart at (1, 1) make a short tap. Worked: 1.0 plus the 0.25 step
        // gives 1.25, shown as "1.25x".
        v.getFasterButton().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.getFasterButton().dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(1.25f, Options.playbackSpeed, 0);
        assertEquals("1.25x", v.getSpeedLabel().getText().toString());
    }

    /** An increment outside 0.01..1, or not a number, is refused with a toast and the old one stays. */
    @Test
    public void outOfRangeIncrementRefused() {
        TestHost.device();
        PlaybackSpeedOptions o = Robolectric.buildActivity(PlaybackSpeedOptions.class).setup().get();
        float before = Options.playbackSpeedIncrement;
        // "1.5" is above 1, "0.001" is below 0.01, and "x" does not parse; each is tried on the
        // same screen.
        for (String bad : new String[] {"1.5", "0.001", "x"}) {
            enterIncrement(o, bad);
            // The bad text is the assertion message, so a failure names the input that got
            // through.
            assertEquals(bad, before, Options.playbackSpeedIncrement, 0);
            assertEquals(o.getString(R.string.INCREMENT_ERROR), ShadowToast.getTextOfLatestToast());
        }
    }
}
