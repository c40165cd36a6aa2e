package unnamed;

import android.content.Context;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;

import com.bridenex.R;
import com.bridenex.Strings;

import java.util.ArrayList;
import java.util.List;

/**
 * Numeric menu ids identify commands, so the same command must keep the same id in every menu.
 */
public class MenuBuilder {
    
    /**
     * Adds the menu item for updating media files.
     * @param menu {@link android.app.Activity} menu
     * @return added {@link MenuItem} instance
     */
    public static MenuItem addUpdateMediaItem(final Menu menu) {
        // The last argument is the showAsAction mode passed to MenuItemCompat.setShowAsAction.
        return addMenuItem(menu,
                R.string.UPDATE_MEDIA_FILES,
                63,
                android.R.drawable.ic_popup_sync,
                MenuItem.SHOW_AS_ACTION_IF_ROOM);
    }
    
    /**
     * Adds the main menu items.
     * @param context
     * @param menu {@link android.app.Activity} menu
     * @param serviceAlive if true, the options item is not added
     */
    public static void addMainMenuItems(final Context context, 
                                        final Menu menu,
                                        boolean serviceAlive) {
        addMenuItem(menu, R.string.BOOKMARKS, 1, R.drawable.ic_action_bar_bookmark,
                     MenuItem.SHOW_AS_ACTION_NEVER);
        addMenuItem(menu, R.string.PLAYLISTS_OPTIONS, 4,
                    R.drawable.ic_menu_playlists, MenuItem.SHOW_AS_ACTION_NEVER);
        addMenuItem(menu, R.string.PLAYBACK_SPEED, 13,
                R.drawable.ic_action_bar_fast, MenuItem.SHOW_AS_ACTION_NEVER);
        // Options is left out while the service is alive.
        if (!serviceAlive)
            addMenuItem(menu, R.string.OPTIONS, 0, android.R.drawable.ic_menu_preferences,
                    MenuItem.SHOW_AS_ACTION_NEVER);
        addMenuItem(menu, R.string.BACKUP_SAVE, 33, R.drawable.ic_menu_backup, 
                     MenuItem.SHOW_AS_ACTION_NEVER);
        addMenuItem(menu, R.string.RADIO, 29, R.drawable.ic_menu_radio,
                     MenuItem.SHOW_AS_ACTION_NEVER);
        addMenuItem(menu, R.string.ABOUT, 7, R.drawable.ic_menu_about,
                     MenuItem.SHOW_AS_ACTION_NEVER);
        addMenuItem(menu, R.string.QUIT, 8, R.drawable.ic_menu_quit,
                     MenuItem.SHOW_AS_ACTION_NEVER);
    }
    
    public static void addOptionsItem(final Context context,
                                      final Menu menu,
                                      int showAsAction) {
        addMenuItem(menu, R.string.OPTIONS,
                          0,
                          android.R.drawable.ic_menu_preferences, MenuItem.SHOW_AS_ACTION_NEVER);
    }

    /**
     * Adds the default menu items.
     * @param context
     * @param menu {@link android.app.Activity} menu
     */
    public static void addDefaultMenuItems(final Context context, 
                                           final Menu menu) {
        addOptionsItem(context, menu, 0);
    }


    /**
     * Adds the menu items required for editing buttons and actions.
     * 
     * @param context
     * @param menu
     */
    public static void addEditMenuItems(final Context context, 
                                        final Menu menu,
                                        final boolean serviceRunning) {
        // Edit buttons and actions
        addMenuItem(menu, R.string.TOGGLE_EDITING_BUTTONS_AND_ACTIONS_MODE,
                     34, R.drawable.ic_menu_edit_skin_buttons,
                     MenuItem.SHOW_AS_ACTION_NEVER);
        // The action-bar mode depends on whether the service is running.
        addMenuItem(menu, R.string.PLAYBACK_SPEED,
                    13,
                    R.drawable.ic_action_bar_fast,
                    (serviceRunning ? 0 : 2));
        addMenuItem(menu, R.string.BOOKMARKS,
                    1,
                    R.drawable.ic_action_bar_bookmark,
                    (serviceRunning ? 0 : 2));
        addMenuItem(menu, R.string.PLAYLISTS_OPTIONS, 4,
                    R.drawable.ic_menu_playlists, MenuItem.SHOW_AS_ACTION_NEVER);
        addMenuItem(menu, R.string.SELECT_VIEW, 16, R.drawable.ic_menu_view,
                     MenuItem.SHOW_AS_ACTION_NEVER);
        addMenuItem(menu, R.string.EDIT_VOLUME,
                    36, R.drawable.ic_sound_controll,
                    MenuItem.SHOW_AS_ACTION_NEVER);
        addMenuItem(menu, R.string.EQUALIZER, 17, R.drawable.ic_menu_equalizer,
                     MenuItem.SHOW_AS_ACTION_NEVER);
        addMenuItemWithTitle(menu, Strings.getResource(context.getString(R.string.SLEEP_TIMER)),
                             10, R.drawable.ic_action_bar_clock,
                             0);
        addMenuItem(menu, R.string.OPTIONS, 0, android.R.drawable.ic_menu_preferences,
                     MenuItem.SHOW_AS_ACTION_NEVER);
        addMenuItem(menu, R.string.QUIT, 8, R.drawable.ic_menu_quit,
                     MenuItem.SHOW_AS_ACTION_NEVER);
    }

    /**
     * Creates the menu items used as playback menu.
     * 
     * @param context
     * @return the menu list
     */
    public static List createPlaybackMenuList(final Context context) {
        List menuList;
        // Each item's position number is taken from the list size when it is added, so the call
        // order sets the numbers 0 to 8.
        menuList = new ArrayList(10);
        addItem(menuList, context, R.string.TOGGLE_EDITING_BUTTONS_AND_ACTIONS_MODE,
                 34, R.drawable.ic_menu_edit_skin_buttons); 
        addItem(menuList, context, R.string.PLAYBACK_SPEED,
                13, R.drawable.ic_menu_speed_controll); 
        addItem(menuList, context, R.string.BOOKMARKS,
                1, R.drawable.ic_menu_bookmarks); 
        addItem(menuList, context, R.string.SELECT_VIEW, 16, R.drawable.ic_menu_view); 
        addItem(menuList, context, R.string.EDIT_VOLUME, 36, R.drawable.ic_sound_controll); 
        addItem(menuList, context, R.string.EQUALIZER, 17, R.drawable.ic_menu_equalizer); 
        addItemWithTitle(menuList, context, Strings.getResource(context.getString(R.string.SLEEP_TIMER)),
                         10, R.drawable.ic_menu_sleeptimer); 
        addItem(menuList, context, R.string.OPTIONS, 0, R.drawable.ic_menu_preferences); 
        addItem(menuList, context, R.string.QUIT, 8, R.drawable.ic_menu_quit); 
        return menuList;
    }


    /**
     * Adds a menu item with the given title, ID and icon.
     * 
     * @param menu {@link android.app.Activity} menu
     * @param titleId ID of the title.
     * @param menuId ID of the menu item.
     * @param icon ID of an icon for the {@link MenuItem}.
     * @param showAsAction action bar display mode
     * @return added {@link MenuItem} instance
     */
    private static MenuItem addMenuItem(final Menu menu, 
                                        final int titleId, 
                                        final int menuId,
                                        final int icon,
                                        final int showAsAction) {
        // Items use no group and no explicit order, so they appear in the order they are added.
        final MenuItem menuItem = menu.add(Menu.NONE, // group
                                           menuId,
                                           Menu.NONE, // order
                                           titleId);
        menuItem.setTitle(Strings.getResource(menuItem.getTitle().toString()));
        menuItem.setIcon(icon);
        MenuItemCompat.setShowAsAction(menuItem, showAsAction);
        return menuItem;
    }
    
    /**
     * Adds a menu item with the given title, ID and icon.
     * 
     * @param menu {@link android.app.Activity} menu
     * @param title the title to use.
     * @param menuId ID of the menu item.
     * @param icon ID of an icon for the {@link MenuItem}.
     * @param showAsAction action bar display mode
     */
    private static void addMenuItemWithTitle(final Menu menu, 
                                             final String title, 
                                             final int menuId,
                                             final int icon,
                                             final int showAsAction) {
        final MenuItem menuItem = menu.add(Menu.NONE, // group
                                           menuId,
                                           Menu.NONE, // order
                                           title);
        menuItem.setIcon(icon);
        MenuItemCompat.setShowAsAction(menuItem, showAsAction);
    }

    /**
     * Creates and adds an {@link SelectableItem} to the given menu list
     * 
     * @param menuList the menu list to add to
     * @param context
     * @param titleId the ID of the title to use.
     * @param id the ID to use.
     * @param icon ID of an icon for the item.
     */
    private static void addItem(final List menuList, 
                                final Context context,
                                final int titleId, 
                                final int id,
                                final int icon) {
        // For example, the third item added gets the number 2.
        int menuOptionsNum = menuList.size();
        menuList.add(new SelectableItem
                (Strings.getResource(context.getString(titleId)), id, true, icon, menuOptionsNum, "DEPRECATED"));
    }

    /**
     * Creates and adds an {@link SelectableItem} to the given menu list
     * 
     * @param menuList the menu list to add to
     * @param context
     * @param title the title to use.
     * @param id the ID to use.
     * @param icon ID of an icon for the item.
     */
    private static void addItemWithTitle(final List menuList, 
            final Context context, final String title, final int id,
            final int icon) {
        int menuOptionsNum = menuList.size();
        menuList.add(new SelectableItem(title, id, true, icon, menuOptionsNum, "DEPRECATED"));
    }

}
