/*
 * Checks that removing one hotkey token from the action bindings edits only that token. Each test
 * writes the option strings directly and calls ActionProcessor.initialize to rebuild the binding
 * tables from them. The After method writes back the three saved strings and rebuilds again, so
 * later tests see the old bindings.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bridenex.actions.ActionContainer$ActionOpenEq;
import com.bridenex.actions.ActionProcessor;
import com.bridenex.components.options.Options;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActionBindingsTest {
    /**
     * Read when the test object is built, before the test overwrites these static options, so
     * restore can put them back.
     */
    private final String[] saved = {Options.actionPlayPause, Options.actionNextTrack, Options.actionOpenEq};

    @After
    public void restore() {
        Options.actionPlayPause = saved[0]; Options.actionNextTrack = saved[1]; Options.actionOpenEq = saved[2];
        ActionProcessor.initialize();
    }

    /** Unbinding keyHeadset from a field that lists keyHeadsetLong first leaves keyHeadsetLong whole and bound. */
    @Test
    public void removeKeepsLongerTokenWhole() {
        // Empties the other two fields, so the only keyHeadset tokens left are the two in
        // actionOpenEq.
        Options.actionPlayPause = Options.actionNextTrack = "";
        Options.actionOpenEq = "buttonEq keyHeadsetLong keyHeadset";
        ActionProcessor.initialize();
        ActionBindings.removeAction("keyHeadset");
        synchronized (ActionProcessor.class) { // the options save it starts reloads the bindings on another thread
            assertEquals("buttonEq keyHeadsetLong", Options.actionOpenEq);
            // Cutting keyHeadset out of keyHeadsetLong as a substring would leave Long. These
            // checks show the long-press binding survives whole, and the plain press now maps to
            // no action.
            assertEquals("HeadsetLong", ActionProcessor.hotkeyBindings.get("ActionOpenEq"));
            assertEquals(ActionContainer$ActionOpenEq.class, ActionProcessor.getAction(HotkeyKey.keyHeadset, "Long"));
            assertNull(ActionProcessor.getAction(HotkeyKey.keyHeadset, ""));
        }
    }
}
