/*
 * Dialog click listener that passes the entry at the clicked position to the callback's
 * onItemSelected. items must match the dialog's entries in order, because position i indexes it
 * directly.
 */
package unnamed;

import android.content.DialogInterface;

import com.bridenex.components.menu.MenuActivity;

import java.util.List;

public class MenuListClickListener implements DialogInterface.OnClickListener {

    final MenuActivity activity;
    final MenuItemCallback callback;
    final List items;

    public MenuListClickListener(MenuActivity activity, MenuItemCallback callback, List items) {
        this.activity = activity;
        this.callback = callback;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        callback.onItemSelected(items.get(i));
    }
}
