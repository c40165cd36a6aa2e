/*
 * Builds and shows the edit-button-actions dialog. Each entry is a NamedAction holding this
 * runnable, and the dialog's labels are read from the same list in order. Because of that,
 * ActionMenuClickListener can map a tapped index straight back to its action. Cancelling runs
 * nothing.
 */
package unnamed;

import com.bridenex.MainActivity;
import com.bridenex.R;
import com.bridenex.Strings;

import java.util.ArrayList;

public class EditActionsMenuRunnable implements Runnable {
    final MainActivity activity;

    public EditActionsMenuRunnable(final MainActivity activity) {
        this.activity = activity;
    }

    public void run() {
        final ArrayList actions = new ArrayList();
        actions.add(new SingleClickActionItem(this, this.activity.getString(R.string.SET_SINGLE_CLICK_ACTION)));
        actions.add(new LongClickActionItem(this, this.activity.getString(R.string.SET_LONG_CLICK_ACTION)));
        // The three icon entries appear only when default colors are in use, giving 8 entries
        // instead of 5. Without them, index 2 is the default-action entry.
        if (PlayerSkinView.useDefaultColors()) {
            actions.add(new DefaultIconActionItem(this, this.activity.getString(R.string.SET_DEFAULT_ICON)));
            actions.add(new PredefinedIconActionItem(this, this.activity.getString(R.string.SELECT_FROM_PREDEFINED_ICONS)));
            actions.add(new CustomIconActionItem(this, this.activity.getString(R.string.SELECT_CUSTOM_ICON)));
        }
        actions.add(new DefaultActionItem(this, this.activity.getString(R.string.SET_DEFAULT_ACTION)));
        actions.add(new ClearActionItem(this, this.activity.getString(R.string.CLEAR_ACTION)));
        actions.add(new EditModeToggleItem(this, Strings.getResource(this.activity.getString(R.string.TOGGLE_EDITING_BUTTONS_AND_ACTIONS_MODE))));
        // Labels are copied in list order, and the array and list must stay parallel for index
        // lookup.
        final String[] items = new String[actions.size()];
        int idx = 0;
        for (final Object action : actions) {
            items[idx++] = ((NamedAction) action).name;
        }
        AppUtils.showDialogSafely(ToastDialogs.createArrayListDialog(MainActivity.instance, this.activity.getString(R.string.EDIT_BUTTON_ACTIONS_DIALOG_TITLE), items, new ActionMenuClickListener(this, actions), new NoOpCancelListener(this)));
    }
}
