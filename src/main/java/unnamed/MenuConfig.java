/*
 * Holds two shared ordered item lists, the playlist menu entries and the playback speed entries,
 * and converts their order and enabled flags to and from a string of title,flag pairs. initMenus
 * rebuilds each list with defaults and then reorders it from its string in Options, so building
 * must come before restoring. serializeOrder writes the format restoreOrder reads.
 */
package unnamed;

import android.content.Context;

import com.bridenex.R;
import com.bridenex.Strings;
import com.bridenex.components.options.Options;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

public class MenuConfig {

    public static boolean dirty;

    /**
     * Playlist menu entries; filled by buildMenuItems and reordered in place by restoreOrder.
     */
    public static final LinkedList menuItems =
                                   new LinkedList();
    
    /**
     * Playback speed entries, fastest first until a saved order is applied.
     */
    public static final LinkedList speedItems = 
                                   new LinkedList();
    
    /**
     * Each list is rebuilt before its order is applied, because restoreOrder can only match titles
     * already in the list.
     */
    public static void initMenus(final Context context) {
        buildMenuItems(context);
        restoreOrder(Options.menuPlaylistOrder, menuItems);
        buildSpeedItems(context);
        restoreOrder(Options.menuPlaybackSpeedOrder, speedItems);
    }

    static Iterator visibleSpeedItems() {
        // Iterates over a copy, so reordering speedItems during a loop does not disturb it; only
        // enabled SelectableItem entries come out.
        return new VisibleItemIterator(new LinkedList(speedItems));
    }
    
    public static Iterable speedItemsIterable() {
        return new VisibleSpeedIterable();
    }
    
    /**
     * Reads entries like Search,1;Sort,0; and rebuilds items as the named items in string order
     * followed by every unnamed item in its existing order. Example: items A,B,C with C,1;X,0;A,0;
     * enables C, skips X, disables A, then appends B, giving C,A,B.
     */
    public static void restoreOrder(String orderStr, LinkedList items) {
        // Returns early, keeping the built order and flags, when the string is judged blank.
        if (StringUtils.isBlank(orderStr)) return;
        // The trailing semicolon from serializeOrder adds no empty last entry, because
        // String.split drops trailing empty strings.
        String[] ordersStr = orderStr.split(";");
        int ordersSize = ordersStr.length;
        ArrayList definedItems = new ArrayList();
        LinkedList orderItems = new LinkedList();
        for (int counter = 0; counter < ordersSize; counter++) {
            String[] orderStrs = ordersStr[counter].split(",");
            String item = orderStrs[0];
            // Each entry needs a comma and an integer flag; a non-numeric flag makes parseInt
            // throw NumberFormatException, and any value but 1 disables the item.
            boolean visible = Integer.parseInt(orderStrs[1]) == 1;
            int itemIndex = indexOfKey(item, items);
            //ignore elements which removed from menu options
            if (itemIndex >= 0) {
                ((EnablableItem) items.get(itemIndex)).setEnabled(visible);
                orderItems.add(items.get(itemIndex));
                // Indices are autoboxed and contains compares by value, so the second pass can
                // tell which positions were named.
                definedItems.add(itemIndex);
            }
        }
        // Unnamed items keep their built relative order and follow the named ones.
        for (int j = 0, max = items.size(); j < max; j++) {
            if (!definedItems.contains(j))
                orderItems.add(items.get(j));
        }
        items.clear();
        items.addAll(orderItems);
    }

    /**
     * Returns the position of the first SelectableItem whose title equals key, or -1; nulls and
     * other item types still count, so the result matches items.get indices.
     */
    public static int indexOfKey(String key, LinkedList items) {
        int index = -1;
        Iterator it = items.iterator();
        while (it.hasNext()) {
            EnablableItem item = (EnablableItem) it.next();
            index++;
            if (item != null && item instanceof SelectableItem 
                && ((SelectableItem)item).title.equals(key))
                return index;
        }
        return -1;
    }
    
    /**
     * Writes title,flag; per SelectableItem in list order, 1 for enabled and 0 otherwise, so
     * Search enabled and Sort disabled give Search,1;Sort,0;. Other item types are left out, and
     * an empty list gives an empty string.
     */
    public static String serializeOrder(LinkedList list) {
        int menuPlaylistOptionsNumber = list.size();
        StringBuilder buffer = new StringBuilder();
        for (int counter = 0; counter < menuPlaylistOptionsNumber; ++counter) {
            EnablableItem item = (EnablableItem) list.get(counter);
            if (item instanceof SelectableItem) {
                SelectableItem si = ((SelectableItem) item);
                int enabled = si.isEnabled() ? 1 : 0;
                buffer.append(si.title)
                      .append(',')
                      .append(enabled)
                      .append(';');
            }
        }
        return buffer.toString();
    }

    /**
     * Clears first so repeated calls do not duplicate entries. The fifth constructor argument is a
     * running count: 0 to 3 are fixed, then counter numbers the rest without gaps, so
     * DELETE_FROM_PLAYLIST gets 5 in a full build and 4 in a lite build.
     */
    public static void buildMenuItems(Context context) {
        menuItems.clear();
        menuItems.add(new SelectableItem(context.getString(R.string.SEARCH),
                                         38,
                                         true, 
                                         -1,
                                         0,
                                         "MENU_SEARCH"));
        menuItems.add(new SelectableItem(context.getString(R.string.ADD_TO_QUEUE),
                39,
                true,
                -1,
                1,
                "MENU_ADD_TO_QUEUE"));
        menuItems.add(new SelectableItem(context.getString(R.string.SORT),
                40,
                true,
                -1,
                2,
                "MENU_SORT"));
        menuItems.add(new SelectableItem(context.getString(R.string.RESCAN_TRACK_TAGS),
                41,
                true,
                -1,
                3,
                "MENU_RESCAN_TRACK_TAGS"));
        int counter = 4;
        // Three entries depend on AppConstants.isLiteBuild, so the list holds 14 items in a full
        // build and 11 in a lite build.
        if (!AppConstants.isLiteBuild()) {
            menuItems.add(new SelectableItem(context.getString(R.string.ADD_TO_ANOTHER_PLAYLIST),
                    42,
                    false,
                    -1,
                    counter++,
                    "MENU_ADD_TO_ANOTHER_PLAYLIST"));
        }
        menuItems.add(new SelectableItem(context.getString(R.string.DELETE_FROM_PLAYLIST),
                43,
                true,
                -1,
                counter++,
                "MENU_DELETE_FROM_PLAYLIST"));
        menuItems.add(new SelectableItem(context.getString(R.string.SET_RINGTONE_AS),
                44,
                true,
                -1,
                counter++,
                "MENU_SET_RINGTONE"));
        menuItems.add(new SelectableItem(context.getString(R.string.DELETE_FROM_SDCARD),
                45,
                true,
                -1,
                counter++,
                "MENU_DELETE_FROM_SDCARD"));
        if (!AppConstants.isLiteBuild()) {
            menuItems.add(new SelectableItem(context.getString(R.string.EXCLUDE_FOLDER_FROM_PLAYLIST),
                    46,
                    true,
                    -1,
                    counter++,
                    "MENU_EXCLUDE_FROM_PLAYLIST"));
        }
        menuItems.add(new SelectableItem(Strings.getResource(context.getString(R.string.ACTIVATE_CUSTOM_BUTTONS)),
                47,
                true,
                -1,
                counter++,
                "MENU_ACTIVATE_BUTTONS"));
        menuItems.add(new SelectableItem(context.getString(R.string.ACTION_SAVE_BOOKMARK),
                2,
                true,
                -1,
                counter++,
                "MENU_SAVE_BOOKMARK"));
       menuItems.add(new SelectableItem(context.getString(R.string.MENU_GALLERY),
                35,
                true,
                -1,
                counter++,
                "MENU_OPEN_GALLERY"));
        if (!AppConstants.isLiteBuild()) {
            menuItems.add(new SelectableItem(Strings.getResource(context.getString(R.string.ACTION_EDIT_TAGS)),
                    61,
                    true,
                    -1,
                    counter++,
                    "MENU_EDIT_TAGS"));
        }
        menuItems.add(new SelectableItem(context.getString(R.string.SET_RATING),
                37,
                true,
                -1,
                counter++,
                "MENU_RATING"));
    }
    
    /**
     * Rebuilds the list with 13 entries: fixed multipliers from 6.0x down to 1.35x, then normal,
     * faster, slower and speed options, numbered 0 to 12.
     */
    public static void buildSpeedItems(Context context) {
        speedItems.clear();
        int counter = 0;
        speedItems.add(new SelectableItem("6.0x",
                                          59,
                                          false, 
                                          -1,
                                          counter++,
                                          "MENU_SET_600"));
        speedItems.add(new SelectableItem("5.0x", 58, false, -1, counter++, "MENU_SET_500"));
        speedItems.add(new SelectableItem("4.0x", 57, false, -1, counter++, "MENU_SET_400"));
        speedItems.add(new SelectableItem("3.0x", 56, false, -1, counter++, "MENU_SET_300"));
        speedItems.add(new SelectableItem("2.5x", 55,  true, -1, counter++, "MENU_SET_250"));
        speedItems.add(new SelectableItem("2.0x", 54,  true, -1, counter++, "MENU_SET_200"));
        speedItems.add(new SelectableItem("1.75x", 53,  true, -1, counter++, "MENU_SET_175"));
        speedItems.add(new SelectableItem("1.5x", 52,  true, -1, counter++, "MENU_SET_150"));
        speedItems.add(new SelectableItem("1.35x", 51,  true, -1, counter++, "MENU_SET_135"));
        speedItems.add(new SelectableItem(context.getString(R.string.PLAYBACK_SPEED_NORMAL),
                                          48,
                                          true, 
                                          -1,
                                          counter++, 
                                          "MENU_SET_NORMAL"));
        speedItems.add(new SelectableItem(context.getString(R.string.PLAYBACK_SPEED_FASTER),
                49,
                false,
                -1,
                counter++,
                "MENU_SET_FASTER"));
        speedItems.add(new SelectableItem(context.getString(R.string.PLAYBACK_SPEED_SLOWER),
                50,
                false,
                -1,
                counter++,
                "MENU_SET_SLOWER"));
        speedItems.add(new SelectableItem(context.getString(R.string.PLAYBACK_SPEED_OPTIONS),
                                          60,
                                          true,
                                          -1,
                                          counter++,
                                          "MENU_SPEED_OPTIONS"));
    }

}
