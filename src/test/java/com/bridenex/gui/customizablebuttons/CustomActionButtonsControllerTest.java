/*
 * Checks that the player screen's shuffle button can be rebound in edit mode to the equaliser
 * action and icon, and that both survive a simulated restart. The button's edit dialog leads, by
 * item, to CustomActionButtonsController for the action and to ImagesForCustomButton for the icon.
 * Each screen is built from the intent MainActivity recorded. After leaving edit mode, clicking
 * the button must start EqController, and the same checks then run on a freshly built player
 * screen.
 */
package com.bridenex.gui.customizablebuttons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import com.bridenex.MainActivity;
import com.bridenex.R;
import com.bridenex.StartupActivity;
import com.bridenex.TestHost;
import com.bridenex.actions.ActionContainer;
import com.bridenex.actions.ActionProcessor;
import com.bridenex.components.options.Options;
import com.bridenex.gui.eq.EqController;
import com.bridenex.playback.PlayerService;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import unnamed.ButtonActionsFull;
import unnamed.OptionsStore;

@RunWith(RobolectricTestRunner.class)
public class CustomActionButtonsControllerTest {

    /** In edit mode the shuffle button of the player screen gets the equaliser action and the equaliser icon; both hold after a restart. */
    @Test
    public void skinButtonGetsActionAndIcon() throws Exception {
        TestHost.device();
        TestHost.service(PlayerService.class);
        MainActivity main = player();
        assertTrue(shadowOf(main).clickMenuItem(34)); // edit buttons and actions
        ImageButton button = button(main);
        // single click action -> the actions list -> "open equaliser"
        Activity actions = pick(main, button, 0, CustomActionButtonsController.class);
        ListView list = CustomActionButtonsController.getActionsList((CustomActionButtonsController) actions);
        // List rows follow ALL_ACTION_NAMES, so a name's index is its row; indexOf gives -1 if the
        // name is absent.
        int row = Arrays.asList(ActionContainer.ALL_ACTION_NAMES).indexOf("ActionOpenEq");
        list.performItemClick(null, row, row);
        // Choosing an action closes the list.
        assertTrue(actions.isFinishing());
        // predefined icons -> the equaliser icon
        Activity icons = pick(main, button, 3, ImagesForCustomButton.class);
        // Icon rows follow iconNames in the same way.
        int icon = Arrays.asList(ImagesForCustomButton.iconNames).indexOf("menu_equalizer");
        ((ListView) ((ViewGroup) icons.findViewById(android.R.id.content)).getChildAt(0)).performItemClick(null, icon, icon);
        idle();
        // getCreatedFromResId names the resource the button's drawable was built from.
        assertEquals(R.drawable.ic_menu_equalizer, shadowOf(button.getDrawable()).getCreatedFromResId());
        assertTrue(shadowOf(main).clickMenuItem(34)); // leave edit mode
        assertEquals(EqController.class.getName(), runs(main, button(main)).getComponent().getClassName());
        // a new process reads both from the skin's properties files
        ActionProcessor.actions.clear();
        OptionsStore.loaded = false;
        MainActivity again = player();
        assertEquals(R.drawable.ic_menu_equalizer, shadowOf(button(again).getDrawable()).getCreatedFromResId());
        assertEquals(EqController.class.getName(), runs(again, button(again)).getComponent().getClassName());
    }

    /** The app's start-up as the launcher runs it, then the player screen. */
    private static MainActivity player() {
        // Start-up is only created, and the intent it starts is taken off the started-activity
        // queue, so later checks read the player's own starts.
        shadowOf(Robolectric.buildActivity(StartupActivity.class).create().get()).getNextStartedActivity();
        // Cleared so the new MainActivity builds its own controller instead of reusing the static
        // one.
        MainActivity.controller = null;
        // Set to false before every build, so both player screens use the same view setting.
        Options.newVegaViewEnabled = false;
        return Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
    }

    private static ImageButton button(MainActivity main) {
        // Found by the ButtonActionsFull tag rather than by id; the cast result is null if no view
        // carries the tag.
        return (ImageButton) main.getWindow().getDecorView().findViewWithTag(ButtonActionsFull.buttonShuffle);
    }

    /** Clicks the button in edit mode, picks the dialog's item and opens the screen it starts. */
    private static Activity pick(MainActivity main, ImageButton button, int item, Class<? extends Activity> screen) throws InterruptedException {
        // Reset so getLatestDialog cannot return a dialog from an earlier pick.
        ShadowDialog.reset();
        button.performClick();
        AlertDialog dialog = null;
        for (int i = 0; i < 100 && dialog == null; i++) { // the click is handled on a thread of its own
            Thread.sleep(50);
            idle();
            dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        }
        // If no dialog appeared within 100 polls of 50 ms each, about five seconds, dialog is null
        // and this line throws.
        dialog.getListView().performItemClick(null, item, item);
        idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        // Fails with both class names if the pick started some other screen.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Clicks the button and returns the screen its action starts (the action runs on a thread of its own). */
    private static Intent runs(MainActivity main, ImageButton button) throws InterruptedException {
        button.performClick();
        Intent started = null;
        // Polls up to 100 times, 50 ms apart, and returns null on timeout, which makes the
        // caller's getComponent throw.
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(50);
            idle();
            started = shadowOf(main).getNextStartedActivity();
        }
        return started;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
