/*
 * Follows the path a user takes to bind an action to a button. The actions list starts
 * ActionsController with the chosen action's name as an extra, that screen starts
 * ButtonsConfigurationController, and there the stop button's long-click entry is picked. Each
 * screen is built from the intent the previous one started, so the extras flow along the chain.
 * The result is checked in ActionProcessor's button map, in the Options string for next track, and
 * by the button screen finishing.
 */
package com.bridenex.gui.options.buttonsconfiguration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import com.bridenex.TestHost;
import com.bridenex.actions.ActionContainer$ActionNextTrack;
import com.bridenex.actions.ActionProcessor;
import com.bridenex.components.options.Options;
import com.bridenex.gui.options.actionoptions.ActionsController;
import com.bridenex.gui.options.actionslist.ActionsListController;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import unnamed.ButtonActionsFull;
import unnamed.OptionsStore;

@RunWith(RobolectricTestRunner.class)
public class ButtonsConfigurationControllerTest {

    /** Actions list -> "next track" -> Buttons -> Stop, long click: the stop button's long click runs next track. */
    @Test
    public void bindsActionToButton() throws Exception {
        TestHost.device();
        OptionsStore.load();
        ActionsListController list = Robolectric.buildActivity(ActionsListController.class).setup().get();
        ListView rows = list.actionsList;
        int row = 0;
        while (!"ActionNextTrack".equals(rows.getAdapter().getItem(row))) row++;
        rows.performItemClick(null, row, row);
        Intent edit = shadowOf(list).getNextStartedActivity();
        assertEquals("ActionNextTrack", edit.getStringExtra(ActionsController.EXTRA_SELECTED_ACTIONS));
        ActionsController action = Robolectric.buildActivity(ActionsController.class, edit).setup().get();
        action.getListView().performItemClick(null, 1, 1); // Buttons
        Intent buttons = shadowOf(action).getNextStartedActivityForResult().intent;
        ButtonsConfigurationController c = Robolectric.buildActivity(ButtonsConfigurationController.class, buttons).setup().get();
        // The position is the enum ordinal of buttonStop, so the rows follow ButtonActionsFull's
        // order.
        c.dialogListView.performItemClick(null, ButtonActionsFull.buttonStop.ordinal(), 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // long click
        // Idling runs the work posted by the dialog click before the bindings are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The key is the button name followed by "Long", the press kind chosen in the dialog.
        assertEquals(ActionContainer$ActionNextTrack.class, ActionProcessor.buttonActions.get("buttonStopLong"));
        assertTrue(Options.actionNextTrack.contains("buttonStopLong"));
        assertTrue(c.isFinishing());
    }
}
