/*
 * Video playback control bar. It inflates the media_controller layout into itself, adds itself to
 * parentView, and gives each button its own listener object, which works through this controller's
 * package-visible fields. If a second parent is supplied, it also builds an overlay there with
 * battery and clock text, a mode button and a centred seek readout. show() fades the bar in, posts
 * fadeOutRunnable, requests progress updates on uiHandler and schedules MSG_HIDE after the
 * timeout. hideController() fades the bar out and drops pending progress messages. Key and
 * trackball events re-show the bar or drive playback.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bridenex.R;
import com.bridenex.gui.video.VideoActivity;
import com.bridenex.gui.video.VideoView;
import com.bridenex.playback.PlayerService;

import java.text.SimpleDateFormat;
import java.util.Formatter;
import java.util.Locale;

public class VideoMediaController extends LinearLayout {
    /**
     * Null until setPlayer is called. Every use in this class checks it for null first.
     */
    PlaybackControl playerControl;
    Context context;
    private ViewGroup parentView;
    /**
     * Parent for the overlay views. It is null with the three-argument constructor, which leaves
     * topLayout, centerFrame, batteryText, clockText and modeButton null.
     */
    private ViewGroup bottomParent;
    private View controllerView;
    private ImageButton pauseButton;
    private ImageButton ffwdButton;
    private ImageButton rewButton;
    private ImageButton nextButton;
    private ImageButton prevButton;
    private ImageButton addBookmarkButton;
    private ImageButton openButton;
    /**
     * Package-visible so that ControllerTouchListener can make it focusable again. Its max is
     * 1000, so progress is measured in thousandths of the duration.
     */
    ProgressBar progressBar;
    private LinearLayout topLayout;
    private FrameLayout infoFrame;
    private FrameLayout titleFrame;
    private FrameLayout centerFrame;
    private TextView clockText;
    private TextView batteryText;
    ImageButton modeButton;
    private LinearLayout modeLayout;
    TextView currentTimeText;
    TextView totalTimeText;
    private View subtitlesPanel;
    private TextView subtitlesFileText;
    CheckBox subtitlesCheck;
    private ImageButton subtitlesOpenButton;
    private ImageView centerIcon;
	private TextView centerText;
    
    TextView subtitlesView;
    /**
     * Logical shown state, set by show() and cleared by hideController(). It is tracked apart from
     * getVisibility(): show() changes visibility only when the view was GONE.
     */
    boolean isShowing;
    private static final int DEFAULT_TIMEOUT_MS = 3000;
    /**
     * What codes used on uiHandler. show() sends MSG_SHOW_PROGRESS immediately and MSG_HIDE after
     * its timeout. hideController() removes any pending MSG_SHOW_PROGRESS.
     */
    private static final int MSG_HIDE = 1;
    private static final int MSG_SHOW_PROGRESS = 2;
    /**
     * formatter writes into formatBuilder. formatTime must therefore clear the builder before each
     * format, or the results would pile up in one string.
     */
    StringBuilder formatBuilder;
    Formatter formatter;
    /**
     * These animations are static, so every controller instance and every view here share the same
     * two objects. Their 700 ms duration is set in the static block at the end of the class.
     */
    private static final AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
    private static final AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
    SkinResources themeSettings;
    /**
     * Updated by setSubtitles together with subtitlesEnabled, which is true only after a
     * successful load.
     */
    String subtitlesPath = "";
    boolean subtitlesEnabled = false;
    
    
    public boolean seeking = false;
    /**
     * Overlay views are built only when a second parent was supplied. The four-argument
     * constructor calls this after it sets bottomParent.
     */
    protected void setupOptionalViews() {
    	if(bottomParent != null) 
    		buildOverlayViews();
    	
    }
    
    /**
     * Instance field initialisers run before the constructor body. These listeners therefore
     * already exist when inflateLayout, via bindViews, attaches them.
     */
    private View.OnTouchListener touchListener = new ControllerTouchListener(this);
    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBarListener(this);    
    private View.OnClickListener pauseListener = new PlayPauseListener(this);        
    private View.OnClickListener ffwdListener = new SeekForwardListener(this);        
    private View.OnClickListener rewListener = new SeekBackListener(this);    
    private View.OnClickListener nextListener = new ExitListener(this);            
    private View.OnClickListener prevListener = new RestartOrExitListener(this);    
    private View.OnClickListener bookmarkListener = new RetryPostListener(this);
    private View.OnClickListener openListener = new ActivityToggleListener(this);
    private View.OnLongClickListener bookmarkLongListener  = new ControllerLongClickListener(this);    
    private View.OnClickListener subtitlesCheckListener = new SubtitleToggleListener(this);
    private View.OnClickListener subtitlesOpenListener = new ActivityCallListener(this);    
    private View.OnClickListener subtitlesButtonListener = new CloseButtonListener(this);

    public VideoMediaController(final Context context, final ViewGroup parentView, final VideoView videoView) {
        super(context);
        this.context = context;
        themeSettings = SkinResources.getInstance(context);
        this.parentView = parentView;
        this.videoView = videoView;
        // inflateLayout adds this view to parentView and leaves it GONE. The next line routes the
        // window's volume keys to the music stream, which requires the context to be an Activity.
        inflateLayout();
        ((Activity)this.context).getWindow().setVolumeControlStream(AudioManager.STREAM_MUSIC);
        initialized = false;
        enabled = false;
    }
    /**
     * Delegates first so the bar exists, then sets bottomParent before setupOptionalViews, because
     * buildOverlayViews adds its views to bottomParent.
     */
    public VideoMediaController(final Context context, final ViewGroup parentView, final ViewGroup componentParent, final VideoView videoView) {
        this(context, parentView, videoView);
        this.bottomParent = componentParent;
        setupOptionalViews();
    }
    /**
     * Used to load subtitles and to read the current position for the seek overlay.
     */
    VideoView videoView;
    /**
     * Refreshes the play/pause icon at once so that it matches the new player's state.
     */
    public void setPlayer(final PlaybackControl player) {
        playerControl = player;
        updatePlayPauseIcon();
    }
    /**
     * Inflates with a null root, so the layout params come from bindViews and not from the XML
     * root.
     */
    protected void inflateLayout() {
        final LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        controllerView = inflate.inflate(R.layout.media_controller, null);
        if(controllerView != null)
            bindViews(controllerView);
    }
    /**
     * Adds the inflated view to this layout and this layout to parentView with weight 1, then
     * looks up each control by id. Missing buttons are tolerated and simply get no listener.
     * R.id.subtitlesController must exist, because its panel is hidden with no null check.
     */
    private void bindViews(final View v) {
        final LinearLayout.LayoutParams mediaControlsParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(controllerView, mediaControlsParams);
        final LinearLayout.LayoutParams mediaControlsParentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        parentView.addView(this, mediaControlsParentParams);
        pauseButton = (ImageButton)v.findViewById(R.id.pause); 
        if(pauseButton != null) {
            // Gives play/pause the initial focus, so key input starts on that button.
            pauseButton.requestFocus();
            pauseButton.setOnClickListener(pauseListener);
        }
        ffwdButton = (ImageButton)v.findViewById(R.id.ffwd);  
        if(ffwdButton != null) 
            ffwdButton.setOnClickListener(ffwdListener);
        rewButton = (ImageButton)v.findViewById(R.id.rew);
        if(rewButton != null) 
            rewButton.setOnClickListener(rewListener);
        nextButton = (ImageButton)v.findViewById(R.id.next);
        if(nextButton != null) 
            nextButton.setOnClickListener(nextListener);
        prevButton = (ImageButton)v.findViewById(R.id.prev);
        if(prevButton != null) 
            prevButton.setOnClickListener(prevListener);
        addBookmarkButton = (ImageButton)v.findViewById(R.id.addbm);
        if(addBookmarkButton != null) {
            addBookmarkButton.setOnClickListener(bookmarkListener);
            addBookmarkButton.setOnLongClickListener(bookmarkLongListener);
        }   
        openButton = (ImageButton)v.findViewById(R.id.open);                                          
        if(openButton != null) 
            openButton.setOnClickListener(openListener);
        progressBar = (ProgressBar)v.findViewById(R.id.mediacontroller_progress);
        if (progressBar != null) {
            // Only a SeekBar can be dragged, so the seek listener is attached only in that case. A
            // plain ProgressBar still displays progress.
            if (progressBar instanceof SeekBar) {
                SeekBar seeker = (SeekBar) progressBar;
                seeker.setOnSeekBarChangeListener(seekListener);
            }
            // Primary progress from updateProgress and buffer percent times 10 both use this 0 to
            // 1000 scale.
            progressBar.setMax(1000);
            progressBar.setOnTouchListener(touchListener);            
            progressBar.setFocusable(true);
        }
        setFocusableInTouchMode(true);
        totalTimeText = (TextView) v.findViewById(R.id.time);
        currentTimeText = (TextView) v.findViewById(R.id.time_current);
        formatBuilder = new StringBuilder();
        // Uses the default locale, so digits follow the device's language settings.
        formatter = new Formatter(formatBuilder, Locale.getDefault());
        subtitlesPanel = (LinearLayout) v.findViewById(R.id.subtitlesController);
        subtitlesFileText = (TextView) v.findViewById(R.id.subtitlesFile);
        if(subtitlesFileText != null)
            subtitlesFileText.setText("");
        subtitlesCheck = (CheckBox) v.findViewById(R.id.subtitlesOnOff);
        if(subtitlesCheck != null) {
            subtitlesCheck.setChecked(false);
            subtitlesCheck.setOnClickListener(subtitlesCheckListener);
        }                                        
        subtitlesOpenButton = (ImageButton) v.findViewById(R.id.subtitlesOpen);
        if(subtitlesOpenButton != null)
            subtitlesOpenButton.setOnClickListener(subtitlesOpenListener);
        // Both the subtitles panel and the whole bar start hidden. show() reveals the bar, and
        // showSubtitles reveals the panel.
        subtitlesPanel.setVisibility(GONE);
        setVisibility(GONE);
    }
    /**
     * Builds two overlay pieces on bottomParent. The first is a top strip: battery and clock over
     * a row holding the mode button and modeLayout. The second is a centred frame holding the seek
     * icon and a large text readout. Both start GONE.
     */
    private void buildOverlayViews() {
        topLayout = ViewFactory.newLinearLayout(context);
        topLayout.setOrientation(LinearLayout.VERTICAL);
        infoFrame = ViewFactory.newFrameLayout(context); // keep the mode button to the left
        titleFrame = ViewFactory.newFrameLayout(context); // push the time to the right and keep battery to left
        // momentarily transparent
        final int alpha = 0;
        // With alpha 0, each colour works out to 0x00FFFFFF, fully transparent white. The gradient
        // therefore gives the mode button an invisible background.
        final int gradientColorTop = (alpha << 24) | (255 << 16) | (255 << 8) | 255;
        final int gradientColorBottom = (alpha << 24) | (255 << 16) | (255 << 8) | 255;
        final GradientDrawable gradient = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] { gradientColorTop,
                gradientColorTop, gradientColorBottom, gradientColorBottom });
        modeButton = ViewFactory.newImageButtonWithResource(context, themeSettings.modeButtonIcon);
        modeButton.setBackgroundDrawable(gradient); // set gradient as button background
        modeLayout = ViewFactory.newLinearLayout(context);
        modeLayout.setOrientation(LinearLayout.HORIZONTAL);
        // createFromAsset loads the font from the app's assets each time it is called, so that
        // file must be present in assets.
        batteryText =ViewFactory.newTextView(context);
        // apply font style
        batteryText.setTypeface(Typeface.createFromAsset(context.getAssets(), "HeliosC-Bold.otf"));
        batteryText.setTextSize(17.0f);
        batteryText.setText("");
        clockText = ViewFactory.newTextView(context);
        // apply font style
        clockText.setTypeface(Typeface.createFromAsset(context.getAssets(), "HeliosC-Bold.otf"));
        clockText.setTextSize(20.0f);
        clockText.setText("");
        // A FrameLayout stacks its children, so only the LEFT and RIGHT gravities keep battery and
        // clock at opposite edges.
        final FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.LEFT);
        titleFrame.addView(batteryText, titleParams);
        final FrameLayout.LayoutParams infoParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.RIGHT);
        titleFrame.addView(clockText, infoParams);
        final FrameLayout.LayoutParams modeParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.LEFT);
        infoFrame.addView(modeButton, modeParams);
        // Hidden here. show() decides whether the mode button is visible each time the bar
        // appears.
        modeButton.setVisibility(View.GONE);
        final FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.RIGHT);
        infoFrame.addView(modeLayout, buttonParams);
        modeLayout.setVisibility(View.GONE);
        // The same params, with weight 1, are used for both rows of the vertical strip.
        final LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        topLayout.addView(titleFrame, topParams);
        topLayout.addView(infoFrame, topParams);
        final FrameLayout.LayoutParams overlayParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        // insert into main view
        bottomParent.addView(topLayout, overlayParams);
        // Hidden until show() fades it in together with the bar.
        topLayout.setVisibility(View.GONE);
        modeButton.setOnClickListener(subtitlesButtonListener);
        centerFrame = ViewFactory.newFrameLayout(context);
        centerIcon = ViewFactory.newImageView(context);
        centerIcon.setImageResource(themeSettings.seekOverlayIcon);
        centerText = ViewFactory.newTextView(context);
        centerText.setText("");
        centerText.setTextSize(64.0f);
        centerText.setTypeface(Typeface.createFromAsset(context.getAssets(), "HeliosC-Bold.otf"));
        centerText.setTextColor(0xffffffff);
        final FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
        centerFrame.addView(centerIcon, iconParams);
        final FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        centerFrame.addView(centerText, textParams);
        final RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
                // This rule takes effect only if bottomParent is a RelativeLayout. Vertically, the
                // frame stays at the default top position.
                centerParams.addRule(RelativeLayout.CENTER_HORIZONTAL); //center seek overlay horizontally
        bottomParent.addView(centerFrame, centerParams);
        centerFrame.setVisibility(View.GONE);
    }
    /**
     * Returns 0 when inflation failed, and also before layout, since getHeight is 0 until the view
     * is measured.
     */
    public int getControllerHeight() {
        if(controllerView != null) 
            return controllerView.getHeight();
        return 0;
    }
	public boolean initialized;
	public boolean enabled;
    /**
     * Bound to the looper of the thread that creates the controller. It only carries
     * fadeOutRunnable.
     */
    Handler hideHandler = new Handler();
    public void showForDefaultTimeout() {
        show(DEFAULT_TIMEOUT_MS);
    }
    private final static int STATE_INACTIVE = 0;
    private final static int STATE_ACTIVE = 1;
    /**
     * Only a call made while not showing fades the bar in and posts fadeOutRunnable after 100 ms.
     * Every call refreshes the icon, requests a progress update and, for a non-zero timeout,
     * restarts the hide timer. For example, show(3000) followed a second later by show(6000) moves
     * the hide to 7 s after the first call. A timeout of 0 leaves any earlier MSG_HIDE pending.
     */
    public void show(final int timeout) {
        if(!isShowing) {
        	// The fade-in runs only from GONE. If the view is already visible, only isShowing
        	// changes.
        	if(getVisibility() == GONE) {
        		setVisibility(VISIBLE);
        		clearAnimation(); 
        		startAnimation(fadeIn);
        		if(topLayout != null) {
        			// The mode button shows only when isVideoActivityTop returns STATE_ACTIVE.
        			if(modeButton != null && PlayerService.getInstance().isVideoActivityTop() == STATE_ACTIVE) {
        				modeButton.setVisibility(View.VISIBLE);
        			} else if(modeButton != null) {
        				modeButton.setVisibility(View.GONE);
        			}
        			topLayout.setVisibility(View.VISIBLE); //set visible
        			topLayout.clearAnimation();
        			topLayout.startAnimation(fadeIn);
        		}
        	}
            isShowing = true;
            
            // Removing the callback before posting keeps at most one fadeOutRunnable queued on
            // hideHandler.
            hideHandler.removeCallbacks(fadeOutRunnable);
            hideHandler.postDelayed(fadeOutRunnable, 100);
        }
        updatePlayPauseIcon();
        // progressBar is used without a null check here, so show() needs a layout that has
        // R.id.mediacontroller_progress.
        progressBar.setFocusable(true);
        setFocusableInTouchMode(true);
        uiHandler.sendEmptyMessage(MSG_SHOW_PROGRESS);
        final Message msg = uiHandler.obtainMessage(MSG_HIDE);
        // msg is obtained in every case but is sent only for a non-zero timeout.
        if(timeout != 0) {
            uiHandler.removeMessages(MSG_HIDE);
            uiHandler.sendMessageDelayed(msg, timeout);
        }
    }
    public boolean isControllerShowing() {return isShowing;}
    /**
     * Reveals the subtitles panel and shows the bar for 6000 ms. If the bar is already showing,
     * this just resets the hide timer to 6 s. hideController hides the panel again.
     */
    public void showSubtitles() {
        subtitlesPanel.setVisibility(View.VISIBLE);
        show(6000);
    }
    /**
     * Shows the part of the path after the last '/', so "movies/a.srt" displays "a.srt". A path
     * with no '/' shows whole, since lastIndexOf gives -1 and the substring starts at 0. A null or
     * empty path shows SBT_NOT_FOUND_MSG. When enabled, a failed load unchecks the box, clears the
     * subtitle text and posts an error toast.
     */
    public void setSubtitles(TextView view, String subtitlesPath, boolean enabled) {
        this.subtitlesView = view;
        this.subtitlesPath = subtitlesPath;
        if(subtitlesPath != null && !subtitlesPath.equals(""))
            this.subtitlesFileText.setText(subtitlesPath.substring(subtitlesPath.lastIndexOf('/') + 1));
        else
            this.subtitlesFileText.setText(R.string.SBT_NOT_FOUND_MSG);
        this.subtitlesCheck.setChecked(enabled);
        if(enabled) {
            if(videoView.loadSubtitles(view, subtitlesPath)) {
                subtitlesEnabled = true;
                videoView.setSubtitleEnabled(true);
            }
            else {
                subtitlesCheck.setChecked(false);
                subtitlesEnabled = false;
                videoView.setSubtitleEnabled(false);
                subtitlesView.setText("");
                ToastDialogs.postToastResource(R.string.SBT_IS_NOT_CORRECT_MSG, context);
            }
        }
        else {
            subtitlesEnabled = false;
            videoView.setSubtitleEnabled(false);
            subtitlesView.setText("");
        }
    }
    /**
     * The delay goes to videoView after setSubtitles, whether loading succeeded or subtitles are
     * off.
     */
    public void setSubtitlesWithDelay(TextView view, String subtitlesPath, boolean enabled, int delay) {
        setSubtitles(view, subtitlesPath, enabled);
        videoView.setSubtitleDelay(delay);
    }
    /**
     * Does nothing unless isShowing is true. The subtitles panel, bar and top strip are hidden
     * with a fade only if the bar is VISIBLE. Pending MSG_SHOW_PROGRESS messages are always
     * removed, but MSG_HIDE and fadeOutRunnable are left queued.
     */
    public void hideController() {
    	if(isShowing) {
            try {
            	if(getVisibility() == VISIBLE) {
                    subtitlesPanel.setVisibility(View.GONE);
                    setVisibility(GONE);
                    clearAnimation();
                    startAnimation(fadeOut);
                    if(topLayout != null && topLayout.getVisibility() == VISIBLE) {
                        topLayout.setVisibility(View.GONE);
                        topLayout.clearAnimation();
                        topLayout.startAnimation(fadeOut);
                    }
		  }
                uiHandler.removeMessages(MSG_SHOW_PROGRESS);
           }
           catch (IllegalArgumentException ex) {
           // The exception is only logged, and isShowing is still cleared below.
           Log.w("MediaController", "already removed");
           }
           isShowing = false;
       }
    }
    
    /**
     * No modulo is applied to hours. Example: 3,725,000 ms gives 3725 s, so seconds 5, minutes 62
     * % 60 = 2 and hours 1, formatted as "1:02:05". 65,000 ms has no hours and gives "01:05".
     */
    final String formatTime(final int timeMs) {
        final int totalSeconds = timeMs / 1000;
        final int seconds = totalSeconds % 60;
        final int minutes = (totalSeconds / 60) % 60;
        final int hours = totalSeconds / 3600;
        formatBuilder.setLength(0);
        return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() : formatter.format("%02d:%02d", minutes, seconds).toString();
    }
    /**
     * Example: position 30,000 and duration 120,000 give 1000 * 30000 / 120000 = 250, a quarter of
     * the bar. A buffer of 40 % becomes secondary progress 400. With no player, both labels read
     * "00:00" and 0 is returned.
     */
    final int updateProgress() {
        int position = 0;
        int duration = 0;
        if(playerControl != null) {
            position = playerControl.getCurrentPosition();
            duration = playerControl.getDuration();
            if (progressBar != null) {
                // A duration of 0 or less skips the division and leaves the primary progress
                // unchanged. Secondary progress is still updated.
                if (duration > 0) {
                    // Multiplying as a long keeps 1000 * position from overflowing int once the
                    // position passes about 2,147,483 ms.
                    final long pos = 1000L * position / duration;
                    progressBar.setProgress( (int) pos);
                }
                final int percent = playerControl.getBufferPercentage();
                progressBar.setSecondaryProgress(percent * 10);
            }
        }
        if(totalTimeText != null)
            totalTimeText.setText(formatTime(duration));
        if(currentTimeText != null)
            currentTimeText.setText(formatTime(position));
        return position;
    }
    /**
     * Receives the MSG_SHOW_PROGRESS and MSG_HIDE messages sent by show().
     */
    Handler uiHandler = new ProgressHandler(this);
    private Handler statusHandler = new StatusHandler(this);
    /**
     * Any trackball event re-shows the bar for 3000 ms. Returning false leaves the event for other
     * handlers.
     */
    public boolean onTrackballEvent(final MotionEvent ev) {
        show(DEFAULT_TIMEOUT_MS);
        return false;
    }
    Handler delayHandler = new Handler();
    /**
     * Only the first down event of the headset hook, play/pause or space key toggles playback.
     * Repeats and up events of those keys fall through to the last branch. Stop pauses only while
     * playing and is consumed either way. Volume keys pass straight through without re-showing the
     * bar. Back and menu hide the bar and are consumed on both down and up, so they never reach
     * the parent's normal handling. Every other key re-shows the bar and is dispatched normally.
     */
    public boolean dispatchKeyEvent(final KeyEvent event) {
        final int keyCode = event.getKeyCode();
        final boolean override;
        if(event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN && (keyCode ==  KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || keyCode == KeyEvent.KEYCODE_SPACE)) {
            togglePlayPause();
            show(DEFAULT_TIMEOUT_MS);
            if(pauseButton != null) {
                pauseButton.requestFocus();
            }
            override = true;
        }
        else if(keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
            if(playerControl != null && playerControl.isPlaying()) {
                playerControl.pausePlayback(); 
                ((VideoActivity)context).setPlaying(false);
                updatePlayPauseIcon();
            }
            override = true;
        }
        else if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            override = super.dispatchKeyEvent(event);
        }
        else if(keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
        	hideController();            
            override = true;
        }
        else {
            show(DEFAULT_TIMEOUT_MS);         
            override = super.dispatchKeyEvent(event);
        }
        return override;
    }
    /**
     * Shows the pause glyph while playing and the play glyph otherwise, also when no player is
     * set. It needs pauseButton to exist.
     */
    public final void updatePlayPauseIcon() {
        if(playerControl != null && playerControl.isPlaying()) 
            pauseButton.setImageResource(R.drawable.ic_media_pause);
        else
            pauseButton.setImageResource(R.drawable.ic_media_play);
    }
    /**
     * Does nothing without a player. Otherwise it flips playback and reports the new state through
     * VideoActivity.setPlaying, so the context must be a VideoActivity. It then refreshes the
     * icon.
     */
    public void togglePlayPause() {
        if(playerControl != null) {
            if(playerControl.isPlaying()) {
                playerControl.pausePlayback();
                ((VideoActivity)context).setPlaying(false);
            }
            else {
                playerControl.startPlayback();
                ((VideoActivity)context).setPlaying(true);
            }
            updatePlayPauseIcon();
        }
    }
    /**
     * Shows the current position in whole seconds, so 95,400 ms reads "95". The fade-in runs only
     * when the overlay first appears; later calls just update the text. It does nothing when there
     * is no overlay.
     */
    final void showSeekOverlay() {
        if(centerFrame != null) {
            if (centerFrame.getVisibility() == View.VISIBLE) {
                centerText.setText(Integer.toString(this.videoView.getCurrentPosition() / 1000));
            }
            else {
                centerFrame.setVisibility(View.VISIBLE);
                centerText.setText(Integer.toString(this.videoView.getCurrentPosition() / 1000));
                centerFrame.clearAnimation();
                centerFrame.startAnimation(fadeIn);
            }
        }
    }
    /**
     * The visibility check keeps repeated calls from restarting the fade-out.
     */
    final void hideSeekOverlay() {
        if(centerFrame != null && centerFrame.getVisibility() != View.GONE) {
            centerFrame.setVisibility(View.GONE);
            centerFrame.clearAnimation();
            centerFrame.startAnimation(fadeOut);
        }
    }
    /**
     * Calling registerReceiver with a null receiver returns the last sticky ACTION_BATTERY_CHANGED
     * intent without registering anything. Example: level 45 and scale 50 give 90 %. Missing
     * extras keep level at -1, so the text ends in "-1%". The overlay must exist, because
     * batteryText is used with no null check.
     */
    final void updateBattery() {
        final Intent batteryIntent = context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        final int rawLevel = batteryIntent.getIntExtra("level", -1);
        // scale is held as a double, so the division keeps its fraction before it is scaled to a
        // percentage.
        final double scale = batteryIntent.getIntExtra("scale", -1);
        double level = -1;
        if ((rawLevel >= 0) && (scale > 0)) 
            level = rawLevel / scale * 100.0;
        batteryText.setText(context.getString(R.string.BATTERY) + Integer.toString((int) level) + "%");
    }
    /**
     * Formats the time as 24-hour HH:mm in the default time zone, creating a new formatter on
     * every call. It does nothing when there is no overlay.
     */
    final void updateClock() {
        if(clockText != null) {
	           final long now = System.currentTimeMillis();
	           SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");

	           clockText.setText(formatter.format(now));
        }
    }
    /**
     * show() posts this 100 ms after the bar starts to appear.
     */
    Runnable fadeOutRunnable = new ProgressUpdater(this);
    Runnable updateRunnable = new BookmarkVibrateTask(this);
    static {
        fadeIn.setDuration(700);
        fadeOut.setDuration(700);
    }
}
