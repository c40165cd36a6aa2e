/*
 * Drives the music player screen. It builds the view with the chosen skin resources and routes
 * button clicks, long clicks and touches to actions. It also keeps the time labels, seek bar,
 * track text and cover art in step with PlayerController. updateViews does a full sync: it
 * computes the duration, sizes the seek bar and then calls updatePosition. Work begun off the UI
 * thread is handed back through runOnUiThread or the small runnable classes, and cover loads go
 * through Trigger callbacks that are marked fired when replaced. State shared across calls
 * includes the last synced second, the last seen duration, the last preloaded track id and the
 * cover flag.
 */
package unnamed;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridenex.MainActivity;
import com.bridenex.R;
import com.bridenex.actions.ActionProcessor;
import com.bridenex.components.options.Options;
import com.bridenex.gui.skin.SkinSelectorController;
import com.bridenex.playlists.playback.PlaylistQueue;

public class VegaPlayerController extends BaseMainController {

    /**
     * Track id already passed to selectTrack; -1 means none yet, so the first track near its end is
     * always selected.
     */
    private long lastPreloadedId = -1;

    /**
     * Holds one pending cover callback per slot, indexed by the offset given to loadCoverArt, so
     * valid offsets are 0 to 2; volatile covers the array reference, not its elements.
     */
    protected volatile Trigger[] coverSlots = {null, null, null};
    private boolean menuVisible = false;
    /**
     * Built in a field initializer, so its Handler binds to the looper of the thread that
     * constructs this controller.
     */
    private final BlinkRunnable blinker = new BlinkRunnable(this);

    private Handler hideHandler = null;
    private Runnable hideRunnable = null;
    /**
     * Holds the last seen playbackInfo.duration; updatePosition compares against it to notice a
     * new track length and uses it as the end point for preloading.
     */
    private long lastTrackPosition;
    /**
     * The last whole second handled by updatePosition; the bookmark and preload work runs at most
     * once per change of second.
     */
    private int currentSecond;
    /**
     * Set by CoverLoadedRunnable and read by updateCoverVisibility to show or hide the top-left
     * button.
     */
    boolean coverLoaded;


    public VegaPlayerController(MainActivity context) {
        super(context);
    }

    @Override
    public void initViews() {
        // On a rebuild, the old view's children are removed before the new view replaces it.
        if (getViews() != null) {
            getViews().removeAllViews();
        }

        ResourceProvider resources;

        // Options.externalVegaView picks the skin selector's resource provider; otherwise the
        // built-in default resources are used.
        if (Options.externalVegaView) {
            resources = SkinSelectorController.getResourceProvider(AppConstants.getContext());
        } else {
            resources = ResourceProviderFactory.defaultResources(AppConstants.getContext());
        }

        VegaMusicView vegaView = new VegaMusicView(activity.getApplicationContext(), this, resources);
        playerView = vegaView;

        // Listener wiring runs on a new background thread, and initViews returns without waiting
        // for it.
        new Thread(new ButtonBindingRunnable(this, vegaView)).start();
    }

    public void setMenuVisible(boolean visible) {
        menuVisible = visible;
    }

    @Override
    public void onStartView() {
        getViews().refresh2();
        if (getViews().getOuterProgressBar() != null) {
            // The controller is installed as seek listener only if none is set yet, so a listener
            // already bound is kept.
            if (getViews().getOuterProgressBar().getSeekListener() == null) {
                getViews().getOuterProgressBar().setOnSeekBarChangeListener(this);
            }
        }
        ActionProcessor.initialize();
        // Ends by running the pause-view steps: showing the view, saving options and starting the
        // cover load for the current track.
        onPauseView();
    }

    public boolean isMenuVisible() {
        return menuVisible;
    }

    @Override
    public void bindButtonAction(ImageButton button, int index, String actionId) {
        // Listener changes are posted to the UI thread; the runnable itself skips the work unless
        // custom-buttons mode is on.
        activity.runOnUiThread(new ButtonListenerRunnable(this, button, index, actionId));
    }


    @Override
    public void onPauseView() {
        // Showing and refreshing the view are queued for the UI thread, while saving options and
        // starting the cover load run on the calling thread.
        activity.runOnUiThread(new ControllerInitRunnable(this));
        OptionsStore.saveAsync();
        Track currentTrack = TrackRepository.getInstance().getTrack(PlayerController.getCurrentTrack());
        setTrack(currentTrack);
    }

    @Override
    public void onStopPlayback() {
        getViews().getController().stopPlayback();
    }

    @Override
    public void onStartPlayback() {
    }

    public void onViewReady() {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Hit radii are given in dp and turned into pixels with ScreenUtils.getScale(); at a scale
        // of 2.0 the 42 dp radius becomes 84 px.
        float _24dp = 24f;
        float _42dp = 42f;
        float _53dp = 53f;
        float _54dp = 54f;
        float _84dp = 84f;

        float scale = ScreenUtils.getScale();
        _24dp = _24dp * scale;
        _42dp = _42dp * scale;
        _53dp = _53dp * scale;
        _54dp = _54dp * scale;
        _84dp = _84dp * scale;

        // This is the centre of the touched view in its own coordinates, the same frame
        // MotionEvent.getX and getY report in, so each radius check measures from the button's
        // centre.
        int w2 = v.getWidth() / 2;
        int h2 = v.getHeight() / 2;

        SkinResources skinResources = SkinResources.getInstance(getViews().getContext());

        // ACTION_MASK strips the pointer index, so multi-touch events still match the plain action
        // codes.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                if (v == getViews().getPlayPauseButton()) {
                    // A press outside the 84 dp circle is consumed without changing the icon, so
                    // the view's own press handling is skipped for it.
                    if (!isWithinRadius((int) _84dp, w2, h2, (int) event.getX(), (int) event.getY())) {
                        return true;
                    }
                    // The pressed drawable depends on playback state, so the icon keeps showing
                    // play or pause while it is held.
                    if (PlayerController.isPlaying()) {
                        getViews().getPlayPauseButton().setImageDrawable(getViews().getThemeManager().getDrawable(skinResources.playButtonPlayingPressed));
                    } else {
                        getViews().getPlayPauseButton().setImageDrawable(getViews().getThemeManager().getDrawable(skinResources.playButtonStoppedPressed));
                    }

                }
                if (v == getViews().getMoreButton()) {
                    if (!isWithinRadius((int) _24dp, w2, h2, (int) event.getX(), (int) event.getY())) {
                        return true;
                    } else {
                        getViews().getMoreButton().setImageDrawable(getViews().getThemeManager().getDrawable(skinResources.moreButtonPressed));
                    }
                }
                // Вертиктальная ориентация экрана
                if (MainActivity.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                    // In portrait, next and previous share a 42 dp radius; a touch outside it is
                    // redirected to the outer progress bar, so the ring around these buttons acts
                    // as part of the seek bar.
                    if (v == getViews().getNextButton()) {
                        if (!isWithinRadius((int) _42dp, w2, h2, (int) event.getX(), (int) event.getY())) {
                            forwardTouchToSeekBar(v, event, getViews().getOuterProgressBar());
                            return true;
                        } else {
                            getViews().getNextButton().setImageDrawable(getViews().getThemeManager().getDrawable(skinResources.nextButtonPortraitPressed));
                        }

                    }
                    if (v == getViews().getPreviousButton()) {
                        if (!isWithinRadius((int) _42dp, w2, h2, (int) event.getX(), (int) event.getY())) {
                            forwardTouchToSeekBar(v, event, getViews().getOuterProgressBar());
                            return true;
                        } else {
                            getViews().getPreviousButton().setImageDrawable(getViews().getThemeManager().getDrawable(skinResources.previousButtonPortraitPressed));
                        }
                    }
                    // The bookmark button has no radius check, so any press on it shows the
                    // pressed icon.
                    if (v == getViews().getBookmarkButton()) {
                        getViews().getBookmarkButton().setImageDrawable(getViews().getThemeManager().getDrawable(skinResources.bookmarkButtonPortraitPressed));
                    }
                } else {
                    // Landscape uses a 54 dp radius for next and 53 dp for previous.
                    if (v == getViews().getNextButton()) {
                        if (!isWithinRadius((int) _54dp, w2, h2, (int) event.getX(), (int) event.getY())) {
                            forwardTouchToSeekBar(v, event, getViews().getOuterProgressBar());
                            return true;
                        }
                        getViews().getNextButton().setImageDrawable(getViews().getThemeManager().getDrawable(skinResources.nextButtonLandscapePressed));
                    }
                    if (v == getViews().getPreviousButton()) {
                        if (!isWithinRadius((int) _53dp, w2, h2, (int) event.getX(), (int) event.getY())) {
                            forwardTouchToSeekBar(v, event, getViews().getOuterProgressBar());
                            return true;
                        } else {
                            getViews().getPreviousButton().setImageDrawable(getViews().getThemeManager().getDrawable(skinResources.previousButtonLandscapePressed));
                        }
                    }
                    if (v == getViews().getBookmarkButton()) {
                        getViews().getBookmarkButton().setImageDrawable(getViews().getThemeManager().getDrawable(skinResources.bookmarkButtonLandscapePressed));
                    }
                }
                break;
            // При отпускании надо обрабатывать покинутие десакта
            case MotionEvent.ACTION_UP:
                float touchX = event.getX();
                float touchY = event.getY();
                // The cast assumes each view handled here sits in a RelativeLayout; params from
                // any other parent throw ClassCastException.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v
                        .getLayoutParams();
                int buttonBottom = params.bottomMargin; // BOTTOM from params
                int buttonWidth = v.getWidth();
                int buttonHeight = v.getHeight();

                // Icons are restored only when the up position falls outside a band centred
                // horizontally on the display with the button's width, or outside the vertical
                // band that ends bottomMargin pixels above the display's bottom edge. Example: a
                // display width of 1080 and a button width of 200 give the band 440 to 640, so an
                // up at x = 100 restores the icons.
                if (touchX > getViews().getContext().getResources().getDisplayMetrics().widthPixels / 2 + buttonWidth / 2 || touchX < getViews().getContext().getResources().getDisplayMetrics().widthPixels / 2 - buttonWidth / 2 || touchY < getViews().getContext().getResources().getDisplayMetrics().heightPixels - buttonBottom - buttonHeight || touchY > getViews().getContext().getResources().getDisplayMetrics().heightPixels - buttonBottom) {
                    if (v == getViews().getPlayPauseButton()) {
                        if (PlayerController.isPlaying()) {
                            getViews().getPlayPauseButton().setImageDrawable(getViews().getThemeManager().getDrawable(skinResources.playButtonPlaying));
                        } else {
                            getViews().getPlayPauseButton().setImageDrawable(getViews().getThemeManager().getDrawable(skinResources.playButtonStopped));
                        }

                    }
                    if (v == getViews().getMoreButton()) {
                        // For the more button, an up outside 24 dp is consumed and its icon is
                        // left as it is.
                        if (!isWithinRadius((int) _24dp, w2, h2, (int) event.getX(), (int) event.getY())) {
                            return true;
                        } else {
                            getViews().getMoreButton().setImageDrawable(getViews().getThemeManager().getDrawable(skinResources.moreButton));
                        }
                    }

                    if (MainActivity.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                        if (v == getViews().getNextButton()) {
                            if (!isWithinRadius((int) _42dp, w2, h2, (int) event.getX(), (int) event.getY())) {
                                // Outside the radius, the up is forwarded to the seek bar so that
                                // a drag begun on the ring ends there; the normal icon is restored
                                // in both branches.
                                forwardTouchToSeekBar(v, event, getViews().getOuterProgressBar());
                                getViews().getNextButton().setImageDrawable(getViews().getThemeManager().getDrawable(skinResources.nextButtonPortrait));
                                return true;
                            } else {
                                getViews().getNextButton().setImageDrawable(getViews().getThemeManager().getDrawable(skinResources.nextButtonPortrait));
                            }
                        }
                        if (v == getViews().getPreviousButton()) {
                            if (!isWithinRadius((int) _42dp, w2, h2, (int) event.getX(), (int) event.getY())) {
                                forwardTouchToSeekBar(v, event, getViews().getOuterProgressBar());

                                getViews().getPreviousButton().setImageDrawable(getViews().getThemeManager().getDrawable(skinResources.previousButtonPortrait));
                                return true;
                            } else {
                                getViews().getPreviousButton().setImageDrawable(getViews().getThemeManager().getDrawable(skinResources.previousButtonPortrait));
                            }
                        }
                        if (v == getViews().getBookmarkButton()) {
                            getViews().getBookmarkButton().setImageDrawable(getViews().getThemeManager().getDrawable(skinResources.bookmarkButtonPortrait));
                        }
                    } else {
                        if (v == getViews().getNextButton()) {
                            if (!isWithinRadius((int) _54dp, w2, h2, (int) event.getX(), (int) event.getY())) {
                                forwardTouchToSeekBar(v, event, getViews().getOuterProgressBar());
                                getViews().getNextButton().setImageDrawable(getViews().getThemeManager().getDrawable(skinResources.nextButtonLandscape));
                                return true;
                            } else {
                                getViews().getNextButton().setImageDrawable(getViews().getThemeManager().getDrawable(skinResources.nextButtonLandscape));
                            }
                        }
                        if (v == getViews().getPreviousButton()) {
                            if (!isWithinRadius((int) _53dp, w2, h2, (int) event.getX(), (int) event.getY())) {
                                forwardTouchToSeekBar(v, event, getViews().getOuterProgressBar());
                                getViews().getPreviousButton().setImageDrawable(getViews().getThemeManager().getDrawable(skinResources.previousButtonLandscape));

                                return true;
                            } else {
                                getViews().getPreviousButton().setImageDrawable(getViews().getThemeManager().getDrawable(skinResources.previousButtonLandscape));
                            }
                        }
                        if (v == getViews().getBookmarkButton()) {
                            getViews().getBookmarkButton().setImageDrawable(getViews().getThemeManager().getDrawable(skinResources.bookmarkButtonLandscape));
                        }
                    }
                }

                break;
            // При перетаскивании прогресбар также должен продолжать работать
            case MotionEvent.ACTION_MOVE:
                // During a move only the 42 dp radius is checked, in both orientations, unlike the
                // 53 and 54 dp landscape values used on down and up.
                if ((v == getViews().getPreviousButton() || v == getViews().getNextButton()) && !isWithinRadius((int) _42dp, w2, h2, (int) event.getX(), (int) event.getY())) {
                    forwardTouchToSeekBar(v, event, getViews().getOuterProgressBar());
                    return true;
                }
                if (v == getViews().getMoreButton()) {
                    // Each move event on the more button schedules another icon restore 400 ms
                    // later, with a new Handler on the calling thread's looper.
                    new Handler().postDelayed(new RestoreIconRunnable(this, skinResources), 400);
                }
                break;

            default:
                break;
        }
        // Returning false lets the view's own touch handling run, so clicks and long clicks still
        // reach onClick and onLongClick.
        return false;
    }


    /**
     * Maps the event from v's frame to the seek bar's frame through screen coordinates: v's global
     * visible left and top plus the local point, minus the bar's global left and top. Example: v
     * at global left 300 with x = 20 gives 320, and a bar at left 40 then gets x = 280. The event
     * is changed in place. Offsets come from the seekbar argument, but dispatch always goes to the
     * outer progress bar; every caller here passes that same bar.
     */
    public void forwardTouchToSeekBar(View v, MotionEvent event, View seekbar) {
        Rect rect = new Rect();

        v.getGlobalVisibleRect(rect);
        float parentX = rect.left + event.getX();
        float parentY = rect.top + event.getY();

        rect = new Rect();

        seekbar.getGlobalVisibleRect(rect);
        float childX = rect.left;
        float childY = rect.top;

        parentX -= childX;
        parentY -= childY;

        event.setLocation(parentX, parentY);

        getViews().getOuterProgressBar().onTouchEvent(event);
    }


    /**
     * The square root is truncated to int before the comparison. With radius 42, dx = 30 and dy =
     * 40 give distance 50 and the result is false, while a distance of 42.9 truncates to 42 and
     * counts as inside.
     */
    public boolean isWithinRadius(int radius, int x1, int y1, int x2, int y2) {
        int dx = x2 - x1;
        int dy = y2 - y1;
        int distance = (int) Math.sqrt(dx * dx + dy * dy);
        if (distance <= radius) {
            return true;
        }
        return false;
    }


    @Override
    protected void updateViews() {
        // Each full sync closes the control bar first.
        hideMenu();
        Stopwatch stopwatch = new Stopwatch("force sync", false);

        Track track = TrackRepository.getInstance().getTrack(PlayerController.getCurrentTrack());

        int trackTotalSrc = 0;

        // With no track, or a stored duration of zero, the player's duration is divided by 1000 to
        // get seconds; otherwise the track's own duration is used unchanged.
        if (track == null || track.getDuration() == 0) {
            trackTotalSrc = PlayerController.getDuration() / 1000;
        } else {
            trackTotalSrc = (int) track.getDuration();
        }

        int currentPosition = PlayerController.getCurrentPosition();

        if (playerView != null) {
            if (playerView.getController() != null) {
                playerView.getController().restorePlaybackHighlight();
            }

            // The bar has four steps per second: its max is seconds times 4, and updateSeekBar
            // divides milliseconds by 250. A 180 s track gives a max of 720, and 90000 ms maps to
            // progress 360, the midpoint.
            if (getViews().getOuterProgressBar() != null)
                getViews().getOuterProgressBar().setMax(trackTotalSrc * 4);

            int playlistPosition = PlayerController.getPlaylistPosition();
            PlaylistQueue queue = PlayerController.getPlaylistQueue();
            // Queue indexes are recomputed only when a playlist position is known and matches the
            // queue's own position.
            if (queue != null && playlistPosition != -1 && playlistPosition == queue.getPosition()) {
                playerView.getController().getAdapter().getModel().updatePlaylistQueueIndexes();
            }

            playbackInfo.duration = trackTotalSrc;
            playbackInfo.durationText = TimeFormatter.formatSeconds(playbackInfo.duration);

            // Passing clearCache true makes updatePosition move the view to the bookmark model's
            // stored position for this entry.
            updatePosition(currentPosition, true, true);
            onPlayToggle();
            showTrackInfo(track);

            stopwatch.logFinished();
        }
    }

    public void updateSeekBar(int currentPosition) {
        // Only a visible bar is updated, and setProgress is skipped when the quarter-second step
        // has not changed, so the same value is not set again.
        if (getViews().getOuterProgressBar() != null && getViews().getOuterProgressBar().getVisibility() == View.VISIBLE) {
            int currentSynched = currentPosition / 250;
            if (getViews().getOuterProgressBar().getProgress() != currentSynched) {
                getViews().getOuterProgressBar().setProgress(currentSynched);
            }
        } else if (getViews().getOuterProgressBar() != null && getViews().getOuterProgressBar().getVisibility() == View.VISIBLE) {
            int currentSynched = currentPosition / 250;
            if (getViews().getOuterProgressBar().getProgress() != currentSynched) {
                getViews().getOuterProgressBar().setProgress(currentSynched);
            }
        }
    }

    @Override
    protected void updatePosition(int currentPosition, boolean fromUpdateViews, boolean clearCache) {
        // The seek bar moves only when fromUpdateViews is true; the time labels are updated on
        // every call.
        if (fromUpdateViews) {
            updateSeekBar(currentPosition);
        }
        int currentSeconds = currentPosition / 1000;

        getViews().getCurrentTimeText().setText(getViews().getTimer().setTime(currentPosition).toString());
        getViews().getDurationText().setText("/" + playbackInfo.durationText);

        // The time text blinks while paused and stays steady otherwise; BlinkRunnable's own flag
        // makes repeated start or stop calls no-ops.
        if (PlayerController.isPaused()) {
            blinker.startBlink();
        } else {
            blinker.stopBlink();
        }

        // The rest runs only when the whole second changes or the duration differs from the one
        // last seen, so a new track length is synced even within the same second.
        if ((currentSeconds != currentSecond || lastTrackPosition != playbackInfo.duration)) {

            if (lastTrackPosition != playbackInfo.duration) {
                lastTrackPosition = playbackInfo.duration;
            }

            // currentSecond is stored before the playlist checks, so an early return below still
            // suppresses repeats for this second.
            currentSecond = currentSeconds;

            long playlistId = PlayerController.getPlaylistId();
            // A playlist id of -1 skips the playlist work, and a negative playlist position aborts
            // it.
            if (playlistId != -1) {
                int playlistPosition = PlayerController.getPlaylistPosition();
                if (playlistPosition < 0) {
                    return;
                }

                long currentTrack = PlayerController.getCurrentTrack();
                // With clearCache, an undefined player state or a pause, the view is moved to the
                // bookmark model's stored position. During normal play the view only follows the
                // position forward, raising the stored maximum each time the current position
                // passes it.
                if (clearCache
                        || PlayerController.isUndefinedState()
                        || PlayerController.isPaused()) {

                    // Reading the current track again guards against a track change since
                    // currentTrack was read.
                    if (currentTrack == PlayerController.getCurrentTrack()) {
                        getViews().updatePosition(playlistPosition, PlayerController.getBookmarkModelPosition(currentTrack));
                    }
                } else if (currentPosition > PlayerController.getBookmarkModelMaxPosition()) {
                    if (currentTrack == PlayerController.getCurrentTrack()
                            && currentTrack == PlayerController.getBookmarkModelCurrentTrackId()) {

                        PlayerController.setBookmarkModelMaxPosition(currentPosition);
                        getViews().updatePosition(playlistPosition, currentPosition);

                    }
                }
                // Selects the current track once per track id. This needs the id to differ from
                // lastPreloadedId, currentPosition to be at least lastTrackPosition - 3, and a
                // known duration. With lastTrackPosition 180, any currentPosition from 177 on
                // qualifies. lastPreloadedId is updated even when selectTrack is skipped because
                // the controller is missing or the id is -1.
                if ((currentTrack != lastPreloadedId) && currentPosition >= lastTrackPosition - 3 && lastTrackPosition > 0) {
                    if (playerView.getController() != null && currentTrack != -1) {
                        playerView.getController().selectTrack(currentTrack);
                    }
                    lastPreloadedId = currentTrack;
                }
            }
        }
    }

    protected void onAfterUpdate() {
    }

    @Override
    protected void updateControls() {
        showTrackInfo(TrackRepository.getInstance().getTrack(PlayerController.getCurrentTrack()));
    }

    /**
     * Fills the two text views for a track. The artist string, bold, 1.1 times the size and in the
     * artist colour, goes to getTrackTitleText. The display title, in the title colour, goes to
     * getArtistText. A blank artist leaves that view empty, and a null view or a null track
     * changes nothing.
     */
    protected void showTrackInfo(Track track){
        if (getViews() == null) {
            return;
        }
        if (track != null) {
            String artist = track.getArtist();
            String title = track.getDisplayTitle(getViews().getContext()); // an unscanned track has no tag title yet
            SpannableString spannableArtist = new SpannableString("");
            if (!StringUtils.isBlank(artist)) {
                spannableArtist = new SpannableString(artist);
                spannableArtist.setSpan(new StyleSpan(Typeface.BOLD), 0, artist.length(), 0);
                spannableArtist.setSpan(new RelativeSizeSpan(1.1f), 0, artist.length(), 0);
                spannableArtist.setSpan(new ForegroundColorSpan(getViews().getThemeManager().getColor(R.color.vega_artist)), 0, artist.length(), 0);
            }
            getViews().getTrackTitleText().setText(spannableArtist, TextView.BufferType.SPANNABLE);

            SpannableString spannableString = new SpannableString(title);
            spannableString.setSpan(new ForegroundColorSpan(getViews().getThemeManager().getColor(R.color.vega_title)), 0, title.length(), 0);
            getViews().getArtistText().setText(spannableString, TextView.BufferType.SPANNABLE);

            // Both typefaces are loaded from the assets again on every call.
            Typeface type = Typeface.createFromAsset(getViews().getContext().getAssets(),
                    "HeliosC.otf");
            Typeface bold = Typeface.createFromAsset(getViews().getContext().getAssets(),
                    "HeliosC-Bold.otf");
            getViews().getTrackTitleText().setTypeface(bold);
            getViews().getArtistText().setTypeface(type);
            // The cover decision is posted to the calling thread's looper rather than run inline,
            // so it happens after this method returns.
            CoverLoadedRunnable r = new CoverLoadedRunnable(this, track);
            new Handler().post(r);
        }
    }

    public void hideControls() {
        getViews().hidePlaylist();
    }

    @Override
    public boolean isPlaying() {
        // Returns the view's playlist-shown state.
        return getViews().isPlaylistShown();
    }

    @Override
    public void onNextTrack() {
        getViews().getController().restorePlaybackHighlight();
    }

    @Override
    public void onPrevTrack() {
        getViews().getController().restorePlaybackHighlight();
    }

    @Override
    public void showMessage(String text) {
    }

    /**
     * Returns a new listener object on each call.
     */
    public View.OnClickListener getMenuClickListener() {
        return new MenuToggleClickListener(this);
    }


    /**
     * Starts a cover load sized to the full display for the track. Any earlier callback is marked
     * fired before a new one from createCoverCallback replaces it. Nothing happens before the view
     * exists.
     */
    @Override
    public void setTrack(Track track) {
        Log.v("ASTROPLAYER", "Cover art updated");
        if (playerView != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int screenHeight = metrics.heightPixels;
            int screenWidth = metrics.widthPixels;
            if (coverCallback != null) {
                coverCallback.markFired();
            }
            coverCallback = createCoverCallback();
            Trigger callbackt = coverCallback;
            CoverArtLoader.loadCoverAsync(activity.getApplicationContext(), callbackt, 0, track, screenWidth, screenHeight);
        }
    }

    /**
     * Works like setTrack but per slot: offset picks one of the three coverSlots and must be 0 to
     * 2. The requested size is the display minus 100 px in each direction, so 1080x1920 becomes
     * 980x1820.
     */
    public void loadCoverArt(Track t, int offset) {
        if (playerView != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int height = metrics.heightPixels;
            int width = metrics.widthPixels;
            height -= 100;
            width -= 100;
            if (coverSlots[offset] != null) {
                coverSlots[offset].markFired();
            }
            coverSlots[offset] = createIndexCallback(offset);
            Trigger callbackt = coverSlots[offset];
            CoverArtLoader.loadCoverAsync(activity.getApplicationContext(), callbackt, 0, t, width, height);
            Log.v("ASTROPLAYER", "Cover art updated");
        }
    }

    /**
     * With the pie menu enabled, the menu centres on the given view, shifted up by topOffset,
     * which is the display height this view does not cover; without a view it uses the screen
     * centre. Example: a display height of 1920 and a view height of 1800 give a topOffset of 120,
     * so a 100 px tall anchor at screen y 1000 centres at 930. Otherwise the standard main menu
     * opens.
     */
    public void showMainMenu(View view) {
        if (Options.menuMainPieViewEnabled) {
            DisplayMetrics metrics = new DisplayMetrics();
            MainActivity.instance.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int topOffset = metrics.heightPixels - getViews().getMeasuredHeight();
            float centerX;
            float centerY;
            if (view != null) {
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                centerX = location[0] + view.getWidth() / 2;
                centerY = location[1] + view.getHeight() / 2 - topOffset;
            } else {
                centerX = metrics.widthPixels / 2;
                centerY = metrics.heightPixels / 2;
            }
            MainActivity.instance.showPieMenu(centerX, centerY);
        } else {
            MainActivity.instance.openMainMenu();
        }
    }

    @Override
    public void setButtonIcon(final ImageButton button, final int currentIcon) {

    }

    @Override
    public void setTrackWithRefresh(Track track, boolean refresh) {
    }

    @Override
    public void setButtonText(ImageButton button, String text) {
    }

    @Override
    public void bindButton(final ImageButton button) {
    }

    @Override
    public void onResumeView() {
    }

    @Override
    public void onDestroyView() {
    }

    @Override
    public void setupButton(ImageButton v) {
    }

    @Override
    public void bindButtonText(ImageButton button, String mainText) {
    }

    @Override
    public void resetButton(ImageButton b) {
    }


    @Override
    public void onClick(View v) {
        this.buttonView = v;
        // Custom mode needs the option, the activity flag and a current button. In that mode a
        // tagged view opens button assignment with an empty action, and an untagged view does
        // nothing.
        boolean customMode = Options.enableCustomButtonsMode && MainActivity.customButtonsMode && getButton() != null;
        Object tag = v.getTag();

        if (customMode) {
            if (tag != null) {

                MainActivity.instance.assignCustomButton(getButton(), "");

            }
        } else {
            if (v == getViews().getSideIcon()) {
                getViews().showPlaylist();
            } else if (v == getViews().getTitleRow()) {
                getViews().showPlaylist();
            } else if (v == getViews().getTopLeftButton()) {
                toggleMenu();
            } else {
                // Any other control runs its action through ActionRunnable on a new thread;
                // onClick returns without waiting for it.
                Thread th = new Thread(new ActionRunnable(this, v));
                th.start();
            }
        }
    }

    /**
     * Drops each space-separated word that contains the more-button marker text and rejoins the
     * rest, each word followed by one space. If the marker's text were M, "a M b" would become "a
     * b ". Text without the marker is returned unchanged, with no trailing space added.
     */
    public String removeMoreButtonText(String oldText) {
        if (oldText.contains(ButtonActionsFull.buttonMore.toString())) {
            String[] parts = oldText.split(" ");
            StringBuilder res = new StringBuilder();
            for (String s : parts) {
                if (!s.contains(ButtonActionsFull.buttonMore.toString())) {
                    res.append(s);
                    res.append(" ");
                }
            }
            return res.toString();
        } else {
            return oldText;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }

    @Override
    public void onTick() {

    }

    public void updateCoverVisibility() {
        // When no track is current (-1), the button is left as it was.
        if (PlayerController.getCurrentTrack() != -1) {
            if (coverLoaded) {
                getViews().getTopLeftButton().setVisibility(View.VISIBLE);
            } else {
                getViews().getTopLeftButton().setVisibility(View.GONE);
            }
        }
    }

    public void hideCoverView() {
        getViews().getTopLeftButton().setVisibility(View.GONE);
    }

    @Override
    public boolean onLongClick(View v) {
        this.buttonView = v;
        boolean customMode = Options.enableCustomButtonsMode && MainActivity.customButtonsMode && getButton() != null;
        // Follows the same custom-mode rule as onClick; otherwise the long-press action runs on a
        // new thread. Returning true in every case consumes the long click, so no click follows
        // it.
        if (customMode) {
            if (v.getTag() != null) {

                MainActivity.instance.assignCustomButton(getButton(), "");
            }
        } else {
            Thread th = new Thread(new LongClickActionRunnable(this, v));
            th.start();
        }
        return true;
    }

    public void setCoverLoaded(boolean loaded) {
        coverLoaded = loaded;
    }

    public boolean isCoverLoaded() {
        return coverLoaded;
    }

    public void toggleMenu() {
        // Shows the bar only when it is GONE; in any other state, VISIBLE or INVISIBLE, it calls
        // hideBar(1), whereas hideMenu uses hideBar(0).
        if (getViews().getControlsView().getVisibility() == View.GONE) {
            getViews().getControlsView().showBar();
        } else {
            getViews().getControlsView().hideBar(1);
        }
    }

    /**
     * Called by the hide timer off the UI thread: hides the control bar.
     */
    @Override
    public void refreshPlayerView() {
        // View changes must run on the UI thread, so hideMenu is posted there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideMenu();
            }
        });
    }

    public void hideMenu() {
        getViews().getControlsView().hideBar(0);
    }

    public void showTimer() {
        getViews().getTitleBox().setVisibility(View.VISIBLE);
    }

    public void scheduleHide() {
        // The handler and runnable are created on the first call, on that thread's looper. Later
        // calls post the same runnable again without removing pending ones, so each call queues
        // one more hide 667 ms later.
        if (hideHandler == null) {
            hideHandler = new Handler();
            hideRunnable = new HideTimerRunnable(this);
        }
        hideHandler.postDelayed(hideRunnable, 667);
    }

    public void showPosition(long l) {
        TimeFormatter formatter = new TimeFormatter();
        formatter.setTime(l);
        getViews().setTitle2(formatter.toString());
    }

    public void showTimeDifference(long l) {
        TimeFormatter formatter = new TimeFormatter();
        formatter.setTime(Math.abs(l));

        // Shows l as a signed span in brackets: a negative value gets "-", a positive one "+", and
        // zero no sign, with the absolute value formatted. So -5000 yields "[-", then the
        // formatting of 5000, then "]".
        String result = "[" + (l == 0 ? "" : (l < 0 ? "-" : "+"))
                + formatter.toString() + "]";

        getViews().getSubtitleText().setText(result);
    }

    final VegaMusicView getViews() {
        // Casts the inherited playerView; every accessor in this class relies on it being a
        // VegaMusicView, and a null playerView gives null.
        return (VegaMusicView) playerView;
    }
}
