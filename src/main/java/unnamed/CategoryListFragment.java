/*
 * Base for the media store category tabs. Each subclass gives a content URI, the columns to show
 * and an optional song selection. The query projects _id plus those columns, filters the first
 * column by the search text and sorts by it. A tap opens TrackListActivity with the category's
 * songs, its name as title and the subclass name as parent tag.
 */
package unnamed;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;

import com.bridenex.R;
import com.bridenex.gui.mediabrowser.TrackListActivity;

import java.util.Arrays;

/**
 * A media store category (artists, albums, genres) listed by name, filtered by the search text;
 * a tapped row opens its songs in TrackListActivity, whose Up returns to this tab.
 */
public abstract class CategoryListFragment extends SearchableListFragment {
	private final Uri uri;
	private final String[] columns;
	/**
	 * Holds a single "?" that onListItemClick fills with the tapped row's id.
	 */
	private final String trackSelection;

	/**
	 * @param columns the name column, then the detail column shown under it, if any
	 * @param trackSelection selects the category's songs by the row id, or null when
	 *        getTracksUri already names them
	 */
	CategoryListFragment(Uri uri, String[] columns, String trackSelection) {
		this.uri = uri;
		this.columns = columns;
		this.trackSelection = trackSelection;
	}

	@Override
	protected ListSetup createAdapter() {
		return new ListSetup(R.layout.track_list_item, null, this.columns,
				Arrays.copyOf(new int[] { R.id.name, R.id.description }, this.columns.length), 0);
	}

	@Override
	protected QueryParams createQuery() {
		String filter = getFilter();
		// _id comes first, ahead of the display columns, which follow it in order.
		String[] projection = new String[this.columns.length + 1];
		projection[0] = "_id";
		System.arraycopy(this.columns, 0, projection, 1, this.columns.length);
		// With no filter, every row is returned. With filter "ab", the selection is "artist like
		// ?" with argument "%ab%", a substring match on the first column, which also sets the sort
		// order.
		return new QueryParams(this.uri, projection,
				filter == null ? null : this.columns[0] + " like ?", filter == null ? null : new String[] { "%" + filter + "%" },
				this.columns[0]);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// Skipped while the fragment has no activity. Clearing first stops items from repeating
		// each time the menu is prepared.
		if (getActivity() != null) {
			menu.clear();
			super.onPrepareOptionsMenu(menu);
			MenuBuilder.addMainMenuItems(getActivity(), menu, false);
		}
	}

	/** The songs of the category with the given id. */
	protected Uri getTracksUri(long id) {
		// Default for subclasses that select songs through trackSelection. Subclasses whose URI
		// already names the songs override this.
		return MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
	}

	@Override
	public void onListItemClick(ListView parent, View view, int position, long id) {
		// The adapter's item at this position is a cursor moved to the tapped row, and it supplies
		// the title below.
		Cursor cursor = (Cursor) getAdapter().getItem(position);
		Intent intent = new Intent(getActivity(), TrackListActivity.class);
		intent.putExtra(TrackListActivity.EXTRA_URI, getTracksUri(id));
		intent.putExtra(TrackListActivity.EXTRA_SELECTION, this.trackSelection);
		// Selection arguments are sent only with a selection. For example, id 7 gives { "7" }.
		intent.putExtra(TrackListActivity.EXTRA_SELECTION_ARGS, this.trackSelection == null ? null : new String[] { String.valueOf(id) });
		intent.putExtra(TrackListActivity.EXTRA_SORT_ORDER, "title_key");
		intent.putExtra(TrackListActivity.EXTRA_TITLE, cursor.getString(cursor.getColumnIndex(this.columns[0])));
		// The subclass's simple name tells TrackListActivity which tab Up should return to.
		intent.putExtra(TrackListActivity.EXTRA_PARENT_TAG, getClass().getSimpleName());
		startActivity(intent);
	}
}
