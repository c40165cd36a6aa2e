/*
 * Base class for the player screen controllers. It turns clicks, seek bar drags and rating changes
 * into PlayerController and TrackRepository calls, and it moves view updates onto the UI thread
 * through small Runnables posted with runOnUiThread. Playback progress is driven by a
 * ProgressSyncer, made on first use, whose 250 ms ticks come back through refreshUi and
 * refreshPlayback. Cover art changes rewrite the current track's tag list before setTrack shows
 * it. Subclasses build their views in initViews and fill in the abstract hooks, and many methods
 * here skip their work while playerView is null.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.SeekBar;

import com.bridenex.MainActivity;
import com.bridenex.R;
import com.bridenex.actions.ActionProcessor;
import com.bridenex.components.options.Options;
import com.bridenex.gui.coverart.CoverArtController;
import com.bridenex.gui.coverart.GalleryController;
import com.bridenex.gui.customizablebuttons.CustomActionButtonsController;
import com.bridenex.gui.lyrics.LyricsActivity;
import com.bridenex.playback.idl.PlaylistModel;

import java.util.Timer;

/**
 * The constructor calls initViews last, so a subclass's initViews runs before that subclass's own
 * field initializers and constructor body, though playbackInfo already exists.
 */
public abstract class BaseMainController implements DialChangeListener, View.OnClickListener, View.OnFocusChangeListener, View.OnLongClickListener, View.OnTouchListener, RatingBar.OnRatingBarChangeListener, SeekBar.OnSeekBarChangeListener, PositionListener {  protected volatile Trigger coverCallback;  private ProgressSyncer syncer;  private boolean suppressSync = false;  protected MainActivity activity;  protected PlaybackInfo playbackInfo;  private Timer hideTimer = null;  long lastSeekTime = -1L;  View buttonView;  protected ArtworkControls playerView;  public BaseMainController(MainActivity activity)  {    this.activity = activity;    this.playbackInfo = new PlaybackInfo();        initViews();  }
    
  /**
   * Registers this controller for click, long click, touch and focus events, and ignores a null
   * view. The ImageView and View overloads have the same body, so whichever overload the compiler
   * picks behaves the same.
   */
  protected void attachListeners(ImageButton button)  {    if (button != null)    {      button.setOnClickListener(this);      button.setOnLongClickListener(this);      button.setOnTouchListener(this);      button.setOnFocusChangeListener(this);    }
  }
  
  protected void attachListeners(ImageView button)
  {
    if (button != null)
    {
      button.setOnClickListener(this);
      button.setOnLongClickListener(this);
      button.setOnTouchListener(this);
      button.setOnFocusChangeListener(this);
    }
  }
  
  protected void attachListeners(View button)
  {
    if (button != null)
    {
      button.setOnClickListener(this);
      button.setOnLongClickListener(this);
      button.setOnTouchListener(this);
      button.setOnFocusChangeListener(this);
    }
  }
  
  /**
   * Routes only click and long click to the given controller and leaves touch and focus alone.
   * Unlike attachListeners, it has no null check, so a null button throws.
   */
  protected void attachListenersTo(View button, BaseMainController actionView)
  {
    button.setOnClickListener(actionView);
    button.setOnLongClickListener(actionView);
  }
  
  /**
   * Schedules one ScreenHideTask 3500 ms ahead on a new Timer thread. Each call makes another
   * Timer, and cancelHideTimer stops only the one stored last.
   */
  public void startHideTimer()
  {
    this.hideTimer = new Timer();
    this.hideTimer.schedule(new ScreenHideTask(this), 3500L);
  }
  
  public void cancelHideTimer()
  {
    // There is nothing to stop before the first startHideTimer. purge drops cancelled tasks and
    // cancel discards any pending hide.
    if (this.hideTimer != null)
    {
      this.hideTimer.purge();
      this.hideTimer.cancel();
    }
  }
  
  public void showMainMenu()
  {
    this.activity.runAltAction();
  }
  
  protected abstract void updateViews();
  
  protected String getShuffleLabel()
  {
    if (Options.shuffle == true) {
      return this.activity.getString(R.string.SHUFFLE_IS_ON);
    }
    return this.activity.getString(R.string.SHUFFLE_IS_OFF);
  }
  
  protected String getRepeatLabel()
  {
    // A repeatType of 1 means repeat all, any larger value means repeat one, and zero or below
    // means off.
    if (Options.repeatType > 0)
    {
      if (Options.repeatType == 1) {
        return this.activity.getString(R.string.REPEAT_ALL_IS_ON);
      }
      return this.activity.getString(R.string.REPEAT_ONE_IS_ON);
    }
    return this.activity.getString(R.string.REPEAT_IS_OFF);
  }
  
  public void onCloseClick(View v)
  {
    MainActivity.instance.updateActions();
  }
  
  public void onNextClick()
  {
    this.activity.refreshUi();
  }
  
  public void openLyrics()
  {
    Intent intent = new Intent(this.activity.getApplicationContext(), LyricsActivity.class);
    Track currentTrack = TrackRepository.getInstance().getTrack(PlayerController.getCurrentTrack());
    // No current track means nothing opens.
    if (currentTrack != null)
    {
      // The NO_LYRICS marker or an empty string starts a lyrics lookup instead of opening the
      // viewer; any other text reaches the viewer through the LYRIC_TEXT extra.
      if ((currentTrack.getLyrics().equals("NO_LYRICS")) || (currentTrack.getLyrics().equals("")))
      {
        MainActivity.startLyricsLookup((Activity) this.activity);
      }
      else
      {
        intent.putExtra("LYRIC_TEXT", currentTrack.getLyrics());
        this.activity.startActivity(intent);
      }
    }
  }
  
  public void showTrackInfoToast()
  {
    String toastMessage1 = PlayerController.createSavedBookmarkAndReturnHint();
    // A null hint means there is nothing to report, so no toast is posted; the toast and vibration
    // then run on the UI thread.
    if (toastMessage1 != null) {
      this.activity.runOnUiThread(new ShowToastRunnable(this, toastMessage1));
    }
  }
  
  public void openCoverArt()
  {
    Intent intent = new Intent(this.activity.getApplicationContext(), CoverArtController.class);
    // Request code 4 identifies this result when the activity's onActivityResult receives it.
    this.activity.startActivityForResult(intent, 4);
  }
  
  public abstract void refreshPlayerView();
  
  public abstract void onStartView();
  
  public abstract void initViews();
  
  protected abstract void updateControls();
  
  public abstract void onStartPlayback();
  
  public abstract void onStopPlayback();
  
  public abstract void onNextTrack();
  
  public abstract void onPrevTrack();
  
  public abstract boolean isPlaying();
  
  @Override
  public void positionChanged(long delay, int index, long id)
  {
    // Only the track id is used, and delay and index are ignored. The lookup and the view update
    // both run on the UI thread through TrackChangedRunnable.
    this.activity.runOnUiThread(new TrackChangedRunnable(this, id));
  }
  
  void setCoverBitmap(Bitmap bmp)
  {
    // The bitmap is posted so the view is touched only on the UI thread, whatever thread the cover
    // callback runs on.
    this.activity.runOnUiThread(new SetBitmapRunnable(this, bmp));
  }
  
  void setCoverBitmapIndexed(Bitmap bmp, int i)
  {
    this.activity.runOnUiThread(new SetBitmapIndexRunnable(this, bmp, i));
  }
  
  public void onPrevClick()
  {
    this.activity.openMediaBrowser();
  }
  
  public void onPrevTrackClick()
  {
    this.activity.openMediaBrowser();
  }
  
  public void onPlayToggle()
  {
    // One read of the play state drives the view, the media controls in darFmMode and the progress
    // timer, so the three agree.
    boolean isPlaying = PlayerController.isPlaying();
    
    this.playerView.setVisible(isPlaying);
    if ((Options.darFmMode == true) && (MediaControls.peekInstance() != null)) {
      MediaControls.peekInstance().setPlaying(isPlaying);
    }
    // Ticks run only while playing; resetTimer stops them without scheduling new ones.
    if (isPlaying) {
      getSyncer().startTimer();
    } else {
      getSyncer().resetTimer();
    }
  }
  
  /**
   * The new repeat state is shown as a toast, then the view's spin is started on the UI thread.
   * onShuffleToggle does the same but stops the spin.
   */
  public void onRepeatToggle()
  {
    ToastDialogs.postToastUnlessBlank(getRepeatLabel(), this.activity);
    this.activity.runOnUiThread(new ShowNextRunnable(this));
  }
  
  public void onShuffleToggle()
  {
    ToastDialogs.postToastUnlessBlank(getShuffleLabel(), this.activity);
    this.activity.runOnUiThread(new ShowPrevRunnable(this));
  }
  
  public void onMenuClick()
  {
    this.activity.runMainAction();
  }
  
  public void openOptions()
  {
    // The options dialog is not shown inline; it is posted as a Runnable to a new
    // BackgroundHandler.
    new BackgroundHandler().post(new OpenOptionsRunnable(this));
  }
  
  public View getPlayerView()
  {
    return (View)this.playerView;
  }
  
  public PlaybackInfo getPlaybackInfo()
  {
    return this.playbackInfo;
  }
  
  @Override
public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
  {
    if (fromUser)
    {
      // Seek bar units are 250 ms steps, the same as the syncer's tick, so a progress of 40 gives
      // 10000 ms.
      int position = progress * 250;
      
      this.lastSeekTime = SystemClock.elapsedRealtime();
      
      // The bookmark check reads PlayerController and the repository on a thread of its own, while
      // the shown position is updated here at once.
      new Thread(new SetRatingRunnable(this, position)).start();
      
      updatePosition(position, true, false);
    }
  }
  
  @Override
  public void onStartTrackingTouch(SeekBar seekBar)
  {
    // The ticks stop while a drag is in progress so they do not refresh the position under the
    // finger; onStopTrackingTouch restarts them.
    getSyncer().resetTimer();
  }
  
  @Override
  public void onStopTrackingTouch(SeekBar seekBar)
  {
    // The seek happens once, on release, using the same 250 ms scale as onProgressChanged, and
    // ticks resume only if playback is running.
    PlayerController.seekTo(seekBar.getProgress() * 250);
    if (PlayerController.isPlaying()) {
      getSyncer().startTimer();
    }
  }
  
  protected abstract void updatePosition(int position, boolean fromUpdateViews, boolean clearCache);
  
  public abstract void setButtonIcon(ImageButton button, int index);
  
  public abstract void setButtonText(ImageButton button, String text);
  
  public void refreshUi(boolean isVisible)
  {
    // Posts only when a view exists and is on screen, unless isVisible forces it. The posted task
    // runs updateViews for true and refreshPlayback for false.
    if ((this.playerView != null) && (((View)this.playerView).isShown() || isVisible)) {
      this.activity.runOnUiThread(new UpdateUiRunnable(this, isVisible));
    }
  }
  
  void refreshPlayback()
  {
    // A position of 0 gets a full updateViews through refreshUi(true). Otherwise only the position
    // is redrawn, and after suppressSyncOn that call passes fromUpdateViews as false.
    if (this.playbackInfo.position == 0L) {
      refreshUi(true);
    } else {
      updatePosition(PlayerController.getCurrentPosition(), !this.suppressSync, false);
    }
  }
  
  public void suppressSyncOn()
  {
    this.suppressSync = true;
  }
  
  public void suppressSyncOff()
  {
    this.suppressSync = false;
  }
  
  public ProgressSyncer getSyncer()
  {
    // The syncer is made on first use and kept, so startTimer and resetTimer always act on this
    // controller's single instance.
    if (this.syncer == null) {
      this.syncer = new ProgressSyncer();
    }
    return this.syncer;
  }
  
  public void playPlaylist(long playlistId, int positionInPlaylist, boolean play)
  {
    PlaylistModel pl = PlaylistManager.getInstance().getPlaylist(playlistId);
    
    PlayerController.setPlaylistModel(pl);
    // A negative position keeps the track PlayerController already has.
    if (positionInPlaylist >= 0) {
      PlayerController.setTrackByPosition(positionInPlaylist);
    }
    // Playback starts only for a non-empty list with play set to true; a missing or empty list
    // only refreshes the screen.
    if ((pl != null) && (pl.size() > 0))
    {
      if (play) {
        PlayerController.play();
      }
    }
    else {
      refreshUi(true);
    }
  }
  
  public void showPlaylistName(long playlistId)
  {
    PlaylistModel playlist = PlaylistManager.getInstance().getPlaylist(playlistId);
    // An unknown id leaves the title unchanged.
    if (playlist != null) {
      this.playerView.setTitle(playlist.getName());
    }
  }
  
  public void onCoverNext()
  {
    Log.v("ASTROPLAYER", "Arrived MainController Cover Next");
    String[] tags = null;
    Track track = TrackRepository.getInstance().getTrack(PlayerController.getCurrentTrack());
    if ((track != null) && (!MediaFileTypes.isVideoFile(track.getPath())))
    {
      tags = track.getTags();
      // index following the first repeat of the shown cover, or 0 if none
      int previousTagIndex = 0;
      // tags[0] holds the shown cover and the rest hold the list. For [b, a, b, c] the match is at
      // 2, so the next index is 3.
      for (int i = 1; i < track.getTags().length; i++) {
        if (tags[0].equals(tags[i]) == true)
        {
          previousTagIndex = i + 1;
          break;
        }
      }
      long trackBeforeUpdateId = track.getId();
      int tagIndex = previousTagIndex;
      String[] tagsBeforeUpdate = tags;
      // A single tag a becomes [a, a], with tagIndex at the end, so the code below treats it as
      // having reached the last cover.
      if (tags.length == 1)
      {
        String tmpString = tags[0];
        
        tags = new String[tags.length + 1];
        System.arraycopy(tagsBeforeUpdate, 0, tags, 0, 1);
        tags[1] = tmpString;
        tagIndex = tags.length;
      }
      StringBuilder tagStringBuilder = new StringBuilder();
      String[] newTags = null;
      // A new cover is downloaded only when downloads are allowed, the list has fewer than 7
      // entries and the end was reached. Otherwise the list cycles: [b, a, b, c] shows c, and
      // reaching the end wraps to index 1.
      if ((!GalleryController.canDownloadCover(track.getId())) || (tags.length >= 7) || (tagIndex != tags.length))
      {
        if ((tagIndex == tags.length) || (tagIndex == 0)) {
          tagIndex = 1;
        }
        if (tags.length > 0)
        {
          tags[0] = tags[tagIndex];
          // Joins every entry, the shown one first, each followed by a bar, giving for example
          // c|a|b|c|.
          for (int i = 0; i < tags.length; i++) {
            tagStringBuilder.append(tags[i]).append("|");
          }
          track.setTags(tags);
        }
      }
      else
      {
        ToastDialogs.postToastResource(R.string.COVER_ART_LOADING, MainActivity.instance);
        // Downloads the cover for the view's current position; a blank result leaves the tags and
        // storage unchanged.
        String newTag = CoverArtLoader.downloadCover(track, this.playerView.getCurrentPosition(), this.activity.getApplicationContext());
        if (!StringUtils.isBlank(newTag))
        {
          // The new cover becomes both the shown entry and a new last entry, so [c, a, b, c] with
          // d gives [d, a, b, c, d], stored as d|a|b|c|d|.
          newTags = new String[(tags.length == 0 ? 1 : tags.length) + 1];
          tagStringBuilder.append(newTag);
          newTags[0] = newTag;
          for (int i = 1; i < tags.length; i++)
          {
            tagStringBuilder.append("|").append(tags[i]);
            newTags[i] = tags[i];
          }
          newTags[(newTags.length - 1)] = newTag;
          tagStringBuilder.append("|").append(newTag).append("|");
          track.setTags(newTags);
        }
      }
      // Writes only when a cover list was built.
      if (tagStringBuilder.length() > 0) {
        TrackRepository.getInstance().updateCoverArts(tagStringBuilder.toString(), track.getId(), null, null, null, null);
      }
      
      // The cache is cleared so the next lookup reads the written tags.
      TrackRepository.getInstance().clearCache();
      
      Track trackAfterUpdate = TrackRepository.getInstance().getTrack(PlayerController.getCurrentTrack());
      // The current track can change while the download runs, so the screen gets this track only
      // if its id still matches.
      if ((trackAfterUpdate != null) && (trackBeforeUpdateId == trackAfterUpdate.getId())) {
        setTrack(track);
      }
    }
  }
  
  public void onCoverPrevious()
  {
    Log.v("ASTROPLAYER", "Arrived MainController Cover Previous");
    Track track = TrackRepository.getInstance().getTrack(PlayerController.getCurrentTrack());
    if (track != null)
    {
      String[] tags = track.getTags();
      if (tags.length > 0)
      {
        int previousTagIndex = 0;
        // Steps back one entry, so [b, a, b, c] shows a. A match at 1 wraps to the last entry, so
        // [a, a, b, c] shows c. With no match, index 0 keeps the shown cover.
        for (int i = 1; i < track.getTags().length; i++) {
          if (tags[0].equals(tags[i]) == true)
          {
            previousTagIndex = i - 1;
            if (previousTagIndex < 1) {
              previousTagIndex = tags.length - 1;
            }
            break;
          }
        }
        tags[0] = tags[previousTagIndex];
        StringBuilder tagStringBuilder = new StringBuilder();
        for (int i = 0; i < tags.length; i++) {
          tagStringBuilder.append(tags[i]).append("|");
        }
        // Unlike onCoverNext, this always writes the list, and it does so before setTags and the
        // cache clear.
        TrackRepository.getInstance().updateCoverArts(tagStringBuilder.toString(), track.getId(), null, null, null, null);
        
        track.setTags(tags);
        
        TrackRepository.getInstance().clearCache();
        
        setTrack(track);
      }
    }
  }
  
  public abstract void setTrack(Track track);
  
  public void refreshTrack()
  {
    // Whatever the repository returns, null included, goes to the subclass.
    setTrack(TrackRepository.getInstance().getTrack(PlayerController.getCurrentTrack()));
  }
  
  protected Trigger createCoverCallback()
  {
    return new CoverBitmapCallback(this);
  }
  
  protected Trigger createIndexCallback(int tagIndex)
  {
    return new CoverIndexCallback(this, tagIndex);
  }
  
  public abstract void setTrackWithRefresh(Track track, boolean refresh);
  
  public abstract void showMessage(String message);
  
  public abstract void bindButton(ImageButton button);
  
  public abstract void bindButtonAction(ImageButton button, int index, String actionId);
  
  public abstract void bindButtonText(ImageButton button, String actionId);
  
  public ImageButton getButton()
  {
    // instanceof is false for null, so a missing view or any view that is not an ImageButton gives
    // null.
    if ((this.buttonView != null) && ((this.buttonView instanceof ImageButton))) {
      return (ImageButton)this.buttonView;
    }
    return null;
  }
  
  public ImageButton setButtonAction(ImageButton button, int actionId, String param)
  {
    // A button without a tag cannot form the action key, so null is returned and nothing is saved.
    if ((button != null) && (button.getTag() != null))
    {
      // The action properties file is created before the first save.
      if (!StorageUtils.fileExists(StorageUtils.getActionButtonsFilePath())) {
        StorageUtils.saveEmptyActionProperties();
      }
      // The key is the button tag followed by the selected title.
      ActionProcessor.saveAction(button.getTag().toString() + CustomActionButtonsController.selectedTitle, param);
      // When no title is selected and the action is not ActionEmpty, the button being customized
      // is bound again.
      if ((CustomActionButtonsController.selectedTitle.equals("")) && (!"ActionEmpty".equals(param))) {
        bindButton(CustomActionButtonsController.buttonView);
      }
    }
    else
    {
      button = null;
    }
    return button;
  }
  
  @Override
  public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser)
  {
    if (fromUser)
    {
      Track currentTrack = TrackRepository.getInstance().getTrack(PlayerController.getCurrentTrack());
      if (currentTrack != null) {
        // The rating is stored in the track, truncated to an integer.
        currentTrack.setRating((int)rating);
      }
      // The view's controller gets the truncated rating even when the repository had no track
      // object.
      this.playerView.getController().setItemRating(PlayerController.getCurrentTrack(), (int)rating);
    }
  }
  
  public void animateIn(Animation inFade, Animation optionalyCombinedWithRotation)
  {
    if (this.playerView != null) {
      this.playerView.animateIn(inFade, optionalyCombinedWithRotation);
    }
  }
  
  public void animateOut(Animation outFade, Animation optionalyCombinedWithRotation)
  {
    if (this.playerView != null) {
      this.playerView.animateOut(outFade, optionalyCombinedWithRotation);
    }
  }
  
  /**
   * Lets the player screen refresh the controls, which subclasses keep protected.
   */
  public void refreshControls()
  {
    updateControls();
  }
  
  /**
   * With true the views of a reused controller are started again on the new screen.
   */
  public void setActive(boolean active)
  {
    if (active) {
      onStartView();
    }
  }
  
  /**
   * Builds the views again for the new orientation, which may use another skin, and shows them.
   */
  public void onOrientationChanged()
  {
    initViews();
    // Views are rebuilt, then shown, then started through setActive, in that order.
    this.activity.showView(getPlayerView());
    setActive(true);
  }
  
  /**
   * True while the vega view shows its playlist panel over the player.
   */
  public boolean hasOpenPanel()
  {
    return (this.playerView instanceof VegaMusicView) && ((VegaMusicView)this.playerView).isPlaylistShown();
  }
  
  /**
   * Call this only when hasOpenPanel is true; for any other view type the cast throws
   * ClassCastException.
   */
  public void closePanel()
  {
    ((VegaMusicView)this.playerView).hidePlaylist();
  }
  
  public void onViewShown()
  {
    if (this.playerView != null) {
      this.playerView.hideControls();
    }
  }
  
  public void onViewHidden()
  {
    if (this.playerView != null) {
      this.playerView.showControls();
    }
  }
  
  /**
   * Background start-up work of the player screen (run once the launcher handed it an intent).
   */
  public void shutdown()
  {
    // run is called directly, so the start-up work happens on the calling thread.
    new StartupManager(this.activity).run();
  }
  
  public abstract void onPauseView();
  
  public abstract void onResumeView();
  
  public abstract void onDestroyView();
  
  public abstract void onTick();
  
  public abstract void setupButton(ImageButton button);
  
  public abstract void resetButton(ImageButton button);
}
