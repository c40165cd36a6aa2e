/*
 * Screen fragment listing playlists from three sources, chosen by the bits in filterFlags: local
 * orphan playlists, rooted playlists from PlaylistManager, and Android media store playlists. Taps
 * and long taps store the chosen row in selectedPlaylist, the state shared with the helper
 * listener and runnable classes that act on it from menus and dialogs. Adding files, importing,
 * exporting and rescanning run on new threads, which post results back with runOnUiThread. Pickers
 * return through onActivityResult keyed by the REQUEST_ codes, and finishWithPlaylist ends the
 * host activity with the chosen playlist id as its result.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import com.bridenex.StartupActivity;
import com.bridenex.R;
import com.bridenex.components.options.Options;
import com.bridenex.gui.mediabrowser.FileListActivity;
import com.bridenex.playback.idl.PlaylistModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class PlaylistFragment2 extends Fragment implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener,
		AdapterView.OnItemSelectedListener {

	/**
	 * Set to true in every result bundle built by finishWithPlaylist.
	 */
	public static final String TAB_EXTRA_KEY = "playlist_tab";

	/**
	 * Option menu ids; the rescan item uses the literal id 2 in both onPrepareOptionsMenu and
	 * onOptionsItemSelected.
	 */
	private static final int MENU_NEW_PLAYLIST = 3;
	private static final int MENU_NEW_AUTO_PLAYLIST = 4;
	private static final int MENU_DELETE_ALL = 5;

	/**
	 * Positions in contextMenuItems, in the same order as the cases in ItemMenuListener.
	 */
	private static final int ITEM_PLAY = 0;
	private static final int ITEM_OPEN = 1;
	private static final int ITEM_RENAME = 2;
	private static final int ITEM_ADD = 3;
	private static final int ITEM_CLEAR = 4;
	private static final int ITEM_DELETE = 5;
	private static final int ITEM_CREATE_SHORTCUT = 6;
	private static final int ITEM_EXPORT = 7;

	private static final String EXTRA_POS_KEY = "playlist_pos";
	private static final String EXTRA_ID_KEY = "playlist_id";
	private static final String EXTRA_FORCE_PLAY_KEY = "media_library_force_play_request";

	/**
	 * Bit flags for the playlist sources to show; filterFlags combines them, so all three give 1 |
	 * 2 | 4 = 7.
	 */
	private static final int FILTER_LOCAL = 1;
	private static final int FILTER_SMART = 1 << 1;
	private static final int FILTER_ANDROID = 1 << 2;

	// activity request codes
	private static final int REQUEST_TRACK_PICKER = 0;
	private static final int REQUEST_OPEN_PLAYLIST = 1;
	private static final int REQUEST_TRACK_PICKER_3 = 2;

	// playlist dialogs
	private static final int DIALOG_ID_ITEMS = 0;
	private static final int DIALOG_ID_EMPTY = 1;
	private static final int DIALOG_ID_OTHER = 2;

	/**
	 * Root view built in onCreateView; refreshList uses its list view, so it must exist before the
	 * first refresh.
	 */
	PlaylistPanel libraryView;

	/**
	 * Guards the writes to selectedPlaylist in selectPosition.
	 */
	private final Object lock = new Object();

	/**
	 * Current selection, read directly by the helper classes; refreshList ends by resetting it to
	 * null.
	 */
	PlaylistEntry selectedPlaylist = null;

	/**
	 * Backing list shared with the adapter: populateList refills this same instance and hands it
	 * to a new PlaylistAdapter2.
	 */
	private List playlists = new ArrayList();

	/**
	 * Flags for filter launch.
	 */
	private int filterFlags = FILTER_LOCAL | FILTER_SMART | FILTER_ANDROID;

	/**
	 * Labels of the per-playlist menu, indexed by the ITEM_ constants.
	 */
	private String contextMenuItems[];

	/**
	 * Shorter menu shown for an entry named "favourites".
	 */
	private String favouriteMenuItems[];

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Have a menu too.
		setHasOptionsMenu(true);

		// Built here because getString needs an attached fragment; PLAY through EXPORT_PLAYLIST
		// map to indices 0 to 7 in ItemMenuListener.
		contextMenuItems = new String[] {
				getString(R.string.PLAY),
				getString(R.string.OPEN),
				getString(R.string.RENAME),
				getString(R.string.ADD),
				getString(R.string.CLEAR_PLAYLIST),
				getString(R.string.DELETE),
				getString(R.string.CREATE_SHORTCUT),
				getString(R.string.EXPORT_PLAYLIST),

		};
		favouriteMenuItems = new String[] { getString(R.string.PLAY),
				getString(R.string.OPEN), getString(R.string.CREATE_SHORTCUT),
				getString(R.string.EXPORT_PLAYLIST), };

		libraryView = new PlaylistPanel(getActivity());
		libraryView.getButton().setText(
				this.getString(R.string.MEDIALIBRARY_OPEN_PLAYLIST));
		libraryView.getButton().setOnClickListener(this);
		libraryView.getListView().setOnItemClickListener(this);
		libraryView.getListView().setOnItemLongClickListener(this);
		libraryView.getListView().setOnItemSelectedListener(this);

		// Fills the list before the view is returned, which also clears any selection.
		refreshList();

		return libraryView;
	}

	/**
	 * Broadcasts INSTALL_SHORTCUT so the launcher adds an icon that reopens MainActivity (through
	 * StartupActivity) with the selected playlist's comment and name as extras. With no selection it only shows a toast.
	 */
	public void addShortcut() {
		Context context = getActivity();
		if (selectedPlaylist != null) {
			final Intent shortcutIntent = new Intent();
			Intent openIntent = new Intent();
			openIntent.setClassName("com.bridenex",
					StartupActivity.class.getName());
			openIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			openIntent.putExtra("Playlist_Root",
					selectedPlaylist.comment);
			openIntent.putExtra("PlayList_Name",
					selectedPlaylist.name);
			shortcutIntent
					.putExtra(Intent.EXTRA_SHORTCUT_INTENT, openIntent);
			shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
					selectedPlaylist.name);
			shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
					Intent.ShortcutIconResource.fromContext(getActivity(),
							R.drawable.icon));
			shortcutIntent
					.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
			context.sendBroadcast(shortcutIntent);
		} else {
			showNothingSelected();
		}
	}

	/**
	 * Opens the media file picker; the chosen paths come back in onActivityResult under
	 * REQUEST_TRACK_PICKER and are added to the selected playlist.
	 */
	final void pickFileToAdd() {

		Intent intent = new Intent(FileListActivity.ACTION_PICK_MEDIA, null,
				getActivity(), FileListActivity.class);

		startActivityForResult(intent, REQUEST_TRACK_PICKER);

	}

	/**
	 * Picks a folder limited to media; the result is handled as REQUEST_OPEN_PLAYLIST, which
	 * imports it under the folder's last path segment.
	 */
	final void pickMediaFiles() {
		startActivityForResult(new Intent(FileListActivity.ACTION_PICK_FOLDER,
				null, getActivity(), FileListActivity.class).putExtra(
				"onlyMedia", true), REQUEST_OPEN_PLAYLIST);
	}

	/**
	 * Folder picker for export; without a selection nothing happens and no message is shown.
	 */
	final void pickFileToExport() {
		if (selectedPlaylist != null) {
			Intent intent = new Intent(FileListActivity.ACTION_PICK_FOLDER,
					null, getActivity(), FileListActivity.class);
			startActivityForResult(intent, REQUEST_TRACK_PICKER_3);
		}

	}

	/**
	 * Rejects no selection, the placeholder, id -1, or an id PlaylistManager does not know, by
	 * showing the nothing-selected toast. Otherwise it opens a name dialog prefilled with the
	 * current name, handled by RenamePlaylistCallback.
	 */
	final void renamePlaylist() {

		final PlaylistModel playlist = selectedPlaylist != null ? PlaylistManager
				.getInstance().getPlaylist(selectedPlaylist.id) : null;

		/*
		 * don't rename newPlaylst or playlist that not exists.
		 */
		if (selectedPlaylist == null
				|| selectedPlaylist.id == PlaylistEntry.getNewPlaylist(
						getActivity().getApplicationContext()).id
				|| selectedPlaylist.id == -1 || playlist == null) {
			showNothingSelected();
		} else {

			final long id = selectedPlaylist.id;

			String oldName = playlist.getName();

			// initialize input.
			final EditText input = ViewFactory.newContextMenuEditText(getActivity());
			input.setText(oldName);

			// confirmation callback.
			PlaylistNameListener callback = new RenamePlaylistCallback(this,
					id, input);

			// initialize and show input.
			showInputDialog(getString(R.string.TYPE_PLAYLIST_NAME),
					getString(R.string.REPLASE_EXISTING_PLAYLIST), input,
					callback);

		}

	}

	/**
	 * Posts ReselectPlaylistRunnable, so the reload happens on the UI thread even when this is
	 * called from a worker thread.
	 */
	void reselectPlaylist(final long id) {
		getActivity().runOnUiThread(new ReselectPlaylistRunnable(this, id));
	}

	/**
	 * Does nothing for no selection, the new-playlist placeholder, or an id unknown to
	 * PlaylistManager.
	 */
	final void clearPlaylist() {
		if (selectedPlaylist == null
				|| selectedPlaylist.id == PlaylistEntry.getNewPlaylist(
						getActivity().getApplicationContext()).id) {
			// skip.
		} else {

			PlaylistModel playlist = PlaylistManager.getInstance()
					.getPlaylist(selectedPlaylist.id);
			if (playlist == null) {
				// not exists, skip.
			} else {
				PlaylistManager.getInstance().getPlaylistModelCopy(
						selectedPlaylist.id);
				// Redraws the rows now; reselectPlaylist then posts a full reload.
				libraryView.getListView().invalidateViews();
				reselectPlaylist(selectedPlaylist.id);
			}
		}
	}

	/**
	 * The returned data is read only when resultCode is RESULT_OK.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_TRACK_PICKER: {
			if (resultCode == Activity.RESULT_OK && selectedPlaylist != null) {
				ArrayList<String> paths = data
						.getStringArrayListExtra("resultFilePathArray");

				// The id is copied before the thread starts because selectedPlaylist is shared
				// state that any later refreshList resets to null.
				final long id = selectedPlaylist.id;

				// start a thread for adding files.
				(new Thread(new ImportFilesRunnable(this, paths, id))).start();

			}
			break;
		}
		case REQUEST_OPEN_PLAYLIST: {
			if (resultCode == Activity.RESULT_OK) {
				// get filepath.
				String path = data
						.getStringExtra("resultFilePath");
				// get filename.
				String name = StringUtils.lastPathSegment(path);

				// A true result means a playlist with this name already exists, so the user is
				// asked for a name first; ImportFileCallback then saves under the typed name.
				if (PlaylistManager.getInstance().isPlaylistValid(name)) {
					// initialize input.
					final EditText input = ViewFactory
							.newContextMenuEditText(getActivity());
					input.setText(name);

					// confirmation callback.
					PlaylistNameListener callback = new ImportFileCallback(
							this, name, path, input);

					// initialize and show input.
					showInputDialog(
							getString(R.string.TYPE_PLAYLIST_NAME),
							getString(R.string.REPLASE_EXISTING_PLAYLIST),
							input, callback);

				} else {
					// just import playlist otherways.
					savePlaylistFromFile(name, path);
				}

			}
			break;
		}

		case REQUEST_TRACK_PICKER_3: {
			if (requestCode == REQUEST_TRACK_PICKER_3
					&& resultCode == Activity.RESULT_OK
					&& selectedPlaylist != null) {

				final String path = data
						.getStringExtra("resultFilePath");

				// start a thread for exporting the playlist.
				(new Thread(new ExportPlaylistRunnable(this, path))).start();

			}
		}
			break;

		default:
			break;
		}
	}

	/**
	 * Sets selectedPlaylist from a list position and reports whether one was set. Example: with 3
	 * entries, position 2 selects the last one, while -1 or 3 leave null and return false.
	 */
	boolean selectPosition(int position) {
		synchronized (lock) {
			if (position == -1 || playlists == null)
				selectedPlaylist = null;
			else if (position >= playlists.size())
				selectedPlaylist = null;
			else
				selectedPlaylist = (PlaylistEntry) playlists.get(position);
			return selectedPlaylist != null;
		}
	}

	final void refreshList() {
		populateList(getActivity());
	}

	/**
	 * Rebuilds playlists from the sources enabled in filterFlags, sorts them and installs a new
	 * adapter. Orphan playlists are loaded when either the local or the Android flag is on,
	 * because the Android step needs them to drop duplicates.
	 */
	private void populateList(Context c) {

		playlists.clear();

		List l = new ArrayList(); // one view common list

		List orphanedPlaylists = new ArrayList(0);

		PlaylistManager.getInstance().getFavourites();

		boolean filterLocal = (filterFlags & FILTER_LOCAL) == FILTER_LOCAL;
		if (filterLocal
				|| (filterFlags & FILTER_ANDROID) == FILTER_ANDROID) {
			orphanedPlaylists = PlaylistManager.getInstance()
					.getOrphanPlaylists();
			if (filterLocal) {
				l.addAll(orphanedPlaylists);
			}
		}

		if ((filterFlags & FILTER_SMART) == FILTER_SMART) {
			List rooted = PlaylistManager.getInstance().getRootedPlaylists();
			l.addAll(rooted);
		}

		if ((filterFlags & FILTER_ANDROID) == FILTER_ANDROID) {
			Map playlistsAndroid = MediaStorePlaylists.getInstance()
					.getAllPlaylists();

			// Android playlists already linked to an orphan entry through sourceId are removed
			// from the map, so each appears once. Example: an orphan with sourceId 5 and Android
			// ids 5 and 9 leaves only 9 to add from the map; entry 5 is added here as the orphan
			// only when the local filter is off.
			for (Object obj : orphanedPlaylists) {
				PlaylistEntry entry = (PlaylistEntry) obj;
				if (entry.hasSourceId()) {
					if (playlistsAndroid.get(entry.sourceId) != null) {
						playlistsAndroid.remove(entry.sourceId);
						if ((filterFlags & FILTER_LOCAL) != FILTER_LOCAL)
							l.add(entry);
					}
				}
			}
			l.addAll(playlistsAndroid.values());
		}

		// Sorts by PlaylistEntry's natural order, so every entry in the list must be comparable.
		Collections.sort(l);

		// The new-playlist placeholder appears only when the list is empty and the local filter is
		// on.
		if (l.size() == 0 && (filterFlags & FILTER_LOCAL) == FILTER_LOCAL)
			playlists
					.add(PlaylistEntry.getNewPlaylist(getActivity().getApplicationContext()));

		playlists.addAll(l);

		libraryView.getListView().setAdapter(
				new PlaylistAdapter2(this, c, playlists));

		// A rebuilt list invalidates old positions, so the selection is cleared.
		selectPosition(-1);

	}

	@Override
	public void onClick(View v) {
		// openSelected runs on a new thread through PlayRefreshRunnable.
		if (v == libraryView.getButton())
			new Thread(new PlayRefreshRunnable(this)).start();
	}

	/**
	 * finish fragment and play selected playlist if selection was made.
	 */
	final void playSelected() {
		if (selectedPlaylist != null) {
			final long id = selectedPlaylist.id;
			// An id of -1 returns without finishing or showing a message.
			if (id != -1)
				finishWithPlaylist(id, -1, true);
		} else
			showNothingSelected();
	}

	/**
	 * finish fragment and open selected playlist if selection was made.
	 */
	final void openSelected() {
		// Checks run in this order: auto playlists are resolved from the media store, the
		// placeholder starts a new playlist, and a real id finishes with that playlist. An id of
		// -1 falls back to the player's current playlist, and nothing happens when that is also
		// -1.
		if (selectedPlaylist != null) {
			if (selectedPlaylist.isAutoPlaylist())
				getActivity().runOnUiThread(new PlayPlaylistRunnable(this));
			else if (selectedPlaylist.id == PlaylistEntry.getNewPlaylist(
					getActivity().getApplicationContext()).id)
				startPlayback();
			else if (selectedPlaylist.id != -1) {
				finishWithPlaylist(selectedPlaylist.id, -1, false);
			} else {
				long playlistId = PlayerController.getPlaylistId();
				if (playlistId != -1) {
					finishWithPlaylist(playlistId, -1, false);
				}
			}
		} else
			showNothingSelected();
	}

	/**
	 * Posts NewPlaylistRunnable to the UI thread, so this can be called from a worker thread.
	 */
	final void startPlayback() {
		getActivity().runOnUiThread(new NewPlaylistRunnable(PlaylistFragment2.this));
	}

	/**
	 * Saves playlist from file. if string "existingRoot" is not null then
	 * existing root will be used.
	 */
	void savePlaylistFromFile(final String name,
			final String existingRoot) {

		PlaylistManager.getInstance().hasPlaylistNamed(name);

		PlaylistModel model;

		// With a root, the model is looked up by name and root; with a null root, a new empty
		// playlist is saved under the name.
		if (existingRoot != null) {
			model = PlaylistManager.getInstance().getPlaylistByNameAndRoot(
					name, existingRoot);
		} else {
			model = PlaylistManager.getInstance().savePlaylist(name,
					(List) null);
		}

		// show playlists.
		refreshList();
		libraryView.getListView().invalidateViews();

		String currentName = PlayerController.getPlaylistName();
		// If the player holds a playlist of this name, it is given the new model.
		if (currentName != null && currentName.equals(name)) {
			PlayerController.setPlaylistModel(model);
		}
	}

	private void showNothingSelected() {
		getActivity()
				.runOnUiThread(new NothingSelectedRunnable2(this));
	}

	final void deletePlaylist() {
		if (selectedPlaylist == null || selectedPlaylist.id == -1) {
			showNothingSelected();
		} else {
			PlaylistManager.getInstance()
					.playlistExists(selectedPlaylist.id);
			// Drops the player's model when it holds the playlist being deleted.
			if (PlayerController.getPlaylistId() == selectedPlaylist.id) {
				PlayerController.setPlaylistModel(null);
			}
			refreshList();
		}
	}

	/**
	 * Deletes the selected entry's media store playlist, only for entries with a sourceId. With
	 * the skip option on it deletes at once. Otherwise a warning dialog with a "don't ask again"
	 * box, bound to the option key, asks first, and DeleteConfirmListener4 does the delete.
	 */
	private void confirmDelete() {
		if (selectedPlaylist == null || !selectedPlaylist.hasSourceId())
			return;
		if (Options.skipPlaylistDeletingConfirmation) {
			MediaStorePlaylists.getInstance().deletePlaylist(
					selectedPlaylist.sourceId);
			refreshList();
		} else {
			
			DialogInterface.OnClickListener yesListener = new DeleteConfirmListener4(this);
			
			ToastDialogs
					.createOptionCheckDialog(
							getActivity(),
							getString(R.string.WARNING),
							String.format(
									getString(R.string.DELETING_ANDROID_PLAYLIST),
									selectedPlaylist.defaultName),
							getString(R.string.DONT_ASK_AGAIN),
							Options.skipPlaylistDeletingConfirmation,
							yesListener,
							"skipPlaylistDeletingConfirmation").show();
		}
	}

	/**
	 * Ends the host activity with RESULT_OK and a bundle holding the tab flag and the id. The
	 * position is added only when pos >= 0, and the force-play flag only when forcePlay is true.
	 * Example: playSelected passes (id, -1, true), giving tab, id and force play but no position.
	 */
	void finishWithPlaylist(long id, int pos, boolean forcePlay) {
		Bundle b = new Bundle();
		b.putBoolean(TAB_EXTRA_KEY, true);
		b.putLong(EXTRA_ID_KEY, id);
		if (pos >= 0)
			b.putInt(EXTRA_POS_KEY, pos);
		if (forcePlay)
			b.putBoolean(EXTRA_FORCE_PLAY_KEY, true);
		Intent i = new Intent();
		i.putExtras(b);
		getActivity().setResult(Activity.RESULT_OK, i);
		getActivity().finish();
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		// Ignores positions outside the list and views that are not playlist rows.
		if (playlists.size() > position && position >= 0
				&& v instanceof PlaylistRowView) {
			selectPosition(position);

			// Compares by reference, so this branch is taken only when getNewPlaylist returns the
			// same object that populateList put in the list.
			if (selectedPlaylist == PlaylistEntry.getNewPlaylist(getActivity().getApplicationContext())) {
				openSelected();
			} else {
				PlaylistRowView row = (PlaylistRowView) v;
				selectItemView(row, position);
				// Regular entries open the item menu; auto playlists are resolved straight away.
				if (selectedPlaylist == null
						|| !selectedPlaylist.isAutoPlaylist())
					showItemMenu(position);
				else
					resolvePlaylist(selectedPlaylist.sourceId);
			}

		}
	}

	/**
	 * Processes android playlist resolving.
	 */
	void resolvePlaylist(final long id) {
		// Looks up the Android playlist's name. If a local playlist already uses it,
		// RenameExistingRunnable asks for another name on the UI thread; otherwise the import
		// starts at once under that name.
		String name = MediaStorePlaylists.getInstance().getPlaylistName(id);
		boolean exists = PlaylistManager.getInstance().isPlaylistValid(name);
		if (exists)
			getActivity().runOnUiThread(
					new RenameExistingRunnable(PlaylistFragment2.this, name, id));
		else {
			importPlaylist(id, name);
		}
	}

	/**
	 * Converts android playlist to local playlist and shows it result in GUI
	 * thread. 'name' means desired playlist name.
	 */
	void importPlaylist(final long id, final String name) {
		// The import runs on a new thread, and ImportPlaylistRunnable posts the result back.
		new Thread(new ImportPlaylistRunnable(PlaylistFragment2.this,
				name, id)).start();

	}

	@Override
	public void onItemSelected(AdapterView parent, View v, final int position,
			long id) {
		// Keyboard or trackball selection highlights and selects the row without opening a menu.
		if (v instanceof PlaylistRowView) {
			PlaylistRowView row = (PlaylistRowView) v;
			selectItemView(row, position);
			selectPosition(position);
		}
	}

	private void selectItemView(final PlaylistRowView row, final int position) {
		libraryView.getListView().setSelection(position);
		row.highlight();
	}

	@Override
	public void onNothingSelected(AdapterView parent) {

	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View v, int position,
			long id) {
		// The new-playlist placeholder takes no long click.
		if (playlists.size() > position && position >= 0
				&& playlists.get(position) != PlaylistEntry.getNewPlaylist(getActivity().getApplicationContext())) {
			if (v instanceof PlaylistRowView) {
				selectPosition(position);
				PlaylistRowView row = (PlaylistRowView) v;
				selectItemView(row, position);
				// An auto playlist goes to confirmDelete, and the method then returns false.
				if (selectedPlaylist == null)
					return false;
				else if (selectedPlaylist.isAutoPlaylist())
					confirmDelete();
				else
					return showItemMenu(position);
			}
		}
		return false;
	}

	/**
	 * Shows the item menu when pos selects an entry, or the "add files" dialog when the list is
	 * empty. It returns false only for an invalid pos in a non-empty list. removeDialog comes
	 * first because the activity keeps managed dialogs, and the menu must be rebuilt for the
	 * current selection.
	 */
	private boolean showItemMenu(int pos) {
		if (selectPosition(pos)) {
			getActivity().removeDialog(DIALOG_ID_ITEMS);
			getActivity().showDialog(DIALOG_ID_ITEMS);
		} else {
			if (playlists != null && playlists.size() > 0) {
				return false;
			} else {
				getActivity().removeDialog(DIALOG_ID_EMPTY);
				getActivity().showDialog(DIALOG_ID_EMPTY);
			}
		}
		return true;
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// Clears first because onPrepareOptionsMenu runs each time the menu opens, and the items
		// would otherwise pile up.
		menu.clear();
		menu.add(0, MENU_NEW_PLAYLIST, 0, getString(R.string.NEW_PLAYLIST))
				.setIcon(android.R.drawable.ic_menu_add);
		menu.add(0, MENU_NEW_AUTO_PLAYLIST, 0,
				getString(R.string.NEW_AUTO_PLAYLIST)).setIcon(
				android.R.drawable.ic_menu_add);
		menu.add(0, MENU_DELETE_ALL, 0, getString(R.string.DELETE_ALL)).setIcon(
				android.R.drawable.ic_menu_close_clear_cancel);
		menu.add(0, 2, 0, getString(R.string.RESCAN)).setIcon(
				android.R.drawable.ic_menu_search);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean rv = false;
		switch (item.getItemId()) {
		case 2:
			// refreshList runs right away and does not wait for the cleanup thread.
			new Thread(new RescanRunnable2(this)).start();
			refreshList();
			rv = true;
			break;
		case MENU_NEW_PLAYLIST: {
			// Starts a new playlist through RefreshTabRunnable, which posts back to the UI thread.
			new Thread(new RefreshTabRunnable(this)).start();
			rv = true;
			break;
		}
		case MENU_NEW_AUTO_PLAYLIST: {
			// Opens the media folder picker for a new auto playlist.
			new Thread(new PickMediaRunnable(this)).start();
			rv = true;
			break;
		}
		// Each source is cleared only when its filter is on. Orphan playlists are the local ones,
		// tied to FILTER_LOCAL.
		case MENU_DELETE_ALL: {
			if ((filterFlags & FILTER_ANDROID) > 0)
				MediaStorePlaylists.getInstance().deleteAllPlaylists();
			if ((filterFlags & FILTER_SMART) > 0)
				PlaylistManager.getInstance().deleteRootedPlaylists();
			if ((filterFlags & FILTER_LOCAL) > 0)
				PlaylistManager.getInstance().deleteOrphanPlaylists();
			refreshList();
			rv = true;
			break;
		}
		}
		return rv;

	}

	/**
	 * Show input dialog and checks if name needs to be replaced.
	 * 
	 * @param title
	 *            dialog title
	 * @param warning
	 *            message shown before replacing an existing playlist
	 * @param input
	 *            name input view
	 * @param callback
	 *            name validation and confirmation callback
	 */
	final void showInputDialog(String title, String warning, EditText input,
			PlaylistNameListener callback) {
		input.setSingleLine();

		// The name dialog's button runs OverwriteConfirmListener, which either confirms directly
		// or asks before replacing.
		DialogInterface.OnClickListener onClickListener = new OverwriteConfirmListener(this, callback, warning);
		Dialog onClickDialog = ToastDialogs.createViewDialog(getActivity(),
				title, input, onClickListener);

		AppUtils.showDialogSafely(onClickDialog);
	}

	/**
	 * Builds the dialogs for the ids showItemMenu passes to the activity; any other id gives null.
	 */
	public Dialog createDialog(int dialogId) {
		Dialog dialog = null;
		switch (dialogId) {
		case DIALOG_ID_ITEMS: {
			PlaylistEntry playlist = selectedPlaylist;
			// A missing selection or name gives null instead of a menu.
			if (playlist == null || playlist.name == null)
				break;

			// Only an entry named exactly "favourites" gets the four-item menu.
			String[] items = playlist.name
					.equals("favourites") ? favouriteMenuItems
					: contextMenuItems;

			dialog = ToastDialogs.createListDialog(getActivity(),
					playlist.name, items, new ItemMenuListener(this));
			break;
		}
		case DIALOG_ID_EMPTY: {
			dialog = ToastDialogs
					.createListDialog(getActivity(), "Please add some files",
							new String[] { getString(R.string.ADD) },
							new EmptyDialogClickListener(this));
			break;
		}
		default: {
			dialog = null;
		}

		}

		return dialog;
	}

}
