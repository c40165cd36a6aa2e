/*
 * Closes the given MenuActivity when Back is pressed in a dialog. Returning false leaves the key
 * unconsumed, so the dialog's own Back handling still runs.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.bridenex.components.menu.MenuActivity;

public class BackKeyListener implements DialogInterface.OnKeyListener {

    final MenuActivity activity;

    public BackKeyListener(MenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        if (i == KeyEvent.KEYCODE_BACK) {
            activity.finish();
        }
        return false;
    }
}
