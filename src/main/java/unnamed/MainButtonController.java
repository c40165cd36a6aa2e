/*
 * Drives the main player screen. It builds a skin, a plain control panel or the music view, wires
 * the controller in as listener, and keeps the seek bar, position text, titles, rating and lyrics
 * in step with PlayerController. Two fields describe the layout, playerView from the base class
 * and viewHolder as its PlayerControlsView cast, and each init path sets both. Clicks run on a
 * fresh thread through ButtonClickTask, while button and UI updates are posted to the UI thread as
 * small Runnable tasks.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.RatingBar;

import com.bridenex.MainActivity;
import com.bridenex.R;
import com.bridenex.actions.ActionProcessor;
import com.bridenex.components.options.Options;
import com.bridenex.playback.idl.PlaylistItem;
import com.bridenex.playlists.playback.PlaylistQueue;

public class MainButtonController extends BaseMainController {

    /**
     * The last whole second shown by updatePosition; updateViews sets it to -1 so the next call
     * always redraws.
     */
    private int lastSecond;

    PlayerControlsView viewHolder;

    /**
     * Holds the last playbackInfo.duration seen by updatePosition, not a playback position; -1
     * after updateViews.
     */
    private long lastPosition;

    /**
     * Minimum horizontal fling travel, in pixels, for FlingGestureListener to count a swipe.
     */
    static final int SWIPE_MIN_DISTANCE = 120;

    /**
     * Swipe codes passed from FlingGestureListener to handleSwipeButton.
     */
    static final int SWIPE_LEFT = 0;

    static final int SWIPE_RIGHT = 1;

    /**
     * Created only by initPlaylistController; while null, GestureTouchListener reports touches as
     * unhandled.
     */
    GestureDetector gestureDetector = null;

    View.OnTouchListener touchListener = null;

    /**
     * The last track id that updatePosition selected in the list; -1 until one is selected.
     */
    private long lastTrackId = -1;

    public MainButtonController(MainActivity activity) {
        super(activity);
        // The superclass constructor sets playerView; viewHolder starts as its cast.
        viewHolder = (PlayerControlsView) playerView;
	}

	/**
	 * Builds a skin or a plain control panel. The portrait skin name applies when
	 * MainActivity.getOrientation() is not 0 and the landscape name when it is 0. "Plain" means no
	 * skin, so a ControlPanelView is built.
	 */
	private void initController(MainActivity activity) {
		this.activity = activity;
		// a skin is set for the current orientation
		if ((!Options.customViewFileNamePortrait.equals("Plain")
				&& MainActivity.getOrientation() != 0)
				|| (!Options.customViewFileNameLandscape.equals("Plain") 
					&& MainActivity.getOrientation() == 0)) {
			// The skin view is only built on the main thread; on any other thread
			// playerView stays as it was and may fall back to a ControlPanelView.
			if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
				// On the main thread this returns a fresh skin instance; initViews resets the
				// instances first.
				playerView = PlayerSkinView.getInstanceAfterReset(activity.getApplicationContext());
			}
			// A null result, or a call off the main thread with no view set, falls back to the
			// plain panel.
			if (playerView == null)
				playerView = new ControlPanelView(activity.getApplicationContext());
		}
		else
		{
			playerView = new ControlPanelView(activity.getApplicationContext());

		}
		// bindControls also updates viewHolder to the new view, so the two fields agree
		// afterwards.
		bindControls();
	}

	private void bindControls() {
		final PlayerControlsView controlsHolder = viewHolder = (PlayerControlsView) playerView;
        // Listener binding runs on its own thread, so it can overlap with updateControls and
        // updateViews below.
        Thread t2 = new Thread(new ButtonListenerBinder(this, controlsHolder),
			"Button thread");
		// The binder is started before updateControls and updateViews, so listeners may still be
		// attaching while those calls read the views on this thread.
		t2.start();
		updateControls();
		updateViews();
	}

    @Override
	public void onStartView() {
		// In the music view this block is skipped. For a skin, the current instance is fetched
		// again; if none exists, the whole controller is built again through initController.
		if(!Options.showMusicView) {
			if (playerView instanceof PlayerSkinView) {
				playerView = PlayerSkinView.getInstance(activity.getApplicationContext());
				if (playerView != null) {
					bindControls();
				}else {
					initController(activity);
				}
			} else if (playerView instanceof ControlPanelView) {
				((ControlPanelView)playerView).layoutViews();
			}
			viewHolder = (PlayerControlsView) playerView;
		}
		// ActionProcessor is initialized before onPauseView refreshes the UI, saves options and
		// reloads cover art.
		ActionProcessor.initialize();
        onPauseView();
    }

	@Override
    public void initViews() {
		
		// Resetting skin instances here makes the later getInstanceAfterReset build a new skin,
		// not reuse the previous one.
		PlayerSkinView.resetInstances();
	
		if (Options.showMusicView)
			initPlaylistController(activity);
		else {
			initController(activity);
		}
    }

    private void initPlaylistController(MainActivity activity) {
        this.activity = activity;
        playerView = new MusicPlayerView(activity);
        final MusicPlayerView musicView = (MusicPlayerView) playerView;
        viewHolder = musicView;
		// The detector and touchListener are assigned before the binder thread starts, because
		// ViewListenerBinder reads touchListener for the artwork.
		gestureDetector = new GestureDetector(new FlingGestureListener(this));
        touchListener = new GestureTouchListener(this);
		Thread t2 = new Thread(new ViewListenerBinder(this, musicView),
			"Button thread");
        t2.start();
    }

	@Override
	public void refreshPlayerView()
	{
		activity.runOnUiThread(new FadeButtonsTask(this)
        );
	}

	@Override
	public void onClick(final View view) {
		// A new thread is started per click, so ActionProcessor.perform runs off the UI thread;
		// ButtonClickTask posts its view changes back through runOnUiThread.
		new Thread(new ButtonClickTask(this, view)).start();
	}

	@Override
	public boolean onLongClick(final View view) {

		  activity.runOnUiThread(new ButtonLongClickTask(this, view));

		
		// Returning true consumes the long press, so Android does not also deliver a click for it.
		return true;
	}

	/**
	 * refreshPlayerView only posts the fade, so needsRelease is read here before that fade runs
	 * and reflects the previous fade. A value of true cancels the hide timer; false starts it.
	 */
	final void updateHideTimer() {
		if (MainActivity.needsRelease) {
			refreshPlayerView();
			cancelHideTimer();
		}
		else {
			refreshPlayerView();
			startHideTimer();
		}
	}

	@Override
	public void resetButton(final ImageButton b)
	{
		// -1 with "ActionEmpty" clears the action, and the plain custom drawable replaces the
		// icon.
		setButtonAction(b, -1, "ActionEmpty"); // clear action
		viewHolder.assignButton(b, R.drawable.btn_custom, null); // only remove icon
	} 

	@Override
    public void bindButtonText(final ImageButton b, final String action_id) {

		viewHolder.onButtonBound(b, action_id); // draw text
    }

	@Override
    public void onTick()
	{
		// Reloads mappings and icons, then rebuilds the views and refreshes the UI through
		// onPauseView.
		viewHolder.resetButtonMappings();
		viewHolder.reloadIcons();
		initViews();
		onPauseView();
	}

	@Override
	public void showMessage(final String message)
	{
		// The message string is used as the key of the mapping to remove; the views are then
		// rebuilt the same way as in onTick.
		viewHolder.removeMapping(message);
		initViews();
		onPauseView();
	}

    @Override
	public void setButtonIcon(final ImageButton b, final int index)
	{
		activity.runOnUiThread(new ShowButtonTask(this, b, index));
    }

    @Override
	public void setupButton(final ImageButton b)
	{
			  activity.runOnUiThread(new ClearButtonTask(this, b));

    }

	@Override
	public void bindButtonAction(final ImageButton b, final int index,
        final String actionId)
	{
		activity.runOnUiThread(new SetupButtonTask(this, b, index,
                actionId));
	}

    @Override
	public void setButtonText(final ImageButton b, final String text)
	{
		activity.runOnUiThread(new SetButtonTextTask(this, b, text));
	}

	// assigns the action class name of the button's tag to the button
	@Override
	public void bindButton(final ImageButton b) {
		activity.runOnUiThread(new ButtonTooltipTask(this, b));
	}

    @Override
	public boolean isPlaying() {

		// Always reports not playing.
		return false;
	}

    @Override
	public void setTrack(Track o) {
        if (playerView != null) {
			DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			// The cover is requested 100 pixels smaller than the screen in each direction; a 1080
			// x 1920 display asks for 980 x 1820.
			int width = dm.widthPixels - 100;
			int height = dm.heightPixels - 100;

			// The previous callback is marked fired before a new one takes its place for this
			// load.
			if (coverCallback != null)
				coverCallback.markFired();

            coverCallback = createCoverCallback();
            final Trigger tr = coverCallback;
            CoverArtLoader.loadCoverAsync(activity.getApplicationContext(), tr,
                0, o, width, height);

            Log.v("ASTROPLAYER", "Cover art updated");
        }
	}

    @Override
	public boolean onTouch(View v, MotionEvent event) {
		// A press and a release on a button are reported to the view holder as attach and detach.
		// Returning false lets the view still handle the click or long click.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				viewHolder.onViewAttached(v);
				break;
			case MotionEvent.ACTION_UP:
				viewHolder.onViewDetached(v);
				break;
		}
		return false;
	}

    @Override
	protected void updateViews() {

        Stopwatch stopwatch = new Stopwatch("force sync", false);
        Track track = TrackRepository.getInstance().getTrack(
			PlayerController.getCurrentTrack());
		int dur = 0;

		// The track's stored duration is used as seconds. When the track is missing or has
		// duration 0, PlayerController.getDuration() is divided by 1000, so milliseconds become
		// seconds.
		if ((track == null) || (track.getDuration() == 0))
			dur = PlayerController.getDuration() / 1000;
		else
			dur = (int) track.getDuration();
		final int finalSec = dur;
		final int position = PlayerController.getCurrentPosition();

        if (playerView != null) {
            if (playerView.getController() != null) {
                playerView.getController().restorePlaybackHighlight();
            }

            // set max progress
			if (viewHolder.getSeekBar() != null)
				viewHolder.getSeekBar().setMax(finalSec * 4);

			int pos = PlayerController.getPlaylistPosition();
			PlaylistQueue queue = PlayerController.getPlaylistQueue();
			if (queue != null && pos != -1 && playerView.getController() != null) {
				// Playlist queue indexes are refreshed only when the playing position is the
				// queue's current position.
				if (pos == queue.getPosition()) {
					playerView.getController().getAdapter().getModel()
							.updatePlaylistQueueIndexes();
				}
			}

            playbackInfo.duration = finalSec;
            playbackInfo.durationText = TimeFormatter.formatSeconds(playbackInfo.duration);
            // Both markers go to -1 so that the updatePosition call below never skips as
            // unchanged.
            lastSecond = -1;
            lastPosition = -1;

            updatePosition(position, true, true);
            onPlayToggle();
            updateControls();

            stopwatch.logFinished();
        }

    }

	// update bookmark
    @Override
	protected void updatePosition(int position, boolean needSL,
				      boolean needBookmark) {
		int mstime = position;

        if ((needSL) && (viewHolder.getSeekBar() != null)) {
			// Milliseconds become quarter-second ticks: 50,000 ms gives progress 200. The bar is
			// set only when the value changed.
			int progress = mstime / 250;
            if (viewHolder.getSeekBar().getProgress() != progress) {
                viewHolder.getSeekBar().setProgress(progress);
            }
        }

        int sec = mstime / 1000;

        // Redraws are skipped within the same second unless the duration changed since the last
        // call.
        if ((sec == lastSecond) && (lastPosition == playbackInfo.duration)) {
            return;
        }

        if (lastPosition != playbackInfo.duration) {
            lastPosition = playbackInfo.duration;
        }

		this.lastSecond = sec;
        String time = viewHolder.getInfoPanel().setTime(mstime) + "/"
				+ playbackInfo.durationText;
		if (viewHolder.getPositionText() != null) {
			if (!time.equals(viewHolder.getPositionText().getText())) {
				// This passes when the duration is unknown (0 or less) or the shown second does
				// not exceed it.
				if ((playbackInfo.duration <= 0)
					|| ((playbackInfo.duration > 0)
					&& (this.lastSecond <= playbackInfo.duration))) {
					viewHolder.getPositionText().setText(time);
					final long id = PlayerController.getPlaylistId();
					if (id != -1) // don't handle tracks outside playlist
					{
						int pos = PlayerController.getPlaylistPosition();
						if (pos >= 0) {
							final long trackid = PlayerController.getCurrentTrack();
							// During normal playback (no bookmark request, defined state, not
							// paused) the position is recorded as the bookmark maximum. The
							// playlist item is sought to the current time, but only when the
							// bookmark model tracks the current track. Otherwise the item is
							// sought to the stored bookmark position.
							if (!needBookmark
								&& !PlayerController.isUndefinedState()
								&& !PlayerController.isPaused()) {
								if (trackid == PlayerController.getCurrentTrack() && trackid == PlayerController.getBookmarkModelCurrentTrackId()) {
									PlayerController.setBookmarkModelMaxPosition(mstime);
									viewHolder.seekPlaylist(pos, mstime);
								}
							} else if (trackid == PlayerController.getCurrentTrack()) {
								viewHolder.seekPlaylist(pos, PlayerController.getBookmarkModelPosition(trackid));
							}
							// lastTrackId makes the selection happen once per new track id, not on
							// every tick.
							if (trackid != lastTrackId
									&& position >= (lastPosition - 3)
									&& lastPosition > 0)
							{
								if (playerView.getController() != null &&
										trackid != -1)
									playerView.getController().selectTrack(trackid);
								lastTrackId = trackid;
							}
						}
					}

				}
			}

		}

    }

    // update track title and lyrics
    @Override
	protected void updateControls() {
        // Sets title, subtitle and rating from the current track, then refreshes lyrics and the
        // info text.
        final Track currentTrack = TrackRepository.getInstance().getTrack(
				PlayerController.getCurrentTrack());

		if (currentTrack != null) {
			if (viewHolder.getHeaderTitle() != null) {
				viewHolder.getHeaderTitle().setText(
						currentTrack.getDisplayTitle(activity));
			}
			final String artist = currentTrack.getArtist();
			final String album = currentTrack.getAlbum();

			if (viewHolder.getHeaderSubtitle() != null) {
				// The subtitle is "artist - album", or whichever of the two is present, or empty.
				// For example, artist "A" with no album gives "A".
				String text = "";
				if (!StringUtils.isEmpty(artist)) {
					text = artist;
					if (!StringUtils.isEmpty(album))
						text += " - " + album;
				} else if (!StringUtils.isEmpty(album))
					text = album;
				viewHolder.getHeaderSubtitle().setText(text);
			}
			// Layouts without a subtitle view get artist and album appended to the title, but only
			// when both are present.
			if (viewHolder.getHeaderSubtitle() == null) {
				if (viewHolder.getHeaderTitle() != null) {
					if (!StringUtils.isEmpty(artist)
						&& !StringUtils.isEmpty(album))
						// without subtitle
						viewHolder.getHeaderTitle().setText(
							currentTrack.getDisplayTitle(activity)
								+ " - " + artist + " - " + album);
				}
			}
			if (viewHolder.getRatingBar() != null) {
				// The rating bar is fed the track's rating.
				viewHolder.getRatingBar().setRating(
						currentTrack.getRating());
			}

		}

        // needRefresh is false here, so the lyrics view may be shown or hidden automatically.
        setTrackWithRefresh(currentTrack, false);
        // A single space is shown when no track is loaded.
        viewHolder.updateInfoText((currentTrack == null) ? " "
            : currentTrack.getDisplayTitle(activity));
    }

	void handleSwipeButton(int swipeType) {

		ImageButton nextButton = viewHolder.getNextPlaylistButton();
		ImageButton prevButton = viewHolder.getPrevPlaylistButton();
		
		// A left swipe runs the previous-playlist button's action and a right swipe the next
		// one's; other codes do nothing.
		switch(swipeType) {
		case SWIPE_LEFT:
			ActionProcessor.perform(prevButton, "");
			break;
		
		case SWIPE_RIGHT:
			ActionProcessor.perform(nextButton, "");
			break;
		}
	}
	
	@Override
	public void onStopPlayback() {
		playerView.getController().stopPlayback();
	}

	@Override
	public void onNextTrack() {
		viewHolder.getController().restorePlaybackHighlight();
	}

	@Override
	public void onPrevTrack() {
	}

	@Override
	public void onStartPlayback() {
		// The rating dialog is built first but shown only when the playlist position is 0 or more
		// and that item has a real track id. RatingChangeListener then applies the new rating and
		// closes the dialog.
		boolean done = false;
		RatingBar rating = ViewFactory
				.newRatingBar(MainActivity.instance);
              Dialog dialog = ToastDialogs.createViewOnlyDialog(
			  MainActivity.instance,
              MainActivity.instance.getString(R.string.SET_RATING),
			  rating);

		int pos = PlayerController.getPlaylistPosition();
		if (pos >= 0) {
			PlaylistItem inItem = playerView.getController().getAdapter()
					.getModel().getTrack(pos);
			if (inItem != null && inItem.getTrackId() != -1) {

				done = true;
				rating.setRating(inItem.getRating());
				// A step of 1.0 limits the choice to whole stars, matching the int cast in
				// RatingChangeListener.
				rating.setStepSize(1.0f);
				rating.setOnRatingBarChangeListener(new RatingChangeListener(
						this, pos, rating, inItem, dialog));
            }
		}

		if (done)
			AppUtils.showDialogSafely(dialog);

	}

	@Override
	public void onPauseView() {
		// UI refresh is posted to the UI thread, while the options save is started asynchronously
		// and cover loading begins right away.
		activity.runOnUiThread(new RefreshUiTask(this));
		OptionsStore.saveAsync();
		setTrack(TrackRepository.getInstance().getTrack(
				PlayerController.getCurrentTrack()));
	}

	final void showShuffleRepeatHint() {
		// Example: shuffle on and repeatType 2 gives "<shuffle label> <repeat label>". With both
		// off the buffer stays empty and no toast is posted.
		StringBuffer buf = new StringBuffer();

		if (Options.shuffle) {
			buf.append(getShuffleLabel()).append(" ");
		}

		if (Options.repeatType > 0) {
			buf.append(getRepeatLabel());
		}

		if (buf.length() > 0) {
			ToastDialogs.postToastUnlessBlank(buf.toString(), activity);
		}
	}

	@Override
	public void onResumeView() {
		activity.runOnUiThread(new ShareTrackInfoTask(this));
	}

	@Override
	public void onDestroyView() {
		// Lyrics equal to "NO_LYRICS" or empty start a lookup instead of toggling; null lyrics, or
		// no track, fall through to the toggle.
		final Track track = TrackRepository.getInstance().getTrack(
				PlayerController.getCurrentTrack());
		// A "NO_LYRICS" or empty lyrics field means there are no lyrics to toggle.
		if ((track != null) && (track.getLyrics() != null)
				&& (track.getLyrics().equals("NO_LYRICS")
					|| track.getLyrics().equals(""))) {
			// The lookup runs on a thread of its own, which prepares its own looper.
			MainActivity.startLyricsLookup((Activity)activity);
		}
		else
			if (viewHolder.getScrollView() != null) {
				// The toggle is posted through the view holder and happens only when a lyrics
				// scroll view exists.
				viewHolder.post(new ToggleLyricsTask(this, track));
			}
    }

    // update lyrics
    @Override
	public void setTrackWithRefresh(Track track, boolean needRefresh) {
		// off ends up true when there is no track or its lyrics are empty; then the NO_LYRICS
		// string is shown instead.
		String text = null;
		boolean off = true;

		if (viewHolder.getScrollView() != null) {
			if (track != null) {
				text = track.getLyrics();
				off = false;
			} else {
				off = true;
			}
			if (StringUtils.isEmpty(text)) {
				text = activity.getString(R.string.NO_LYRICS);
				off = true;
			}
            viewHolder.setTitle(text);

			// Automatic show or hide happens only when the option is on and needRefresh is false;
			// ToggleLyricsTask passes true so its own toggle is not undone.
			if (Options.showLyricAutomatically && !needRefresh) {
				if (off && viewHolder.getScrollView().isShown())
					viewHolder.getScrollView().setVisibility(View.GONE);
				else if (!off && !viewHolder.getScrollView().isShown())
					viewHolder.getScrollView().setVisibility(View.VISIBLE);

			}

		}

	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// Focus changes are reported the same way as touches: gaining focus as attach, losing it
		// as detach.
		if (hasFocus) 
        	viewHolder.onViewAttached(view);
		else 
        	viewHolder.onViewDetached(view);
	}

	// hide or show a view with an animation
	void setViewVisibility(final View v, final int visibility, final Animation a) {
		// Null views are skipped; the final visibility is set before the shared animation starts.
		if (v != null) {
			v.setVisibility(visibility);
			v.startAnimation(a);
		}
	}

}
