/*
 * Main-menu callback: a chosen SelectableItem's sortOrder is handed to
 * MainActivity.instance.handleMenuItem and the menu activity finishes. A chosen list opens through
 * showMenuDialog with this same listener, so picks there come back to onItemSelected.
 */
package unnamed;

import com.bridenex.MainActivity;
import com.bridenex.components.menu.MainMenuBuilder;
import com.bridenex.components.menu.MenuActivity;

import java.util.List;

public class MainMenuItemListener implements MenuItemCallback {

    final MainMenuBuilder builder;
    final MenuActivity activity;

    public MainMenuItemListener(MainMenuBuilder builder, MenuActivity activity) {
        this.builder = builder;
        this.activity = activity;
    }

    @Override
    public void onItemSelected(Object o) {
        handleItem((SelectableItem) o);
    }

    public void handleItem(SelectableItem item) {
        // MainActivity.instance must be set; otherwise this throws before finish runs.
        MainActivity.instance.handleMenuItem(item.sortOrder);
        activity.finish();
    }

    @Override
    public void onListSelected(List list) {
        activity.showMenuDialog(list, this);
    }
}
