/*
 * Lists the playlists of one tab of the playlist manager and runs the actions chosen on them.
 * onCreate reads the visibility bits that choose which kinds of playlist to show, and whether the
 * screen was opened to pick a target playlist. It then registers the instance in a static list and
 * rebuilds the list of every registered controller. Taps, long presses, the bottom button, the
 * options menu and file picker results all act on selectedPlaylist, which selectPlaylistAt sets
 * and each rebuild clears. Opening a playlist either returns its id as the activity result in
 * picking mode, or loads it into PlayerController and brings MainActivity forward.
 */
package com.bridenex.gui.playlists;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.bridenex.AstroPlayerActivity;
import com.bridenex.MainActivity;
import com.bridenex.StartupActivity;
import com.bridenex.R;
import com.bridenex.components.options.Options;
import com.bridenex.gui.mediabrowser.FileListActivity;
import com.bridenex.playback.idl.PlaylistModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.AddToPlaylistListener;
import unnamed.AnalyticsTracker;
import unnamed.AppUtils;
import unnamed.ConfirmOverwriteListener;
import unnamed.ConfirmableAction;
import unnamed.CreatePlaylistConfirm;
import unnamed.DeletePlaylistListener;
import unnamed.ImportPathsRunnable;
import unnamed.ImportAndroidPlaylistRunnable;
import unnamed.AppConstants;
import unnamed.LoadPlaylistsRunnable;
import unnamed.MediaStorePlaylists;
import unnamed.NothingSelectedRunnable;
import unnamed.PlayerController;
import unnamed.PlaylistEntry;
import unnamed.PlaylistManager;
import unnamed.PlaylistMenuListener;
import unnamed.PlaylistPanel;
import unnamed.PlaylistReloadRunnable;
import unnamed.PlaylistRowView;
import unnamed.PlaylistTabAdapter;
import unnamed.RenameExistingPlaylistConfirm;
import unnamed.RenamePlaylistDialogRunnable;
import unnamed.ReloadPlaylistRunnable;
import unnamed.RescanLibraryRunnable;
import unnamed.SavePlaylistRunnable;
import unnamed.ShowNewPlaylistDialogRunnable;
import unnamed.StringUtils;
import unnamed.ToastDialogs;
import unnamed.UpdateCurrentPlaylistRunnable;
import unnamed.UpdateViewsRunnable;
import unnamed.ViewFactory;

public class PlaylistsManagerController extends AstroPlayerActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, AdapterView.OnItemSelectedListener {

	public static final String EXTRA_PLAYLIST_POS = "playlist_pos";
	public static final String EXTRA_PLAYLIST_ID = "playlist_id";
	public static final String EXTRA_FORCE_PLAY_REQUEST = "media_library_force_play_request";

	public static final String EXTRA_ADD_TO_PLAYLIST = "com.bridenex" + "media_library_add_to_playlist";

	public static final String EXTRA_VISIBILITY_TYPE = "VISIBILITY_TYPE";
	/**
	 * Bit flags combined with OR into visibilityType; the default of all three is 7, and each tab
	 * passes its own combination through EXTRA_VISIBILITY_TYPE.
	 */
	public static final int VISIBILITY_USER = 1;
	public static final int VISIBILITY_AUTO = 2;
	public static final int VISIBILITY_ANDROID = 4;

	private static final int REQUEST_ADD_FILES = 0;
	private static final int REQUEST_PICK_MEDIA = 1;
	private static final int REQUEST_IMPORT_PLAYLIST = 2;
	/**
	 * Managed dialog ids built by onCreateDialog; showContextDialog removes a dialog before
	 * showing it, so it is rebuilt for the current selection.
	 */
	private static final int DIALOG_PLAYLIST_MENU = 0;
	private static final int DIALOG_NO_FILES = 1;
	private static final int MENU_ADD = 1;
	private static final int MENU_RESCAN = 2;
	private static final int MENU_NEW_PLAYLIST = 3;
	private static final int MENU_NEW_AUTO_PLAYLIST = 4;
	private static final int MENU_DELETE_ALL = 5;

	/**
	 * Every live controller, added in onCreate and removed in onDestroy, so that
	 * refreshAllControllers can rebuild the lists of all tabs after a change made in one of them.
	 */
	private static final List instances = new ArrayList(4);
	public PlaylistPanel contentView;

	/**
	 * The entry the current action applies to, or null; it changes only through selectPlaylistAt
	 * and is reset to null after each rebuild.
	 */
	public PlaylistEntry selectedPlaylist = null;
	/**
	 * Rows in adapter order: an optional new-playlist placeholder first, then the sorted
	 * playlists.
	 */
	List playlists = new ArrayList();

	private boolean addingToPlaylist = false;

	public int visibilityType = VISIBILITY_USER|VISIBILITY_AUTO|VISIBILITY_ANDROID;

	/**
	 * Guards selectPlaylistAt, so the selected entry and the button text change together.
	 */
	private final Object lock = new Object();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.PLAYLISTS_OPTIONS);

		Intent intent = getIntent();
		// Only the presence of the extra counts, not its value; the tab activity therefore adds it
		// only when picking.
		addingToPlaylist = intent.hasExtra(EXTRA_ADD_TO_PLAYLIST);
		visibilityType = intent.getIntExtra(EXTRA_VISIBILITY_TYPE, VISIBILITY_USER|VISIBILITY_AUTO|VISIBILITY_ANDROID);

		contentView = new PlaylistPanel(this);
		if (addingToPlaylist) {
			contentView.getButton().setText(R.string.SELECT_CURRENT);
		} else {
			contentView.getButton().setText(R.string.MEDIALIBRARY_OPEN_PLAYLIST);
		}
		bindListeners();
		// The instance is registered before the refresh, so its own list is built in the same pass
		// as the others; contentView must already exist because rebuildList sets its adapter.
		instances.add(this);
		refreshAllControllers();
		setContentView(contentView);
	}

	@Override
	protected void onDestroy() {
		instances.remove(this);
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
		AnalyticsTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		AnalyticsTracker.getInstance(this).activityStop(this);

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		List menuList = new ArrayList();
		PlaylistEntry playlist;
		switch (id) {
		case DIALOG_PLAYLIST_MENU:
			playlist = selectedPlaylist;
			// No menu is built without a named selection, and onCreateDialog then returns null.
			if (playlist == null || playlist.name == null) break;

			menuList.add(getString(R.string.PLAY));
			menuList.add(getString(R.string.OPEN));
			menuList.add(getString(R.string.CREATE_SHORTCUT));
			menuList.add(getString(R.string.EXPORT_PLAYLIST));

			// On a full build favourites get eight rows and any other playlist twelve; on a lite
			// build favourites get only the first four.
			if (!playlist.name.equals("favourites")) {
				menuList.add(getString(R.string.RENAME));
				menuList.add(getString(R.string.ADD));
				menuList.add(getString(R.string.CLEAR_PLAYLIST));
				menuList.add(getString(R.string.DELETE));
			}

			if (!AppConstants.isLiteBuild()) {
				menuList.add(getString(R.string.NEW_PLAYLIST));
				menuList.add(getString(R.string.NEW_AUTO_PLAYLIST));
				menuList.add(getString(R.string.RESCAN));
				menuList.add(getString(R.string.DELETE_ALL));
			}
			// The same list that labels the rows is handed to PlaylistMenuListener, so adding,
			// removing or reordering an entry above changes what that listener receives.
			dialog = ToastDialogs.createListDialogFromList(this, playlist.name, menuList, new PlaylistMenuListener(this, menuList));
			break;
		case DIALOG_NO_FILES:
			dialog = ToastDialogs.createListDialog(this, "Please add some files", new String[]{getString(R.string.ADD)}, new AddToPlaylistListener(this));
			break;
		}
		return dialog;
	}

	public void createShortcut() {
		if (selectedPlaylist != null) {
			Context context = getApplicationContext();
			Intent launchIntent = new Intent();
			launchIntent.setClassName("com.bridenex", StartupActivity.class.getName());

			// StartupActivity hands the playlist extras on to MainActivity; these flags bring an
			// existing one to the front instead of stacking a new one.
			launchIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);

			// The playlist's comment field travels as Playlist_Root next to its name.
			launchIntent.putExtra("Playlist_Root", selectedPlaylist.comment);
			launchIntent.putExtra("PlayList_Name", selectedPlaylist.name);   

			Intent shortcutIntent = new Intent();
			shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent);
			shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, selectedPlaylist.name);
			Parcelable iconResource = Intent.ShortcutIconResource.fromContext(this, R.drawable.icon);
			shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
			shortcutIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");        
			context.sendBroadcast(shortcutIntent); 
		} else {
			showNoPlaylistMessage();
		}
	}

	public void pickFilesToAdd() {
		Intent intent = new Intent(FileListActivity.ACTION_PICK_MEDIA, null, this, FileListActivity.class);
		startActivityForResult(intent, REQUEST_ADD_FILES);		
	}

	public void pickMediaFile() {
		Intent intent = new Intent(FileListActivity.ACTION_PICK_FOLDER, null, this, FileListActivity.class);
		intent.putExtra("onlyMedia", true);
		startActivityForResult(intent, REQUEST_PICK_MEDIA);
	}

	public void importPlaylistFile() {
		if (selectedPlaylist != null) {
			Intent intent = new Intent(FileListActivity.ACTION_PICK_FOLDER, null, this, FileListActivity.class);
			startActivityForResult(intent, REQUEST_IMPORT_PLAYLIST);
		}
	}

	public void renamePlaylist() {
		PlaylistModel p = selectedPlaylist == null ? null : PlaylistManager.getInstance().getPlaylist(selectedPlaylist.id);

		// Renaming is refused for no selection, for the new-playlist placeholder, for id -1 and
		// for an id the manager returns no playlist for.
		if (selectedPlaylist == null || selectedPlaylist.id == PlaylistEntry.getNewPlaylist(this).id || selectedPlaylist.id == -1 || p == null) {
			showNoPlaylistMessage();
			return;
		}


		String oldName = p.getName();
		long id = selectedPlaylist.id;

		EditText input = ViewFactory.newContextMenuEditText(this);
		input.setText(oldName);

		ConfirmableAction replaceExistingConfirmListener = new RenameExistingPlaylistConfirm(this, id, input);
		showNameDialog(getString(R.string.TYPE_PLAYLIST_NAME), getString(R.string.REPLASE_EXISTING_PLAYLIST), input, replaceExistingConfirmListener);
	}

	private void refreshPlaylistOnUi(long id) {
		runOnUiThread(new UpdateCurrentPlaylistRunnable(this,id));
	}

	public void deleteUserPlaylist() {
		// Unlike renamePlaylist, this returns without any message when nothing suitable is
		// selected.
		if (selectedPlaylist == null || selectedPlaylist.id == PlaylistEntry.getNewPlaylist(this).id || PlaylistManager.getInstance().getPlaylist(selectedPlaylist.id) == null) return;

		PlaylistManager.getInstance().getPlaylistModelCopy(selectedPlaylist.id);
		contentView.getListView().invalidateViews();
		refreshPlaylistOnUi(selectedPlaylist.id);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		long id;
		String path;
		String name;
		switch(requestCode) {
		case REQUEST_ADD_FILES:
			if (resultCode != RESULT_OK || selectedPlaylist == null) break;
			// The id is read before the thread starts, so the import targets the playlist selected
			// when the picker returned.
			id = selectedPlaylist.id;
			ArrayList paths = data.getStringArrayListExtra("resultFilePathArray");
			Thread t = new Thread(new ImportPathsRunnable(this,paths,id));
			t.start();
			break;
		case REQUEST_PICK_MEDIA:
			if (resultCode != RESULT_OK) break;
			path = data.getStringExtra("resultFilePath");
			name = StringUtils.lastPathSegment(path);
			// If the folder's last path segment passes isPlaylistValid, the user first confirms or
			// edits the name; otherwise the playlist is replaced at once with the folder path as
			// root.
			if (PlaylistManager.getInstance().isPlaylistValid(name)) {
				EditText input = ViewFactory.newContextMenuEditText(this);
				input.setText(name);

				final ConfirmableAction replaceExistingConfirmListener = new CreatePlaylistConfirm(this, name, path, input);
				showNameDialog(getString(R.string.TYPE_PLAYLIST_NAME), getString(R.string.REPLASE_EXISTING_PLAYLIST), input, replaceExistingConfirmListener);
			} else {
				replacePlaylist(name, path);
			}
			break;
		case REQUEST_IMPORT_PLAYLIST:
			// A selection is required even though the runnable receives only this controller and
			// the path.
			if (resultCode != RESULT_OK || selectedPlaylist == null) break;

			path = data.getStringExtra("resultFilePath");
			PlaylistsManagerController controller = this;
			new Thread(new SavePlaylistRunnable(controller,path)).start();
			break;
		}
	}

	public boolean selectPlaylistAt(int pos) {
		synchronized (lock) {
			// Any position outside 0 to size-1, including -1, clears the selection; with three
			// rows, pos 3 leaves selectedPlaylist null. In picking mode the button then reads
			// SELECT_CURRENT, matching handleSelectedAction's fallback to the player's current
			// playlist.
			if (pos != -1 && playlists != null && pos < playlists.size()) {
				selectedPlaylist = (PlaylistEntry)playlists.get(pos);
				if (addingToPlaylist) contentView.getButton().setText(R.string.SELECT);
			} else {
				selectedPlaylist = null;
				if (addingToPlaylist) contentView.getButton().setText(R.string.SELECT_CURRENT);
			}
			return selectedPlaylist != null;
		}
	}


	public void refreshAllControllers() {
		Context ctx;
		PlaylistsManagerController controller;
		// Each controller is rebuilt with itself as context and with its own visibility bits, so
		// one call updates every open tab.
		for (Iterator it = instances.iterator();it.hasNext();) {
			controller = (PlaylistsManagerController)it.next();
			if (controller == null) continue;
			ctx = (Context)controller; 
			controller.rebuildList(ctx);
		}
	}

	private void rebuildList(Context context) {
		playlists.clear();
		boolean hasUserplaylists = false;
		boolean hasAutoPlaylists = false;
		boolean hasAndroidPlaylists = false;
		List userPlaylists = new ArrayList();
		List unsortedList = new ArrayList(0);
		PlaylistManager.getInstance().getFavourites();

		hasUserplaylists = (visibilityType & VISIBILITY_USER) == VISIBILITY_USER ? true : false;

		// Orphan playlists are fetched when the user or the Android bit is set; only the user bit
		// lists them directly, while the Android bit needs them for matching against the media
		// store below.
		if (hasUserplaylists || (visibilityType & VISIBILITY_ANDROID) == VISIBILITY_ANDROID)  {
			unsortedList = PlaylistManager.getInstance().getOrphanPlaylists();
			if (hasUserplaylists) {
				userPlaylists.addAll(unsortedList);
			}
		}

		hasAutoPlaylists = (visibilityType & VISIBILITY_AUTO) == VISIBILITY_AUTO ? true : false;

		if (hasAutoPlaylists) {
			userPlaylists.addAll(PlaylistManager.getInstance().getRootedPlaylists());
		}

		hasAndroidPlaylists = (visibilityType & VISIBILITY_ANDROID) == VISIBILITY_ANDROID ? true : false;

		// Media store playlists are never offered in picking mode. An orphan whose source id is
		// also a key in the media store map takes that entry's place: the map entry is dropped so
		// it is not listed twice, and without the user bit the orphan itself is added. With
		// visibility 4, an orphan with source id 12 and media store playlist 12 give one row, the
		// orphan.
		if (!addingToPlaylist && hasAndroidPlaylists) {
			MediaStorePlaylists amtml = MediaStorePlaylists.getInstance();
			Map androidPlaylists = amtml.getAllPlaylists();
			PlaylistEntry e;
			for (Iterator it = unsortedList.iterator();it.hasNext();) {
				e = (PlaylistEntry)it.next();
				if (e.hasSourceId() && androidPlaylists.get(e.sourceId) != null) {
					androidPlaylists.remove(Long.valueOf(e.sourceId));
					if ((visibilityType & VISIBILITY_USER) != VISIBILITY_USER) {
						userPlaylists.add(e);
					}
				}
			}
			userPlaylists.addAll(androidPlaylists.values());
		} 

		// Natural ordering is used, so every entry gathered above must be comparable with the
		// others.
		Collections.sort(userPlaylists);

		// The placeholder heads the list only on tabs showing user playlists, and only when
		// nothing else was found or when picking a target.
		if ((userPlaylists.size() == 0 || addingToPlaylist) && (visibilityType & VISIBILITY_USER) == VISIBILITY_USER) {
			playlists.add(PlaylistEntry.getNewPlaylist(this));
		}

		playlists.addAll(userPlaylists);

		// A fresh adapter replaces the old one, and the selection is cleared because old positions
		// no longer apply.
		contentView.getListView().setAdapter(new PlaylistTabAdapter(this, context, playlists));
		selectPlaylistAt(-1);
	}

	private void bindListeners() {
		contentView.getButton().setOnClickListener(this);
		contentView.getListView().setOnItemClickListener(this);
		contentView.getListView().setOnItemLongClickListener(this);
		contentView.getListView().setOnItemSelectedListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == contentView.getButton()) {
			new Thread(new PlaylistReloadRunnable(this)).start();
		}
	}

	public void openSelectedPlaylist() {
		if (selectedPlaylist != null) {
			long id = selectedPlaylist.id;
			// An entry with id -1 is ignored here without a message.
			if (id != -1) {
				openPlaylist(id, -1, true);
			}
		} else {
			showNoPlaylistMessage();
		}
	}

	public void handleSelectedAction() {
		if (selectedPlaylist != null) {
			// Cases are tried in order: auto playlists are reloaded on the UI thread, the
			// placeholder asks for a new playlist, a stored playlist opens without starting
			// playback, and id -1 falls back to the player's current playlist.
			if (selectedPlaylist.isAutoPlaylist()) {
				runOnUiThread(new ReloadPlaylistRunnable(this));
			} else if (selectedPlaylist.id == PlaylistEntry.getNewPlaylist(this).id) {
				showNotice();
			} else if (selectedPlaylist.id != -1) {
				long id = selectedPlaylist.id;
				openPlaylist(id, -1, false);
			} else {
				long id = PlayerController.getPlaylistId();
				if (id != -1) {
					openPlaylist(id, -1, false);
				}
			}
		} else if (addingToPlaylist) {
			long id = PlayerController.getPlaylistId();
			if (id != -1) {
				openPlaylist(id, -1, false);
			}
		} else {
			showNoPlaylistMessage();
		}
	}

	public void showNotice() {
		runOnUiThread(new ShowNewPlaylistDialogRunnable(this));
	}

	public void replacePlaylist(String name, String root) {
		PlaylistManager.getInstance().hasPlaylistNamed(name);
		PlaylistModel p;
		// With a root the model is fetched by name and root; without one a playlist of that name
		// is saved with a null track list.
		if (root != null) {
			p = PlaylistManager.getInstance().getPlaylistByNameAndRoot(name,root);
		} else {
			p = PlaylistManager.getInstance().savePlaylist(name, (List)null);
		}

		refreshAllControllers();
		contentView.getListView().invalidateViews();

		String m = PlayerController.getPlaylistName();
		// A player on a playlist of the same name is pointed at the new model.
		if (m != null && m.equals(name)) {
			PlayerController.setPlaylistModel(p);
		}
	}

	private void showNoPlaylistMessage() {
		runOnUiThread(new NothingSelectedRunnable(this));
	}

	public void deletePlaylist() {
		if (selectedPlaylist != null && selectedPlaylist.id != -1) {
			PlaylistManager.getInstance().playlistExists(selectedPlaylist.id);
			// When the player's current playlist has the selected id, its model is cleared before
			// all lists are rebuilt.
			if (PlayerController.getPlaylistId() == selectedPlaylist.id) {
				PlayerController.setPlaylistModel((PlaylistModel)null);
			}
			refreshAllControllers();
		} else {
			showNoPlaylistMessage();
		}
	}

	private void confirmDeletePlaylist() {
		// Only entries with a source id are handled; with the skip option set the media store
		// playlist is deleted at once, otherwise a warning with a don't-ask-again box tied to that
		// option asks first.
		if(selectedPlaylist != null && selectedPlaylist.hasSourceId()) {
			if(Options.skipPlaylistDeletingConfirmation){
				MediaStorePlaylists.getInstance().deletePlaylist(selectedPlaylist.sourceId);
				refreshAllControllers();
			} else {
				DeletePlaylistListener listener = new DeletePlaylistListener(this);
				ToastDialogs.createOptionCheckDialog(this, getString(R.string.WARNING),
						String.format(getString(R.string.DELETING_ANDROID_PLAYLIST), selectedPlaylist.defaultName),
						getString(R.string.DONT_ASK_AGAIN),
						Options.skipPlaylistDeletingConfirmation, listener, "skipPlaylistDeletingConfirmation").show();
			}
		} 
	}

	public void openPlaylist(long id,int playPosition,boolean startPlayback) {
		if (addingToPlaylist) { // the picker hands the chosen playlist to MainActivity (request 8); a tab's result goes through its TabActivity
			(getParent() != null ? getParent() : this).setResult(RESULT_OK, new Intent().putExtra(EXTRA_PLAYLIST_ID, id));
			finish();
			return;
		}
		// A null model is still handed to the player; a negative playPosition leaves the track
		// alone, and playback starts only for a non-empty model when startPlayback is true.
		PlaylistModel p = PlaylistManager.getInstance().getPlaylist(id);
		PlayerController.setPlaylistModel(p);

		if (playPosition >= 0) {
			PlayerController.setTrackByPosition(playPosition);
		}

		if (p != null && p.size() > 0 && startPlayback) {
			PlayerController.play();
		}

		Intent i = new Intent(this,MainActivity.class);
		// These flags return to an existing MainActivity instead of stacking a new one, and this
		// screen finishes.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(i);
		finish();
	}

	public void onItemClick(AdapterView arg0, View v, int pos, long arg3) {
		if (playlists.size() > pos && pos >= 0) {
			if (v instanceof PlaylistRowView) {
				selectPlaylistAt(pos);
				// The placeholder is recognized by reference here, while handleSelectedAction
				// compares ids; in picking mode every tap goes straight to handleSelectedAction.
				if (!addingToPlaylist && selectedPlaylist != PlaylistEntry.getNewPlaylist(this)) {
					highlightItem((PlaylistRowView)v, pos);
					if (selectedPlaylist != null && selectedPlaylist.isAutoPlaylist()) {
						openPlaylistById(selectedPlaylist.sourceId);
					} else {
						showContextDialog(pos);
					}
				} else {
					handleSelectedAction();
				}
			}	
		}
	}

	public void openPlaylistById(long id) {
		String name = MediaStorePlaylists.getInstance().getPlaylistName(id);
		// A name passing isPlaylistValid first gets a rename dialog on the UI thread; otherwise
		// the media store playlist is imported on a new thread under that name.
		if (PlaylistManager.getInstance().isPlaylistValid(name) == true) {
			runOnUiThread(new RenamePlaylistDialogRunnable(this, name, id));
		} else {
			loadPlaylistInBackground(id, name);
		}
	}

	public void loadPlaylistInBackground(long id, String name) {
		new Thread(new ImportAndroidPlaylistRunnable(this, name, id)).start();
	}

	public void onItemSelected(AdapterView arg0, View v, int pos, long arg3) {
		if (v instanceof PlaylistRowView) {
			highlightItem((PlaylistRowView)v, pos);
			selectPlaylistAt(pos);
		}
	}

	private void highlightItem(PlaylistRowView p, int pos) {
		contentView.getListView().setSelection(pos);
		p.highlight();
	}

	public void onNothingSelected(AdapterView arg0) {
	}

	public boolean onItemLongClick(AdapterView arg0, View v, int pos, long arg3) {
		// Long presses are ignored in picking mode and on the placeholder; a regular playlist
		// shows the context menu and reports the press as handled, while an auto playlist goes to
		// the delete confirmation and returns false.
		if (playlists.size() > pos && pos >= 0 && !addingToPlaylist && playlists.get(pos) != PlaylistEntry.getNewPlaylist(this)) {
			if (v instanceof PlaylistRowView) {
				selectPlaylistAt(pos);
				highlightItem((PlaylistRowView)v, pos);
				if(selectedPlaylist != null){
					if(!selectedPlaylist.isAutoPlaylist()){
						return showContextDialog(pos);
					}else{
						confirmDeletePlaylist();
					}
				}
			}
		}
		return false;
	}

	private boolean showContextDialog(int pos) {
		// A valid position opens the playlist menu, an empty list offers to add files, and
		// otherwise nothing is shown and false is returned.
		if (selectPlaylistAt(pos)) {
			removeDialog(DIALOG_PLAYLIST_MENU);
			showDialog(DIALOG_PLAYLIST_MENU);
			return true;
		} else if (playlists == null || playlists.size() <= 0) {
			removeDialog(DIALOG_NO_FILES);
			showDialog(DIALOG_NO_FILES);
			return true;
		}
		return false;
	}

	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// The menu is rebuilt on every opening, so Add and Rescan follow the current selection.
		menu.clear();
		menu.add(0, MENU_NEW_PLAYLIST, 0, R.string.NEW_PLAYLIST).setIcon(android.R.drawable.ic_menu_add);
		menu.add(0, MENU_NEW_AUTO_PLAYLIST, 0, R.string.NEW_AUTO_PLAYLIST).setIcon(android.R.drawable.ic_menu_add);
		if (!addingToPlaylist) {
			if (selectedPlaylist != null && selectedPlaylist.name != null && selectedPlaylist != PlaylistEntry.getNewPlaylist(this)) {
				menu.add(0, MENU_ADD, 0, R.string.ADD).setIcon(android.R.drawable.ic_menu_add);
				menu.add(0, MENU_RESCAN, 0, R.string.RESCAN).setIcon(android.R.drawable.ic_menu_search);
			}
		}
		menu.add(0, MENU_DELETE_ALL, 0, R.string.DELETE_ALL).setIcon(android.R.drawable.ic_menu_close_clear_cancel);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true; 
		switch (item.getItemId()) {
		case MENU_ADD:
			pickFilesToAdd();
			break;
		case MENU_RESCAN:
			Thread t = new Thread(new RescanLibraryRunnable(this));
			t.start();
			// The lists are refreshed as soon as the rescan thread starts, not when it ends.
			refreshAllControllers();
			break;
		case MENU_NEW_PLAYLIST:
			new Thread(new UpdateViewsRunnable(this)).start();
			break;
		case MENU_NEW_AUTO_PLAYLIST:
			Thread t3 = new Thread(new LoadPlaylistsRunnable(this));
			t3.start();
			break;
		case MENU_DELETE_ALL:
			// Only the kinds in this tab's visibility bits are deleted: the user tab (1) removes
			// orphan playlists only, while the all tab (7) removes media store, rooted and orphan
			// playlists.
			if ((visibilityType & VISIBILITY_ANDROID) > 0) MediaStorePlaylists.getInstance().deleteAllPlaylists();
			if ((visibilityType & VISIBILITY_AUTO) > 0) PlaylistManager.getInstance().deleteRootedPlaylists();
			if ((visibilityType & VISIBILITY_USER) > 0) PlaylistManager.getInstance().deleteOrphanPlaylists();
			refreshAllControllers();
			break;
		default:
			handled = false;
			break;
		}
		return handled;		
	}

	/**
	 * Selects and scrolls to the row of the playlist with the given id, if it is listed.
	 */
	public void highlightPlaylist(long id) {
		// The first row with a matching id wins; if none matches, selection and scroll stay as
		// they were.
		for (int i = 0; i < playlists.size(); i++) {
			if (((PlaylistEntry)playlists.get(i)).id == id) {
				selectPlaylistAt(i);
				contentView.getListView().setSelection(i);
				return;
			}
		}
	}

	public void showNameDialog(String title, String msg, EditText input, ConfirmableAction cancelAct) {
		input.setSingleLine();

		// The dialog's button listener receives both the confirm action and the message.
		android.content.DialogInterface.OnClickListener a = new ConfirmOverwriteListener(this,cancelAct, msg);
		Dialog d = ToastDialogs.createViewDialog(this, title, input, a);

		AppUtils.showDialogSafely(d);
	}
}
