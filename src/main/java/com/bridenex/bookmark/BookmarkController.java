/*
 * Activity that lists manual bookmarks and edits them. loadBookmarks keeps the full store in
 * bookmarks2 and hands only the filtered entries to the template's bookmarks array, whose indexes
 * match list positions. Every edit builds a new list from bookmarks2. saveBookmarks then swaps it
 * in, re-filters the displayed array, refreshes the adapter and writes the full list on a
 * background thread. Long clicks record selectedPosition before the actions dialog is rebuilt, and
 * the remove-stale and remove-all paths ask for confirmation unless the matching Options flag says
 * to skip it.
 */
package com.bridenex.bookmark;

import android.app.Dialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.bridenex.R;
import com.bridenex.Strings;
import com.bridenex.components.options.Options;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.BookmarkMenuClickListener;
import unnamed.BookmarkRefreshClickListener;
import unnamed.BookmarkSaveTask;
import unnamed.BookmarkSelectNoneListener;
import unnamed.PlayerController;
import unnamed.ToastDialogs;

public class BookmarkController extends BookmarkControllerTemplate implements AdapterView.OnItemLongClickListener {
    /**
     * Menu item ids, matched in onOptionsItemSelected.
     */
    private static final int MENU_REMOVE_STALE = 0;
    private static final int MENU_REMOVE_ALL = 1;

    private static final int DIALOG_BOOKMARK_ACTIONS = 0;
    private static final int DIALOG_REMOVE_STALE = 1;
    private static final int DIALOG_REMOVE_ALL = 2;

    /**
     * Slot indexes into the five-entry actions array built for the long-click dialog.
     */
    private static final int ACTION_PLAY = 0;
    private static final int ACTION_SET_NAME = 1;
    private static final int ACTION_REMOVE = 2;
    private static final int ACTION_REMOVE_STALE = 3;
    private static final int ACTION_REMOVE_ALL = 4;

    /**
     * Index into the filtered bookmarks array, set on long click and read when the actions dialog
     * is built.
     */
    public int selectedPosition;
    /**
     * Full list of manual and auto bookmarks; the subclass filter decides which part is shown.
     */
    SavedBookmark[] bookmarks2;

    /**
     * Static entry points that let code outside the class reach the private confirmation steps.
     */
    public static void runRemoveStale(BookmarkController c) {
        c.confirmRemoveStale();
    }

    public static void runRemoveAll(BookmarkController c) {
        c.confirmRemoveAll();
    }

    @Override
    protected SavedBookmark[] loadBookmarks() {
        // The full list is kept so that removals and renames can rebuild the store without losing
        // the entries the filter hides.
        this.bookmarks2 = PlayerController.loadBookmarks();
        return filterBookmarks(this.bookmarks2);
    }

    protected SavedBookmark[] filterBookmarks(SavedBookmark[] pBookmarks) {
        ArrayList<SavedBookmark> bookmarksList = new ArrayList<SavedBookmark>();
        // A null store yields an empty array.
        if (pBookmarks != null) {
            for (SavedBookmark bookmark : pBookmarks) {
                if (!bookmark.isAuto) {
                    bookmarksList.add(bookmark);
                }
            }
        }
        return bookmarksList.toArray(new SavedBookmark[bookmarksList.size()]);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        setTitle(R.string.BOOKMARKS);
        menu.add(0, MENU_REMOVE_STALE, 0, R.string.REMOVE_STALE_BOOKMARKS).setIcon(android.R.drawable.ic_menu_close_clear_cancel);
        menu.add(0, MENU_REMOVE_ALL, 1, R.string.REMOVE_ALL_BOOKMARKS).setIcon(android.R.drawable.ic_menu_close_clear_cancel);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled  = true;
        switch (item.getItemId()) {
            case MENU_REMOVE_STALE: {
                confirmRemoveStale();
                break;
            }

            case MENU_REMOVE_ALL: {
                confirmRemoveAll();
                break;
            }

            default: {
                handled = false;
                break;
            }
        }

        return handled;
    }

    private void confirmRemoveStale() {
        if (Options.skipDeleteStaleBookmarksConfirmation) {
            removeStaleBookmarks();
        } else {
            // removeDialog drops the cached managed dialog so that showDialog calls onCreateDialog
            // again.
            removeDialog(DIALOG_REMOVE_STALE);
            showDialog(DIALOG_REMOVE_STALE);
        }
    }

    public void showBookmarkMenu(int position) {
        Dialog dialog = ToastDialogs.createBookmarkNameDialog(BookmarkController.this, position, BookmarkController.this);
        dialog.show();
    }

    private void confirmRemoveAll() {
        if (Options.skipDeleteAllBookmarksConfirmation) {
            // Position -1 removes every bookmark of this controller's kind.
            removeBookmarkAt(-1);
        } else {
            removeDialog(DIALOG_REMOVE_ALL);
            showDialog(DIALOG_REMOVE_ALL);
        }
    }

    @Override
    protected void setupListeners() {
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
    }

    /**
     * Drops stale manual bookmarks; the auto subclass passes true instead.
     */
    public void removeStaleBookmarks() {
        removeBookmarks(false);
    }

    protected final void removeBookmarks(boolean auto) {
        ArrayList<SavedBookmark> bookmarksList = new ArrayList<SavedBookmark>();
        for (int x = 0; x < this.bookmarks2.length; x++) {
            // An entry is dropped only when it is stale and of the requested kind, so with auto
            // false a stale auto bookmark survives.
            if (!(this.bookmarks2[x].stale && this.bookmarks2[x].isAuto == auto)) {
                bookmarksList.add(this.bookmarks2[x]);
            }
        }
        // Sorts newest first through SavedBookmark.compareTo before saving.
        Collections.sort(bookmarksList);
        for (SavedBookmark sb : bookmarksList) {
            Log.e("ASTROPLAYER", "BM: " + sb.date);
        }
        saveBookmarks(bookmarksList, true);
    }

    public void removeBookmarkAt(int x) {
        removeBookmarkAt(x, false);
    }

    protected void setBookmarkName(int x, String name) {
        setNameOnBookmarks(x, false, name);
    }

    protected final void removeBookmarkAt(int x, boolean auto) {
        ArrayList<SavedBookmark> bookmarksList = new ArrayList<SavedBookmark>();
        // x must be -1 or a valid index into the filtered bookmarks array, not into bookmarks2.
        SavedBookmark sb = x != -1 ? this.bookmarks[x] : null;
        for (SavedBookmark s : this.bookmarks2) {
            // With a selection the object is matched by identity, so only that entry goes even if
            // another has equal fields; with -1 every entry whose isAuto equals auto goes, so auto
            // false removes all manual ones and keeps every auto one.
            if (sb != null ? s != sb : s.isAuto != auto) {
                bookmarksList.add(s);
            }
        }
        saveBookmarks(bookmarksList, true);
    }

    // With no selected position (-1) every bookmark of the given kind gets the name.
    protected final void setNameOnBookmarks(int x, boolean auto, String name) {
        ArrayList<SavedBookmark> bookmarksList = new ArrayList<SavedBookmark>();
        SavedBookmark sb = x != -1 ? this.bookmarks[x] : null;
        for (SavedBookmark s : this.bookmarks2) {
            // Every entry is kept; matched ones get the note set in place, and since the filtered
            // array holds the same objects the new name shows there too.
            if (sb != null ? s != sb : s.isAuto != auto) {
                bookmarksList.add(s);
            } else {
                s.note = name;
                bookmarksList.add(s);
            }
        }
        saveBookmarks(bookmarksList, true);
    }

    private void saveBookmarks(List<SavedBookmark> bookmarksList, boolean rebuild) {
        SavedBookmark[] bookmarks2 = bookmarksList.toArray(new SavedBookmark[bookmarksList.size()]);
        // Both arrays are replaced before the adapter is notified.
        this.bookmarks2 = bookmarks2;
        super.setBookmarks(filterBookmarks(this.bookmarks2));
        ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
        // Writing runs on a new thread with the full array, so the list is refreshed before the
        // write even starts.
        Thread task = new Thread(new BookmarkSaveTask(this, bookmarks2, rebuild));
        task.start();
    }

    /**
     * Public wrappers dispatch through the overridable methods, so the auto subclass applies its
     * own kind.
     */
    public void removeBookmark(int x) {
        removeBookmarkAt(x);
    }

    public void setBookmarkNameAt(int x, String name) {
        setBookmarkName(x, name);
    }

    @Override
    public boolean onItemLongClick(AdapterView arg0, View arg1, int arg2, long arg3) {
        // Position in the filtered list; the dialog title reads bookmarks at this index.
        this.selectedPosition = arg2;
        removeDialog(DIALOG_BOOKMARK_ACTIONS);
        showDialog(DIALOG_BOOKMARK_ACTIONS);
        return true;
    }

    @Override
    public Dialog onCreateDialog(final int id) {
        Dialog dialog = null;
        switch (id) {
            case DIALOG_BOOKMARK_ACTIONS: {
                String[] actions = new String[5];
                actions[ACTION_PLAY] = getString(R.string.PLAY);
                actions[ACTION_SET_NAME] = Strings.getResource((getString(R.string.SET_BOOKMARK_NAME)));
                actions[ACTION_REMOVE] = getString(R.string.REMOVE);
                actions[ACTION_REMOVE_STALE] = getString(R.string.REMOVE_STALE_BOOKMARKS);
                actions[ACTION_REMOVE_ALL] = getString(R.string.REMOVE_ALL_BOOKMARKS);
                DialogInterface.OnClickListener listener = new BookmarkMenuClickListener(this);
                dialog = ToastDialogs.createListDialog(this, bookmarks[selectedPosition].title, actions, listener);
                break;
            }

            case DIALOG_REMOVE_STALE: {
                DialogInterface.OnClickListener listener = new BookmarkRefreshClickListener(this);
                // The check box starts from the current skip flag; the option name is passed
                // alongside it.
                dialog = ToastDialogs.createOptionCheckDialog(this, getString(R.string.WARNING),
                        getString(R.string.REMOVE_STALE_BOOKMARKS_CONFIRMATION), getString(R.string.DONT_ASK_AGAIN),
                        Options.skipDeleteStaleBookmarksConfirmation, listener, "skipDeleteStaleBookmarksConfirmation").create();
                break;
            }

            case DIALOG_REMOVE_ALL: {
                DialogInterface.OnClickListener listener = new BookmarkSelectNoneListener(this);
                dialog = ToastDialogs.createOptionCheckDialog(this, getString(R.string.WARNING),
                        getString(R.string.REMOVE_ALL_BOOKMARKS_CONFIRMATION), getString(R.string.DONT_ASK_AGAIN),
                        Options.skipDeleteAllBookmarksConfirmation, listener, "skipDeleteAllBookmarksConfirmation").create();
                break;
            }
        }
        // Unknown ids give null.
        return dialog;
    }
}
