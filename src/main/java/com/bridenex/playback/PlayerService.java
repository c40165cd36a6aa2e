/*
 * Runs as a long-lived Android service that owns the single playback engine, picks which engine
 * implementation plays each track, and keeps the playlist position, bookmarks, notification,
 * widgets and bound clients in step. Commands arrive as start intents, through a broadcast
 * receiver and through a binder bridge, and all of them end up in methods such as playTrack,
 * togglePause and seekRelative. Tracks are loaded by loadTrackInternal under playerLock, and the
 * result is then sent out through background threads, widget updates and RemoteCallbackList
 * broadcasts. Most playback state is static (engine, playState, trackId, resume markers), so a
 * single running instance is assumed and published through instance. setup must run before
 * playback commands, and an idle service queues a delayed stop message unless a client is bound.
 */
package com.bridenex.playback;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.os.Vibrator;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;

import com.bridenex.R;
import com.bridenex.appwidget.WidgetProviderLarge;
import com.bridenex.bookmark.SavedBookmark;
import com.bridenex.components.options.Options;
import com.bridenex.file.SDCardEventReciever;
import com.bridenex.gui.video.VideoActivity;
import com.bridenex.hotkeys.HeadsetIntentReceiver;
import com.bridenex.hotkeys.HeadsetPlugReceiver;
import com.bridenex.hotkeys.shake.BroadShakeCommander;
import com.bridenex.playback.idl.Bookmark;
import com.bridenex.playback.idl.PlaylistModel;
import com.bridenex.playback.mpg.MpgLib;
import com.bridenex.playlists.playback.PlaylistQueue;
import com.bridenex.util.VoiceRecognitionActivity;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.AdvanceTask;
import unnamed.AppConstants;
import unnamed.AppUtils;
import unnamed.AudioFocusHelper;
import unnamed.BassBoostWrapper;
import unnamed.BookmarkNavigator;
import unnamed.BookmarkStore;
import unnamed.BuildInfo;
import unnamed.CallStateListener;
import unnamed.CoverActionTask;
import unnamed.CoverArtLoader;
import unnamed.CoverBitmapHandler;
import unnamed.DatabaseHelper;
import unnamed.EqualizerModel;
import unnamed.EqualizerWrapper;
import unnamed.ExceptionReporter;
import unnamed.FlacPlayer;
import unnamed.ForegroundCompat;
import unnamed.LanguageManager;
import unnamed.LastFmScrobbler;
import unnamed.MediaButtonRegistrar;
import unnamed.MediaButtonSession;
import unnamed.MediaFileTypes;
import unnamed.MessageTask;
import unnamed.MetaBroadcastTask;
import unnamed.MiniPlayerNotification;
import unnamed.MpgPlayer;
import unnamed.NextTrackTask;
import unnamed.OptionsStore;
import unnamed.PlaybackErrorListener;
import unnamed.PlaybackResetTask;
import unnamed.PlaybackServiceBridge;
import unnamed.PlaybackTickTask;
import unnamed.PlayerEngine;
import unnamed.PlayerServiceCallback;
import unnamed.PlayerStateReceiver;
import unnamed.PlaylistBookmarks;
import unnamed.PlaylistEntry;
import unnamed.PlaylistManager;
import unnamed.PlaylistNavigator;
import unnamed.RadioPlayer;
import unnamed.RewindOnPauseHandler;
import unnamed.SchedulerHandler;
import unnamed.ScrobbleBroadcaster;
import unnamed.PlaybackListener;
import unnamed.SeekTask;
import unnamed.ServiceCommandTask;
import unnamed.ServiceStopTask;
import unnamed.Stopwatch;
import unnamed.StorageUtils;
import unnamed.StringUtils;
import unnamed.SystemPlayer;
import unnamed.ToastDialogs;
import com.nullwire.trace.ExceptionHandler;
import unnamed.Track;
import unnamed.TrackCompletionListener;
import unnamed.StringTask;
import unnamed.TrackCoverTask;
import unnamed.TrackRatingTask;
import unnamed.TrackInfoTask;
import unnamed.TrackRepository;
import unnamed.TrackStatusTask;
import unnamed.Trigger;
import unnamed.VirtualizerWrapper;
import unnamed.VolumeScale;
import unnamed.WidgetUpdateManager;

/**
 * Tasks, receivers and handlers reach many private members through the static forwarding methods
 * at the end of the class, so changing a private method's contract also changes what those helpers
 * see.
 */
public class PlayerService extends Service {

    private static final boolean DEBUG = false;

    /**
     * Assigned to the service in onCreate; getCurrentDisplayName returns an empty title while it
     * is still null, and toasts and the scrobbler lookup in shutdown use it as their context.
     */
    public static Context context;

    public static boolean savedFlag;

    /**
     * Published in onCreate; isRunning and getInstance read it, and saveBookmark dereferences it
     * directly instead of using this.
     */
    public static PlayerService instance = null;

    public static boolean enabledFlag;

    /**
     * Lock-screen actions are added to the command filter, so commandReceiver gets them along with
     * the playback commands.
     */
    public static final String ACTION_LOCK_OFF = "com.skylocker.LOCK_OFF";
    public static final String ACTION_LOCK_ON = "com.skylocker.LOCK_ON";

    /**
     * AP_ON is broadcast at the end of onCreate and AP_OFF at the start of shutdown.
     */
    public final static String ACTION_AP_OFF = "com.skylocker.AP_OFF";
    public final static String ACTION_AP_ON = "com.skylocker.AP_ON";

    /**
     * handleCommand answers this action by storing a manual bookmark through saveBookmark, and
     * only while an instance is running.
     */
    public static final String ACTION_BOOKMARK = "com.bridenex.playerservicecommand.bookmark";

    /**
     * playState codes. isStopped and isNotPlaying treat IDLE, PAUSED and ERROR as not playing, so
     * most getters report 0 unless the state is PLAYING.
     */
    private static final int STATE_ERROR = 4;
    private static final int STATE_PAUSED = 3;
    private static final int STATE_PLAYING = 1;
    private static final int STATE_IDLE = 0;

    private static final int STATE_NONE = 0;
    private static final int STATE_PENDING = 2;
    private static final int STATE_READY = 1;

    private static final String SCROBBLER_THREAD_NAME = "Scrobbler Thread";
    
    private static final int ONE_MINUTE_SECONDS = 60;
    private static final int TWO_MINUTES_SECONDS = 120;
    private static final int THREE_MINUTES_SECONDS = 180;
    /**
     * Used by the 15-second seek methods that the REWIND_FORWARD and REWIND_BACKWARD actions call.
     */
    private static final int SEEK_SHORT_MS = 15 * 1000;
    
    /**
     * Matched against the message of a NoClassDefFoundError; a match means the native decoder
     * library could not be loaded, and experimental mode is then switched off in Options.
     */
    private static final String MPG_LIB_TAG = "MpgLib";

    private static final int OPTION_OFF = 0;
    private static final int OPTION_ON = 1;
    
    public static final int RESULT_SUCCESS = 1;

    /**
     * Key of the string extra that carries a CMD_* value; handleCommand accepts a command either
     * as this extra or as the intent action.
     */
    public static final String EXTRA_COMMAND = "command";
    public static final String COMMAND_ACTION = "com.bridenex.playerservicecommand";

    /**
     * Each action is COMMAND_ACTION with a suffix appended; for example, ACTION_NEXT is the prefix
     * followed by ".next". Senders must match these strings exactly.
     */
    public static final String ACTION_TOGGLE_PAUSE = COMMAND_ACTION + ".togglepause";
    public static final String ACTION_PAUSE = COMMAND_ACTION + ".pause";
    public static final String ACTION_PREVIOUS = COMMAND_ACTION + ".previous";
    public static final String ACTION_NEXT = COMMAND_ACTION + ".next";
    public static final String ACTION_SETUP = COMMAND_ACTION + ".setup";

    /**
     * Compared with the EXTRA_COMMAND value, except CMD_CLOSE, which handleCommand compares with
     * the intent action.
     */
    public static final String CMD_TOGGLE_PAUSE = "togglepause";
    public static final String CMD_STOP = "stop";
    public static final String CMD_PAUSE = "pause";
    public static final String CMD_PREVIOUS = "previous";
    public static final String CMD_NEXT = "next";
    public static final String CMD_SETUP = "setup";
    public static final String CMD_CLOSE = "close";

    /**
     * Indicates that the playing state changed.
     */
    public static final String BROADCAST_PLAY_STATE_CHANGED = "com.bridenex.playstatechanged";

    /**
     * Indicates that the track position changed.
     */
    public static final String BROADCAST_POSITION_CHANGED = "com.bridenex.positionchanged";

    /**
     * Indicates that the track metadata changed.
     */
    public static final String BROADCAST_META_CHANGED = "com.bridenex.metachanged";

    /**
     * Indicates that the play queue changed.
     */
    public static final String BROADCAST_QUEUE_CHANGED = "com.bridenex.queuechanged";
    
    /**
     * Indicates that playback of the track completed.
     */
    public static final String BROADCAST_PLAYBACK_COMPLETE = "com.bridenex.playbackcomplete";
    
    public static final String ACTION_SHUFFLE = COMMAND_ACTION + ".shuffle";
    /**
     * The suffix is used as spelled; widgets and other senders must send this exact string for
     * repeat cycling to happen.
     */
    public static final String ACTION_TOGGLE_REPEAT = COMMAND_ACTION + ".tooglerepeat";
    public static final String ACTION_REWIND_FORWARD = COMMAND_ACTION + ".rewindforward";
    public static final String ACTION_REWIND_BACKWARD = COMMAND_ACTION + ".rewindbackward";
    
    /**
     * Static handles on the system bass-boost and virtualizer effects. They are created when those
     * effects are applied and only ever disabled, never released, in this class.
     */
    private static BassBoostWrapper bassBoostEffect;
    private static VirtualizerWrapper virtualizerEffect;
    
    /**
     * Resolved by reflection once, in the static initializer; both stay null if the lookup fails,
     * and registerMediaButton then skips the AudioManager registration.
     */
    private static Method registerMediaButtonMethod;
    private static Method unregisterMediaButtonMethod;
    
    private static boolean setupFlag;

    /**
     * Built together with headsetPlugReceiver on the first registration and reused for every later
     * one.
     */
    private static IntentFilter headsetFilter;
    
    /**
     * The one engine shared by all calls. The select*Player methods replace it, loads and state
     * reads take playerLock, and it is null only between releasePlayer and the next select.
     */
    public static PlayerEngine player;

    /**
     * Delay in milliseconds before the message queued by scheduleStopService is delivered; every
     * start command and every unbind restarts this delay.
     */
    private static final int STOP_DELAY_MS = 7000;

    /**
     * Created at most once, in registerMediaButton on API 14 and above; it stays null on older
     * platforms, and all session updates check for null first.
     */
    MediaButtonSession mediaButtonSession;
    
    /**
     * When true, onUnbind keeps the service alive and skips scheduling the stop, even if nothing
     * is playing.
     */
    private static boolean keepAlive = false;

    private static boolean restartPending = false;

    private static boolean stopRequested = false;

    /**
     * Current engine state using the STATE_* codes. It is static and written from several threads,
     * and markPlaying and markError let helper classes set it directly.
     */
    public static int playState = STATE_IDLE;

    /**
     * Navigator singleton that holds the current playlist, selected index, repeat, shuffle and
     * queue; every track change goes through it.
     */
    private final static PlaylistNavigator playlistManager = PlaylistNavigator.getInstance();

    /**
     * Id of the loaded track, or -1 for none. It is set only after a successful prepare or in the
     * load-error path, and isNotPlaying treats -1 as not playing.
     */
    private static long trackId = -1;

    /**
     * Resume markers written by togglePause, seekTo and restoreBookmarkPosition and cleared at the
     * start of each load; togglePause uses them to put playback back at the paused spot.
     */
    private static int resumeSeconds = -1;
    private static int resumeIndex = -1;

    /**
     * Whether the loaded track is a video.
     */
    private boolean videoFile = false; 
    
    /**
     * Automatic bookmark saving is off while a track is being loaded.
     */
    private static boolean bookmarkSaveEnabled = true; 

    /**
     * Partial wake lock created in setup. It is not reference-counted, so a single release in
     * onDestroy or shutdown undoes any number of acquires.
     */
    private static PowerManager.WakeLock wakeLock = null;

    /**
     * sendBroadcast2 delivers state changes to widgets synchronously through this manager.
     */
    private final WidgetUpdateManager settings = WidgetUpdateManager.getInstance();

    private final WidgetProviderLarge widgetProvider = WidgetProviderLarge.getInstance();

    /**
     * Starts true so the first restoreBookmarkPosition seeks even for an automatic bookmark while
     * rememberTrackPosition is off; it is cleared after that first restore.
     */
    private static boolean ignoreStoredPosition = true;
    
    /**
     * Decided by the static initializer; applyEqualizer switches it off for good once an effect
     * cannot be created on the device.
     */
    private static boolean equalizerSupported;
    
    /**
     * Id of the latest start request, passed to stopSelf in shutdown.
     */
    private int startId = -1;
    
    private HeadsetIntentReceiver headsetIntentReceiver = null;
    
    /**
     * Guards registerReceivers and unregisterReceivers so the receivers are never registered twice
     * or unregistered when absent.
     */
    private boolean receiversRegistered = false;
    
    /**
     * Runs the rewind-on-pause action; scheduleRewindOnPause posts to it and any play or seek
     * clears it.
     */
    private final Handler rewindHandler = new RewindOnPauseHandler(this);
    
    /**
     * Unlike the bass and virtualizer handles, this is per instance; it is released and set to
     * null whenever the native equalizer takes over.
     */
    private EqualizerWrapper equalizerEffect;

    /**
     * Serializes the first setup, so concurrent start commands cannot run the initialization
     * twice.
     */
    private static final Object setupLock = new Object();
    
    private static HeadsetPlugReceiver headsetPlugReceiver = null;

    /**
     * The filter and both shake intents use the same action string, so the commander registered
     * with this filter also receives the start and stop commands this service broadcasts.
     */
    private static final IntentFilter shakeFilter = new IntentFilter("ShakeManager.ACTION");

    private static final BroadShakeCommander shakeCommander = new BroadShakeCommander();

    private static final Intent shakeStartIntent;

    private static final Intent shakeStopIntent;

    /**
     * Volatile, and read and written while holding the shakeCommander monitor, so registration and
     * unregistration happen at most once each.
     */
    private static volatile boolean shakeRegistered;
    
    private boolean serviceKilled = false;
    
    /**
     * Whether the outgoing track was playing or paused. It is captured only when errorSkipCount is
     * 0, so during a chain of automatic skips after errors it keeps the state from before the
     * first failure.
     */
    private boolean wasPlaying = false;

    private static TimerTask sleepTimerTask;

    /**
     * Incremented by switchToNextOnError and reset to 0 after a successful load, so a nonzero
     * value means an error-driven skip is in progress.
     */
    private static int errorSkipCount = 0;

    /**
     * Held around every engine call that must not interleave with a load or engine swap: start,
     * pause, seek, position reads and the select step.
     */
    private final static Object playerLock = new Object();

    /**
     * Despite the name, this holds the delay in milliseconds once startSleepTimer runs; -1 means
     * no sleep timer is set.
     */
    private static int sleepMinutes = -1;
    private static long sleepStartTime = 0;

    /**
     * Receives the delayed message queued by scheduleStopService; cancelStopService and each new
     * schedule remove pending messages first.
     */
    private final Handler stopHandler = new SchedulerHandler(this);

    /**
     * Daemon timer that records the position every 10 seconds during playback; it is null while
     * stopped.
     */
    private Timer bookmarkTimer;

    public final MediaPlayer.OnCompletionListener completionListener = new TrackCompletionListener(this);

    private MiniPlayerNotification notifier;

    private final MediaPlayer.OnErrorListener errorListener = new PlaybackErrorListener(this);

    /**
     * RemoteCallbackList allows only one broadcast at a time, so every
     * beginBroadcast/finishBroadcast pair in this class runs under this lock.
     */
    private final Object callbackLock = new Object();

    /**
     * Position and track id saved by rememberPlaybackForScrobble, which resumeAfterScrobble uses
     * to restore playback.
     */
    private static int scrobbleStartPosition;

    private static long scrobbleStartId;

    /**
     * Null when scrobbling is off or the type is unknown, and notifyScrobbler does nothing in that
     * case.
     */
    private static PlaybackListener scrobbler;

    /**
     * Set when playback was halted for a track on external storage; it blocks a second capture
     * until resumeAfterScrobble clears it.
     */
    private static boolean scrobbleResumePending = false;

    private boolean loadPending = false;

    private volatile Trigger playbackCallback;
    
    /**
     * Built once, on the first registration, and reused whenever receivers are registered again.
     */
    private IntentFilter commandFilter;

    private final BroadcastReceiver commandReceiver = new PlayerStateReceiver(this);

    /**
     * Created with the service on its main thread; messages and the sleep timer are posted here so
     * they run on that looper.
     */
    private final Handler uiHandler = new Handler();

    /**
     * Set after the first setup attempt, even if that attempt threw, so a failed initialization is
     * not retried.
     */
    private boolean setupDone = false;

    private boolean clientBound = false;
    
    private final IBinder binder = new PlaybackServiceBridge(this);

    /**
     * Remote client callbacks. Every fan-out below walks it between beginBroadcast and
     * finishBroadcast.
     */
    private final RemoteCallbackList callbacks = new RemoteCallbackList();
    
    static {
        // audio effects need API 9 and a loadable effect wrapper
        boolean supported = true;
        // System audio effects need API 9 or higher and a loadable wrapper class; both conditions
        // decide equalizerSupported once, when the class is loaded.
        if (BuildInfo.sdkVersion < 9) {
            supported = false;
        }
        if (supported) {
            try {
                // Calling into the wrapper forces its class to load; any Throwable, such as a
                // linkage error on an old platform, marks effects as unsupported.
                EqualizerWrapper.placeholder();
            } catch (Throwable e) {
                supported = false;
            }
        }
        equalizerSupported = supported;
        loadMediaButtonMethods();
        // The same action string as shakeFilter; only the COMMAND extra distinguishes start from
        // stop.
        shakeStartIntent = new Intent("ShakeManager.ACTION");
        shakeStartIntent.putExtra("COMMAND", BroadShakeCommander.CMD_START);
        shakeStopIntent = new Intent("ShakeManager.ACTION");
        shakeStopIntent.putExtra("COMMAND", BroadShakeCommander.CMD_STOP);
    }

    /**
     * Both lookups share one try block, so if the register method is missing the unregister lookup
     * is not attempted and both fields stay null.
     */
    private static void loadMediaButtonMethods() {
        try {
            if (registerMediaButtonMethod == null) {
                registerMediaButtonMethod = AudioManager.class.getMethod("registerMediaButtonEventReceiver", ComponentName.class);
            }
            
            if (unregisterMediaButtonMethod == null) {
                unregisterMediaButtonMethod = AudioManager.class.getMethod("unregisterMediaButtonEventReceiver", ComponentName.class);
            }
            
        }
        catch (NoSuchMethodException ex) {
            ExceptionReporter.handleException(ex);
        }
        
    }

    /**
     * Stores a manual bookmark for the current track at the current position and vibrates to
     * confirm. Nothing happens unless a track is playing, a playlist is set, and the track id
     * resolves in the repository.
     */
    public void saveBookmark() {
        if (!instance.isNotPlaying()) {
            final PlaylistModel model = instance.getPlaylistModel();
            if (getTrackId() != -1 && model != null) {
                final Track track = TrackRepository.getInstance().getTrack(getTrackId());
                if (track == null) {
                    return;
                }
                final String rootFolder = model.getRoot() != null ? model.getRoot() : null;

                final Bookmark bookmark = new Bookmark(model.getName(), track.getPath(), getCurrentPosition(), rootFolder, false, "");
                final SavedBookmark savedBookmark = new SavedBookmark(bookmark, track.getFormattedName(), StringUtils.formatDate(System.currentTimeMillis()), track.getDurationText(), "");
                BookmarkStore.appendBookmark(savedBookmark);
                ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(ToastDialogs.VIBRATE_PATTERN, -1);
            }
        }
    }

    /**
     * Returns whether setup had already run before this call, not whether it succeeded;
     * handleIntent relies on false meaning "setup just ran now".
     */
    public boolean ensureSetup() {
        return setup(true);
    }

    /**
     * Uses double-checked locking on setupDone so only the first caller initializes. Later callers
     * only refresh the status, and every caller gets the previous value of setupDone.
     */
    public boolean setup(boolean play) {
        final boolean wasSetup = setupDone;
        AppConstants.logDebug("PlayerService: service setup()");
        if (!setupDone) {
            synchronized (setupLock) {
                if (!setupDone) {
                    try {
                        // Options must be loaded before the repeat, shuffle and player setup below
                        // read them, and the effects are applied after selectPlayer because they
                        // need the engine's audio session id.
                        AppUtils.loadAppInfo(this);

                        try {
                            // A failure to register the crash reporter is only logged; setup
                            // continues.
                            ExceptionHandler.register(this,"http://traces.example/traces/server.php");
                        } catch (Exception e){
                            AppConstants.logError("Exception in com.nullwire.trace.ExceptionHandler.register(...)");
                        }

                        final PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                         
                        // The tag is the service class name.
                        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
                        wakeLock.setReferenceCounted(false);

                        OptionsStore.load();

                        // Both setters also push a widget update, so widgets show the saved repeat
                        // and shuffle state right after setup.
                        setRepeatType(Options.repeatType);
                        setShuffle(Options.shuffle);

                        selectPlayer();
                        
                        applyEqualizer();
                        applyBassBoost();
                        applyVirtualizer();

                        initScrobbler();

                        if (play) {
                            // Reopening the last playlist is done only when the caller asks for
                            // playback.
                            resumeLastPlaylist();
                        }

                        registerShakeReceiver();
                    }
                    catch (Exception e) {
                        // Any failure is reported, and setupDone is still set below.
                        ExceptionReporter.handleExceptionWithUpload(e, true);
                    }
                }
                setupDone = true;
            }
        } else {
            // Already set up: only a status refresh, including the cover, is queued.
            updateStatus(true);
        }

        return wasSetup;
    }

    /**
     * The receiver and filter are created once and shared statically; filter priority 1000 places
     * this receiver ahead of lower-priority receivers for headset-plug and becoming-noisy
     * broadcasts.
     */
    private void registerHeadsetReceiver() {
        if (headsetPlugReceiver == null) {
            headsetPlugReceiver = new HeadsetPlugReceiver();

            headsetFilter = new IntentFilter();
            headsetFilter.addAction(Intent.ACTION_HEADSET_PLUG);
            headsetFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
            headsetFilter.setPriority(1000);
        }
        registerReceiver(headsetPlugReceiver, headsetFilter);
    }

    /**
     * Throws IllegalArgumentException if the receiver is not registered; unregisterReceivers
     * catches it.
     */
    private void unregisterHeadsetReceiver() {
        unregisterReceiver(headsetPlugReceiver);
    }

    /**
     * Always registers headsetIntentReceiver dynamically for media-button intents. On API 14 and
     * above it also registers the receiver component with AudioManager through reflection, and it
     * creates the media-button session once.
     */
    public void registerMediaButton() {
        if (headsetIntentReceiver == null) {
            headsetIntentReceiver = new HeadsetIntentReceiver();
        }

        final IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction(Intent.ACTION_MEDIA_BUTTON);
        if (BuildInfo.sdkVersion >= 14 && registerMediaButtonMethod != null) {
            try {
                final ComponentName cname = new ComponentName(getPackageName(), HeadsetIntentReceiver.class.getName());
                registerMediaButtonMethod.invoke( (AudioManager)getSystemService(Context.AUDIO_SERVICE),cname);

                if (mediaButtonSession == null) {
                    final Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
                    intent.setComponent(cname);
                    // Media-button broadcasts sent through this PendingIntent are addressed to
                    // HeadsetIntentReceiver through the component set on the intent.
                    final PendingIntent mediaPendingIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
                    mediaButtonSession = new MediaButtonSession(mediaPendingIntent);
                    MediaButtonRegistrar.register((AudioManager)getSystemService(Context.AUDIO_SERVICE), mediaButtonSession);
                    mediaButtonSession.setKeyMask(149);
                }
            } catch (IllegalAccessException e) {
                ExceptionReporter.handleException(e);
            } catch (InvocationTargetException e) {
                ExceptionReporter.handleException(e);
            }
        }

        
        registerReceiver(headsetIntentReceiver, filter);
        
    }

    /**
     * Skipped when the receiver was never created, so the call is harmless before
     * registerMediaButton.
     */
    public void unregisterMediaButton() {
        if (headsetIntentReceiver != null) {
            unregisterReceiver(headsetIntentReceiver);
        }
    }

    /**
     * Registers before broadcasting the start command, because the commander itself listens for
     * that action and must already be registered to receive it.
     */
    private void registerShakeReceiver() {
        synchronized (shakeCommander) {
            if (!shakeRegistered) {
                registerReceiver(shakeCommander, shakeFilter);
                sendBroadcast(shakeStartIntent);
                shakeRegistered = true;
            }
        }
    }

    /**
     * Broadcasts stop while the commander is still registered, so it gets the command before it is
     * removed.
     */
    private void unregisterShakeReceiver() {
        synchronized (shakeCommander) {
            if (shakeRegistered) {
                sendBroadcast(shakeStopIntent);
                unregisterReceiver(shakeCommander);
                shakeRegistered = false;
            }
        }
    }

    public void applyLanguage(String locale) {
        LanguageManager.setLocale(this, locale);
    }

    /**
     * Reopens the history bookmark only if it names a current item or a root folder; otherwise the
     * status is refreshed so clients see an empty player.
     */
    public void resumeLastPlaylist() {
        final Bookmark bookmark = BookmarkStore.loadHistoryBookmark(null, true);

        if (bookmark != null && (bookmark.curItem != null || bookmark.rootFolder != null)) {
            openPlaylist(null, bookmark);
        } else {
            updateStatus(true);
        }
    }

    /**
     * Options are loaded before the locale is applied because the language code comes from
     * Options. Receivers, the phone listener and audio focus are set up before the static handles
     * are published. The delayed stop message is queued so that an unused service can stop.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        OptionsStore.ensureLoaded();  

        if (LanguageManager.languageToCode.get(Options.language) != null) {
            applyLanguage((String) LanguageManager.languageToCode.get(Options.language));    
        }

        AppConstants.logDebug("PlayerService: onCreate ");
        DatabaseHelper.init(this);

        // Looks up the foreground start and stop methods once, for later calls to
        // ForegroundCompat.
        ForegroundCompat.resolveMethods(getClass());

        initPhoneStateListener();
        
        registerReceivers();
        
        scheduleStopService();

        PlayerService.instance = this;
        PlayerService.context = this;
        // The notifier is built here, after instance and context are set; play, pause and shutdown
        // use it.
        notifier = new MiniPlayerNotification(this);

        sendBroadcast(new Intent(ACTION_AP_ON));
    }

    /**
     * If receivers are already registered they are removed first, so calling this twice never
     * doubles them.
     */
    private void registerReceivers() {
        if (receiversRegistered) {
            unregisterReceivers();
        }

        registerHeadsetReceiver();
        registerMediaButton();
        
        SDCardEventReciever.register(this);
        
        registerCommandReceiver();
        
        receiversRegistered = true;
    }

    /**
     * The flag is cleared first so that a failure cannot cause a second attempt. All four
     * unregister calls share one try block, so the first one that throws ends the sequence.
     */
    private void unregisterReceivers() {
        if (receiversRegistered) {
            receiversRegistered = false;
            SDCardEventReciever.unregister();
            
            try {
                unregisterHeadsetReceiver();
                unregisterMediaButton();
                unregisterCommandReceiver();
                unregisterShakeReceiver();
            } catch (IllegalArgumentException e) {
                ExceptionReporter.handleExceptionWithUpload(e,false);
            }
        }
    }

    private void unregisterCommandReceiver() {
        unregisterReceiver(commandReceiver);
    }
    
    /**
     * Screen on/off, lock-screen and bookmark actions go to the same receiver as the playback
     * commands.
     */
    private void registerCommandReceiver() {
        if (commandFilter == null) {
            commandFilter = new IntentFilter();
            commandFilter.addAction(COMMAND_ACTION);
            commandFilter.addAction(ACTION_TOGGLE_PAUSE);
            commandFilter.addAction(ACTION_PAUSE);
            commandFilter.addAction(ACTION_NEXT);
            commandFilter.addAction(ACTION_PREVIOUS);
            commandFilter.addAction(ACTION_SETUP);
            commandFilter.addAction(Intent.ACTION_SCREEN_ON);
            commandFilter.addAction(Intent.ACTION_SCREEN_OFF);
            commandFilter.addAction(ACTION_BOOKMARK);
            commandFilter.addAction("AstroLockScreenTrigger");
            commandFilter.addAction(ACTION_REWIND_BACKWARD);
            commandFilter.addAction(ACTION_REWIND_FORWARD);
            commandFilter.addAction(ACTION_LOCK_OFF);
            commandFilter.addAction(ACTION_LOCK_ON);
        }

        registerReceiver(commandReceiver, commandFilter);
    }

    /**
     * Removing pending messages before posting keeps at most one delayed stop queued; each call
     * restarts the full STOP_DELAY_MS countdown.
     */
    private void scheduleStopService() {
        stopHandler.removeCallbacksAndMessages(null);
        final Message msg = stopHandler.obtainMessage();
        Log.v("ASTROPLAYER","stop service request received");
        stopHandler.sendMessageDelayed(msg, STOP_DELAY_MS);
    }

    private void cancelStopService() {
        stopHandler.removeCallbacksAndMessages(null);
        Log.v("ASTROPLAYER","stop service cancelled");
    }
    
    /**
     * Queued only when the option is on and the interval is positive. The delay option is in
     * seconds; for example, 5 becomes 5000 ms. Any earlier pending rewind is cancelled first.
     */
    private void scheduleRewindOnPause() {
        cancelRewindOnPause();
        if (Options.rewindOnPause && Options.intervalRewindOnPause > 0) {
            final Message msg = rewindHandler.obtainMessage();
            rewindHandler.sendMessageDelayed(msg, Options.delayRewindOnPause * 1000);
        }
    }

    private void cancelRewindOnPause() {
        rewindHandler.removeCallbacksAndMessages(null);
    }

    // Takes the service before playerLock, in the order loadTrack takes them (select*Player are synchronized).
    private synchronized void selectPlayer() {
        synchronized (playerLock) {
            chooseAndSelectPlayer();
        }
    }

    /**
     * Broadcasts the final state, leaves the foreground, drops receivers and the wake lock, and
     * stops the notifier thread. Failures are reported, and super.onDestroy still runs afterwards.
     */
    @Override
    public void onDestroy() {
        try {
            Log.d("ASTROPLAYER","Service onDestroy");
            sendBroadcast2(BROADCAST_PLAY_STATE_CHANGED);
            ForegroundCompat.stopForeground(this,1, MiniPlayerNotification.getNotificationManager());
            unregisterReceivers();
            if (wakeLock != null)
                wakeLock.release();

            notifier.releaseThread();

        } catch (Exception e) {
            ExceptionReporter.handleExceptionWithUpload(e, true);
        }

        super.onDestroy();
    }

    /**
     * Marks the service as killed on purpose before shutdown, which ends the process;
     * isServiceKilled exposes the flag.
     */
    public void killByClient() {
        try {
            Log.v("ASTROPLAYER", "killed by client");
            serviceKilled = true;
            shutdown();
        } catch (Exception e) {
            ExceptionReporter.handleExceptionWithUpload(e, true);
        }
    }
    
    private void updateNotification() {
        notifier.show();
    }

    /**
     * Also asks for audio focus. VerifyError and NoClassDefFoundError are caught so that platforms
     * without the focus API still start.
     */
    private void initPhoneStateListener() {
        //handling call state events, in case they occure while we are playing
        final CallStateListener phoneStateListener = new CallStateListener(this);
        final TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        final AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        try {
            AudioFocusHelper.requestFocus(audioManager, this);
        }
        catch (VerifyError e) {
            ExceptionReporter.handleException(e);
        } catch (NoClassDefFoundError e) {
            ExceptionReporter.handleException(e);
        }

    }

    /**
     * Attaches the completion and error listeners and a partial wake mode to a new or reused
     * engine. It always resets playState to IDLE, even when no engine exists.
     */
    private void configurePlayer() {
        if (player != null) {
            player.setOnCompletionListener(completionListener);
            player.setOnErrorListener(errorListener);
            try {
                player.setWakeMode(this, PowerManager.PARTIAL_WAKE_LOCK);
            } catch (Exception e) {
                ExceptionReporter.handleException(e);
            }
        }
        playState = STATE_IDLE;
    }

    /**
     * Reads the engine under playerLock; an exception from the engine marks playState as ERROR and
     * reports not playing.
     */
    private boolean isPlayingNow() {
        synchronized (playerLock) {
            boolean ret = false;
            if (player != null) {
                try {
                    Log.v("miniplayer", "IsPlaying: " + player.isPlaying());
                    ret = player.isPlaying();
                } catch (Exception e) {
                    playState = STATE_ERROR;
                }
            }
            return ret;
        }
    }

    /**
     * True when the state says PLAYING but the engine is not producing sound, for example after a
     * prepare with no start yet.
     */
    public boolean canResume() {
        return !isStopped() && player != null && !isPlayingNow();
    }

    /**
     * True only when the state is PLAYING and the engine confirms it is playing.
     */
    public boolean canPause() {
        return !isStopped() && player != null && isPlayingNow();
    }

    /**
     * All fixed-step seeks go through seekRelative, so a backward step past the start moves to the
     * previous track.
     */
    public void seekForwardMinute() {
        seekRelative(AppConstants.ONE_MINUTE_MS);
    }

    public void seekBackMinute() {
        seekRelative(-AppConstants.ONE_MINUTE_MS);
    }

    public void seekForwardTwoMinutes() {
        seekRelative(2 * AppConstants.ONE_MINUTE_MS);
    }

    public void seekBackTwoMinutes() {
        seekRelative(-2 * AppConstants.ONE_MINUTE_MS);
    }

    public void seekForwardThreeMinutes() {
        seekRelative(3 * AppConstants.ONE_MINUTE_MS);
    }

    public void seekBackThreeMinutes() {
        seekRelative(-3 * AppConstants.ONE_MINUTE_MS);
    }

    public void seekForward15Seconds() {
        seekRelative(SEEK_SHORT_MS);
    }

    public void seekBack15Seconds() {
        seekRelative(-SEEK_SHORT_MS);
    }

    /**
     * Seconds are converted to milliseconds; seekTo ignores the call while nothing is playing.
     */
    public void seekSeconds(int seconds) {
        seekTo(seconds * 1000);
    }

    /**
     * Pausing records the position in whole seconds and the playlist index. Resuming outside
     * experimental mode reloads that index and seeks back if the engine position has moved; for
     * example, paused at 125 s on index 4 with the engine now at 0 gives playIndex(4) then
     * seekTo(125000). The markers are then cleared and play runs.
     */
    public void togglePause() {
        if (isPlayingNow()) {
            pause();
            resumeSeconds = player.getCurrentPosition() / 1000;
            resumeIndex = playlistManager.getCurrentIndex();
        } else {
            if (!Options.useExperimentalPlayerMode && resumeSeconds != -1 && resumeIndex != -1) {
                final int position = player.getCurrentPosition() / 1000;
                if (position != resumeSeconds) {
                    final int seekResume = resumeSeconds * 1000;
                    playIndex(resumeIndex);
                    player.seekTo(seekResume);
                }
                resumeIndex = -1;
                resumeSeconds = -1;
            }
            play();
        }
    }

    /**
     * For a video loaded in a MediaPlayer-type engine, playback is handed to VideoActivity after
     * entering the foreground; otherwise the engine is started under playerLock. The status,
     * notification, widget broadcast and bookmark timer are refreshed in both cases, and also when
     * nothing is loaded.
     */
    public void play() {
        try {
            if (!isNotPlaying())
                updateNotification(); // builds the notification (with its tap-to-open intent) that startForeground shows
            if (!isNotPlaying() && player instanceof MediaPlayer && videoFile) {
                ForegroundCompat.startForeground(this, 1, MiniPlayerNotification.getNotificationManager(), MiniPlayerNotification.getNotification());
                openVideo(trackId);
            } else if (!isNotPlaying()) {
                ForegroundCompat.startForeground(this, 1, MiniPlayerNotification.getNotificationManager(), MiniPlayerNotification.getNotification());
                synchronized (playerLock) {
                    if (player != null) {
                        player.start();
                    }
                }
                // Starting playback cancels any pending rewind-on-pause and reports type 0 to the
                // scrobbler.
                cancelRewindOnPause();
                notifyScrobbler(0);
            }
            updateStatus(true);
    
            notifyTrackChanged(false);
            sendBroadcastAsync(BROADCAST_PLAY_STATE_CHANGED);
            startBookmarkTimer();

            if (mediaButtonSession != null) {
                mediaButtonSession.setPlaybackState(3);
            }
                      
        } catch (Exception e) {
            ExceptionReporter.handleExceptionWithUpload(e, true);
        }
    }

    public void hideNotification() {
        notifier.cancelNotification();
    }

    /**
     * Works only while a track counts as playing. The bookmark timer is stopped first, which saves
     * the position once, before the engine pauses; the rewind-on-pause action and scrobbler type 1
     * follow.
     */
    public void pause() {
        if (!isNotPlaying()) {
           
            if (isPlayingNow()) {
                stopBookmarkTimer();

                notifyPlayState(false);

                synchronized (playerLock) {
                    player.pause();
                }
                scheduleRewindOnPause();
                notifyScrobbler(1);
            }

            updateStatus(true);
            notifyTrackChanged(false);
            sendBroadcastAsync(BROADCAST_PLAY_STATE_CHANGED);
            if (mediaButtonSession != null) {
                mediaButtonSession.setPlaybackState(2);
            }
            
        }
    }

    /**
     * Stops and resets the engine only when it is not already idle. It then reconfigures the
     * engine in every case, which puts the listeners back and leaves playState at IDLE.
     */
    private void stopAndReset() {
        synchronized (playerLock) {
            if (player != null && playState != STATE_IDLE) {
                playState = STATE_IDLE;
                player.stop();
                player.reset();
            }
            configurePlayer();
        }
    }

    /**
     * The TrackInfoTask thread is expected to call back into broadcastTrackInfo, keeping remote
     * calls off the caller's thread.
     */
    public synchronized void sendTrackInfoAsync(String album, String artist, String trackName) {
        new Thread(new TrackInfoTask(this,album, artist,trackName)).start();
    }

    /**
     * Standard RemoteCallbackList fan-out. It counts down from the item count, ignores
     * RemoteException from clients that have died, and calls finishBroadcast in finally because
     * another beginBroadcast cannot start until it does.
     */
    public synchronized void broadcastTrackInfo(String album, String artist, String trackName) {
        synchronized(callbackLock) {
            try {
                int i=callbacks.beginBroadcast();
                while (i>0) {
                    i--;
                    try {
                        ((PlayerServiceCallback)callbacks.getBroadcastItem(i)).onRadioMetaChanged(album, artist, trackName);
                    } catch (RemoteException e) {

                    }
                }
            } catch (Exception e) {
                ExceptionReporter.handleExceptionWithUpload(e,true);
            } finally {
                if (callbacks != null) {
                    callbacks.finishBroadcast();
                }
            }
        }

    }

    /**
     * Normal track switch: the outgoing track's automatic bookmark is saved first.
     */
    private synchronized boolean loadTrack(long id, Bookmark trackBookmark) {
        return loadTrackInternal(id, trackBookmark, true);
    }

    /**
     * Loads a track into a matching engine and prepares it. It restores any bookmark position,
     * updates the media session, and starts playback if the previous track was playing or paused.
     * Failures report, skip ahead and return false; the finally block always posts a SeekTask with
     * the playlist position.
     */
    private synchronized boolean loadTrackInternal(long id, Bookmark trackBookmark, boolean reloadAfter) {
        Log.v("ASTROPLAYER", "setTrack started with id ("+id+")");
        resumeSeconds = -1;
        resumeIndex = -1;
        // The id is resolved to a path and adjusted by TrackRepository.modifyPath; a null result
        // means the id is unknown and the load returns false below.
        String modPath = TrackRepository.modifyPath(TrackRepository.getPath(id));

        if (errorSkipCount == 0) {
            wasPlaying = canPause() || playState == STATE_PAUSED;
        }
        
        // previousTrack passes false here, so going back does not overwrite the outgoing track's
        // automatic bookmark.
        if (reloadAfter) {
            saveAutoBookmark();
        }

        if (modPath == null) {
            return false;
        }
        final boolean isRadio = isHttpUrl(modPath);
        if (!isRadio && !StorageUtils.isAccessiblePath(modPath)) {
            // The automatic skip happens only while external storage is mounted, so an unmounted
            // card does not start a chain of skips.
            if (StorageUtils.isExternalStorageMounted()) {
                switchToNextOnError();
            }
            return false;
        }

        // Periodic bookmark saves are blocked during the load; only the successful end of this
        // method turns them back on.
        bookmarkSaveEnabled = false;

        stopAndReset();

        videoFile = MediaFileTypes.isVideoFile(modPath);
        
        // With no bookmark given, a local file's history bookmark is looked up, which also updates
        // the history. With a bookmark given, StringTask runs for the path in the background.
        if (trackBookmark == null) {
            if (!isRadio) {
                trackBookmark = findBookmark(modPath);
            }
        } else {
            new Thread(new StringTask(this, modPath)).start();
        }
        
        try {
            // The load continues only from IDLE, which stopAndReset has just set.
            if (playState != STATE_IDLE) {
                return false;
            }
            synchronized (playerLock) {
                if (isHttpUrl(modPath)) {
                    selectRadioPlayer();
                } else if (isMp3(modPath)) {
                    chooseAndSelectPlayer();
                } else if (isFlac(modPath)) {
                    selectFlacPlayer();
                } else if (videoFile) {
                    selectSystemPlayer();
                } else {
                    selectSystemPlayer();
                }
                
                player.reset();
                if (modPath.startsWith("content://")) {
                    player.setDataSource(this,Uri.parse(modPath));
                } else {
                    player.setDataSource(modPath);
                }
                // Prepares synchronously, so the calling thread blocks until the engine is ready
                // or throws.
                player.prepare();
                // PLAYING here means loaded and prepared; start is called only by play, so
                // canResume is true until then.
                playState = STATE_PLAYING;
                applyPlaybackSpeed(Options.playbackSpeed);
            }
            // The seek must come after prepare, because the engine accepts positions only once it
            // is prepared.
            restoreBookmarkPosition(trackBookmark);

            // The track id changes only after a successful prepare, or in the error path below.
            trackId = id;
            
            if (mediaButtonSession != null) {
                // metadata keys: 2 artist, 1 album, 7 title, 100 artwork
                mediaButtonSession.setActive(true).putString(2, getCurrentArtist()).
                    putString(1, getCurrentAlbum()).
                    putString(7, getCurrentDisplayName()).
                    putBitmap(100, getCurrentArtBitmapDefault()).
                    apply();    
            }
        } catch (Exception e) {
            // The engine is reset. If the path is on external storage that is now unmounted, the
            // method returns quietly. Otherwise the track becomes current, an error message is
            // shown, the engine is selected again, the status is refreshed and a skip to the next
            // track is queued.
            ExceptionReporter.handleException(e);
            if (player != null) {
                player.reset();
            }
            if (isExternalPath(modPath) && !StorageUtils.isExternalStorageMounted()) {
                return false;
            }
            trackId = id;
            handleOpenError(modPath);
            updateStatus(true);
            switchToNextOnError();
            return false;
        } finally {
            // Runs on every exit from the try block, including the early return when the state is
            // not IDLE.
            if (playlistManager.getPlaylist() != null) {
                seekAsync(playlistManager.getPlaylist().getId(), playlistManager.getCurrentIndex(), id);
            }
        } 
        
        if (isNotPlaying()) {
            return false;
        }
        
        // Playback continues automatically when the outgoing track was playing or paused, as
        // captured in wasPlaying.
        if (wasPlaying) {
            play();
        }
        
        errorSkipCount = 0;
        bookmarkSaveEnabled = true;
        Log.v("ASTROPLAYER", "setTrack loaded");
        return true;
    }
    
    /**
     * Pauses, rewinds to 0 and refreshes the status without the cover; nothing happens while a
     * track is not playing.
     */
    public void stopPlayback() {
        if (!isNotPlaying()) {
            pause();
            PlayerService.this.seekTo(0);
            updateStatus(false);
        }
    }

    /**
     * Passes whether the engine is paused and the current playlist name; the bookmark store
     * returns the matching history entry.
     */
    private Bookmark findBookmark(String trackPath) {
        final boolean paused = playState == STATE_PAUSED;
        final PlaylistModel model = getPlaylistModel();
        return BookmarkStore.updateHistoryBookmark(trackPath, model != null ? model.getName() : null, paused);
    }

    /**
     * Needs an item and a non-negative position. Manual bookmarks always restore; automatic ones
     * restore only if rememberTrackPosition is on or this is the first restore. For example,
     * position 95000 seeks there and sets resumeSeconds to 95.
     */
    private void restoreBookmarkPosition(Bookmark trackBookmark) {
        if (trackBookmark != null && trackBookmark.curItem != null && trackBookmark.position >= 0) {
            if (!trackBookmark.isAutomatic || Options.rememberTrackPosition || ignoreStoredPosition) {
                ignoreStoredPosition = false;
                synchronized (playerLock) {
                    resumeSeconds = trackBookmark.position / 1000;
                    player.seekTo(trackBookmark.position);
                }
            }
        }
    }

    /**
     * Experimental mode with the feature flag on tries the native MP3 engine. If its library fails
     * to load, experimental mode is switched off in Options. selectMpgPlayer releases the old
     * engine before creating the new one, so a constructor failure leaves player null and the
     * system engine is selected below.
     */
    private void chooseAndSelectPlayer() {
        if (Options.useExperimentalPlayerMode && AppConstants.FEATURE_ENABLED) {
            try {
                selectMpgPlayer();
            } catch (NoClassDefFoundError e) {
                ExceptionReporter.handleException(e);
                if (e.getMessage().contains(MPG_LIB_TAG)) {
                    Options.useExperimentalPlayerMode = false;
                }
            } catch (java.lang.ExceptionInInitializerError e) {
                ExceptionReporter.handleException(e);
                Options.useExperimentalPlayerMode = false;
            }
        } else {
            selectSystemPlayer();
        }
        if (player == null) {
            selectSystemPlayer();
        }
    }

    /**
     * Stops, resets and releases the engine. Non-system engines also have their handler cleared
     * and listeners removed, so queued callbacks from the released engine do not reach the
     * service; player is then null until the next select call.
     */
    private void releasePlayer() {
        if (player != null) {
            player.stop();
            player.reset();
            player.release();
            if (!(player instanceof SystemPlayer)) {
                player.getHandler().removeCallbacksAndMessages(null);
                player.setOnCompletionListener(null);
                player.setOnErrorListener(null);
            }
            player = null;
        }
    }

    /**
     * Always builds a new system engine, even if the current one is already a system engine, so
     * each call releases and recreates it.
     */
    public synchronized void selectSystemPlayer() {

        Log.d("ASTROPLAYER", "Select system player");
        releasePlayer();
        player = new SystemPlayer();
        player.reset();
        configurePlayer();

    }

    /**
     * An existing native engine is only reset. A new one first receives the balance, bass and
     * treble levels from Options through the native library, then is reset and configured.
     */
    private synchronized void selectMpgPlayer() {
        if (isMpgPlayer()) {
            player.reset();
        } else {
            Log.d("ASTROPLAYER", "Select mpg player");

            releasePlayer();
            player = new MpgPlayer();
            setVolumeBalance(VolumeScale.levelToDb(Options.nativeLibBalance));
            setBassEffectLevel(Options.nativeLibBassEffectLevel);
            setTrebleEffectLevel(Options.nativeLibTrebleEffectLevel);
            player.reset();

            configurePlayer();
        }
    }
    
    /**
     * Same reuse rule as the native MP3 engine, and the same native-library levels are pushed to a
     * new radio engine.
     */
    private synchronized void selectRadioPlayer() {
        if (isRadioPlayer()) {
            player.reset();
        } else {
            Log.d("ASTROPLAYER", "Select radio player");

            releasePlayer();
            player = new RadioPlayer();
            setVolumeBalance(VolumeScale.levelToDb(Options.nativeLibBalance));
            setBassEffectLevel(Options.nativeLibBassEffectLevel);
            setTrebleEffectLevel(Options.nativeLibTrebleEffectLevel);
            player.reset();

            configurePlayer();
        }
    }

    /**
     * The FLAC engine is reused the same way, but no native-library levels are set for it.
     */
    private synchronized void selectFlacPlayer() {
        if (isFlacPlayer()) {
            player.reset();
        } else {
            Log.d("ASTROPLAYER", "Select flac player ");

            releasePlayer();

            
            player = new FlacPlayer();
            player.reset();

            configurePlayer();
        }
    }

    /**
     * Case-insensitive suffix test on the whole path; a dot is not required.
     */
    private static boolean isMp3(String modPath) {
        return modPath.toUpperCase().endsWith("MP3");
    }

    private static boolean isHttpUrl(String modPath) {
        return modPath.toLowerCase().startsWith("http://");
    }

    private static boolean isFlac(String modPath) {
        return modPath.toUpperCase().endsWith("FLAC");
    }

    private void handleOpenError(final String path) {
        playState = STATE_IDLE;
        videoFile = false;
        if (path.startsWith("content://")) {
            showMessage(getString(R.string.CANNOT_OPEN_FILE));
        } else {
            File file = new File(path);
            String fileName = file.getName();
            if (MediaFileTypes.isBookmarkFile(path)) {
                // The extension is the file name from its last dot; "book.m4b" gives ".m4b".
                String msg = String.format(getString(R.string.ERROR_FILES_EXTENTION_SUPPORT), fileName.substring(fileName.lastIndexOf(".")), fileName) + "\n";
                if (path.endsWith("m4b")) {
                    showMessage(msg + getString(R.string.M4B_PARTIAL_SUPPORT_WARNING));
                } else if (path.endsWith("wma")) {
                    showMessage(msg + getString(R.string.WMA_PARTIAL_SUPPORT_WARNING));
                }
            } else {
                showMessage(getString(R.string.CANNOT_OPEN_FILE) + " \"" + fileName + "\"");
            }
        }
        selectPlayer();
        configurePlayer();
    }

    /**
     * The counter keeps wasPlaying from being overwritten during the coming skip; the next track
     * is loaded on a separate thread and only while storage is mounted.
     */
    private void switchToNextOnError() {
        AppConstants.logDebug("autoAsyncSwitchToNextOnError");
        errorSkipCount++;
        if (StorageUtils.isExternalStorageMounted()) {
            new Thread(new NextTrackTask(this)).start();
        }
    }

    /**
     * seekInterval is in seconds; for example, 10 gives a 10000 ms step.
     */
    public void seekForwardByOption() {
        seekRelative(1000 * Options.seekInterval);
    }

    public void seekBackByOption() {
        // In darFmMode the backward step is a fixed 7 seconds, whatever the seek interval is.
        if (Options.darFmMode) {
            seekRelative(-7 * 1000);
        } else {
            seekRelative(-1000 * Options.seekInterval);
        }
    }

    private boolean isStopped() {
        return (playState == STATE_IDLE || playState == STATE_PAUSED || playState == STATE_ERROR);
    }

    /**
     * Computes the target from the current position. A target beyond the duration seeks to the
     * duration, inside the track it seeks to the target, and below 0 it loads the previous track
     * and seeks 3 s before its end, or to 0 if that load failed. For example, position 30000 with
     * offset -60000 gives -30000, so the previous track is loaded.
     */
    private void seekRelative(long offset) {
        Log.d("ASTROPLAYER", "seeking: " + offset);
        cancelRewindOnPause();
        final int cp = getCurrentPosition();
        int duration = getDuration();
        final int pos = (int) (cp + offset);

        // past the end the seek stops at the track's duration
        if (pos <= duration) {
            if (pos < 0) {
                if (playTrack(playlistManager.previousTrackId(), Bookmark.getNullBookmark())) {
                    duration = getDuration() - 3000;
                } else {
                    duration = 0;
                }
            } else {
                duration = pos;
            }
        }

        seekTo(duration);
    }

    /**
     * Ignored while nothing is playing. A jump larger than Options.seekInterval, compared directly
     * with the millisecond difference, first saves a bookmark through notifyPlayState(true).
     * resumeSeconds follows the new position so that togglePause resumes there.
     */
    public void seekTo(int position) {
        if (!isNotPlaying()) {
            if (Math.abs(player.getCurrentPosition() - position) > Options.seekInterval) {
                notifyPlayState(true);  
            }
            synchronized (playerLock) {
                resumeSeconds = position / 1000;
                player.seekTo(position);
            }
            updateStatus(false);
        }
    }

    /**
     * Non-system engines receive the speed times 100 as an int through setAudioStreamType; for
     * example, 1.25 is sent as 125. The system engine is left unchanged.
     */
    public void applyPlaybackSpeed(float speed) {
        if (!isSystemPlayer()) {
            player.setAudioStreamType((int) (100.0F * speed));
        }
    }

    public int getCurrentIndex() {
        return playlistManager.getCurrentIndex();
    }

    public PlaylistModel getPlaylistModel() {
        return playlistManager.getPlaylist();
    }

    /**
     * -1 when no playlist is set.
     */
    public long getPlaylistId() {
        return playlistManager.getPlaylist() == null ? -1 : playlistManager.getPlaylist().getId();
    }

    public String getPlaylistName() {
        return playlistManager.getPlaylist() == null ? null : playlistManager.getPlaylist().getName();
    }

    /**
     * Same as setPlaylistWithBookmark with no bookmark; exceptions are reported instead of thrown.
     */
    public void setPlaylistModel(PlaylistModel playlist) {
        try {
            setPlaylistWithBookmark(playlist, null);
        } catch (Exception e) {
            ExceptionReporter.handleExceptionWithUpload(e, true);
        }
    }

    /**
     * Installs a playlist and decides whether the current track can stay or a bookmarked or first
     * track must be loaded. Bookmark saving is suspended here and resumed by playTrack, and the
     * status is refreshed only when no track load took place.
     */
    public void setPlaylistWithBookmark(final PlaylistModel newPlaylist, Bookmark bookmark) {
        boolean trackSwitched = false;
        final boolean noBookmark = bookmark == null;

        notifyPlayState(false);

        clearCallbacks();

        // noBookmark records that the caller supplied no bookmark. The history bookmark found here
        // then selects the track, but its position is not applied when the current track stays.
        if (noBookmark && newPlaylist != null) {
            bookmark = BookmarkStore.loadHistoryBookmark(newPlaylist.getName(), false);
        }
        TrackRepository.getInstance().getTrackPositionsFromCache();
        if (bookmark != null && bookmark.curItem != null) {
            final long currentTrackId = getTrackId();
            final PlaylistModel oldPlaylist = playlistManager.getPlaylist();

            // A different playlist object with the same id is a rebuilt copy. If it still holds
            // the current track, only the index is selected again and nothing is reloaded;
            // otherwise the bookmarked track is played, falling back to the first track.
            if (oldPlaylist != newPlaylist) {
                playlistManager.setPlaylist(newPlaylist);
                if (oldPlaylist != null && newPlaylist != null && newPlaylist.getId() == oldPlaylist.getId()) {
                    if (currentTrackId == TrackRepository.getInstance().getId(bookmark.curItem)) {
                        playlistManager.selectTrack(newPlaylist.getTrackPosition(currentTrackId));
                        if (!noBookmark) {
                            restoreBookmarkPosition(bookmark);
                        }
                    } else {
                        if (!seekToBookmark(bookmark)) {
                            reloadCurrentTrack();
                        }
                        trackSwitched = true;
                    }
                } else {
                    if (!seekToBookmark(bookmark)) {
                        reloadCurrentTrack();
                    }
                    trackSwitched = true;
                }
            } else if (currentTrackId == TrackRepository.getInstance().getId(bookmark.curItem)) {
                if (!noBookmark) {
                    restoreBookmarkPosition(bookmark);
                }
            } else {
                trackSwitched = seekToBookmark(bookmark);
            }
        } else {
            // Without a usable bookmark, the playlist is installed and its first track loaded.
            playlistManager.setPlaylist(newPlaylist);
            reloadCurrentTrack();
            trackSwitched = true;
        }
        if (!trackSwitched) {
            updateStatus(true);
        }

        // The AdvanceTask thread and the "playlist.model.updated" broadcast run after every
        // playlist switch, whichever branch was taken.
        new Thread(new AdvanceTask(this)).start();

        sendBroadcast(new Intent("playlist.model.updated"));
    }

    /**
     * The bookmark path is resolved to a track id and then to a playlist index; -1 at either step,
     * or a failed load, returns false.
     */
    private boolean seekToBookmark(Bookmark trackBookmark) {
        boolean ret = false;
        long trackId = TrackRepository.getInstance().getId(trackBookmark.curItem);
        if (playlistManager.getPlaylist() != null && trackId != -1) {
            int index = playlistManager.getPlaylist().getTrackPosition(trackId);
            if (index != -1 && playPosition(index, trackBookmark)) {
                ret = true;
            }
        }
        return ret;
    }

    public static long getTrackId() {
        return trackId;
    }

    /**
     * Returns 0 while the service is not playing, which includes the paused state; an engine
     * exception marks ERROR and also returns 0.
     */
    public int getCurrentPosition() {
        synchronized (playerLock) {
            int ret = 0;
            if (!isNotPlaying()) {
                try {
                    ret = player.getCurrentPosition();
                } catch (Exception e) {
                    playState = STATE_ERROR;
                }
            }
            return ret;
        }
    }

    public void notifyPosition() {
        if (!isNotPlaying()) {
            sendBroadcastAsync(BROADCAST_POSITION_CHANGED);
        }
    }

    public long getLastModifyDate() {
        return playlistManager.getPlaylist() == null ? 0 : playlistManager.getPlaylist().lastModifyDate;
    }

    /**
     * 0 while nothing is playing or when the engine reports an illegal state.
     */
    public int getDuration() {
        int ret = 0; 
        if (!isNotPlaying()) {
            try {
                ret = player.getDuration();
            } catch (IllegalStateException e){

            }
        }
        return ret;
    }

    /**
     * For a playlist built from a single file, the parent directory listing is scanned downward
     * from the entry before that file for a playable file, which then becomes a new one-file inbox
     * playlist. For example, with the listing [a.mp3, b.txt, c.mp3] and c.mp3 current, b.txt is
     * skipped and a.mp3 is chosen. The navigator's next id is then played.
     */
    public boolean nextTrack(boolean force) {
        if (playlistManager.getPlaylist() != null && playlistManager.getPlaylist().getFilePath() != null) {
            String filePath = playlistManager.getPlaylist().getFilePath();  
            File file = new File(filePath);
            File parent = file.getParentFile();
            boolean cont = true;
            // listFiles returns null for a path that cannot be listed, in which case the directory
            // scan is skipped.
            if (parent == null || parent.listFiles() == null) {
                cont = false;
            }
            
            if (cont) {
                List<File> listFiles =  Arrays.asList(parent.listFiles());
                int index = listFiles.indexOf(file);
                int i = index-1;
                File nextFile = null;
                boolean canLoad = false;
                cont = true;
                while(cont) {
                    if (i >= 0) {
                        nextFile = listFiles.get(i);
                        if (MediaFileTypes.isPlayableFile(nextFile.getAbsolutePath())) {
                            canLoad = true;
                            cont = false;
                        } else {
                            i--;
                        }
                    } else {
                        nextFile = null;
                        cont = false;
                    }
                }
                if (canLoad && nextFile != null) {
                    List<String> list = new ArrayList<String>(1);
                    list.add(nextFile.getAbsolutePath());
                    setPlaylistModel(PlaylistManager.getInstance().createPlaylistWithFilePath("inbox", list, nextFile.getAbsolutePath()));
                    playlistManager.selectTrack(-1);
                }
            }
            
        }
        final long trackStr = playlistManager.nextTrackId(force);
        
        return playTrackById(trackStr);
    }
    
    /**
     * Time of the last previous-track move, in epoch milliseconds; -1 before the first one.
     */
    private long lastPrevTime = -1;
    
    /**
     * With the advanced option on, a press more than 3 s into the track and more than 3 s after
     * the last previous-track move restarts the current track. For example, a press at 40 s
     * restarts, and a second press 2 s later goes to the previous track. Otherwise a file-based
     * playlist scans the directory upward from the current file, and the previous id is loaded
     * without saving an automatic bookmark.
     */
    public boolean previousTrack(boolean force) {
        boolean play = true;
        if (Options.isAdvancedPrevBehavour && (System.currentTimeMillis() - lastPrevTime > 3000) && getCurrentPosition() > 3000 && !force) {
            seekTo(0);
            sendBroadcastAsync(BROADCAST_META_CHANGED);
            Log.v("miniplayer", "Trackback");
            notifyTrackChanged(true);
            play = true;            
        } else {
            if (playlistManager.getPlaylist() != null && playlistManager.getPlaylist().getFilePath() != null) {
                String filePath = playlistManager.getPlaylist().getFilePath();  
                File file = new File(filePath);
                File parent = file.getParentFile();
                boolean cont = true;
                // An unlistable parent directory ends the call with false before any track is
                // loaded.
                if (parent == null || parent.listFiles() == null) {
                    return false;
                }
                
                List<File> listFiles =  Arrays.asList(parent.listFiles());
                int index = listFiles.indexOf(file);
                File nextFile = null;
                boolean canLoad = false;
                
                while(cont) {
                    if (listFiles.size() > index+1) {
                        nextFile = listFiles.get(index+1);
                        if (MediaFileTypes.isPlayableFile(nextFile.getAbsolutePath())) {
                            canLoad = true;
                            cont = false;
                        } else {
                            index++;
                        }
                    } else {
                        nextFile = null;
                        cont = false;
                    }
                }
                if (canLoad && nextFile != null) {
                    List<String> list = new ArrayList<String>(1);
                    list.add(nextFile.getAbsolutePath());
                    setPlaylistModel(PlaylistManager.getInstance().createPlaylistWithFilePath("inbox", list, nextFile.getAbsolutePath()));
                    playlistManager.selectTrack(-1);
                }
            }
            
            boolean loaded = loadTrackInternal(playlistManager.previousTrackId(), null, false);
            play = loaded;
            // Recording the time means another press within 3 s always moves back a track instead
            // of restarting.
            lastPrevTime = System.currentTimeMillis();
            if (!play) {
                seekTo(0);
            }
            
            notifyTrackChanged(true);
            sendBroadcastAsync(BROADCAST_META_CHANGED);
            Log.v("miniplayer", "Trackback");
        }
        return play;
    }
    
    public long getQueueSize() {
        return playlistManager.getQueueSize();
    }
    
    /**
     * Applies the same restart rule as previousTrack. It returns the current id when restarting;
     * otherwise it only looks at the previous id without moving the navigator.
     */
    public long setPreviousTrackTime(boolean force) {
        long trackStr = -1;
        if (Options.isAdvancedPrevBehavour && (System.currentTimeMillis() - lastPrevTime > 3000) && getCurrentPosition() > 3000 && !force) {
            seekTo(0);
            notifyTrackChanged(true);
            sendBroadcastAsync(BROADCAST_META_CHANGED);
            trackStr = getTrackId();
        } else {
            trackStr = playlistManager.peekPreviousTrackId();
        }
        return trackStr;
    }

    /**
     * Plays whatever the navigator reports as its first track id.
     */
    public void reloadCurrentTrack() {
        playTrackById(playlistManager.getFirstTrackId());
    }

    /**
     * The navigator is updated before the widgets are told; the option is not saved here.
     */
    public void setRepeatType(int repeatType) {
        playlistManager.setRepeatType(repeatType);
        sendBroadcast2(ACTION_TOGGLE_REPEAT);
    }

    public void setShuffle(boolean shuffle) {
        playlistManager.setShuffle(shuffle);
        sendBroadcast2(ACTION_SHUFFLE);
    }

    private boolean playTrackById(long trackId) {
        return playTrack(trackId, null);
    }
    
    private boolean playTrackByPath(String path) {
        return playTrack(TrackRepository.getInstance().getId(path), null);
    }

    /**
     * Saves a bookmark first unless the engine is paused, and loads only a valid id. Saving is
     * resumed, the notification cover refreshed and a metadata change broadcast even when the load
     * failed.
     */
    private boolean playTrack(long trackId, Bookmark trackBookmark) {
        boolean success = false;

        if (playState != PlayerService.STATE_PAUSED) {
            notifyPlayState(false);
        }
        if (trackId != -1) {     
            final boolean loaded = loadTrack(trackId, trackBookmark);
            if (loaded) {
                success = true;
            }
        }  

        BookmarkNavigator.getInstance().resumeSaving();
        
        notifyTrackChanged(true);
        
        sendBroadcastAsync(BROADCAST_META_CHANGED);
        Log.v("miniplayer", "TrackChanged");
        
        return success;
    }

    /**
     * Returns null unless a track is playing in a playlist and resolves in the repository; the
     * bookmark is only built, not stored.
     */
    public SavedBookmark createBookmark(boolean playScreenSkin) {
        SavedBookmark savedBookmark = null;
        if (!isNotPlaying()) {
            final PlaylistModel model = getPlaylistModel();
            if (getTrackId() != -1 && model != null) {
                final Track track = TrackRepository.getInstance().getTrack(getTrackId());
                if (track != null) {
                    final Bookmark bookmark = new Bookmark(model.getName(), track.getPath(), getCurrentPosition(), model.getRoot(), false, "");
                    savedBookmark = new SavedBookmark(bookmark, track.getFormattedName(), StringUtils.formatDate(System.currentTimeMillis()), track.getDurationText(), playScreenSkin, "");
                }
            }
        }
        return savedBookmark;
    }

    /**
     * Stores the bookmark and returns its display text, or null when nothing could be bookmarked.
     */
    public String getBookmarkString() {
        String ret;
        final SavedBookmark savedBookmark = createBookmark(false);
        if (savedBookmark == null) {
            ret = null;
        } else {
            BookmarkStore.appendBookmark(savedBookmark);
            ret = savedBookmark.getDescription(this);
        }
        return ret;
    }

    public SavedBookmark[] getBookmarks() {
        return BookmarkStore.loadBookmarks();
    }

    /**
     * Runs when a track ends: the engine is stopped, scrobbler type 2 is reported, the track is
     * reloaded through saveCurrentPosition, and status and completion are broadcast.
     */
    private void onPlaybackComplete() {
        stopAndReset();
        notifyScrobbler(2);
        saveCurrentPosition();
        updateStatus(true);
        sendBroadcastAsync(BROADCAST_PLAYBACK_COMPLETE);
    }

    /**
     * The local variable holds the negated rememberTrackPosition option. The current track is
     * reloaded, and with the option off the old position is sought again if the reload landed
     * elsewhere; for example, 52000 reloaded to 0 gives seekTo(52000). A paused engine reads as
     * position 0.
     */
    public void saveCurrentPosition() {
        final boolean rememberTrackPosition = !Options.rememberTrackPosition;
        final int currentPosition = getCurrentPosition();

        playTrackById(getTrackId());

        if (rememberTrackPosition && getCurrentPosition() != currentPosition) {
            seekTo(currentPosition);
        }
    }

    /**
     * Skipped while a load has bookmark saving disabled or nothing is playing; the values are
     * captured here and written on a TrackStatusTask thread.
     */
    public void saveBookmarkAsync() {
        if (bookmarkSaveEnabled && !isNotPlaying()) {
            final int pos = getCurrentPosition();
            final long trackId = getTrackId();
            final boolean resumable = canResume();
            new Thread(new TrackStatusTask(this, pos, trackId, resumable)).start();
        }
    }
    
    /**
     * Writes the position synchronously, so it reflects the outgoing track, then passes the save
     * result to a TrackRating task thread; nothing is saved when no track is loaded.
     */
    private void saveAutoBookmark() {
        final int pos = getCurrentPosition();
        final long trackId = getTrackId(); 
        if (trackId > -1) {     
            final boolean saved = BookmarkStore.savePosition(pos, trackId, canResume());    
            new Thread(new TrackRatingTask(this,saved,trackId,pos)).start();
        }

    }

    public int getPositionById(long trackId) {
        return PlaylistBookmarks.getPositionById(trackId);
    }

    /**
     * These read and write static fields of BookmarkStore shared across the process, not state of
     * this service.
     */
    public long getLastTimestamp() {
        return BookmarkStore.lastTimestamp;
    }

    public int getLastPosition() {
        return BookmarkStore.lastPosition;
    }

    public void setLastPosition(int lastPosition) {
        BookmarkStore.lastPosition = lastPosition;
    }

    public void playIndex(int index) {
        playPosition(index, null);
    }

    /**
     * selectTrack moves the navigator and returns the id; -1 makes playTrack skip the load but
     * still broadcast.
     */
    private boolean playPosition(int index, Bookmark trackBookmark) {
        final long trackId = playlistManager.selectTrack(index);
        return playTrack(trackId, trackBookmark);
    }

    /**
     * False only when an engine and a track exist and the state is PLAYING or another code outside
     * the listed ones; paused counts as not playing.
     */
    public boolean isNotPlaying() {
        return (player == null) || (trackId == -1) || (playState == -1) || (playState == STATE_IDLE) || (playState == STATE_PAUSED) || (playState == STATE_ERROR);
    }

    /**
     * The ServiceCommandTask thread carries the status out, so callers never block on clients or
     * widgets.
     */
    public void updateStatus(final boolean updateCover) {
        new Thread(new ServiceCommandTask(this,updateCover)).start();
    }

    /**
     * When the cover should show, the cover refresh is started on its own thread before the
     * clients are told.
     */
    private void broadcastPlayState(boolean showNotification) {
        if (showNotification) { 
            updateTrackCover();
        }
        synchronized(callbackLock) {
            try {
                int i=callbacks.beginBroadcast();
                while (i>0) {
                    i--;
                    try {
    
                        ((PlayerServiceCallback)callbacks.getBroadcastItem(i)).
                            onPlayStateChanged(showNotification);
                    } catch (RemoteException e) {
    
                    }
                }
            } catch (Exception e) {
                ExceptionReporter.handleExceptionWithUpload(e, true);
            } finally {
                if (callbacks != null) {
                    callbacks.finishBroadcast();
                }
            }
        }
    }

    public void refreshMetadata() {
        new Thread(new ServiceStopTask(this)).start();
    }

    private void broadcastPlaybackComplete() {
        synchronized(callbackLock) {
            try {
                int i=callbacks.beginBroadcast();
                while (i>0) {
                    i--;
                    try {
                        ((PlayerServiceCallback)callbacks.getBroadcastItem(i)).onTrackEnded();
                    } catch (RemoteException e) {
    
                    }
                }
            } catch (Exception e) {
                ExceptionReporter.handleExceptionWithUpload(e, true);
            } finally {
                if (callbacks != null) {
                    callbacks.finishBroadcast();
                }
            }
        }
    }

    /**
     * Runs on a SeekTask thread, which is expected to call broadcastPosition with the same three
     * values.
     */
    private void seekAsync(long playlistId, int pos, long trackId) {
        new Thread(new SeekTask(this,playlistId, pos, trackId)).start();
    }

    public void broadcastPosition(long playlistId, int pos, long trackId) {
        synchronized(callbackLock) {
            try {
                int i=callbacks.beginBroadcast();
                while (i>0) {
                    i--;
                    try {
                        ((PlayerServiceCallback)callbacks.getBroadcastItem(i)).
                            onPositionChanged(playlistId, pos, trackId);
                    } catch (RemoteException e) {
    
                    }
                }
            } catch (Exception e) {
                ExceptionReporter.handleExceptionWithUpload(e, true);
            } finally {
                if (callbacks != null) {
                    callbacks.finishBroadcast();
                }
            }
        }
    }

    /**
     * Starts the activity only if none exists; FLAG_ACTIVITY_NEW_TASK is required when a service
     * starts an activity.
     */
    public void startVoiceRecognition() {
        if (VoiceRecognitionActivity.instance == null) {
            final Intent intent = new Intent(this, VoiceRecognitionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Uses the raw repository path, not the modified one. Any open VideoActivity is finished so
     * only one exists, and the new one gets the current position in the "position" extra.
     */
    public void openVideo(long trackId) {
        final String modPath = TrackRepository.getPath(trackId);

        final Uri uri = Uri.parse(modPath);
        if (!StringUtils.isBlank(modPath) && uri != null) {
            if (VideoActivity.getInstance() != null) {
                VideoActivity.getInstance().finish();
            }
            final Intent intent = new Intent(this, VideoActivity.class);
            intent.setData(uri);
            intent.putExtra("position", getCurrentPosition());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }
    
    public boolean isVideoTrack() {
        return videoFile;
    }

    /**
     * Returns 1 when the top task's activity class name ends in ".MainActivity" or
     * ".VideoActivity", otherwise 0.
     */
    @SuppressWarnings("unused")
    public int isVideoActivityTop() {
        int ret = 0;
        final ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        final String topActivity = manager.getRunningTasks(1).get(0).topActivity.getClassName();
        if (topActivity.endsWith(".MainActivity") || topActivity.endsWith(".VideoActivity")) {
            ret = 1;
        }

       return ret;
    }

    public void setExperimentalMode(boolean experimentalMode) {
        Options.useExperimentalPlayerMode = experimentalMode;
    }

    /**
     * Replaces any running timer. Radio streams get none; other engines get a daemon timer that
     * runs PlaybackTickTask every 10 s, first after 10 s.
     */
    public void startBookmarkTimer() {
        if (bookmarkTimer != null) {
            bookmarkTimer.cancel();
        }

        if (!isRadioPlayer()) {
            bookmarkTimer = new Timer("BookmarkTimer", true);
            bookmarkTimer.schedule(new PlaybackTickTask(this), 10000L, 10000L);
        }
    }

    /**
     * Saves the position once before cancelling; nothing happens when no timer runs.
     */
    public void stopBookmarkTimer() {
        if (bookmarkTimer != null) {
            saveBookmarkAsync();
            bookmarkTimer.cancel();
            bookmarkTimer = null;
        }
    }

    private boolean isRadioPlayer() {
        return player != null && player instanceof RadioPlayer;
    }
    
    private boolean isMpgPlayer() {
        return player != null && player instanceof MpgPlayer;
    }

    private boolean isSystemPlayer() {
        return player != null && player instanceof SystemPlayer;
    }
    
    private boolean isFlacPlayer() {
        return player != null && player instanceof FlacPlayer;
    }
    
    
    /**
     * Removes the pending post from uiHandler and cancels the task object, then resets both
     * markers so the remaining time reads -1.
     */
    public void cancelSleepTimer() {
        uiHandler.removeCallbacks(sleepTimerTask);

        if (sleepTimerTask != null) {
            sleepTimerTask.cancel();
        }

        sleepMinutes = -1;
        sleepStartTime = 0;
    }

    /**
     * Adds the elapsed time, which is negative, to the stored milliseconds and divides by
     * ONE_MINUTE_MS with integer truncation, so 2.9 minutes remaining reports 2; -1 when no timer
     * is set.
     */
    public int getSleepMinutesRemaining() {
        return (sleepMinutes == -1 ? sleepMinutes : (int) (sleepMinutes + (sleepStartTime - System.currentTimeMillis())) / AppConstants.ONE_MINUTE_MS);
    }

    public void startSleepTimer(int minutes) {
        sleepStartTime = System.currentTimeMillis();
        sleepMinutes = minutes * AppConstants.ONE_MINUTE_MS;
        uiHandler.postDelayed(sleepTimerTask = new PlaybackResetTask(this), sleepMinutes); // on the service's looper
    }

    /**
     * Rebuilds the current playlist from PlaylistManager. The copy replaces it only if storage is
     * mounted, the copy is a new non-null object, and the playlist id is unchanged; the current
     * track's index is selected again without reloading. Runtime exceptions are reported and
     * rethrown.
     */
    public void rebuildCurrentPlaylist() {
        Stopwatch stopwatch = null;
        try {
            stopwatch = new Stopwatch("rebuild current playlist", true);
            final PlaylistModel oldPlaylist = getPlaylistModel();
    
            if (oldPlaylist != null) {
                final PlaylistModel model = PlaylistManager.getInstance().getPlaylistCopy(oldPlaylist);
                final long trackId = getTrackId();    
                if (StorageUtils.isExternalStorageMounted() && model != oldPlaylist && model != null) {
                    if (getPlaylistId() == oldPlaylist.getId()) {
                        playlistManager.setPlaylist(model);
                        playlistManager.selectTrack(model.getTrackPosition(trackId));
                        updateStatus(true);
                        stopwatch.logFinished();
                    }
                }
            }
        } catch (RuntimeException e) {
            ExceptionReporter.handleExceptionWithUpload(e, true);
            throw e;
        }
    }

    /**
     * Requires a current playlist. A directory counts as included when its path contains the
     * playlist name as a substring, an audio file when its id has a position in the playlist, and
     * any other file never.
     */
    public boolean isTrackInPlaylist(final String filePath) {
        boolean ret = true;
        final File file = new File(filePath);
        if (file.isDirectory()) {
            if (filePath.indexOf(playlistManager.getPlaylist().getName()) < 0)
                ret = false;
        } else {
            if (MediaFileTypes.isAudioFile(filePath)) {
                long trackId = TrackRepository.getInstance().getId(filePath);
                if (playlistManager.getPlaylist().getTrackPosition(trackId) < 0) {
                    ret = false;
                }
            } else {
                ret = false;
            }
        }
        return ret;
    }

    /**
     * An empty string stands for no track, and also for no context yet for the title.
     */
    public String getCurrentDisplayName() {
        final Track track = TrackRepository.getInstance().getTrack(getTrackId());
        return track == null || context == null ? "" : track.getDisplayTitle(context);
    }

    public String getCurrentAlbum() {
        final Track track = TrackRepository.getInstance().getTrack(getTrackId());
        return track == null ? "" : track.getAlbum();
    }

    public String getCurrentArtist() {
        final Track track = TrackRepository.getInstance().getTrack(getTrackId());
        return track == null ? "" : track.getArtist();
    }

    /**
     * Returns the URI of the track's first cover file (index 0), or null when there is no track or
     * file.
     */
    public Uri getCurrentArtUri() {
        final Track track = TrackRepository.getInstance().getTrack(getTrackId());

        if (track != null) {
            final File file = CoverArtLoader.getCoverFile(track, 0);
            if (file != null) {
                return Uri.fromFile(file);
            }
        }

        return null;
    }

    /**
     * Limits the cover to the screen size in pixels.
     */
    public Bitmap getCurrentArtBitmapDefault() {
        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        return getCurrentArtBitmap(metrics.widthPixels, metrics.heightPixels);
    }

    public Bitmap getCurrentArtBitmap(final int maxWidth, final int maxHeight) {
        final Track track = TrackRepository.getInstance().getTrack(getTrackId());
        if (track == null) {
            return null;
        }
        return CoverArtLoader.getCoverForTrack(0, track, maxWidth, maxHeight, Trigger.renew());
    }

    /**
     * Outside experimental mode with system effects supported, the band goes to the system
     * equalizer, created on demand through applyEqualizer. Otherwise the system effect is released
     * so two equalizers never run, and the band goes to the native library with the level capped
     * at 2.0; for example, 2.5 becomes 2.0.
     */
    public void setEqualizerBand(int band, double level) {
         
        try {
            if (!Options.useExperimentalPlayerMode && equalizerSupported) {
                if (equalizerEffect == null) {
                    applyEqualizer();    
                }
                if (equalizerSupported && equalizerEffect != null) {
                    equalizerEffect.setBandLevelFraction((short) band, level);
                }
            } else {
                // the native library equalizer is used here, so release the system effect
                if (equalizerEffect != null) {
                    equalizerEffect.release();
                }
                equalizerEffect = null;
                try {
                    MpgLib.setEqualizer(band, Math.min(level, 2.0), getEqualizerModeIndex(), EqualizerModel.getBandCount());
                } catch (NoClassDefFoundError e) {
                    ExceptionReporter.handleException(e);
                    if (e.getMessage().contains(MPG_LIB_TAG)) {
                        Options.useExperimentalPlayerMode = false;
                    }
                }  catch (java.lang.ExceptionInInitializerError e) {
                    ExceptionReporter.handleException(e);
                    Options.useExperimentalPlayerMode = false;
                }
            }
        } catch (Exception e) {
            ExceptionReporter.handleExceptionWithUpload(e, true);
        }
    }

    /**
     * Mode index for the native library: 1 for "mpg123", 0 for anything else.
     */
    private int getEqualizerModeIndex() {
        return Options.equalizerMode.equals("mpg123") ? 1 : 0;
    }

    /**
     * Releases the system effect when it is in use; the native equalizer is reset in every mode.
     */
    public void resetEqualizer() {
        try {
            if (!Options.useExperimentalPlayerMode && equalizerSupported && equalizerEffect != null) {
                equalizerEffect.release();
                equalizerEffect = null;
            } 
            MpgLib.resetEqualizer(getEqualizerModeIndex());
        } catch (NoClassDefFoundError e) {
            ExceptionReporter.handleException(e);
            if (e.getMessage().contains(MPG_LIB_TAG)) {
                Options.useExperimentalPlayerMode = false;
            }
        }  catch (java.lang.ExceptionInInitializerError e) {
            ExceptionReporter.handleException(e);
            Options.useExperimentalPlayerMode = false;
        } catch (Exception e) {
            ExceptionReporter.handleExceptionWithUpload(e, true);
        }
    }

    public void setKeepAlive(boolean keepAlive) {
        PlayerService.keepAlive = keepAlive;
    }

    /**
     * Disables the system effect when it is in use, and always turns off the native bass boost as
     * well.
     */
    public void disableBassBoost() {
        try {
            if (!Options.useExperimentalPlayerMode && equalizerSupported && bassBoostEffect != null) {
                bassBoostEffect.enable(false);
            }
            MpgLib.setBassBoost(false);
        }  catch (java.lang.ExceptionInInitializerError e) {
            ExceptionReporter.handleException(e);
            Options.useExperimentalPlayerMode = false;
        } catch (Exception e) {
            ExceptionReporter.handleExceptionWithUpload(e, true);
        }
    }

    /**
     * Same pattern as disableBassBoost: the system virtualizer is disabled if in use, and the
     * native one is always turned off.
     */
    public void disableVirtualizer() {
        try {
            if (!Options.useExperimentalPlayerMode && equalizerSupported && virtualizerEffect != null) {
                virtualizerEffect.enable(false);
            }
            MpgLib.setVirtualizer(false); 
        }  catch (java.lang.ExceptionInInitializerError e) {
            ExceptionReporter.handleException(e);
            Options.useExperimentalPlayerMode = false;
        } catch (Exception e) {
            ExceptionReporter.handleExceptionWithUpload(e, true);
        }
    }

    public boolean getKeepAlive() {
        return keepAlive;
    }

    public void unregisterCallback() {
        BookmarkNavigator.getInstance().goForward(this);
    }

    public void registerCallback() {
        BookmarkNavigator.getInstance().goBack(this);
    }
    
    public void notifyPlayState(boolean afterSeek) {
        BookmarkNavigator.getInstance().saveBookmark(afterSeek, this);
    }
    
    /**
     * Suspended saving stays off until playTrack calls resumeSaving after the next load.
     */
    private void clearCallbacks() {
        BookmarkNavigator.getInstance().suspendSaving();
    }

    /**
     * "external" broadcasts scrobbles, and "internal" uses the built-in scrobbler singleton. Any
     * other type, or scrobbling switched off, leaves null so that notifyScrobbler does nothing.
     */
    public void initScrobbler() {
        Log.v("ASTROPLAYER", "scrobbler init");
        if (Options.scrobblingActive) {
            if ("external".equals(Options.scrobblingType)) {
                scrobbler = new ScrobbleBroadcaster(this);
            } else if ("internal".equals(Options.scrobblingType)) {
                scrobbler = LastFmScrobbler.getInstance(this);
            } else {
                scrobbler = null;
            }
        } else {
            scrobbler = null;
        }
        
    }

    /**
     * Types used in this class: 0 on play, 1 on pause, 2 on completion; each report runs on a
     * named thread.
     */
    private void notifyScrobbler(final int type) {
        if (scrobbler != null) {
            new Thread(new CoverActionTask(this,type), SCROBBLER_THREAD_NAME).start();
        }
    }

    /**
     * Captures the position and track once until resumeAfterScrobble runs. Only a track whose path
     * is on external storage sets the pending flag, and then the engine is paused and reset.
     */
    public void rememberPlaybackForScrobble() {
        if (!scrobbleResumePending) { 
            scrobbleStartPosition = getCurrentPosition();
            scrobbleStartId = getTrackId();
            final Track track = TrackRepository.getInstance().getTrack(getTrackId());

            scrobbleResumePending = (track != null && isExternalPath(track.getPath()));
            if (scrobbleResumePending) {
                pause();
                stopAndReset();
            }
        }
    }

    /**
     * The playlist is rebuilt first, then the saved track is selected by id, played with the null
     * bookmark and sought to the saved position; the metadata refresh runs in every case.
     */
    public void resumeAfterScrobble() {
        rebuildCurrentPlaylist();
        final PlaylistModel model = getPlaylistModel();
        if (scrobbleResumePending && model != null) {
            playTrack(playlistManager.selectTrack(model.getTrackPosition(scrobbleStartId)), Bookmark.getNullBookmark());
            seekTo(scrobbleStartPosition);
            scrobbleResumePending = false;
        }
        refreshMetadata();
    }

    /*
     * Binder callback broadcasts
     */
    
    public void notifyShuffleAsync() {
        synchronized(callbackLock) {
            try {
                int i=callbacks.beginBroadcast();
                while (i>0) {
                    i--;
                    try {
                        ((PlayerServiceCallback)callbacks.getBroadcastItem(i)).
                            onTrackStarted();
                    } catch (RemoteException e) {
    
                    }
                }
            } catch (Exception e) {
                ExceptionReporter.handleExceptionWithUpload(e, true);
            } finally {
                if (callbacks != null) {
                    callbacks.finishBroadcast();
                }
            }
        }
    }


    /**
     * Every client is asked, and the value from the last one asked (index 0) wins; 0 when there
     * are no clients or all calls fail.
     */
    public int getRemoteState() {
        synchronized(callbackLock) {
            int state = 0;
            try {
                int i=callbacks.beginBroadcast();
                while (i>0) {
                    i--;
                    try {
                        state = ((PlayerServiceCallback)callbacks.getBroadcastItem(i)).getState();
                    } catch (RemoteException e) {
    
                    }
                }
            } catch (Exception e) {
                ExceptionReporter.handleExceptionWithUpload(e, true);
            } finally {
                if (callbacks != null) {
                    callbacks.finishBroadcast();
                }
            }
            return state;
        }
    }
    
    
    public void notifyProgress(final int stage) {
        synchronized(callbackLock) {
            try {
                int i=callbacks.beginBroadcast();
                while (i>0) {
                    i--;
                    try {
                        ((PlayerServiceCallback)callbacks.getBroadcastItem(i)).onProgress(stage);
                    } catch (RemoteException e) {
    
                    }
                }
            } catch (Exception e) {
                ExceptionReporter.handleExceptionWithUpload(e, true);
            } finally {
                if (callbacks != null) {
                    callbacks.finishBroadcast();
                }
            }
        }
        
    }

    /**
     * Defaults to true with no clients; otherwise the answer from the client at index 0 is
     * returned.
     */
    public boolean isRemoteMuted() {
        synchronized(callbackLock) {
            boolean muted = true;
            try {
                int i=callbacks.beginBroadcast();
                while (i>0) {
                    i--;
                    try {
                        muted = ((PlayerServiceCallback)callbacks.getBroadcastItem(i)).isMuted();
                    } catch (RemoteException e) {
    
                    }
                }
            } catch (Exception e) {
                ExceptionReporter.handleExceptionWithUpload(e, true);
            } finally {
                if (callbacks != null) {
                    callbacks.finishBroadcast();
                }
            }
            return muted;
        }
    }
    
    
    public void notifyShuffleChanged(boolean isRandom) {
        synchronized(callbackLock) {
            try {
                int i=callbacks.beginBroadcast();
                while (i>0) {
                    i--;
                    try {
                        ((PlayerServiceCallback)callbacks.getBroadcastItem(i)).onShuffleChanged(isRandom);
                    } catch (RemoteException e) {
    
                    }
                }
            } catch (Exception e) {
                ExceptionReporter.handleExceptionWithUpload(e, true);
            } finally {
                if (callbacks != null) {
                    callbacks.finishBroadcast();
                }
            }
        }
    }

    /**
     * Defaults to true with no clients; the last client asked decides.
     */
    public boolean isReady() {
        synchronized(callbackLock) {
            boolean ready = true;
            try {
                int i=callbacks.beginBroadcast();
                while (i>0) {
                    i--;
                    try {
                        ready = ((PlayerServiceCallback)callbacks.getBroadcastItem(i)).isReady();
                    } catch (RemoteException e) {
    
                    }
                }
            } catch (Exception e) {
                ExceptionReporter.handleExceptionWithUpload(e, true);
            } finally {
                if (callbacks != null) {
                    callbacks.finishBroadcast();
                }
            }
            return ready;
        }
    }


    /**
     * 0 with no clients; the client at index 0 decides.
     */
    public int getVolume() {
        synchronized(callbackLock) {
            int volume = 0;
            try {
                int i=callbacks.beginBroadcast();
                while (i>0) {
                    i--;
                    try {
                        volume = ((PlayerServiceCallback)callbacks.getBroadcastItem(i)).getVolume();
                    } catch (RemoteException e) {
    
                    }
                }
            } catch (Exception e) {
                ExceptionReporter.handleExceptionWithUpload(e, true);
            } finally {
                if (callbacks != null) {
                    callbacks.finishBroadcast();
                }
            }
            return volume;
        }
    }


    /**
     * The volume is passed to each client's onError callback.
     */
    public void setBroadcastVolume(int volume) {
        synchronized(callbackLock) {
            try {
                int i=callbacks.beginBroadcast();
                while (i>0) {
                    i--;
                    try {
                        ((PlayerServiceCallback)callbacks.getBroadcastItem(i)).onError(volume);
                    } catch (RemoteException e) {
    
                    }
                }
            } catch (Exception e) {
                ExceptionReporter.handleExceptionWithUpload(e, true);
            } finally {
                if (callbacks != null) {
                    callbacks.finishBroadcast();
                }
            }
        }
    }

    public void notifyRepeatChanged(boolean isRandom) {
        synchronized(callbackLock) {
            try {
                int i=callbacks.beginBroadcast();
                while (i>0) {
                    i--;
                    try {
                        ((PlayerServiceCallback)callbacks.getBroadcastItem(i)).onRepeatChanged(isRandom);
                    } catch (RemoteException e) {
    
                    }
                }
            } catch (Exception e) {
                ExceptionReporter.handleExceptionWithUpload(e, true);
            } finally {
                if (callbacks != null) {
                    callbacks.finishBroadcast();
                }
            }
        }
    }
    
    public void setMuted(boolean muted) {
        synchronized(callbackLock) {
            try {
                int i=callbacks.beginBroadcast();
                while (i>0) {
                    i--;
                    try {
                        ((PlayerServiceCallback)callbacks.getBroadcastItem(i)).setMuted(muted);
                    } catch (RemoteException e) {
    
                    }
                }
            } catch (Exception e) {
                ExceptionReporter.handleExceptionWithUpload(e, true);
            } finally {
                if (callbacks != null) {
                    callbacks.finishBroadcast();
                }
            }
        }
    }

    /**
     * Defaults to true with no clients; the last client asked decides.
     */
    public boolean isActive() {
        synchronized(callbackLock) {
            boolean isActive = true;
            try {
                int i=callbacks.beginBroadcast();
                while (i>0) {
                    i--;
                    try {
                        isActive = ((PlayerServiceCallback)callbacks.getBroadcastItem(i)).isActive();
                    } catch (RemoteException e) {
    
                    }
                }
            } catch (Exception e) {
                ExceptionReporter.handleExceptionWithUpload(e, true);
            } finally {
                if (callbacks != null) {
                    callbacks.finishBroadcast();
                }
            }
            return isActive;
        }
    }

    public void onStopCallbacks() {
        synchronized(callbackLock) {
            try {
                int i=callbacks.beginBroadcast();
                while (i>0) {
                    i--;
                    try {
                        ((PlayerServiceCallback)callbacks.getBroadcastItem(i)).onStop();
                    } catch (RemoteException e) {
    
                    }
                }
            } catch (Exception e) {
                ExceptionReporter.handleExceptionWithUpload(e, true);
            } finally {
                if (callbacks != null) {
                    callbacks.finishBroadcast();
                }
            }
        }
    }
    
    public void onPauseCallbacks() {
        synchronized(callbackLock) {
            try {
                int i=callbacks.beginBroadcast();
                while (i>0) {
                    i--;
                    try {
                        ((PlayerServiceCallback)callbacks.getBroadcastItem(i)).onPause();
                    } catch (RemoteException e) {
    
                    }
                }
            } catch (Exception e) {
                ExceptionReporter.handleExceptionWithUpload(e, true);
            } finally {
                if (callbacks != null) {
                    callbacks.finishBroadcast();
                }
            }
        }
    }

    /**
     * Null-safe prefix test against the external storage root.
     */
    private static boolean isExternalPath(String modPath) {
        return (modPath != null) && (modPath.startsWith(StorageUtils.EXTERNAL_ROOT_PATH));
    }

    public long getNavigatorPosition() {
        return playlistManager.getCurrentPosition();
    }

    /**
     * Resolves the playlist from the directory or bookmark; when none is found, playback is paused
     * instead. Runtime exceptions are reported and rethrown.
     */
    public void openPlaylist(final String rootDirectory, Bookmark bookmark) {
        try {
            final PlaylistModel newPlaylist = resolvePlaylist(rootDirectory, bookmark);
            if (newPlaylist != null) {
                setPlaylistWithBookmark(newPlaylist, bookmark);
            } else {
                pause();
            }
        } catch (RuntimeException e) {
            ExceptionReporter.handleExceptionWithUpload(e, true);
            throw e;
        }
    }

    /**
     * A bookmark's playlist name, and its root folder when present, take priority over the
     * rootDirectory argument.
     */
    private PlaylistModel resolvePlaylist(String rootDirectory, Bookmark bookmark) {
        Bookmark trackBookmark = bookmark;
        String playlistName = null;

        if (trackBookmark != null) {
            playlistName = trackBookmark.curPlaylistName;
            if (trackBookmark.rootFolder != null) {
                rootDirectory = trackBookmark.rootFolder;
            }
        }

        return findPlaylist(rootDirectory, playlistName);
    }

    /**
     * Posted to uiHandler so the message is shown on the service's main looper, whichever thread
     * reports it.
     */
    private void showMessage(final String msg) {
        uiHandler.post(new MessageTask(this, msg));
    }
    
    /**
     * Keeps the current playlist when neither a root nor a name is given, or when the current
     * playlist has the same root and the folder's lastModified still equals its stored date.
     * Otherwise it looks up by name if the root is missing on disk, or by name and root, using
     * StringUtils.lastPathSegment of the root when the name is blank.
     */
    private PlaylistModel findPlaylist(String rootDirectory, String playlistName) {
        PlaylistModel playlist = getPlaylistModel();
        PlaylistModel newPlaylist;

        boolean rootExists = (rootDirectory != null && new File(rootDirectory).exists());
        if (rootDirectory != null || playlistName != null) {
            if (playlist == null || playlist.getRoot() == null || !playlist.getRoot().equals(rootDirectory) || new File(rootDirectory).lastModified() != playlist.lastModifyDate) {
                if (!rootExists) {
                    newPlaylist = PlaylistManager.getInstance().getPlaylistByName(playlistName);
                } else {
                    String name = !StringUtils.isBlank(playlistName) ? playlistName : StringUtils.lastPathSegment(rootDirectory);
                    newPlaylist = PlaylistManager.getInstance().getPlaylistByNameAndRoot(name, rootDirectory);
                }
            } else {
                newPlaylist = playlist;
            }
        } else {
            newPlaylist = playlist;
        }

        return newPlaylist;
    }

    /**
     * Sorts all playlists and steps forward or backward with wrap-around, skipping empty playlists
     * for at most as many tries as there are playlists. The first non-empty one is installed,
     * played and announced; a current name missing from the list stops the search.
     */
    public void skipToNextPlaylist(boolean forward) {
        List<PlaylistEntry> playlists = PlaylistManager.getInstance().getAllPlaylists();
        Collections.sort(playlists);

        PlaylistModel playlist = null;
        int step = forward ? 1 : -1;
        int index;
        String curPlaylistName = getPlaylistName();
        int attempts = 0;
        do {
            index = findPlaylistIndex(playlists, curPlaylistName, step);
            if (index != -1) {
                playlist = PlaylistManager.getInstance().getPlaylistByName(playlists.get(index).name);
                if (playlist != null) {
                    curPlaylistName = playlist.getName(); 
                }
            } else {
                break;
            }
        } while (playlist != null && playlist.size() == 0 && ++attempts < playlists.size());

        if (playlist != null && playlist.size() != 0) {
            setPlaylistModel(playlist);
            play();
            ToastDialogs.postToast(getString(R.string.SET_PLAYLIST) + playlist.getName(), PlayerService.context);
        }
    }

    public void enqueue(int index) {
        PlaylistNavigator.getInstance().enqueueTrack(index);
    }
    
    public PlaylistQueue getQueue() {
        return PlaylistNavigator.getInstance().getQueue();
    }
    
    /**
     * Returns the neighbour of the named playlist, wrapping at both ends; for example, with 3
     * playlists, index 0 and step -1 give 2, and index 2 and step +1 give 0. Returns -1 when the
     * name is absent.
     */
    private int findPlaylistIndex(List<PlaylistEntry> playlists, String currentName, int step) {
        int index = -1;
        for (int i = 0; i < playlists.size(); i++) {
            if (playlists.get(i).name.equals(currentName)) {
                index = i;
                int newIndex = index + step;
                if (newIndex >= playlists.size() && step > 0) {
                    index = 0;
                } else if (newIndex < 0) {
                    index = playlists.size() - 1;
                } else {
                    index = newIndex;
                }
                break;
            }
        }
        return index;
    }

    /**
     * A true flag, used on track changes, refreshes the cover from the cover file URI or from a
     * bitmap sized to 65 dp (130 px at density 2.0). A false flag only updates the play/pause
     * state of the notification.
     */
    private void notifyTrackChanged(final boolean paused) {
        Log.v("miniplayer","Change notification. isPlaying: "+canPause());
        if (paused) {
            if (getCurrentArtUri() != null) {
                notifier.setCoverUri(getCurrentArtUri(), canPause());
            } else {
                final float iconSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 65, getResources().getDisplayMetrics());
                final Bitmap iconCurrent = getCurrentArtBitmap((int) iconSize, (int) iconSize);
                notifier.setCover(iconCurrent, canPause());
            }
        } else {
            notifier.setPlaying(canPause());
        }
    }

    /**
     * Runs MetaBroadcastTask on a new thread so that callers holding locks or running on the main
     * thread do not wait.
     */
    private void sendBroadcastAsync(String metaChanged) {
        new Thread(new MetaBroadcastTask(this,metaChanged)).start();
    }

    /**
     * Synchronous, unlike sendBroadcastAsync: the widget manager is called on the caller's thread.
     */
    private void sendBroadcast2(String metaChanged) {
        settings.onPlayerEvent(this,metaChanged);
    }

    private long getPlaybackOffset() {
        return 0L;
    }

    /**
     * Binding cancels the pending stop message; onUnbind schedules it again when the service is
     * idle.
     */
    @Override
    public IBinder onBind(Intent intent) {
        AppConstants.logDebug("PlayerService: onBind " + intent);
        cancelStopService();
        clientBound = true;
        return binder;
    }

    @Override
    public void onRebind(Intent intent) {
        AppConstants.logDebug("PlayerService: onRebind " + intent);
        cancelStopService();
        clientBound = true;
    }
    
    /**
     * Both start entry points hand the intent to handleIntent.
     */
    @Override
    public void onStart(Intent intent, int startId) {
        AppConstants.logDebug("PlayerService: onStart " + intent);
        handleIntent(intent, startId);
    }

    /**
     * When system effects are usable, an equalizer is created on the engine's audio session. A
     * LinkageError, an UnsupportedOperationException, an IllegalArgumentException or an "effect
     * engine" message marks effects unsupported for good and returns; other runtime exceptions are
     * reported by the outer catch. Each band is then set to preamp + gain - 1.0; for example,
     * preamp 1.2 and gain 0.9 give 1.1.
     */
    public void applyEqualizer() {
        try {
            if (Options.isEqualizerEnabled) {
                if (!Options.useExperimentalPlayerMode && equalizerSupported) {
                    boolean unsupported = false;
                    try {
                        equalizerEffect = new EqualizerWrapper(0, player.getAudioSessionId());
                        equalizerEffect.enable(true);
                    } catch (LinkageError e) {
                        ExceptionReporter.handleException(e);
                        unsupported = true;
                    }  catch (RuntimeException e) {
                        if (e instanceof UnsupportedOperationException || e instanceof IllegalArgumentException || e.getMessage().contains("Cannot initialize effect engine")) {
                            ExceptionReporter.handleException(e);
                            unsupported = true;
                        } else {
                            throw(e);
                        }
                    } 
                    if (unsupported) {
                        equalizerSupported = false;
                        Log.d("ASTROPLAYER","EQ is not supported on this device");
                        return;
                    }
                }

                // For every engine except the native MP3 one, the current track is reloaded
                // through saveCurrentPosition before the bands are applied.
                if (!isMpgPlayer()) {
                    saveCurrentPosition();
                }
                float[] bandGains = EqualizerModel.readBandGains();
                final float preamp = EqualizerModel.readPreampGain();
                for (int i = 0; i < bandGains.length; ++i) {
                    float band = bandGains[i];
                    setEqualizerBand( i, preamp + band - 1.0F);
                    Log.d("ASTROPLAYER","band = "+i+" value = "+band);
                }

            }
        } catch (Exception e) {
            ExceptionReporter.handleExceptionWithUpload(e, true);
        }
    }

    public void applyBassBoost() {
        try {
            // Skipped entirely in "mpg123" equalizer mode. Unlike applyEqualizer, a failure here
            // leaves equalizerSupported unchanged, and the native bass boost is enabled even when
            // the system effect was created.
            if (Options.isBassBoostEnabled && !Options.equalizerMode.equals("mpg123")) {
                if (!Options.useExperimentalPlayerMode && equalizerSupported) {
                    boolean unsupported = false;
                    try {
                        bassBoostEffect = new BassBoostWrapper(0, player.getAudioSessionId());
                        bassBoostEffect.enable(true);
                    } catch (LinkageError e) {
                        ExceptionReporter.handleException(e);
                        unsupported = true;
                    } catch (RuntimeException e) {
                        if (e instanceof UnsupportedOperationException || e instanceof IllegalArgumentException || e.getMessage().contains("Cannot initialize effect engine")) {
                            ExceptionReporter.handleException(e);
                            unsupported = true;
                        } else {
                            throw(e);
                        }
                    } 
                    if (unsupported) {
                        Log.d("ASTROPLAYER","BassBoost is not supported on this device");
                        return;
                    }
                }
                MpgLib.setBassBoost(true);

            }
        } catch (Exception e) {
            ExceptionReporter.handleExceptionWithUpload(e, true);
        }
    }

    public void applyVirtualizer() {
        try {
            // Same rules as applyBassBoost, applied to the virtualizer.
            if (Options.isVirtualizerEnabled && !Options.equalizerMode.equals("mpg123")) {
                if (!Options.useExperimentalPlayerMode && equalizerSupported) {
                    boolean unsupported = false;
                    try {
                        virtualizerEffect = new VirtualizerWrapper(0, player.getAudioSessionId());
                        virtualizerEffect.enable(true);
                    } catch (LinkageError e) {
                        ExceptionReporter.handleException(e);
                        unsupported = true;
                    }  catch (RuntimeException e) {
                        if (e instanceof UnsupportedOperationException || e instanceof IllegalArgumentException || e.getMessage().contains("Cannot initialize effect engine")) {
                            ExceptionReporter.handleException(e);
                            unsupported = true;
                        } else {
                            throw(e);
                        }
                    } 
                    if (unsupported) {
                        Log.d("ASTROPLAYER","Virtualizer is not supported on this device");
                        return;
                    }
                }

                MpgLib.setVirtualizer(true);
            }
        } catch (Exception e) {
            ExceptionReporter.handleExceptionWithUpload(e, true);
        }
    }

    /**
     * START_STICKY asks the system to restart the service after it is killed, possibly with a null
     * intent, which handleIntent accepts.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppConstants.logDebug("PlayerService: onStartCommand " + intent);

        handleIntent(intent, startId);

        return Service.START_STICKY;
    }

    /**
     * Records the start id and runs the first setup only when the intent carries an action or
     * command; a false result from ensureSetup means setup just ran, and the effects are applied
     * again. The delayed stop is queued again after every request.
     */
    private void handleIntent(Intent intent, int startId) {
        this.startId = startId;

        if (intent != null) {
            final String action = intent.getAction();
            final String command = intent.getStringExtra(EXTRA_COMMAND);

            if (!setupDone && (action != null || command != null) && !ensureSetup()) {
                Log.v("ASTROPLAYER","handleStart called - resetting eq");
                applyEqualizer();
                applyBassBoost();
                applyVirtualizer();
            }

            handleCommand(action, command);
        }

        scheduleStopService();
    }

    /**
     * Does nothing when both the action and the command are empty, and sets up lazily if no engine
     * exists. Each command is accepted either as the extra or as the action, except stop, bookmark
     * and close.
     */
    private void handleCommand(String action, String command) {
        if (StringUtils.isEmpty(action) && StringUtils.isEmpty(command)) {
            return;
        }

        if (PlayerService.player == null) {
            ensureSetup();
        }

        if (CMD_NEXT.equals(command) || ACTION_NEXT.equals(action)) {
            // Skipping forward closes any open video screen before the next track loads.
            if (VideoActivity.getInstance() != null) {
                VideoActivity.getInstance().finish();
            }
            nextTrack(true);
        } else if (CMD_PREVIOUS.equals(command) || ACTION_PREVIOUS.equals(action)) {
            previousTrack(false);
        } else if (CMD_TOGGLE_PAUSE.equals(command) || ACTION_TOGGLE_PAUSE.equals(action)) {
            togglePause();
        } else if (CMD_PAUSE.equals(command) || ACTION_PAUSE.equals(action)) {
            pause();
        } else if (CMD_STOP.equals(command)) {
            stopPlayback();
        } else if (ACTION_BOOKMARK.equals(action)) {
            if (isRunning()) {
                getInstance().saveBookmark();
            }
        } else if (ACTION_SHUFFLE.equals(action)) {
            // Shuffle is toggled, saved and pushed to the navigator and widgets, then the action
            // itself is rebroadcast.
            Options.shuffle = !Options.shuffle;
            setShuffle(Options.shuffle);
            OptionsStore.save();
            sendBroadcastAsync(action);
        } else if (ACTION_TOGGLE_REPEAT.equals(action)) {
            // Repeat cycles 0, 1, 2 and back to 0; for example, 2 becomes 0. It is saved before
            // being applied.
            Options.repeatType++;
            if (Options.repeatType > 2) {
                Options.repeatType = 0;
            }
            OptionsStore.save();
            setRepeatType(Options.repeatType);
            sendBroadcastAsync(action);
        } else if (ACTION_REWIND_BACKWARD.equals(action)) {
            seekBack15Seconds();
        } else if (ACTION_REWIND_FORWARD.equals(action)) {
            seekForward15Seconds();
        } else if (CMD_CLOSE.equals(action)) {
            // The shutdown broadcast goes out before killByClient ends the process.
            sendBroadcast(new Intent("astroplayer.shutdown"));
            killByClient();
        }   
    }

    private void updateTrackCover() {
        new Thread(new TrackCoverTask(this)).start();
    }

    private Trigger createPlayerCallback() {
        return new CoverBitmapHandler(this);
    }

    /**
     * Saves the position. Returning true asks the platform to call onRebind for later clients; a
     * playing service or keepAlive keeps running, otherwise the delayed stop is queued.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        boolean ret = false;
        AppConstants.logDebugWithClass(this, "onUnbind");

        saveBookmarkAsync();

        clientBound = false;

        if (canPause() || keepAlive) {
            ret = true;
        } else {
            try {
                scheduleStopService();
            } catch (Exception e) {
                ExceptionReporter.handleExceptionWithUpload(e, true);
            }
        }
        return ret;
    }

    /**
     * Announces the shutdown and saves the bookmark, scrobble queue and position while the engine
     * still exists. It then drops receivers, the wake lock, the engine, the foreground state and
     * the notification, and System.exit ends the whole process, so everything that must persist is
     * written above it.
     */
    private void shutdown() {
        sendBroadcast(new Intent(ACTION_AP_OFF));
        saveAutoBookmark();
        LastFmScrobbler.getInstance(PlayerService.context).saveQueue();
        
        unregisterReceivers();
        
        if (wakeLock != null)
            wakeLock.release();

        BookmarkStore.savePosition(getCurrentPosition(), getTrackId(), true);
        if (!isNotPlaying()) {
            synchronized (playerLock) {
                releasePlayer();
                playState = STATE_IDLE;
            }
        }

        ForegroundCompat.stopForeground(this, 1, MiniPlayerNotification.getNotificationManager());

        sendBroadcast2(BROADCAST_PLAY_STATE_CHANGED);
        notifier.cancelNotification();
        
        stopSelf(startId);
        System.exit(0);
    }

    /**
     * Reflects the static check and any later switch-off by applyEqualizer.
     */
    public static boolean isEqualizerSupported() {
        return equalizerSupported;
    }

    public void setVolumeBalance(final int balance) {
        try {
            MpgLib.setVolumeBalance(balance);
        } catch (Exception e) {
            ExceptionReporter.handleExceptionWithUpload(e, true);
        }
    }

    /**
     * Returns 0 when the native library call throws an Exception.
     */
    public int getVolumeBalance() {
        int ret;
        try {
            ret = MpgLib.getVolumeBalance();
        } catch (Exception e) {
            ExceptionReporter.handleExceptionWithUpload(e, true);
            ret = 0;
        }
        return ret;
    }

    public void setBassEffectLevel(final int level) {
        try {
            MpgLib.setBassEffectLevel(level);
        } catch (Exception e) {
            ExceptionReporter.handleExceptionWithUpload(e, true);
        }
    }

    public int getBassEffectLevel() {
        int ret;
        try {
            ret = MpgLib.getBassEffectLevel();
        } catch (Exception e) {
            ExceptionReporter.handleExceptionWithUpload(e, true);
            ret = 0;
        }
        return ret;
    }

    public void setTrebleEffectLevel(final int level) {
        try {
            MpgLib.setTrebleEffectLevel(level);
        } catch (Exception e) {
            ExceptionReporter.handleExceptionWithUpload(e, true);
        }
    }

    public int getTrebleEffectLevel() {
        int ret;
        try {
            ret = MpgLib.getTrebleEffectLevel();
        } catch (Exception e) {
            ExceptionReporter.handleExceptionWithUpload(e, true);
            ret = 0;
        }
        return ret;
    }

    public void setStereoToMono(final boolean stereoToMono) {
        try {
            MpgLib.setStereo2Mono(stereoToMono);
        } catch (Exception e) {
            ExceptionReporter.handleExceptionWithUpload(e, true);
        }
    }

    public void setPodcastAutoRemove(boolean autoRemove) {
        Options.podcastAutoRemove = autoRemove;
    }
    
    private boolean deleteTrackFile(Track track) {
        return StorageUtils.deleteFile(track.getPath());
    }

    
    /**
     * The static methods from here on forward one private member each to helper classes; setters
     * return their argument so they can be used inside expressions.
     */
    public static Trigger setPlaybackCallback(PlayerService playerService, Trigger playbackCallback) {
        playerService.playbackCallback = playbackCallback;
        return playbackCallback;
    }

    public static Bookmark lookupBookmark(PlayerService playerService, String trackPath) {
        return playerService.findBookmark(trackPath);
    }

    public static void completePlayback(PlayerService playerService) {
        playerService.onPlaybackComplete();
    }

    public static void seekBy(PlayerService playerService, long offset) {
        playerService.seekRelative(offset);
    }

    public static void dispatchCommand(PlayerService playerService, String action, String command) {
        playerService.handleCommand(action, command);
    }

    public static void dispatchPlayState(PlayerService playerService, boolean showNotification) {
        playerService.broadcastPlayState(showNotification);
    }

    public static boolean startTrack(PlayerService playerService, long id, Bookmark trackBookmark) {
        return playerService.playTrack(id, trackBookmark);
    }

    public static boolean deleteTrackFileOf(PlayerService playerService, Track track) {
        return playerService.deleteTrackFile(track);
    }

    public static PlaylistNavigator getPlaylistNavigator() {
        return playlistManager;
    }

    public static int getErrorSkipCount() {
        return errorSkipCount;
    }

    public static PowerManager.WakeLock getWakeLock() {
        return wakeLock;
    }

    public static long getCurrentTrackId() {
        return trackId;
    }

    public static boolean isKeepAlive() {
        return keepAlive;
    }

    public static HeadsetPlugReceiver getHeadsetPlugReceiver() {
        return headsetPlugReceiver;
    }

    public static boolean isRestartPending() {
        return restartPending;
    }

    public static PlaybackListener getScrobbler() {
        return scrobbler;
    }

    public static void postMessage(PlayerService playerService, String msg) {
        playerService.showMessage(msg);
    }

    public static boolean isServiceKilled(PlayerService playerService) {
        return playerService.serviceKilled;
    }

    public static boolean startTrackById(PlayerService playerService, long id) {
        return playerService.playTrackById(id);
    }

    public static boolean setLoadPending(PlayerService playerService, boolean loadPending) {
        playerService.loadPending = loadPending;
        return loadPending;
    }

    /**
     * Sets the current track id directly, bypassing loadTrack, so the engine may not match the id.
     */
    public static long setTrackId(long id) {
        trackId = id;
        return id;
    }

    public static void broadcastAsync(PlayerService playerService, String action) {
        playerService.sendBroadcastAsync(action);
    }

    public static void refreshNotification(PlayerService playerService, boolean showCover) {
        playerService.notifyTrackChanged(showCover);
    }

    public static boolean usesRadioPlayer(PlayerService playerService) {
        return playerService.isRadioPlayer();
    }

    public static long setSleepStartTime(long startTime) {
        PlayerService.sleepStartTime = startTime;
        return startTime;
    }

    public static void broadcastNow(PlayerService playerService, String action) {
        playerService.sendBroadcast2(action);
    }

    public static boolean usesSystemPlayer(PlayerService playerService) {
        return playerService.isSystemPlayer();
    }

    public static void dispatchPlaybackComplete(PlayerService playerService) {
        playerService.broadcastPlaybackComplete();
    }

    public static boolean startTrackByPath(PlayerService playerService, String path) {
        return playerService.playTrackByPath(path);
    }

    public static WidgetUpdateManager getWidgetUpdateManager(PlayerService playerService) {
        return playerService.settings;
    }

    public static boolean isLoadPending(PlayerService playerService) {
        return playerService.loadPending;
    }

    public static Trigger getPlaybackCallback(PlayerService playerService) {
        return playerService.playbackCallback;
    }

    public static Trigger newPlayerCallback(PlayerService playerService) {
        return playerService.createPlayerCallback();
    }

    public static boolean isClientBound(PlayerService playerService) {
        return playerService.clientBound;
    }

    public static void shutdownService(PlayerService playerService) {
        playerService.shutdown();
    }

    public static RemoteCallbackList getCallbacks(PlayerService playerService) {
        return playerService.callbacks;
    }

    /**
     * Callers must pass milliseconds, as startSleepTimer stores, or -1 for no timer.
     */
    public static int setSleepMinutes(int minutes) {
        PlayerService.sleepMinutes = minutes;
        return minutes;
    }

    public static void showNotification(PlayerService playerService) {
        playerService.updateNotification();
    }

    public static long getPlaybackOffsetOf(PlayerService playerService) {
        return playerService.getPlaybackOffset();
    }

    public static boolean setKeepAliveState(boolean value) {
        keepAlive = value;
        return value;
    }

    public static boolean setRestartPending(boolean value) {
        restartPending = value;
        return value;
    }

    public static PlayerService getInstance() {
        return instance;
    }

    public static boolean isRunning() {
        return instance != null;
    }

    /**
     * Sets playState directly; isNotPlaying, getCurrentPosition and getDuration follow this value
     * immediately.
     */
    public static void markPlaying() {
        PlayerService.playState = STATE_PLAYING;
    }

    public static void markError() {
        PlayerService.playState = STATE_ERROR;
    }
}
