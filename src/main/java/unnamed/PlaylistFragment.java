/*
 * Shows the player's current playlist in a list and handles taps, long-press context menus,
 * sorting, rating and track deletion for it. The playlist and a fresh adapter are loaded in
 * reloadPlaylist on every resume and whenever a "playlist.model.updated" broadcast arrives. The
 * receiver is registered in onCreateView and unregistered in onDestroyView. A long press runs a
 * ContextMenuBuilder on the UI thread, and its menu actions call back into the package-private
 * methods here. Those methods push changed models through applyModel and
 * PlayerController.setPlaylistModel, then scroll with ScrollToRowTask. The activity, appContext
 * and adapter fields are set in onActivityCreated and onResume and are read directly by the helper
 * classes.
 */
package unnamed;

import android.support.v4.app.ListFragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Toast;

import com.bridenex.R;
import com.bridenex.playback.idl.PlaylistItem;
import com.bridenex.playback.idl.PlaylistModel;
import com.bridenex.tagger.TagScannerService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Controlling playlist view GUI. This class contains methods to handle activities related to playlist management and
 * viewing.
 * 
 */
public class PlaylistFragment extends ListFragment implements AdapterView.OnItemLongClickListener
{
	/**
	 * Identifier of the sort menu item.
	 */
	public static final int SORT_MENU_ID = 1;

	/**
	 * Model last fetched from PlayerController; null when the player has none.
	 */
	private PlaylistModel playlist;

	/**
	 * Guards tap and long-press handling; true while the playlist is null or has no tracks.
	 */
	private boolean playlistEmpty = true;

	private final BroadcastReceiver updateReceiver = new PlaylistUpdateReceiver(this);
	/**
	 * Application context, set in onActivityCreated and used by menu actions for strings, toasts
	 * and starting services.
	 */
	Context appContext;

	FragmentActivity activity;
	/**
	 * Replaced by a new PlaylistItemAdapter on every reloadPlaylist call, so holders should read
	 * it again instead of caching it.
	 */
	PlaylistAdapter adapter;

	@Override
	public void onActivityCreated(final Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		activity = getActivity();
		appContext = getActivity().getApplicationContext();
		getListView().setOnItemLongClickListener(this);
		getListView().setItemsCanFocus(true);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		reloadPlaylist();
		setHasOptionsMenu(true);
	}

	final void reloadPlaylist()
	{
		playlist = PlayerController.getPlaylist();
		if ((playlist == null) || (playlist.size() == 0))
		{
			playlistEmpty = true;
		} else
		{
			playlistEmpty = false;
		}
		// A new adapter is built even for a null or empty playlist, so adapter is non-null after
		// the first resume.
		adapter = new PlaylistItemAdapter(playlist, getActivity().getApplicationContext(), getListView());
		setListAdapter(adapter);
		// Scrolls the list so the player's current playlist position is in view.
		getListView().setSelection(PlayerController.getPlaylistPosition());
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onListItemClick(final ListView l, final View v, final int position, final long id)
	{
		if (!playlistEmpty && PlayerController.isConnected())
		{
			// Maps the list row to the model index before telling the player, using the index that
			// setCurrentIndex returns.
			final int idx = adapter.findPosition(position);
			PlayerController.setTrackByPosition(adapter.setCurrentIndex(idx));
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		IntentFilter filter = new IntentFilter();
		filter.addAction("playlist.model.updated");
		// Registered here and unregistered in onDestroyView, so updates reach the fragment only
		// while its view exists.
		getActivity().registerReceiver(updateReceiver, filter);

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		getActivity().unregisterReceiver(updateReceiver);
	}

	public void refresh()
	{
		// A non-null playlist implies reloadPlaylist has run, which also guarantees that adapter
		// is set.
		if (PlayerController.isConnected() && playlist != null)
		{
			adapter.setCurrentIndex(adapter.findPosition(PlayerController.getPlaylistPosition()));
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPrepareOptionsMenu(final Menu menu)
	{
		// The menu is rebuilt each time; the sort item only appears for a playlist whose id is not
		// -1.
		menu.clear();

		if (playlist != null && playlist.getId() != -1L)
		{
			MenuCompat.setShowAsAction(
					menu.add(0, PlaylistFragment.SORT_MENU_ID, 0, R.string.SORT)
							.setIcon(android.R.drawable.ic_menu_sort_alphabetically),
					MenuItem.SHOW_AS_ACTION_IF_ROOM);
		}
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item)
	{
		boolean result = true;
		switch (item.getItemId())
		{
			case SORT_MENU_ID:
				showSortMenu();
				break;
			default:
				result = super.onOptionsItemSelected(item);
				break;
		}
		return result;
	}

	@Override
	public boolean onItemLongClick(final AdapterView parent, final View view, final int position, final long id)
	{
		if (!playlistEmpty)
		{

			// The adapter model is logged before the null check below; the track count is logged
			// only after it.
			Log.v("ASTROPLAYER", "PlaylistFragment: Playlist = " + adapter.getModel());
			if (adapter.getModel() != null && adapter.getModel().getTracks().size() != 0)
			{
				Log.v("ASTROPLAYER", "PlaylistFragment: num of tracks = " + adapter.getModel().getTracks().size());
				Log.v("ASTROPLAYER", "PlaylistFragment: preparing context dialog");
				final ContextMenuBuilder builder = new ContextMenuBuilder(this, view, position);

				activity.runOnUiThread(builder);

			}
		}
		// Always reports the long press as consumed, even when no menu is shown.
		return true;
	}

	void scanTrackTags(final PlaylistItem item)
	{
		// When the track id has no repository entry, nothing is scanned.
		final Track track = TrackRepository.getInstance().getTrack(item.trackId);
		if (track == null)
		{
			return;
		}
		// TagScannerService receives the track's file path under "FILE_NAME".
		final Intent intent = new Intent(appContext, TagScannerService.class);
		intent.putExtra("FILE_NAME", track.getPath());
		appContext.startService(intent);
	}

	void removeTrack(final int position)
	{
		final List<Long> ids = new ArrayList<Long>();
		final PlaylistModel playlist = adapter.getModel();
		// The id of the track at the mapped model index is the only entry of the list handed to
		// PlaylistManager.
		ids.add(Long.valueOf(playlist.getTrack(adapter.findPosition(position)).trackId));
		applyAndSelect(PlaylistManager.getInstance().addTracksAsync(playlist, ids), position);
	}

	/**
	 * Applies the new model to the adapter, hands it to the player, then scrolls one row above
	 * position; for position 5 the scroll target is row 4.
	 */
	private void applyAndSelect(final PlaylistModel playlist, final int position)
	{
		applyModel(playlist);
		PlayerController.setPlaylistModel(playlist);
		scrollToRow(position - 1);
	}

	private void applyModel(final PlaylistModel playlist)
	{
		adapter.setModel(playlist, appContext);
		if (playlist != null && PlayerController.isConnected())
		{
			// The current row is highlighted only when the shown model is the same playlist the
			// player is using.
			if (playlist.getId() == PlayerController.getPlaylistId())
			{
				selectRow(PlayerController.getPlaylistPosition());
			}
		}
		adapter.notifyDataSetChanged();
	}

	private void selectRow(final int currentPosition)
	{
		if (adapter != null)
		{
			final boolean isHighlighted = highlightRow(currentPosition);

			// Scrolls when the row is not visible, sits at the first or last visible edge, or the
			// position is -1.
			if (!isHighlighted || currentPosition == -1)
			{
				scrollToRow(currentPosition);
			}
			adapter.setCurrentIndex(currentPosition);
		}
	}

	// Returns true when the row of the position is visible and is neither the first nor the last visible row.
	private boolean highlightRow(final int currentPosition)
	{
		final int childViewsCount = getListView().getChildCount();
		boolean visibleIndexExists = false;
		for (int i = 0; i < childViewsCount; i++)
		{
			final View view = getListView().getChildAt(i);
			if (view instanceof PlaylistItemView)
			{
				if (((PlaylistItemView) view).getIndex() == currentPosition)
				{
					((PlaylistItemView) view).setSelected(true);
					// A match in the first or last visible row leaves the flag false, so the loop
					// keeps going and unselects the rows after it.
					visibleIndexExists = !((childViewsCount - 1) == i || 0 == i);
				}
				else
				{
					((PlaylistItemView) view).setSelected(false);
				}

				// After an interior match, the loop stops, so rows after the match keep their
				// previous selected state.
				if (visibleIndexExists)
				{
					break;
				}
			}
		}
		return visibleIndexExists;
	}

	private void scrollToRow(final int currentPosition)
	{
		// Posted to the list view, so the scroll runs later on the UI thread, after pending layout
		// work.
		getListView().post(new ScrollToRowTask(this, currentPosition));
	}

	void deleteTrackFile(final int position)
	{
		final PlaylistModel model = adapter.getModel();
		if (model != null)
		{
			// The position is passed to model.getTrack as the track index without findPosition
			// mapping.
			final Track deletingTrack = TrackRepository.getInstance().getTrack(model.getTrack(position).trackId);

			// A missing track or an empty path skips deletion with no message.
			if ((deletingTrack != null) && (deletingTrack.getPath().length() != 0))
			{
				String msg = StorageUtils.deleteRecursively(new File(deletingTrack.getPath()));

				// Only a result equal to StorageUtils.NULL_POINTER_MESSAGE is reported as a
				// failure; any other result, null included, counts as removed.
				if (msg != null && msg.equals(StorageUtils.NULL_POINTER_MESSAGE))
				{
					Toast.makeText(activity,
							String.format(appContext.getString(R.string.FILE_NOT_REMOVED), deletingTrack.getPath(), msg),
							Toast.LENGTH_LONG).show();
				} else
				{
					Toast.makeText(activity,
							String.format(appContext.getString(R.string.FILE_REMOVED), deletingTrack.getPath()),
							Toast.LENGTH_LONG).show();

					// After a removal the adapter gets a copy of the model from PlaylistManager
					// and the list scrolls near the deleted row.
					applyAndSelect(PlaylistManager.getInstance().getPlaylistCopy(adapter.getModel()), position);
				}
			}
		}
	}

	void showRatingDialog(final PlaylistItem item, final int position)
	{
		final RatingBar ratingBar = ViewFactory.newRatingBar(activity);
		final Dialog dialog = ToastDialogs.createViewOnlyDialog(activity, appContext.getString(R.string.SET_RATING),
				ratingBar);

		ratingBar.setRating(item.getRating());
		// A step size of 1 limits the bar to whole-star values, which applyRating stores as an
		// int.
		ratingBar.setStepSize(1);
		// The listener saves the rating and closes this dialog once the user touches the bar.
		ratingBar.setOnRatingBarChangeListener(new RatingChangeListener2(this, position, ratingBar, item, dialog));

		AppUtils.showDialogSafely(dialog);
	}

	void applyRating(final int position, final int rating, final PlaylistItem item)
	{
		final Track track = TrackRepository.getInstance().getTrack(item.getTrackId());
		if (track != null)
		{
			// The rating is written to the track, and then the item is saved
			// with its own rating.
			track.setRating(rating);
		}
		// The item is saved with the new rating even when the repository has no Track for it.
		item.setRating(rating);
		item.savetoDB(true, false);
		final PlaylistItemView row = findRowView(position);
		// Only a visible row is redrawn; an off-screen row shows the new rating when next bound.
		if (row != null)
		{
			row.updateItem(item);
		}
	}

	/**
	 * Searches only the attached child views, so it returns null for rows scrolled out of view.
	 */
	private PlaylistItemView findRowView(final int position)
	{
		PlaylistItemView result = null;
		final int childViewsCount = getListView().getChildCount();
		for (int i = 0; i < childViewsCount; i++)
		{
			final View view = getListView().getChildAt(i);
			if (view instanceof PlaylistItemView && ((PlaylistItemView) view).getIndex() == position)
			{
				result = (PlaylistItemView) view;
				break;
			}
		}
		return result;
	}

	private void showSortMenu()
	{
		// The sort dialog is built and shown on the UI thread by ShowSortMenuTask.
		activity.runOnUiThread(new ShowSortMenuTask(this));
	}

	void sortBy(final NamedComparator sortOrder)
	{
		// The sorted model from PlaylistManager replaces the adapter's model and is handed to the
		// player.
		PlaylistModel model = PlaylistManager.getInstance().sortPlaylist(adapter.getModel(), sortOrder);
		applyModel(model);
		PlayerController.setPlaylistModel(model);
	}

}
