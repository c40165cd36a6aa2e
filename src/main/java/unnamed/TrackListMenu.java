/*
 * Builds and shows the long-press menu for one playlist row. It walks the configured menu items in
 * order and turns each checked one with a known title into a NamedAction bound to this menu, so
 * the action can read the view, the pressed row view and its position. The action names become the
 * dialog list, the pressed track's visual name becomes the title, and a MenuClickListener runs the
 * chosen action. PlaylistView.onItemLongClick runs it on the UI thread.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.bridenex.MainActivity;
import com.bridenex.R;
import com.bridenex.Strings;
import com.bridenex.playback.idl.PlaylistItem;

import java.util.ArrayList;
import java.util.LinkedList;

class TrackListMenu implements Runnable {
    final PlaylistView view;
    /**
     * The long-pressed row; entries that need the row's item cast it to PlaylistItemView.
     */
    final View anchorView;
    /**
     * Adapter position from the long click; some entries map it through findPosition, others use
     * it as a model index directly.
     */
    final int position;

    TrackListMenu(PlaylistView view, View anchorView, int position) {
        this.view = view;
        this.anchorView = anchorView;
        this.position = position;
    }

    @Override
    public void run() {
        ArrayList<NamedAction> submenu = new ArrayList<>();

        // Config order sets menu order; only checked SelectableItems count, and titles matching no
        // branch are skipped.
        for (EnablableItem item : (LinkedList<EnablableItem>) MenuConfig.menuItems) {
            if (item instanceof SelectableItem) {
                SelectableItem selectable = (SelectableItem) item;
                if (selectable.checked) {
                    String name = selectable.title;

                    if (name.equals("MENU_RATING")) {
                        submenu.add(new RatingMenuItem2(this, view.getContext().getString(R.string.SET_RATING)));
                    } else if (name.equals("MENU_SEARCH")) {
                        submenu.add(new SearchMenuItem(this, view.getContext().getString(R.string.SEARCH)));
                    } else if (name.equals("MENU_ADD_TO_QUEUE")) {
                        submenu.add(new AddToQueueMenuItem2(this, view.getContext().getString(R.string.ADD_TO_QUEUE)));
                    } else if (name.equals("MENU_SORT")) {
                        submenu.add(new SortMenuItem(this, view.getContext().getString(R.string.SORT)));
                    } else if (name.equals("MENU_RESCAN_TRACK_TAGS")) {
                        submenu.add(new RescanTagsMenuItem2(this, view.getContext().getString(R.string.RESCAN_TRACK_TAGS)));
                    } else if (name.equals("MENU_ADD_TO_ANOTHER_PLAYLIST")) {
                        submenu.add(new AddToPlaylistMenuItem(this, view.getContext().getString(R.string.ADD_TO_ANOTHER_PLAYLIST)));
                    } else if (name.equals("MENU_DELETE_FROM_PLAYLIST")) {
                        submenu.add(new DeleteFromPlaylistMenuItem2(this, view.getContext().getString(R.string.DELETE_FROM_PLAYLIST)));
                    } else if (name.equals("MENU_SET_RINGTONE")) {
                        submenu.add(new SetRingtoneMenuItem(this, view.getContext().getString(R.string.SET_MUSIC_AS)));
                    } else if (name.equals("MENU_DELETE_FROM_SDCARD")) {
                        submenu.add(new DeleteTrackAction(this, view.getContext().getString(R.string.DELETE_FROM_SDCARD)));
                    } else if (name.equals("MENU_EXCLUDE_FROM_PLAYLIST")) {
                        submenu.add(new ExcludeFolderMenuItem(this, view.getContext().getString(R.string.EXCLUDE_FOLDER_FROM_PLAYLIST)));
                    } else if (name.equals("MENU_ACTIVATE_BUTTONS")) {
                        // This entry and the edit-tags entry pass their label through
                        // Strings.getResource; the rest use the resource string as is.
                        submenu.add(new ActivateButtonsMenuItem(this, Strings.getResource(view.getContext().getString(R.string.ACTIVATE_CUSTOM_BUTTONS))));
                    } else if (name.equals("MENU_SAVE_BOOKMARK")) {
                        submenu.add(new SaveBookmarkMenuItem(this, view.getContext().getString(R.string.ACTION_SAVE_BOOKMARK)));
                    } else if (name.equals("MENU_EDIT_TAGS")) {
                        submenu.add(new EditTagsMenuItem2(this, Strings.getResource(view.getContext().getString(R.string.ACTION_EDIT_TAGS))));
                    }
                }
            }
        }

        // names[i] and submenu.get(i) share an index, which MenuClickListener relies on.
        String[] names = new String[submenu.size()];
        int i = 0;
        for (NamedAction action : submenu) {
            names[i] = action.name;
            i++;
        }

        String title = view.getContext().getString(R.string.MENU);

        // Title falls back to the generic menu label when the mapped adapter item is null or not a
        // PlaylistItem.
        Object itemObj = view.adapter.getItem(view.adapter.findPosition(position));
        if (itemObj != null && itemObj instanceof PlaylistItem) {
            title = ((PlaylistItem) itemObj).visualName;
        }

        // With no checked entries, no dialog is shown.
        if (submenu.size() != 0) {
            Dialog menuDialog = ToastDialogs.createListDialog(MainActivity.instance, title, names, new MenuClickListener(this, submenu));
            AppUtils.showDialogSafely(menuDialog);
        }
    }
}
