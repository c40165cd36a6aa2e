/*
 * Thin static wrappers that pass a menu item's show-as-action flags and its action view, given
 * either as a View or as a layout resource id, straight on to MenuItemCompat.
 */
package unnamed;

import android.support.v4.view.MenuItemCompat;
import android.view.MenuItem;
import android.view.View;

/**
 * Action bar settings of menu items, through the support library.
 */
public class MenuCompat {

	public static void setShowAsAction(MenuItem item, int actionEnum) {
		MenuItemCompat.setShowAsAction(item, actionEnum);
	}

	public static void setActionView(MenuItem item, View view) {
		MenuItemCompat.setActionView(item, view);
	}

	public static void setActionViewResource(MenuItem item, int resId) {
		MenuItemCompat.setActionView(item, resId);
	}
}
