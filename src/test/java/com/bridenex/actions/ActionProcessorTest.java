/*
 * Robolectric test that opens the player screen with the button view and clicks the view tagged
 * ButtonActionsFull.buttonEq. It then polls until an activity start is recorded and expects that
 * activity to be the equaliser. Clearing the static controller first makes the activity build its
 * controller and buttons afresh.
 */
package com.bridenex.actions;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import com.bridenex.MainActivity;
import com.bridenex.TestHost;
import com.bridenex.components.options.Options;
import com.bridenex.gui.eq.EqController;
import com.bridenex.playback.PlayerService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import unnamed.ButtonActionsFull;

@RunWith(RobolectricTestRunner.class)
public class ActionProcessorTest {

    /** The player screen's equaliser button runs ActionOpenEq, bound to buttonEq, which opens the equaliser. */
    @Test
    public void playerButtonRunsItsAction() throws Exception {
        TestHost.device();
        TestHost.service(PlayerService.class);
        MainActivity.controller = null; // a new process: the player screen builds its controller afresh
        Options.newVegaViewEnabled = false;
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        main.getWindow().getDecorView().findViewWithTag(ButtonActionsFull.buttonEq).performClick();
        Intent started = null;
        // Runs up to 100 rounds of 50 ms, about five seconds. Each round idles the main looper so
        // work posted back from the action's thread runs, then checks for a started activity.
        for (int i = 0; i < 100 && started == null; i++) { // the click runs its action on a thread of its own
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(EqController.class.getName(), started.getComponent().getClassName());
    }
}
