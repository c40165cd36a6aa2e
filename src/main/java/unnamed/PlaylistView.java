/*
 * List view that shows one playlist model through a PlaylistAdapter and keeps it in step with the
 * player: it highlights and scrolls to the playing row, updates progress and track data, and
 * reloads the player's playlist when its id or modify date differs. Row clicks start a
 * PlayTrackTask on a new thread; long clicks build a TrackListMenu whose entries call back into
 * the edit methods here. setModel is the only method that swaps the adapter's model, resets
 * selection, toggles fast scroll and records lastPlaylistId. A tag-scan receiver is registered
 * while the view is attached.
 */
package unnamed;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import com.bridenex.MainActivity;
import com.bridenex.R;
import com.bridenex.playback.idl.PlaylistItem;
import com.bridenex.playback.idl.PlaylistModel;
import com.bridenex.tagger.TagScannerService;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PlaylistView extends SearchableListView implements
		TrackCacheListener, OnItemClickListener, OnItemLongClickListener,
		OnItemSelectedListener {

	/**
	 * Created by the first setModel call, which setupView makes with a null model, and reused
	 * afterwards; menu entries and tasks reach it directly.
	 */
	PlaylistAdapter adapter = null;

	// index of selected track in playlist
	private int selectedPosition = -1;

	/**
	 * Row last found showing playback progress, kept so updateProgress can skip the child scan
	 * while the same index keeps playing.
	 */
	private PlaylistItemView highlightedRow;

	/**
	 * Row currently drawn with swapped colors for focus selection; it is recolored when another
	 * row is selected or selection leaves the list.
	 */
	private PlaylistItemView selectedRow;

	/**
	 * Id of the last non-null model set; a row click only reaches the player when the player's
	 * playlist id equals it.
	 */
	private long lastPlaylistId;

	/**
	 * Receiver of the most recently registered view. Each view registers its own receiver while it
	 * is attached.
	 */
	public static BroadcastReceiver scanReceiver = null;
	/**
	 * Built once by the first registration and shared by all views: one action at priority 1000.
	 */
	public static IntentFilter scanFilter;

	/**
	 * This view's receiver while registered, null otherwise; it blocks a second registration and
	 * tells onDetachedFromWindow what to unregister.
	 */
	private BroadcastReceiver ownReceiver;

	/**
	 * Constructor context, read by menu entries for toasts.
	 */
	Context context;

	/**
	 * Models with more than this many tracks get fast scroll: 50 tracks leave it off, 51 turn it
	 * on.
	 */
	private static final int FAST_SCROLL_THRESHOLD = 50;
	/**
	 * When false, the next long click is swallowed and sets this back to true; while true, long
	 * clicks open the track menu.
	 */
	private boolean suppressLongClick = true;

	// ============ constructor ==================
	public PlaylistView(Context context) {
		super(context);

		this.context = context;

		// setupView creates the adapter and installs the listeners before the cache hint and
		// receiver are set up.
		setupView();
		setCacheColorHint(getResources().getColor(android.R.color.transparent));
		// onAttachedToWindow calls this again, but the ownReceiver check stops a second
		// registration.
		registerScanReceiver();

	}

	/**
	 * Pins the search bar to the bottom of the container at full width with a 10 px left margin.
	 */
	@Override
	protected void attachSearchBar(LinearLayout widgetSearch) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		params.setMargins(10, 0, 0, 0);

		getContainer().addView(widgetSearch, params);
		// The player view's more button is hidden while the bar is shown and made visible again in
		// clearSearch, so the two must stay paired.
		if (MainActivity.getController().getPlayerView() instanceof VegaMusicView)
			((VegaMusicView) MainActivity.getController().getPlayerView())
					.getMoreButton().setVisibility(View.INVISIBLE);
	}

	@Override
	public void clearSearch() {
		super.clearSearch();

		// With no controller yet, the more button is left as it is.
		if (MainActivity.getController() != null
				&& MainActivity.getController().getPlayerView() instanceof VegaMusicView)
			((VegaMusicView) MainActivity.getController()
					.getPlayerView()).getMoreButton().setVisibility(
					View.VISIBLE);
	}

	/**
	 * Registers a receiver for this view unless it already has one. It is released when the view
	 * is detached and registered again when it is attached.
	 */
	public void registerScanReceiver() {

		if (ownReceiver != null)
			return;
		// Static and built lazily, so every view registers with the same filter object.
		if (scanFilter == null) {
			scanFilter = new IntentFilter();
			scanFilter.addAction("com.bridenex.TAG_SCANNER_COMPLETED_INTENT");
			scanFilter.setPriority(1000);
		}
		ownReceiver = new TagScanReceiver(this);
		// detach clears the static field only while it still points at this view's receiver.
		scanReceiver = ownReceiver;
		getContext().registerReceiver(ownReceiver, scanFilter);

	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		registerScanReceiver();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Clearing ownReceiver lets the next attach register a fresh receiver; the static
		// reference survives when a newer view has replaced it.
		if (ownReceiver != null) {
			getContext().unregisterReceiver(ownReceiver);
			if (scanReceiver == ownReceiver)
				scanReceiver = null;
			ownReceiver = null;
		}
		super.onDetachedFromWindow();
	}

	/**
	 * Sets list behaviour and makes this view its own click, long-click and selection listener;
	 * the null setModel call creates and attaches the adapter.
	 */
	public void setupView() {

		ViewFactory.assignId(this);

		setItemsCanFocus(true);

		setModel((PlaylistModel) null);

		setVerticalScrollBarEnabled(true);
		setHorizontalScrollBarEnabled(true);
		setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);

		// looked up by reflection because older API levels lack this method
		if (Build.VERSION.SDK_INT > 4)
			try {
				Method setScrollbarFadingEnabled = View.class.getMethod(
						"setScrollbarFadingEnabled", new Class[] { boolean.class });
				// Keeps scroll bars from fading; any failure is reported and setup goes on.
				setScrollbarFadingEnabled.invoke(this, new Boolean(false));
			} catch (NoSuchMethodException e) {
				ExceptionReporter.handleException( e);
			} catch (Exception e) {
				ExceptionReporter.handleException( e);
			}

		setSelector(R.drawable.list_selector_vega);

		setOnItemClickListener(this);

		setOnItemLongClickListener(this);

		setOnItemSelectedListener(this);

	}

	/**
	 * The playlist id is read now, at click time, and the lookup and play run on a new thread.
	 */
	@Override
	public void onItemClick(AdapterView parent, View v, int pos, long id) {

		final long playlistId = lastPlaylistId;
		final int position = pos;

		new Thread(new PlayTrackTask(this, playlistId, position)).start();
	}

	/**
	 * Drops the model's cache before notifying so rows rebind from fresh data; notifyDataChanged
	 * below only notifies.
	 */
	public void refreshAdapter() {
		if (this.adapter != null) {
			if (this.adapter.getModel() != null)
				this.adapter.getModel().clearCache();

			this.adapter.notifyDataSetChanged();
		}
	}

	public void notifyDataChanged() {
		if (this.adapter != null) {
			this.adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Skips the swap when the new model has the same id and lastModifyDate as the current one;
	 * e.g. re-setting an unchanged playlist keeps the adapter's model and selection but still
	 * rechecks fast scroll and the playing row. A null model clears the adapter's model.
	 */
	private void setModel(PlaylistModel model) {

		boolean enableFastScroll = false;

		boolean modelsAreEqual = false;

		// Reads adapter before the null check below, so the first call must pass null, which
		// setupView does.
		if (model != null && adapter.getModel() != null
				&& model.getId() == adapter.getModel().getId()
				&& model.lastModifyDate == adapter.getModel().lastModifyDate) {
			modelsAreEqual = true;
		}

		if (adapter == null) {

			adapter = new PlaylistAdapter(model, getContext(), this);

			setAdapter(adapter);
		} else if (model == null || !modelsAreEqual) {

			adapter.setModel(model, getContext());

			// With selectedPosition at -1, the next selectPosition skips the same-position
			// shortcut and scrolls to the row.
			selectedPosition = -1;

			adapter.notifyDataSetChanged();

		}
		if (model != null && model.size() > FAST_SCROLL_THRESHOLD) {
			enableFastScroll = true;
		}

		// Only a change of state is posted.
		if (enableFastScroll != isFastScrollEnabled()) {
			post(new FastScrollRunnable(this, enableFastScroll));
		}

		// When the player is on this playlist, its playing row is highlighted and scrolled to.
		if (model != null && PlayerController.isConnected()
				&& model.getId() == PlayerController.getPlaylistId()) {
			selectPosition(PlayerController.getPlaylistPosition());
		}


		// Only non-null models register this view for track changes and update lastPlaylistId; a
		// null model keeps the previous id.
		if (model != null) {
			TrackRepository.getInstance().setTrackChangeListener(this);
			lastPlaylistId = model.getId();
		}

	}

	/**
	 * Marks position as current in the adapter and recolors visible rows; it scrolls when the row
	 * was not found away from the first and last child slots, when position is -1, or when nothing
	 * was selected before. E.g. with rows 10–19 on screen, moving from 12 to 15 only recolors,
	 * while 19 (last child) also scrolls.
	 */
	private void selectPosition(int position) {
		if (this.adapter == null)
			return;

		boolean positionIsVisible = updateVisibleSelection(position);

		if (!positionIsVisible || position == -1 || selectedPosition == -1) {
			scrollToPosition(position);
		}
		selectedPosition = position;

		adapter.setCurrentIndex(selectedPosition);
	}

	/**
	 * Selects the row showing position and unselects the row of the old selectedPosition among
	 * current children; returns true when position equals the current selection or its row is
	 * neither the first nor the last child.
	 */
	private boolean updateVisibleSelection(int position) {
		// find selected item
		boolean positionVisible = false;

		// Same position again: no recoloring, and the caller will not scroll unless position is -1
		// or nothing was selected.
		if (selectedPosition == position) {
			positionVisible = true;
		}

		int n = getChildCount();

		boolean oldSeletcedFound = false;

		if (!positionVisible) {
			for (int i = 0; i < n; i++) {

				View child = getChildAt(i);

				if (child instanceof PlaylistItemView) {
					if (((PlaylistItemView) child).getIndex() == position) {
						((PlaylistItemView) child).setSelected(true);
						// Rows in the first or last child slot count as not visible, which makes
						// selectPosition scroll.
						positionVisible = n - 1 == i || i == 0 ? false : true;
					}

					if (((PlaylistItemView) child).getIndex() == selectedPosition) {
						((PlaylistItemView) child).setSelected(false);
						oldSeletcedFound = true;

					}

					// Stops once both rows are handled; if the new row sits at an edge,
					// positionVisible stays false and the loop runs to the end.
					if (positionVisible && oldSeletcedFound)
						break;

				}

			}
		}
		return positionVisible;
	}

	/**
	 * Highlights the row of the given track when it is in the shown playlist.
	 */
	public void selectTrack(long trackId) {
		if (adapter.getModel() != null) {
			selectPosition(adapter.getModel().getTrackPosition(trackId));
		}
	}

	/**
	 * Playback stopped: no row is highlighted as playing.
	 */
	public void stopPlayback() {
		// Passing -1 makes selectPosition scroll, which ScrollToPositionRunnable turns into row 0,
		// and sets the adapter's current index to -1.
		selectPosition(-1);
	}

	/**
	 * Detaches the list from its parent so that a new layout can take it.
	 */
	public void prepareForLayout() {
		if (getParent() instanceof ViewGroup) {
			((ViewGroup) getParent()).removeView(this);
		}
	}

	/**
	 * Notifies first so rows rebind, then posts the scroll; the child count is read when the
	 * posted task runs, not now.
	 */
	public void scrollToPosition(int position) {

		adapter.notifyDataSetChanged();

		post(new ScrollToPositionRunnable(this, position));

	}

	/**
	 * Copies new track data into the model item; when the view is shown and the row is on screen,
	 * the row is rebound on the UI thread through TrackRefreshRunnable. A hidden view only updates
	 * the item, looked up by id.
	 */
	@Override
	public void onTrackUpdated(long trackId, Track track) {

		if (this.isShown() && adapter != null && adapter.getModel() != null) {

			int n = getChildCount();

			int position = adapter.getModel().getTrackPosition(trackId);

			// Negative positions skip the update entirely.
			if (position >= 0) {
				final PlaylistItem item = adapter.getModel().getTrack(
						position);

				item.updateFrom(track);

				for (int i = 0; i < n; i++) {
					View v = getChildAt(i);

					if (v != null && v instanceof PlaylistItemView) {

						if (v == null)
							return;

						if (((PlaylistItemView) v).getIndex() == position) {
							final PlaylistItemView pv = (PlaylistItemView) v;
							post(new TrackRefreshRunnable(this, pv, item));
							// Only the first row with that index is refreshed.
							break;
						}
					}

				}
			}

		} else if (adapter != null && adapter.getModel() != null) {
			adapter.getModel().getTrackById(trackId).updateFrom(track);

		}

	}

	// ===================progress===================

	public void updateProgress(int position, long progress) {

		// While shown, the cached highlightedRow is used if it still has this index; otherwise
		// visible children are scanned and the match becomes the new cache. With no matching row
		// on screen nothing is updated.
		if (this.isShown()) {

			if (highlightedRow != null
					&& highlightedRow.getIndex() == position) {

				highlightedRow.setDurationProgress(progress);
			} else {

				int n = getChildCount();
				for (int i = 0; i < n; i++) {
					View v = getChildAt(i);

					if (v != null && v instanceof PlaylistItemView) {
						PlaylistItemView cv = (PlaylistItemView) v;

						if (cv.getIndex() == position) {
							cv.setDurationProgress(progress);
							highlightedRow = cv;
							break;
						}
					}
				}
			}
		}
	}
	

	// ======================custom views & style
	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int position,
			long id) {
		// Focus selection only recolors rows; playback is unchanged.
		setSelectedView(v);
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

		// Gives the last selected row the colors setSelectedView gives a row it leaves;
		// selectedRow itself is not cleared.
		if (MainActivity.canShowCustomView()) {
			if (selectedRow != null) {
				selectedRow.applySelectedColors();

				selectedRow.applyProgressColors();

				postInvalidate();
			}
		}
	}

	/**
	 * The previous row gets selected and progress colors, the new row default and alternate
	 * progress colors; nothing happens unless custom views can be shown.
	 */
	private void setSelectedView(View view) {

		if (MainActivity.canShowCustomView()) {

			if (view != null && view instanceof PlaylistItemView) {

				final PlaylistItemView newRow = (PlaylistItemView) view;

				if (selectedRow != null) {
					selectedRow.applySelectedColors();

					selectedRow.applyProgressColors();

				}

				newRow.applyDefaultColors();

				newRow.applyAltProgressColors();

				invalidate();

				selectedRow = newRow;

			}
		}

	}

	// ================getter========================
	@Override
	public PlaylistAdapter getAdapter() {
		// Typed return lets callers reach getModel without a cast.
		return adapter;
	}

	// ==========restore state==============
	public void restorePlaybackHighlight() {
		// Compares the player's playlist id and modify date with the shown model: any difference
		// loads the player's playlist through setModel, which also highlights its playing row; a
		// match only reselects the playing position. Does nothing while the player is
		// disconnected.
		if (PlayerController.isConnected()) {

			long playlistId = PlayerController.getPlaylistId();

			long modified = PlayerController.getPlaylistLastModify();

			boolean differentModel = true;

			if (adapter.getModel() != null
					&& playlistId == adapter.getModel().getId()
					&& modified == adapter.getModel().lastModifyDate) {
				differentModel = false;
			}

			if (differentModel) {
				PlaylistModel model = PlayerController.getPlaylist();
				setModel(model);
			} else {
				selectPosition(PlayerController.getPlaylistPosition());
			}

		}
	}
	
	

	/**
	 * Always consumes the long click. When suppressLongClick is false the click is swallowed once
	 * and the flag set back; otherwise, with a non-empty model, the track menu is built and shown
	 * on the UI thread.
	 */
	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position,
			long id) {
		
		if (!suppressLongClick) {
			suppressLongClick = true;
		} else if (getAdapter().getModel() != null && getAdapter().getModel().getTracks().size() != 0){
			
			TrackListMenu menu = new TrackListMenu(this, view, position);
			MainActivity.instance.runOnUiThread(menu);
			
		}

		return true;
	}

	/**
	 * Shows a rating bar preset to the track's rating in whole steps; RatingChangeListener3
	 * receives the row position, bar, track and dialog.
	 */
	void showRatingDialog(PlaylistItem track, final int trackPos) {

		RatingBar rbar = ViewFactory
				.newRatingBar(MainActivity.instance);
		Dialog d = ToastDialogs.createViewOnlyDialog(MainActivity.instance,
				getContext().getString(R.string.SET_RATING), rbar);

		rbar.setRating(track.getRating());
		rbar.setStepSize(1);

		rbar
				.setOnRatingBarChangeListener(new RatingChangeListener3(this,
						trackPos, rbar,track, d));

		AppUtils.showDialogSafely(d);

	}


	private void addToQueue(int trackPos) {
		PlayerController.addToPlaylistQueue(trackPos);
		ToastDialogs.postToastResource(R.string.ADDED_TO_QUEUE, MainActivity.instance);
	}

	/**
	 * Can be called from any thread; the sort options open on the UI thread.
	 */
	final void showSortMenu() {
		MainActivity.instance.runOnUiThread(new SortOptionsAction(this));

	}

	/**
	 * Sorts the current model through PlaylistManager, then shows the result and hands the same
	 * model to the player.
	 */
	void loadPlaylist(NamedComparator sortAction) {
		PlaylistModel model = PlaylistManager.getInstance().sortPlaylist(
				getAdapter().getModel(), sortAction);
		setModel(model);
		PlayerController.setPlaylistModel(model);

	}

	/**
	 * Maps the row position through findPosition to a model index, passes the model and that
	 * single track id to PlaylistManager.addTracksAsync, and installs the returned model through
	 * replacePlaylist, which also scrolls to the row above.
	 */
	public void deleteFromPlaylist(int trackPos) {
		List<Long> exclude = new ArrayList<Long>();

		PlaylistModel selected = this.adapter.getModel();

		PlaylistItem track = selected.getTrack(adapter.findPosition(trackPos));

		exclude.add(track.trackId);
		
		
		
		PlaylistModel removed = PlaylistManager.getInstance().addTracksAsync(
				selected, exclude);

		replacePlaylist(removed, trackPos);
	}

	/**
	 * Looks up the pressed track's file, lists its parent folder, and for each file there deletes
	 * the first playlist row whose track path equals the file's path. A folder listing that
	 * returns null changes nothing.
	 */
	public void excludeFolder(int trackPos) {
		Track t = null;
		
		if ( this.getAdapter().getModel() != null )
			t = TrackRepository.getInstance().getTrack(this.getAdapter().getModel().getTrack(trackPos).trackId);

		
		if ( t != null && t.getPath() != null )
		{
			File folder = new File( t.getParentFolder());
			
			File [] files = folder.listFiles();
			
			if ( files != null )
			{
				
				List<Long> exclude = new ArrayList<Long>();
						
				int n = 0;
				
				
				PlaylistAdapter pa = this.getAdapter();
				
				if ( pa != null )
				{
					for ( File f : files)
					{
						
						
						if ( pa != null && pa.getModel() != null )
						{
							// Re-read for every file because each deletion installs a new, smaller
							// model through replacePlaylist.
							n = pa.getModel().size();
						
						
							for ( int i = 0; i < n; i++)
							{
								Track t2 = TrackRepository.getInstance().getTrack(this.getAdapter().getModel().getTrack(i).trackId);
								
								if ( f.getPath().equals(t2.path))
								{								
									this.deleteFromPlaylist(i);
									// Stops at the first match, so a file listed twice in the
									// playlist loses one row per folder entry.
									break;
								}
							}
						}
					}
				}
			
			}
		}
	}
	
	/**
	 * Shows the replacement, makes it the player's playlist and scrolls one row above
	 * selectedTrack; e.g. after deleting row 0 it scrolls with -1, which ScrollToPositionRunnable
	 * turns into row 0.
	 */
	public void replacePlaylist(PlaylistModel replacement, int selectedTrack) {
		setModel(replacement);
		PlayerController.setPlaylistModel(replacement);

		scrollToPosition(selectedTrack - 1);
	}

	/**
	 * Resolves the row to a track id through findPosition and lets the main activity pick the
	 * target playlist.
	 */
	public void addToAnotherPlaylist(int trackPos) {
		if (this.getAdapter().getModel() != null) {
			PlaylistItem track = this.getAdapter().getModel().getTrack(
					adapter.findPosition(trackPos));

			MainActivity.instance.selectPlaylistForAdd(track.trackId);

		}
	}

	/**
	 * Deletes the track's file from storage; a result equal to StorageUtils.NULL_POINTER_MESSAGE
	 * is reported as not removed, any other result, null included, as removed, and then a copy of
	 * the current model from PlaylistManager is installed.
	 */
	public void deleteTrackFile(int trackPos) {
		PlaylistModel selected = getAdapter().getModel();
		if (selected != null) {
			final Track track = TrackRepository.getInstance().getTrack(
					selected.getTrack(trackPos).trackId);
			if (track != null && track.getPath().length() != 0) {

				String result = StorageUtils.deleteRecursively(new File(track.getPath()));

				if ( result != null && result.equals(StorageUtils.NULL_POINTER_MESSAGE))
				{
					ToastDialogs.postToast(String.format(
							getContext().getString(R.string.FILE_NOT_REMOVED),
							track.getPath(),result), MainActivity.instance);
				}
				else
				{
					ToastDialogs.postToast(String.format(
							getContext().getString(R.string.FILE_REMOVED),
							track.getPath()), MainActivity.instance);

					replacePlaylist(PlaylistManager.getInstance()
							.getPlaylistCopy(this.getAdapter().getModel()),
							trackPos);
				}
			}
		}
	}

	/**
	 * Returns the visible row showing position, or null when that row is off screen.
	 */
	private PlaylistItemView findRowView(int position) {
		PlaylistItemView rowView = null;

		int n = getChildCount();

		for (int i = 0; i < n; i++) {
			View view = getChildAt(i);

			if (view instanceof PlaylistItemView) {
				if (((PlaylistItemView) view).getIndex() == position) {
					rowView = (PlaylistItemView) view;
					break;
				}
			}

		}
		return rowView;
	}

	/**
	 * Bumps the play count of the adapter's item for trackId; ids that don't yield a PlaylistItem,
	 * or items with track id -1, are skipped.
	 */
	public void incrementPlayCount(long trackId) {

		Object o = adapter.getItemById(trackId);

		if (o instanceof PlaylistItem) {

			PlaylistItem item = (PlaylistItem) o;

			if ( item.getTrackId() != -1 )
				item.incPlaycnt();
		}
	}

	/**
	 * Sets and saves the rating on the adapter's item; unlike applyRating, no row is redrawn.
	 */
	public void setItemRating(long trackId, int rating) {
		if (adapter != null) {

			Object o = adapter.getItemById(trackId);

			if (o instanceof PlaylistItem) {

				PlaylistItem item = (PlaylistItem) o;

				item.setRating(rating);
				item.savetoDB( true, false);

			}
		}
	}

	/**
	 * Starts TagScannerService with the track's file path in the FILE_NAME extra; tracks the
	 * repository doesn't know are skipped.
	 */
	public void rescanTags(PlaylistItem track) {
		Track fileInfo = TrackRepository.getInstance().getTrack(track.trackId);
		if (fileInfo == null)
			return;

		Intent i = new Intent(this.getContext(), TagScannerService.class);

		i.putExtra("FILE_NAME", fileInfo.getPath());

		getContext().startService(i);

	}

	/**
	 * Sets the rating on both the repository track and the playlist item, saves the item, and
	 * redraws the row if it is on screen.
	 */
	public void applyRating(int trackPos, int rating, PlaylistItem track) {

		Track source = TrackRepository.getInstance().getTrack(
				track.getTrackId());

		if (source != null)
			source.setRating(rating);

		track.setRating(rating);
		track.savetoDB(true, false);

		PlaylistItemView itemView = findRowView(trackPos);

		if (itemView != null)
			itemView.updateItem(track);
	}

	/**
	 * Lets long clicks open the track menu.
	 */
	public void enableLongClick() {
		suppressLongClick = true;
	}

	/**
	 * Makes the next long click be swallowed once.
	 */
	public void disableLongClick() {
		suppressLongClick = false;
	}

	/**
	 * Flips between opening the menu and swallowing the next long click.
	 */
	public void toggleLongClick() {
		suppressLongClick = !suppressLongClick;
	}

}
