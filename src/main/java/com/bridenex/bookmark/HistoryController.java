/*
 * History screen built on the template. Entries come from BookmarkStore.loadHistory, and taps play
 * through the template. Both the options menu and the long-click dialog lead to clearing.
 * removeHistory trims the store, reloads the array, refreshes the adapter and shows a toast.
 */
package com.bridenex.bookmark;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.bridenex.R;

import unnamed.BookmarkStore;
import unnamed.HistoryClearListener;
import unnamed.ToastDialogs;

public class HistoryController extends BookmarkControllerTemplate implements AdapterView.OnItemLongClickListener {

	private static final int MENU_REMOVE_HISTORY = 0;
	
	private static final int DIALOG_REMOVE_HISTORY = 0;
	
	private static final int ACTION_REMOVE_HISTORY = 0;
	
	/**
	 * Set on long click; used only to title the dialog.
	 */
	int selectedPosition;

    /**
     * Static wrapper so that code outside the class can run the private removeHistory.
     */
    public static void clearHistory(HistoryController c) {
		c.removeHistory();
	}

	@Override
	protected SavedBookmark[] loadBookmarks() {
		return BookmarkStore.loadHistory(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(0, MENU_REMOVE_HISTORY, 0, R.string.REMOVE_HISTORY).setIcon(android.R.drawable.ic_menu_close_clear_cancel);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled  = true;
		switch (item.getItemId()) {
			case MENU_REMOVE_HISTORY: {
				removeHistory();
				break;
			}
				
			default: {
				handled = false;
				break;
			}
		}
		
		return (handled);
	}

	private void removeHistory() {
		BookmarkStore.trimHistory();
		// Reloaded after trimming so the list reflects what the store now holds.
		setBookmarks(loadBookmarks());
		((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
		showHistoryDeletedToast();
	}

	private void showHistoryDeletedToast() {
		ToastDialogs.postToastResource(R.string.HISTORY_WAS_DELETED, this.getApplicationContext());
	}

	@Override
	protected void setupListeners() {
		super.setupListeners();
		// Keeps the template's tap listener and adds the long-click one.
		listView.setOnItemLongClickListener(this);
	}
	
	@Override
	public boolean onItemLongClick(AdapterView arg0, View arg1, int arg2, long arg3) {
		selectedPosition = arg2;
		// Dropping the cached dialog makes onCreateDialog run again with the new title.
		removeDialog(DIALOG_REMOVE_HISTORY);
		showDialog(DIALOG_REMOVE_HISTORY);
		return true;
	}

	@Override
	public Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch(id) {
			case DIALOG_REMOVE_HISTORY: {
				String[] actions;
				actions = new String[1];
				actions[ACTION_REMOVE_HISTORY] = getString(R.string.REMOVE_HISTORY);
				DialogInterface.OnClickListener listener = new HistoryClearListener(this);
				// A single action, titled with the long-clicked entry.
				dialog = ToastDialogs.createListDialog(this, bookmarks[selectedPosition].title, actions, listener);
				break;
			}
		}	
		// Unknown ids give null.
		return dialog;
	}
}
