/*
 * Full-screen portrait activity shown over the keyguard that displays the current track, its
 * position, the battery state and a clock, and turns touches and hardware keys into player
 * actions. onCreate binds the views, connects to PlayerController and sets up the buttons and
 * touch handling. onResume rebinds, registers as position listener, registers the battery receiver
 * and disables the keyguard; onPause and onStop undo those steps. Each positionChanged callback
 * runs updateTrackInfo, which reads from PlayerController and posts text changes to the UI thread.
 */
package com.bridenex.lockscreen;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.InflateException;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridenex.AstroPlayerActivity;
import com.bridenex.R;
import com.bridenex.actions.ActionProcessor;
import com.bridenex.components.options.Options;
import com.bridenex.playback.PlayerService;

import unnamed.AnimatedSurfaceView;
import unnamed.AppConstants;
import unnamed.BatteryStateReceiver;
import unnamed.ButtonActionsFull;
import unnamed.CoverArtLoader;
import unnamed.DatabaseHelper;
import unnamed.ElapsedTimeInfo;
import unnamed.ExceptionReporter;
import unnamed.HotkeyDispatcher;
import unnamed.HotkeyKey;
import unnamed.FocusChangeRunnable;
import unnamed.LockScreenBitmapTask;
import unnamed.LockScreenTouchListener;
import unnamed.LockScreenUpdateRunnable;
import unnamed.OptionsStore;
import unnamed.PlaybackInfo;
import unnamed.PlayerController;
import unnamed.PositionListener;
import unnamed.ProcessActionRunnable;
import unnamed.ProgressSyncer;
import unnamed.SetScreenStateRunnable;
import unnamed.SetTextRunnable;
import unnamed.Stopwatch;
import unnamed.SwipeGestureListener;
import unnamed.TimeFormatter;
import unnamed.ToastDialogs;
import unnamed.Track;
import unnamed.TrackRepository;
import unnamed.Trigger;
import unnamed.ViewFactory;

public class AstroLockScreen extends AstroPlayerActivity implements View.OnClickListener, PositionListener {
	
	public static final String TRIGGER_ACTION = "AstroLockScreenTrigger";
	
	private static final String LOCK_TAG = "LockScreen";
	
	private static final int TRIGGER_COUNT = 5;
	
	// Constants for key state.
	private static final byte STATE_IDLE = 0;
	/**
	 * Volume key states. A repeat seen in STATE_DOWN moves to STATE_LONG. The next repeat runs the
	 * long-press action and moves to STATE_DONE. onKeyUp always returns to STATE_IDLE.
	 */
	private static final byte STATE_DOWN = 1;
	private static final byte STATE_LONG = 2;
	private static final byte STATE_DONE = 3;
	
	// Button ids.
	private static final int BUTTON_LEFT = 0;
	/**
	 * Ids passed to refreshButton and matched in bindButtonAction; any other value does nothing.
	 */
	private static final int BUTTON_RIGHT = 1;
	private static final int BUTTON_UP = 2;
	private static final int BUTTON_DOWN = 3;
	
	private static final int SWIPE_DISTANCE_DP = 120;
	
	// TextViews and other fields.
	private TextView titleView , artistView, albumView, positionView, batteryView;
	private SimpleDigitalClock clock;

	// A reference to a lockscreen button. Used to figure out which one was pressed.
	ImageView rightButton, leftButton, upButton, downButton;
	
	// Keyguard lock.
	KeyguardManager.KeyguardLock keyguardLock;
	KeyguardManager keyguardManager;
	
	// Android listeners.
	View.OnTouchListener touchListener;
	private GestureDetector gestureDetector;
	/**
	 * Set to each newly created activity in onCreate; getCurrent, getInstance, onPlayStateChanged
	 * and the text updates all go through it.
	 */
	private static AstroLockScreen instance;
	/**
	 * Static and filled in onCreate; loadArtwork and loadBitmap read its width and height as the
	 * target cover size.
	 */
	private static DisplayMetrics displayMetrics;
	/**
	 * One receiver object shared by every instance; receiverRegistered tracks whether this
	 * activity currently has it registered.
	 */
	private static BroadcastReceiver batteryReceiver = new BatteryStateReceiver();
	
	private byte keyState = STATE_IDLE;
	/**
	 * Wall-clock time of the last volume key event, in milliseconds; a gap over 500 ms marks a
	 * fresh press rather than an auto-repeat.
	 */
	private long lastKeyTime = 0L;
	
	private boolean receiverRegistered, isPaused;
	public boolean visible = false;
	private volatile Trigger artworkListener;
	private Context appContext;
	
	ProgressSyncer playbackControls;
	private AnimatedSurfaceView tipsView;
	private ElapsedTimeInfo timeState;
	private TimeFormatter timeFormatter;
	
	private boolean isWindowFocused = false;
	/**
	 * Cleared by the first qualifying focus change in onWindowFocusChanged; once false,
	 * refreshIfAllowed does nothing.
	 */
	private boolean shouldRefocus = true;
	private boolean firstFocus = true;
	
	public static TextView getBatteryView(AstroLockScreen activity) {
		return activity.batteryView;
	}
	
	public static void refreshButton(AstroLockScreen activity, int id) {
		activity.bindButtonAction(id);
	}
	
	public static GestureDetector getGestureDetector(AstroLockScreen activity) {
		return activity.gestureDetector;
	}
	
	public static boolean isWindowFocused(AstroLockScreen activity) {
		return activity.isWindowFocused;
	}
	
	public static TextView getTitleView(AstroLockScreen activity) {
		return activity.titleView;
	}
	
	public static TextView getArtistView(AstroLockScreen activity) {
		return activity.artistView;
	}
	
	public static TextView getAlbumView(AstroLockScreen activity) {
		return activity.albumView;
	}
	
	public static AnimatedSurfaceView getTipsView(AstroLockScreen activity) {
		return activity.tipsView;
	}
	
	public static TextView getPositionView(AstroLockScreen activity) {
		return activity.positionView;
	}
	
	public static AstroLockScreen getCurrent() {
		return instance;
	}
	
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    	
    	try {

    		timeState = new ElapsedTimeInfo();
    		timeFormatter = new TimeFormatter();
    		
            // Unhandled key presses are dropped instead of starting the default search or dialer
            // behaviour.
            setDefaultKeyMode(DEFAULT_KEYS_DISABLE);

            keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
            
	    	setContentView(R.layout.lock_screen);

	        appContext = getApplicationContext();
	        // Published before the views are bound and the setup runs, so anything that reaches
	        // the activity through getCurrent during setup sees this one.
	        instance = this;

	        bindViews();

            displayMetrics = new DisplayMetrics();
	        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
	        
	        // Create or retrieve services.
	        PlayerController.bind(getApplicationContext(), this);
	        // DatabaseHelper is a shared singleton, initialised here only when nothing has created
	        // it yet.
	        if (DatabaseHelper.getInstance() == null)
	            DatabaseHelper.init(this);

	        setTextSizes();
	        setupButtons();
	        setupTouch();
	        
		} catch (OutOfMemoryError e) {
			{
				ExceptionReporter.handleException(e);
				Log.v("ASTROPLAYER", "Couldn't load a layout xml - out of memory");
				ToastDialogs.postToastResource(R.string.LOW_MEMORY, appContext);
				ExceptionReporter.handleException(e);
				// On a failed layout the activity finishes, but the window type and flags below
				// are still applied before onCreate returns.
				finish();
			}
		} catch (InflateException e) {
			ExceptionReporter.handleException(e);
			ToastDialogs.postToastResource(R.string.LOW_MEMORY, appContext);
			finish();
		}
		
		
		// The keyguard-dialog window type, plus show-when-locked, dismiss-keyguard and fullscreen
		// flags, let the activity appear above the lock.
		getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD_DIALOG);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED|WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD|WindowManager.LayoutParams.FLAG_FULLSCREEN);

    }
    
    private void bindViews() {

        titleView =  findViewById(R.id.titleCurrentTrack);
        artistView = findViewById(R.id.artistCurrentTrack);
        albumView =  findViewById(R.id.albumCurrentTrack);
        positionView = findViewById(R.id.trackPosition);
        batteryView = findViewById(R.id.batteryState);

        clock = new SimpleDigitalClock(this);
        clock.setTextColor(Color.WHITE);

        LinearLayout linearLayout = findViewById(R.id.systemInfo);
        if (linearLayout != null)
        	linearLayout.addView(clock);
        
        // The tips view animates through the three screen_tip drawables.
        tipsView = new AnimatedSurfaceView(appContext, new Drawable[] {getResources().getDrawable(R.drawable.screen_tip1), 
        		getResources().getDrawable(R.drawable.screen_tip2),
        		getResources().getDrawable(R.drawable.screen_tip3)});
        
		LinearLayout layout = findViewById(R.id.linearLayoutAnimation);
		
		// Unlike the clock's container, this one has no null check, so the lock_screen layout must
		// contain linearLayoutAnimation.
		layout.addView(tipsView);
    }

    private void setTextSizes() {
        titleView.setTextSize(Options.lockScreenTrackInfoFontSizeMedium);
        artistView.setTextSize(Options.lockScreenTrackInfoFontSizeMedium);
        albumView.setTextSize(Options.lockScreenTrackInfoFontSizeMedium);

        positionView.setTextSize(Options.lockScreenTrackInfoFontSizeMedium);

        // Battery text is drawn 5 units smaller than the clock; for example, a system size of 20
        // gives 15 for the battery and 20 for the clock.
        batteryView.setTextSize(Options.lockScreenSystemInfoFontSizeMedium - 5);
        clock.setTextSize(Options.lockScreenSystemInfoFontSizeMedium);
    }
    
    private void setupTouch() {

        gestureDetector = new GestureDetector(new SwipeGestureListener());

        touchListener = new LockScreenTouchListener(this);
        
        // the AstroPlayer lock screen touch listener
		findViewById(R.id.screenLockedFon).setOnTouchListener(touchListener);
		findViewById(R.id.screenLockedFon).setOnClickListener(this);

        // Options are loaded and ActionProcessor is initialised only after the views and buttons
        // exist.
        OptionsStore.load();
        ActionProcessor.initialize();
    }
    
    private void setupButtons() {
		// These buttons are built in code and tagged with their ButtonActionsFull entries. They
		// are not added to the layout here; bindButtonAction hands them to
		// ActionProcessor.perform.
		leftButton = ViewFactory.newImageButton(this);
		leftButton.setTag(ButtonActionsFull.buttonLockScreenLeft);
		
		rightButton = ViewFactory.newImageButton(this);
		rightButton.setTag(ButtonActionsFull.buttonLockScreenRight);
		
		upButton = ViewFactory.newImageButton(this);
		upButton.setTag(ButtonActionsFull.buttonLockScreenUp);
		
		downButton = ViewFactory.newImageButton(this);
		downButton.setTag(ButtonActionsFull.buttonLockScreenDown);
    }
	
	@Override
	public void onResume()
	{

        PlayerController.bind (getApplicationContext(), this);
        PlayerController.setPositionListener(this);
        
        // Cleared while the lock screen is in front; unlockScreen sets it back to true before
        // finishing.
        PlayerService.enabledFlag = false;	
        
        // A render thread is created only when the view has none.
        if (tipsView.getRenderThread() == null)
        	tipsView.createRenderThread();
        
        visible = true;
		// Guards against registering twice. On failure the flag stays false, so the next onResume
		// tries again.
		if (!receiverRegistered) {
            try {
            	registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            	receiverRegistered = true;
            } catch (Exception e) {
        		ExceptionReporter.handleException(e);
        		receiverRegistered = false;
        	}
		}
        
        
	    // A lock is created only when none is held. releaseKeyguard clears the field on pause or
	    // stop, so each resume disables the keyguard again.
	    if (keyguardLock == null) {
			keyguardLock = keyguardManager.newKeyguardLock(LOCK_TAG);
			try {
				keyguardLock.disableKeyguard();
			} catch (SecurityException e) {
				// The lock object stays in the field even if disabling failed, so releaseKeyguard
				// will still re-enable it.
				ToastDialogs.postToastResource(R.string.SECURITY_EXCEPTION_MESSAGE, this);
			}
        }
	    
	    // Update the current info.
	    runOnUiThread(new LockScreenUpdateRunnable(this));
	    
	    super.onResume();		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		visible = true;
	}
	
	@Override
	/*
	 * pause activity, close all receivers and listeners
	 */
	public void onPause() {
		// The player is unbound and the position listener cleared first, so positionChanged no
		// longer reaches a paused screen through this listener.
		PlayerController.unbind(getApplicationContext());
        PlayerController.setPositionListener(null);
        
		visible = false;
		if (receiverRegistered) {
            try {
            	unregisterReceiver(batteryReceiver);
            	receiverRegistered = false;
            } catch (Exception e) {
        		ExceptionReporter.handleException(e);
        		// The flag is cleared even when unregistering throws, so the next onResume
        		// registers again.
        		receiverRegistered = false;
        	}
		}
		
		
		releaseKeyguard();
		
		super.onPause();
	}
	
	@Override
	public void onStop() {
		super.onStop();
        visible = false;
		// If onPause already released the lock, keyguardLock is null here and this call does
		// nothing.
		releaseKeyguard();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		isWindowFocused = hasFocus;
		
		// Prevent refocus.
		if (tipsView.isThreadRunning() && firstFocus && ! Options.astroUnlockHomeButton) {
			if (firstFocus)
				shouldRefocus = false;
			getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD_DIALOG);
			firstFocus = false;
		}
	}
	
	public void refreshIfAllowed() {
		if (shouldRefocus) {
			
			// Forces a refresh.
			runOnUiThread(new FocusChangeRunnable(this));
		}
	}
	
	private void releaseKeyguard() {
		// Release held resources.
		if (keyguardLock != null) {
			keyguardLock.reenableKeyguard();
			keyguardLock = null;
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;

		AppConstants.logDebug("AstroLockScreen onKeyDown");
		switch (keyCode) {
			case KeyEvent.KEYCODE_HEADSETHOOK:
				// Only the headset hook is reported as unhandled, so it can reach other handlers;
				// every other branch returns true.
				handled = false;
				break;

			// Search, menu and back are consumed and ignored, so they cannot leave the lock
			// screen.
			case KeyEvent.KEYCODE_SEARCH:
				break;
			// Falls through, so both volume keys share the press-tracking logic below.
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				
			case KeyEvent.KEYCODE_VOLUME_UP:
				// Example: a press 800 ms after the last key event moves STATE_IDLE to STATE_DOWN;
				// an auto-repeat moves it to STATE_LONG; the next repeat runs the bound "Long"
				// action and sets STATE_DONE, after which repeats change nothing until key up.
				long elapsed = System.currentTimeMillis() - lastKeyTime;
				lastKeyTime = System.currentTimeMillis();
				
				if (keyState == STATE_DOWN) {
					keyState = STATE_LONG;
				} else if (keyState == STATE_LONG) {
					if (keyCode == KeyEvent.KEYCODE_VOLUME_UP 
							&& ActionProcessor.getAction(HotkeyKey.keyVolumeUp, "Long") != null) {
						ActionProcessor.runAction(HotkeyKey.keyVolumeUp, "Long");
					} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
							&& ActionProcessor.getAction(HotkeyKey.keyVolumeDown, "Long") != null) {
						ActionProcessor.runAction(HotkeyKey.keyVolumeDown, "Long");
					} else 
						return super.onKeyDown(keyCode, event);

					keyState = STATE_DONE;
				} else if (keyState != STATE_DONE) {
					// A press within 500 ms of the previous key event stays STATE_IDLE, and its
					// release is treated as a short press.
					if (elapsed > 500)
						keyState = STATE_DOWN;
				}
				break;
			
		    case KeyEvent.KEYCODE_MENU:
		    case KeyEvent.KEYCODE_BACK: 
		        break;
		    default:
			    // Any other key goes to HotkeyDispatcher and still counts as handled.
			    HotkeyDispatcher.handleKeyDown(keyCode, event, this);
		}
		return handled;
	}
	
	public void unlockScreen() {
		PlayerService.enabledFlag = true;
		try{
		    // Called with a null callback; finish runs whether or not it threw.
		    keyguardManager.exitKeyguardSecurely(null);
		}catch (SecurityException e) {
			ToastDialogs.postToastResource(R.string.SECURITY_EXCEPTION_MESSAGE, this);
		}
		
		finish();
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
	  boolean handled = false;
	  switch (keyCode) {
		case KeyEvent.KEYCODE_HEADSETHOOK:
			break;
		    
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			// A release after a long press only resets the state. Any other release, including one
			// with no repeats at all, changes the volume by one step.
			if (keyState == STATE_LONG || keyState == STATE_DONE)
				keyState = STATE_IDLE;
			else {
				adjustVolume(keyCode);
				keyState = STATE_IDLE;
			}
			handled = true;
			break;
			
		default:

			HotkeyDispatcher.handleKeyUp(keyCode);
			// The matching key-down for these keys went to HotkeyDispatcher.handleKeyDown.
			handled = true;
	  }
	  
	  return handled;
	}

	private void adjustVolume(int direction) {
		// While music plays the keys change the music stream; otherwise they change the ring
		// stream.
		int stream = isPlaying() ? 
				AudioManager.STREAM_MUSIC : AudioManager.STREAM_RING;
		 
		AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		
		switch (direction) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			audio.adjustStreamVolume(stream, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			audio.adjustStreamVolume(stream, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
			break;
		}
	}
	
	public ProgressSyncer getLockControl() {
		// Created lazily on first use and then reused.
		if (playbackControls == null)
			playbackControls = new ProgressSyncer();
		
		return playbackControls;
	}
	
	
	public void togglePlayback() {
	  // Follows the current player state rather than switching it: playing starts the syncer's
	  // timer, and not playing resets it.
	  if (isPlaying()) {
	    getLockControl().startTimer();
	  } else {
	    getLockControl().resetTimer();
	  }
	}
	
	/*
	 * checks if PlayerService is currently playing or not
	 */
	private boolean isPlaying() {
	  return PlayerController.isPlaying();
	}

	@Override
	public void onClick(View v) {
		// The action runs on a new worker thread, and the tips animation stops on every click.
		new Thread(new ProcessActionRunnable(this, v)).start();
		tipsView.stopRendering();
	}
	
	@Override
	public void positionChanged(long position, int duration, long toLeft) {
		// The arguments are ignored; every position callback refreshes the whole display.
		updateTrackInfo();
	}

	
	private void bindButtonAction(int id) {
		switch(id) {
		case BUTTON_LEFT:
			ActionProcessor.perform(leftButton, "");
			break;
		case BUTTON_RIGHT:
			ActionProcessor.perform(rightButton, "");
			break;
		case BUTTON_UP:
			ActionProcessor.perform(upButton, "");
			break;
		case BUTTON_DOWN:
			ActionProcessor.perform(downButton, "");
			break;
		default:
		}
	}
	
	/**
	 * Refreshes the position, track info and cover shown on the lock screen.
	 */
	public void updateTrackInfo() {
		try {
			Stopwatch stopwatch = new Stopwatch("force sync", false);
			int cposInt = PlayerController.getDuration();
			int spos = PlayerController.getCurrentPosition();

			// The duration is stored in whole seconds, so 215500 ms becomes 215, and timeText is
			// then formatSeconds(215).
			timeState.elapsedMillis = cposInt / 1000;
			timeState.timeText = TimeFormatter.formatSeconds(timeState.elapsedMillis);
			updatePositionText(spos, true);

			Track t = null;
			try {
			    t = TrackRepository.getInstance().getTrackFromBase(PlayerController.getCurrentTrack());
			} catch (Exception e) {
				ExceptionReporter.handleException(e);
			}
			
			// When the repository returns no track, only the title is set, from the player's track
			// name. Artist and album keep their old text, and artwork loading and togglePlayback
			// are skipped.
			if (t == null) {
				String displayName = PlayerController.getTrackName();

				if (displayName != null) {
					// Text changes are posted through the static instance, because this method is
					// reached from player callbacks.
					instance.runOnUiThread(new SetTextRunnable(titleView, displayName));
				}
				
				return;
			 }
			
			String displayTitle = t.getDisplayTitle(this);

			if (displayTitle != null) {
				instance.runOnUiThread(new SetTextRunnable(titleView, displayTitle));
			}
			
			String artist = t.getArtist();

			if (artist != null) {
				instance.runOnUiThread(new SetTextRunnable(artistView, artist));
			}

			String album = t.getAlbum();

			if (album != null) {
				instance.runOnUiThread(new SetTextRunnable(albumView, album));
			}
			
			// Artwork is loaded only when a Track record exists.
			loadArtwork(t);

	        // Refresh the play mode whenever the song changes.
	        togglePlayback();
	        
	        stopwatch.logFinished();
		} catch (Exception e) {
			// Let's not die on background exceptions.
			ExceptionReporter.handleException(e);
		}
	}
	
	private Trigger createArtworkListener() {
		return new LockScreenBitmapTask(this);
	}
	
	/*
	 * set cover of current file
	 */
	private void loadArtwork(Track t) {
		// The previous listener is marked fired before a new one replaces it, so only the newest
		// listener is left unfired.
		if (artworkListener != null)
			artworkListener.markFired();
		artworkListener = createArtworkListener();
		// Requests the cover at the full screen width and height stored in displayMetrics.
		CoverArtLoader.loadCoverAsync(getApplicationContext(), artworkListener, 0, t, displayMetrics.widthPixels, displayMetrics.heightPixels);
	}

	/*
	 * update lock screen screen time depends on 
	 * Current PlayerService cursor position in mlseconds
	 */
	private void updatePositionText(int spos, boolean force) {
		// Position text, a slash, then the duration text cached by updateTrackInfo; timeState must
		// already hold that duration, or the right side is stale.
		String newPositionText = timeFormatter.setTime(spos) + "/" + timeState.timeText;
		if (positionView != null && !newPositionText.equals(positionView.getText())) {
			// Redraw only if changed.
			instance.runOnUiThread(new SetTextRunnable(positionView, newPositionText));
		}
	}
	
	/**
	 * Refreshes the current position of the song in the view.
	 */
	public void refreshPosition() {
		updatePositionText(PlayerController.getCurrentPosition(), true);
	}
	
	/*
	 * loads the cover of the given track at screen size
	 */
	private static Bitmap loadBitmap(Track t) {
		Bitmap b = null;

		try {
			b = CoverArtLoader.getCoverForTrack(0, t, displayMetrics.widthPixels, displayMetrics.heightPixels, Trigger.renew());
		} catch (OutOfMemoryError ex) {
			ExceptionReporter.handleException(ex);
		}
		
		return b;
	}
	
	/** Activity instance. */
	public synchronized static  AstroLockScreen getInstance() {
		return instance;
	}
	
	/**
	 * updates the screen state on the UI thread
	 */
	public static void onPlayStateChanged(boolean state, PlaybackInfo info)
	{
		try {
			// Posts only when the player is connected and a lock screen instance exists; the
			// PlaybackInfo argument is unused here.
			if (PlayerController.isConnected() && instance != null)
				instance.runOnUiThread(new SetScreenStateRunnable(state));
		} catch (Exception ex) {
			ExceptionReporter.handleException(ex);
		}
	}
}
