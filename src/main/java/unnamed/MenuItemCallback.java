/*
 * Receives either one chosen item or a list to show as a submenu.
 */
package unnamed;

import java.util.List;

public interface MenuItemCallback {
    public void onItemSelected(Object o);
    public void onListSelected(List list);
}
