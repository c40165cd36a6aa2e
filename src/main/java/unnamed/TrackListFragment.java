/*
 * Lists audio tracks from the device media store, filtered by title at the top level, and turns a
 * tapped row into a playlist. createQuery builds the QueryParams, and createAdapter maps the title
 * and artist columns onto a row's two text views. A tap starts CreatePlaylistTask, which reads
 * every row of the adapter's cursor into TrackEntry objects and has PlaylistManager create a
 * playlist from them. A second-level instance keeps the uri, selection and sort order set through
 * its setters instead of the title filter, and that flag survives recreation through the saved
 * state. A long press offers to add the row's file to a playlist.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bridenex.R;
import com.bridenex.playback.idl.PlaylistModel;

import java.util.LinkedList;
import java.util.List;

public class TrackListFragment extends SearchableListFragment implements AdapterView.OnItemLongClickListener {

	private static final int TRACK_ITEM_LAYOUT = R.layout.track_list_item;
	private static final String TITLE_LIKE_SELECTION = "title like ?";
	private static final String TITLE_KEY_SORT = "title_key";
	private static final String SECOND_LEVEL_KEY = "secondLevelListKey";	
	private static final String[] PROJECTION_TITLE_ARTIST = new String[] {
		"title", "artist"
	};
	/**
	 * These ids pair by position with PROJECTION_TITLE_ARTIST: title goes to R.id.name and artist
	 * to R.id.description.
	 */
	private static final int[] VIEW_IDS = new int[] {
		R.id.name, R.id.description
	};
	private static final Uri MEDIA_URI = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
	/**
	 * readTracks needs _id, _data and title; artist feeds the row display.
	 */
	private static final String[] PROJECTION_FULL = new String[] {
		"_id", "title", "artist", "_data"
	};
	private boolean secondLevel;
	private Uri uri;
	private String[] projection;
	private String selection;
	private String[] selectionArgs;
	private String sortOrder;
	private String headerText;
	
	
	public TrackListFragment() {
		this(false);
	}
	
	
	public TrackListFragment(boolean secondLevel) {
		this.secondLevel = secondLevel;
		this.uri = MEDIA_URI;
		this.projection = PROJECTION_FULL;
		this.selection = null;
		this.selectionArgs = null;
		this.sortOrder = TITLE_KEY_SORT;
	}
	
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A restored value takes precedence over the constructor argument; on recreation the
		// no-argument constructor would otherwise reset the flag to false.
		this.secondLevel = savedInstanceState == null ? this.secondLevel : savedInstanceState.getBoolean(SECOND_LEVEL_KEY,
				this.secondLevel);
	}
	
	
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		savedInstanceState.putBoolean(SECOND_LEVEL_KEY, this.secondLevel);
	}
	
	
	@Override
	protected ListSetup createAdapter() {
		return new ListSetup(TRACK_ITEM_LAYOUT, null, PROJECTION_TITLE_ARTIST, VIEW_IDS, 0);
	}
	
	
	public void onActivityCreated(Bundle _savedInstanceState) {
		super.onActivityCreated(_savedInstanceState);
		this.getListView().setOnItemLongClickListener(this);
	}
	
	
	/**
	 * On the top level the query is filtered by the current title filter.
	 */
	@Override
	protected QueryParams createQuery() {
		// Example: the filter love gives the selection title like ? with the argument %love%, a
		// substring match. A null filter clears both, so every track is listed. At the second
		// level, selection and selectionArgs stay as the setters left them.
		if (!this.secondLevel) {
			String filter = getFilter();
			if (filter != null){
				this.selection = TITLE_LIKE_SELECTION;
				this.selectionArgs = (new String[] { "%" + filter + "%"});
			} else {
				this.selection = null;
				this.selectionArgs = null;
			}			
		}
		return new QueryParams(this.uri, this.projection, this.selection, this.selectionArgs, this.sortOrder);
	}
	
	
	public void setUri(Uri uri) {
		this.uri = uri;
	}
	
	
	public void setSelection(String selection) {
		this.selection = selection;
	}
	
	
	public void setSelectionArgs(String[] selectionArgs) {
		this.selectionArgs = selectionArgs;
	}
	
	
	public void setSortOrder(String sortOrder) {
		this.sortOrder = sortOrder;
	}
	
	
	public void setHeaderText(String headerText) {
		this.headerText = headerText;
	}
	
	
	public void onListItemClick(ListView parent, View view, int position, long id) {
		// The item is the adapter's cursor positioned at the tapped row, and that same cursor
		// object is handed to the task.
		Cursor cursor = (Cursor)TrackListFragment.this.getAdapter().getItem(position);
		// A header text set through setHeaderText names the new playlist; otherwise the SONGS
		// string is used.
		String title = this.headerText == null ? getString(R.string.SONGS) : this.headerText;
		new CreatePlaylistTask(this, getActivity(), position, cursor, title).execute(new Void[0]);
	}
	
	
	private List readTracks(Cursor cursor) {				
		List entries = new LinkedList();		
		// An empty cursor yields an empty list. Otherwise every row from the first is read, which
		// moves the shared cursor away from the tapped row.
		if (cursor.moveToFirst()) {
			do {
				int id = cursor.getInt(cursor.getColumnIndex("_id"));
				String path = cursor.getString(cursor.getColumnIndex("_data"));
				String title = cursor.getString(cursor.getColumnIndex("title"));
				entries.add(new TrackEntry(id, path, title));				
			} while(cursor.moveToNext());
		}
		return entries;
	}
	
	
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		if (getActivity() != null) {
			// Clearing first stops repeated prepares from stacking duplicate items. Nothing is
			// done while no activity is attached.
			menu.clear();
			super.onPrepareOptionsMenu(menu);
			MenuBuilder.addMainMenuItems(getActivity(), menu, false);
		}		
	}
	
	
	public boolean onItemLongClick( AdapterView<?> parent, View view, int position, long id ) {
		Cursor cursor = (Cursor)getAdapter().getItem(position);
		// _data holds the file path, which is passed to the playlist chooser.
		String fileName = cursor.getString(cursor.getColumnIndex("_data"));
		AddToPlaylistHelper helper = new AddToPlaylistHelper(getActivity());
		Dialog dialog = helper.showPlaylistChooserForTrack(fileName);
		// The dialog is only shown if the chooser returned it not yet showing.
		if (!dialog.isShowing()) {
			dialog.show();
		}
		return true;
	}
	
	
	private static class CreatePlaylistTask extends PlaylistLoadTask {
		final TrackListFragment owner;
		private int position;
		private Cursor cursor;
		private String title;

		CreatePlaylistTask(TrackListFragment owner, Context context, int position, Cursor cursor, String title) {
			super(context);
			this.owner = owner;
			this.position = position;
			this.cursor = cursor;
			this.title = title;
		}
		
		@Override
		protected PlaylistModel createPlaylist() {
			List entries = this.owner.readTracks(cursor);
			// The playlist is built from every row of the cursor, not just the tapped one.
			return PlaylistManager.getInstance().createPlaylist(this.title, entries);
		}
		
		@Override
		protected int getSourceId() {
			// The tapped row index serves as the source id.
			return this.position;
		}
		
		@Override
		protected String getProgressMessage() {
			return this.cursor.getString(this.cursor.getColumnIndex("title"));
		}
	}
}
