package com.bridenex.gui.video;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.bridenex.R;
import com.bridenex.playback.PlayerService;

import java.io.IOException;
import java.util.Map;

import unnamed.VideoMediaController;
import unnamed.PlaybackControl;
import unnamed.TimeSegmentIndex;
import unnamed.BuildInfo;

/**
 * Displays a video file using the media player provided by PlayerService.
 *
 * Supports a media controller, playback control (start, pause, seek)
 * and optional subtitles shown in a separate TextView.
 */
public class VideoView extends SurfaceView implements PlaybackControl {
	// Logging
	private String tag = "VideoView";

	// Recorded video size
	private int videoWidth;
	private int videoHeight;

	// Current state of activity
	private int currentState = STATE_IDLE;

	private static final int STATE_ERROR = -1;
	private static final int STATE_IDLE = 0;
	private static final int STATE_PREPARING = 1;
	private static final int STATE_PREPARED = 2;
	private static final int STATE_PLAYING = 3;
	private static final int STATE_PAUSED = 4;
	private static final int STATE_PLAYBACK_COMPLETED = 5;
	private static final int STATE_SUSPENDED = 6;
	private static final int STATE_RESUMING = 7;
	private static final int STATE_STOPPED = 8;
	private int targetState = STATE_IDLE;

    // Holder used to set surface to Player
	private SurfaceHolder surfaceHolder = null;

    // Media player used to play back video
	private MediaPlayer mediaPlayer = null;

    /* Subtitle */
	private TimeSegmentIndex subtitles = null;
	private TextView subtitleView = null;
	private String subtitleText = null;
	private boolean subtitleLoaded = false;
	private boolean subtitleEnabled = false;
	private int subtitleDelay = 0;

    // Player controls
	private boolean pausable;
	private boolean seekBackable;
	private boolean seekForwardable;
	private int bufferPercentage;
	private int seekWhenPrepared;
	private int reserved;
	private int duration;

    // Video dimensions reported by the player
	private int sarNum;
	private int sarDen;

    // Context and view it belongs to
	private Context context;
	private VideoMediaController mediaController;

    // Media source
	private Uri videoUri;
	private Map headers;

    /**
     * Scale types.
     */
	private static final int SCALE_FIT = 1;
	private static final int SCALE_FILL = 2;

    private static final int GINGERBREAD_SDK = 9;

    // Callbacks for media control
	private MediaPlayer.OnCompletionListener onCompletionListener;

	private MediaPlayer.OnPreparedListener onPreparedListener;
	private MediaPlayer.OnErrorListener onErrorListener;

	/**
	 * Creates view with simple context.
	 *
	 * @param context media context
	 */
	public VideoView(final Context context) {
		super(context);
		this.context = context;
		initVideoView();
	}

	/**
	 * Constructor with an explicit default style.
	 *
	 * @param context The Context the view is running in, through which it can access the current theme, resources, etc.
	 * @param attrs The attributes of the XML tag that is inflating the view.
	 * @param defStyle The default style to apply to this view.
	 */
	public VideoView(final Context context, final android.util.AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initVideoView();
	}

	/**
	 * Constructor that is called when inflating a view from XML.
	 *
	 * @param context The Context the view is running in, through which it can access the current theme, resources, etc.
	 * @param attrs The attributes of the XML tag that is inflating the view.
	 */
	public VideoView(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
		this.context = context;
		initVideoView();
	}

    /**
     * Measures the view keeping the aspect ratio of the video.
     */
	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		int width = getDefaultSize(videoWidth, widthMeasureSpec);
		int height = getDefaultSize(videoHeight, heightMeasureSpec);
		if (videoWidth > 0 && videoHeight > 0) {
		    // Compares aspect ratios by cross-multiplying, so there is no integer division. For
		    // example, a 1920x1080 video in a 1080x1080 box gives 1920*1080 > 1080*1080, so height
		    // becomes 1080*1080/1920 = 607 and the width stays 1080.
		    if (videoWidth * height > videoHeight * width) {
		        height = videoHeight * width / videoWidth;
		    } else if (videoWidth * height < videoHeight * width) {
		        width = videoWidth * height / videoHeight;
		    }
		}
		setMeasuredDimension(width, height);
	}

    /**
     * Resolve size for a dimension.
     *
     * @param desiredSize The size the view wants to be.
     * @param measureSpec The width or height measure spec.
     *
     * @return the resolved size
     */
	public int resolveAdjustedSize(int desiredSize, int measureSpec) {
		int result = desiredSize;
	    int specMode = MeasureSpec.getMode(measureSpec);
	    int specSize =  MeasureSpec.getSize(measureSpec);

	    switch (specMode) {
	    case MeasureSpec.UNSPECIFIED:
	        result = desiredSize;
	        break;

	    case MeasureSpec.AT_MOST:
	        result = Math.min(desiredSize, specSize);
	        break;

	    case MeasureSpec.EXACTLY:
	        result = specSize;
	        break;
	    }

	    return result;
	}

    /**
     * Sets up the surface holder, focus and initial states.
     */
	private void initVideoView() {
		videoWidth = 0;
		videoHeight = 0;

		getHolder().addCallback(surfaceCallback);
		getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		setFocusable(true);
		setFocusableInTouchMode(true);
		requestFocus();

		currentState = STATE_IDLE;
		targetState  = STATE_IDLE;
	}

    /**
     * @param path path or URI string of the video
     */
	public void setVideoPath(String path) {
		setVideoURI(Uri.parse(path));
	}

    /**
     * @param uri video URI
     */
	public void setVideoURI(Uri uri) {
		setVideoURIWithHeaders(uri, null);
	}

    /**
     * Sets the video source and opens it.
     *
     * @param uri video URI
     * @param headers request headers
     */
	public void setVideoURIWithHeaders(Uri uri, Map headers) {
		videoUri = uri;
		this.headers = headers;
		seekWhenPrepared = 0;
		openVideo();
		requestLayout();
		invalidate();
	}

    /**
     * Stop playback.
     */
	public void stopPlayback() {
		if (mediaPlayer != 	null) {
			mediaPlayer.setScreenOnWhilePlaying(false);
			// After this, isInPlaybackState is false, so position reads return 0 and controller
			// input is ignored.
			currentState  = STATE_IDLE;
			targetState  = STATE_IDLE;
		}
	}

    /**
     * Get the player from PlayerService and prepare it asynchronously.
     */
    @SuppressWarnings("deprecation")
	private void openVideo() {
	    // Both a source and a surface are needed. This runs from setVideoURIWithHeaders and from
	    // the surface callbacks, so whichever arrives last actually opens the video.
	    if (videoUri == null || surfaceHolder == null) {
	        return;
        }

	    try {
			// The player is shared and owned by PlayerService. It is cast to MediaPlayer, and a
			// failed cast is caught by the generic handler below and routed to handleError.
			PlayerService.getInstance().selectSystemPlayer();
		    PlayerService.markPlaying();
		    mediaPlayer = (MediaPlayer) PlayerService.player;
			// Reset before reuse, so listeners and the source from a previous video do not carry
			// over.
			mediaPlayer.reset();

			setDataSource();

			mediaPlayer.setOnPreparedListener(preparedListener);
			mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
			// -1 makes getDuration query the new player instead of returning the old cached value.
			duration = -1;
			mediaPlayer.setOnCompletionListener(completionListener);
			mediaPlayer.setOnErrorListener(errorListener);
			mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
			bufferPercentage = 0;
			mediaPlayer.setDisplay(surfaceHolder);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setScreenOnWhilePlaying(true);
			// Preparation finishes on preparedListener. Until then the state is STATE_PREPARING,
			// and isInPlaybackState rejects all playback calls.
			mediaPlayer.prepareAsync();
			currentState = STATE_PREPARING;
			attachMediaController();
        }
	    catch (IOException ex) {
			Log.w(tag, "Unable to open content: " + videoUri, ex);
			handleError();
			return;
		}
		catch (IllegalArgumentException ex) {
			Log.w(tag, "Unable to open content: " + videoUri, ex);
			handleError();
			return;
        }
        catch(Exception e)
        {
        	Log.w(tag, "Unable to use media player", e);
        	handleError();
            return;
        }
	}

    /**
     * Sets the data source, resetting the player once if it is in a wrong state.
     *
     * @throws IOException
     */
	private void setDataSource() throws IOException {
		try {
			mediaPlayer.setDataSource(context, videoUri, headers);
		}
		catch (IllegalStateException e) {
			// An IllegalStateException gets exactly one reset and retry. A second failure
			// propagates to openVideo's catch blocks.
			mediaPlayer.reset();
			mediaPlayer.setDataSource(context, videoUri, headers);
		}
	}

    /**
     * @param controller media controller to attach
     */
	public void setMediaController(VideoMediaController controller) {
		mediaController = controller;
		attachMediaController();
	}

    /**
     * Binds the controller to this view once both player and controller exist.
     */
	private void attachMediaController() {
		if (mediaPlayer != null && mediaController != null) {
			mediaController.setPlayer(this);
		}
	}

	/**
	 * Load subtitles from a file and show them in the given TextView.
	 *
	 * @param subtitleView TextView where to show subtitle text
	 * @param path full path to file
	 *
	 * @return true if the subtitles were loaded
	 */
	public boolean loadSubtitles(TextView subtitleView, String path) {
	    // Cleared first, so a failed load leaves subtitles disabled for display. The styling below
	    // is applied even when loading fails. subtitleView must be non-null.
	    subtitleLoaded = false;
		this.subtitleView = subtitleView;
		this.subtitleView.setTextSize(20);
		this.subtitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		this.subtitleView.setTextColor(Color.WHITE);
		this.subtitleView.setGravity(Gravity.CENTER);

        // in case of multiple subtitles for one playback
        if (subtitles != null) {
            // Releases any previous subtitle index before building the new one.
            subtitles.clear();
            subtitles = null;
        }

		subtitles = new TimeSegmentIndex();
		if (subtitles.load(path)) {
            subtitles.moveToFirst();
            subtitleLoaded = true;
        }

		return subtitleLoaded;
	}

	/**
	 * Check is subtitle enabled.
	 *
	 * @return subtitle state
	 */
	public boolean isSubtitleEnabled() {
		return subtitleEnabled;
	}

    /**
     * Set subtitle enabled.
     *
     * @param enabled state of subtitles
     */
	public void setSubtitleEnabled(boolean enabled) {
		subtitleEnabled = enabled;
	}

    /**
     * Lock the screen orientation to match the video aspect.
     */
	@SuppressWarnings("deprecation")
	private void updateOrientation() {
		// Taller-than-wide video locks portrait; square or wider locks landscape. The context must
		// be a VideoActivity or the cast throws.
		if (videoWidth < videoHeight) {
	        // Below SDK 9 the non-sensor orientation constants are used; from 9 on, the sensor
	        // variants allow flipping to the opposite side.
	        if (BuildInfo.sdkVersion < GINGERBREAD_SDK) {
				((VideoActivity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	        } else {
	        	((VideoActivity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
	        }
		} else {
			if (BuildInfo.sdkVersion < GINGERBREAD_SDK) {
				((VideoActivity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else {
				((VideoActivity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			}
		}
	}

    /**
     * @param listener called when the media is prepared
     */
	public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
		onPreparedListener = listener;
	}

    /**
     * @param listener called when playback completes
     */
	public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
		onCompletionListener = listener;
	}

    /**
     * @param listener called when playback fails
     */
	public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
		onErrorListener = listener;
	}

    /* (non-Javadoc)
     * @see android.view.View#onTouchEvent(android.view.MotionEvent)
     */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
        // When PlayerService reports play state 1, a tap also toggles play/pause before the
        // controller toggle below.
        if (isInPlaybackState() && mediaController != null
				&& PlayerService.playState == 1) {
             mediaController.togglePlayPause();
        }

        if (isInPlaybackState() && mediaController != null
                                && !mediaController.isControllerShowing()) {
            toggleMediaControls();
        } else if (isInPlaybackState() && mediaController != null
                                       && mediaController.isControllerShowing()) {
            float y = event.getRawY();

            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity) context).getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);

            // Taps inside the bottom getControllerHeight() pixels of the display leave the
            // controller showing. For example, on a 1920 px display with a 200 px controller, taps
            // at y >= 1720 are ignored here.
            if (y < (metrics.heightPixels - mediaController.getControllerHeight())) {
                toggleMediaControls();
            }
        }

        // Returns false so the touch is not consumed here.
        return false;
	}

    /* (non-Javadoc)
     * @see android.view.View#onTrackballEvent(android.view.MotionEvent)
     */
	@Override
	public boolean onTrackballEvent(MotionEvent ev) {
		if (isInPlaybackState() && mediaController != null) {
			toggleMediaControls();
		}
		return false;
	}

    /* (non-Javadoc)
     * @see android.view.View#onKeyDown(int, android.view.KeyEvent)
     */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // These keys skip the controller logic below and go straight to the superclass.
	    boolean isKeyCodeSupported = keyCode != KeyEvent.KEYCODE_BACK &&
									 keyCode != KeyEvent.KEYCODE_VOLUME_UP &&
									 keyCode != KeyEvent.KEYCODE_VOLUME_DOWN &&
								 	 keyCode != KeyEvent.KEYCODE_MENU &&
									 keyCode != KeyEvent.KEYCODE_CALL &&
									 keyCode != KeyEvent.KEYCODE_ENDCALL;

	    if (isInPlaybackState() && isKeyCodeSupported && mediaController != null) {
			if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK ||
            	keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
				if (mediaPlayer.isPlaying()) {
					pausePlayback();

					((VideoActivity)context).setPlaying(false);

					mediaController.showForDefaultTimeout();
				} else {
					startPlayback();

					((VideoActivity)context).setPlaying(true);

					mediaController.hideController();
				}
				// Play/pause keys are consumed. Stop and other keys still fall through to
				// super.onKeyDown.
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP &&
          							mediaPlayer.isPlaying()) {
				 pausePlayback();

				((VideoActivity)context).setPlaying(false);

				mediaController.showForDefaultTimeout();
			} else {
				toggleMediaControls();
		  	}
	    }

	    return super.onKeyDown(keyCode, event);
	}

    /**
     * Shows the controller if hidden, hides it otherwise.
     */
	private void toggleMediaControls() {
		if (mediaController.isControllerShowing()) {
            mediaController.hideController();
		} else {
            mediaController.showForDefaultTimeout();
		}
	}

	/**
	 * Start the video playback.
	 */
	@Override
	public void startPlayback() {
		if (isInPlaybackState()) {
            mediaPlayer.start();
            currentState = STATE_PLAYING;
			if(subtitleLoaded && subtitleEnabled) {
	            showSubtitle();

            }
		}
		// targetState is recorded even when the player is not ready yet. onPrepared reads it to
		// start playback once preparation finishes.
		targetState = STATE_PLAYING;
	}

    /**
     * Shows or hides the subtitle for the current position and schedules the next change.
     */
	private void showSubtitle() {
        // Drops any pending show or hide first, so repeated calls (from startPlayback or
        // refreshSubtitles after a seek) never leave two stale changes queued.
        handler.removeMessages(1);
		handler.removeMessages(2);

		// getOffsetAt is positive inside a line, negative in a gap: negated, a positive offset is the
		// wait for the next line (show, message 2), a negative one the time left of the shown line
		// (hide, message 1), and zero (after the last line) clears. The handler re-syncs after each.
		long ofs = -subtitles.getOffsetAt(getCurrentPosition());
		if (ofs > 0) {
			double offsetf = ofs;
			double duration = subtitles.current.getDuration();

			/* Show subtitle text only if wait is less than 250ms
			   and subtitle is not already appeared more than 50% */
			if ((offsetf / duration) < 0.5 && ofs < 250) {
				subtitleText = subtitles.current.getText();
				subtitleView.setText(subtitleText);
			} else {
                subtitleView.setText("");
			}

			Message msg = handler.obtainMessage(2);
            handler.sendMessageDelayed(msg, ofs);
		} else if (ofs < 0) {
			subtitleView.setText(subtitleText = subtitles.current.getText());

			Message msg = handler.obtainMessage(1);
            // The wait is the offset's magnitude plus subtitleDelay. For example, an offset of
            // -1500 with a delay of 200 fires the hide after 1700 ms.
            handler.sendMessageDelayed(msg, (ofs * (-1)) + subtitleDelay);
		} else if (ofs == 0) {
			subtitleView.setText("");
        }
	}

    /**
     * Re-synchronizes subtitles with the current playback position.
     */
	public void refreshSubtitles() {
		// Only re-syncs while playing. While paused, the text stays as it was.
		if (subtitleLoaded && subtitleEnabled && isPlaying()) {
	        showSubtitle();
		}
	}

	/**
	 * Pause the video playback.
	 */
	@Override
    public void pausePlayback() {
	    if (isInPlaybackState()) {
	        if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				currentState = STATE_PAUSED;
        	}
	    }
	    targetState = STATE_PAUSED;
	}

	public void onPlaybackStart() { }

	public void onPlaybackStop() { }

	/**
     * Get the duration.
     *
     * @return duration
     */
    @Override
    public int getDuration() {
        if (isInPlaybackState()) {
            // The duration is cached once positive. openVideo resets it to -1, and it is -1
            // whenever the view is not in a playback state.
            if (duration > 0) {
                return duration;
            }
            duration = mediaPlayer.getDuration();
			return duration;
        }
        duration = -1;
		return duration;
    }

    /**
     * Get the current time of playback progress
     *
     * @return the current position
     */
    @Override
    public int getCurrentPosition() {
        if (isInPlaybackState()) {
	        return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

	/**
	 * Set the progress to the specified time.
	 *
	 * @param msec the offset in milliseconds from the start to seek to
	 */
	@Override
    public void seekTo(int msec) {
	    if (isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
        }
	    // Remembered even before preparation. onPrepared seeks to it before auto-starting, and
	    // setVideoURIWithHeaders resets it to 0.
	    seekWhenPrepared = msec;
	}

    /**
     * Check is playback in progress.
     *
     * @return is playing
     */
    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    /**
     * @return buffered percentage, or 0 without a player
     */
    @Override
    public int getBufferPercentage() {
        // The value comes from bufferingListener and is reset to 0 in openVideo.
        if (mediaPlayer != null) {
			return bufferPercentage;
        }
        return 0;
    }

	/**
	 * Check if the player's current state is a valid state.
	 */
	private void checkPlayerState() {
		try {
			mediaPlayer.isPlaying();
		} catch (Exception e) {
			currentState = STATE_ERROR;
		}
	}

    /**
     * Handle error.
     */
	private void handleError() {
		currentState = STATE_ERROR;
		targetState  = STATE_ERROR;
	    // Routes through this view's own errorListener, so the external onErrorListener and the
	    // error dialog run just as they do for player-reported errors.
	    errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
	}

    /**
     * Check playback state.
     *
     * @return playback state
     */
	private boolean isInPlaybackState() {
		// Probes the player first; any exception from isPlaying() sets STATE_ERROR, so the check
		// below fails. A null player also throws here, leaving currentState at STATE_ERROR until
		// openVideo sets STATE_PREPARING.
		checkPlayerState();
	    return mediaPlayer != null &&
	           currentState != STATE_ERROR &&
	           currentState != STATE_IDLE &&
	           currentState != STATE_PREPARING;
	}

    /**
     * Check can player to pause.
     *
     * @return can pause
     */
    @Override
	public boolean canPause() {
		return pausable;
	}

    /**
     * Check can player to seek backward.
     *
     * @return can seek backward
     */
    @Override
	public boolean canSeekBackward() {
		return seekBackable;
	}

    /**
     * Check can player to seek forward.
     *
     * @return can seek forward
     */
    @Override
	public boolean canSeekForward() {
		return seekForwardable;
	}

    /** Returns amount of delay for each subtitle.
     *
     * @return subtitle delay in millis
     */
	public int getSubtitleDelay() {
		return subtitleDelay;
	}

    /**
     * Set amount of delay for each subtitle.
     *
     * @param delay in millis
     */
	public void setSubtitleDelay(int delay) {
		subtitleDelay = delay;
	}

    // Media player callbacks
	MediaPlayer.OnVideoSizeChangedListener videoSizeListener = new MediaPlayer.OnVideoSizeChangedListener() {
			public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
				videoWidth = mp.getVideoWidth();
				videoHeight = mp.getVideoHeight();
				// Zero sizes are ignored. Otherwise the surface buffer is fixed to the video size
				// and a re-measure is requested, so onMeasure applies the new aspect ratio.
				if (videoWidth != 0 && videoHeight != 0) {
					sarNum = mp.getVideoWidth();
					sarDen = mp.getVideoHeight();
					getHolder().setFixedSize(videoWidth, videoHeight);
					requestLayout();

					if(BuildInfo.sdkVersion >= 11) {
						updateOrientation();
					}
				}
			}
	};

    MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        // Called when the media file is ready for playback.
        public void onPrepared(MediaPlayer mp) {
            currentState = STATE_PREPARED;

            pausable = true;
            seekBackable = true;
            seekForwardable = true;

            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();

			// The external listener runs before any auto-start below, so it sees the player in
			// STATE_PREPARED.
			if (onPreparedListener != null) {
				onPreparedListener.onPrepared(mediaPlayer);
			}

			if (mediaController != null) {
				mediaController.setEnabled(true);
			}

            if (videoWidth != 0 && videoHeight != 0) {
            	// Get the real dimensions of recorded video
                sarNum = mp.getVideoWidth();
                sarDen = mp.getVideoHeight();

                // Auto-rotation
                if(BuildInfo.sdkVersion >= 11) {
                	updateOrientation();
                }

                if (targetState == STATE_PLAYING) {
               		// Start playback when it's ready
                    seekTo(seekWhenPrepared);
                    startPlayback();
                    if (mediaController != null) {
                    	mediaController.showForDefaultTimeout();
                    }
                } else if (!(isPlaying() || seekWhenPrepared != 0)) {
                    if (mediaController != null) {
                    	mediaController.showForDefaultTimeout();
                    }
                }
            } else if (targetState == STATE_PLAYING) {
            	// Start playback regardless of dimensions
                seekTo(seekWhenPrepared);
                startPlayback();
                if (mediaController != null) {
                   	mediaController.showForDefaultTimeout();
                }
            } else {
                if (mediaController != null) {
                	mediaController.showForDefaultTimeout();
                }
            }

			// Syncs the controller's play/pause button when PlayerService reports play state 1.
			if (PlayerService.playState == 1) {
				if (mediaController != null) {
					mediaController.updatePlayPauseIcon();
				}
			}
        }
    };

    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        // Called when the media file is ended playback
    	public void onCompletion(MediaPlayer mp) {
    		// Both states are set, so a surface change will not trigger startPlayback again.
    		currentState = STATE_PLAYBACK_COMPLETED;
            targetState = STATE_PLAYBACK_COMPLETED;

            if (mediaController != null) {
                mediaController.hideController();
            }

            // Pass message down
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(mediaPlayer);
            }
    	}
    };

    // Called when playback encounters error
    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;

            String msg = "Unknown error";
            switch (framework_err) {
                case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                    msg = "Not valid for progressive playback";
                    break;
                case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                    msg = "Mediaserver died";
                    break;
                case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                    msg = "Unsupported format";
                    break;
            }

            // impl_err is checked after framework_err, so a matching implementation code overrides
            // the framework message.
            switch (impl_err) {
                case MediaPlayer.MEDIA_ERROR_IO:
                    msg = "Network error";
                    break;
                case MediaPlayer.MEDIA_ERROR_MALFORMED:
                    msg = "Malformed error";
                    break;
                case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                    msg = "Time out";
                    break;
            }

            Log.w(tag, msg);

            if (mediaController != null) {
                mediaController.hideController();
            }

            // Pass message down
            if (onErrorListener != null) {
                // An external listener returning true suppresses the dialog below.
                if (onErrorListener.onError(mediaPlayer, framework_err, impl_err)) {
                	return true;
                }
            }

            // Show error popup
            AlertDialog errorDialog = new AlertDialog.Builder(context)
                                                    .setTitle(context.getResources().getString(R.string.error))
                                                    .setMessage(msg)
                                                    .setNeutralButton(context.getResources().getString(R.string.close),
                                                    new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int whichButton) {
                                                            // Exit activity
                                                            ((Activity) context).finish();
                                                        }
                                                    })
                                                    .setCancelable(false).create();
            errorDialog.getWindow();

            errorDialog.show();
            return true;
        }
    };

    // Keeps the buffered percentage for the seek bar.
    private MediaPlayer.OnBufferingUpdateListener bufferingListener = new MediaPlayer.OnBufferingUpdateListener() {
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            bufferPercentage = percent;
        }
    };

    /*
     * Tracks the surface lifecycle and opens the video when a surface is available.
     */
	SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        // Called when the surface format or size changes
        public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
            surfaceHolder = holder;
            // A player already in a playback state keeps its state and position; it is only
            // started if its target is playing. Every other case goes back through openVideo,
            // which resets and re-prepares the shared player.
            if (mediaPlayer != null && isInPlaybackState()) {
                if (targetState == STATE_PLAYING && !isPlaying()) {
                    startPlayback();
                }
            } else {
                 openVideo();
            }
        }

        public void surfaceCreated(SurfaceHolder holder) {
            surfaceHolder = holder;
            openVideo();
        }

        public void surfaceDestroyed(SurfaceHolder holder) {
            // Surface is destroyed, forget it
            surfaceHolder = null;

            if (mediaController != null) {
				mediaController.hideController();
			}
        }
    };

    /**
     * Hides (1) or shows (2) the subtitle text.
     */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Message 1 clears the text. Message 2 shows the text of subtitles.current at the time
			// it is handled.
			final int wht = msg.what;

			switch (wht) {
				case 1:
					subtitleView.setText("");
					break;

				case 2:
					subtitleText = subtitles.current.getText();
					subtitleView.setText(subtitleText);
					break;

				default:
					break;
			}
			refreshSubtitles();
		}
	};
}
