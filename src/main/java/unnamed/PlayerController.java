/*
 * Static facade between app code and the player service. It starts, binds, unbinds and stops the
 * service, and forwards playback, playlist, bookmark, sleep-timer and audio-effect calls to the
 * IPlayerService held in the service field. That field is written only through setService; while
 * it is null, isServiceAvailable returns false and each forwarding method skips the remote call,
 * with value-returning ones giving a fixed default such as -1, 0, false, null or an empty string.
 * Each RemoteException is caught and handed to ExceptionReporter instead of reaching the caller.
 * The playbackHelper gate links startService to ServiceBoundRunnable, and ServiceRestarter reads
 * the stopping and restarting flags.
 */
package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.DeadObjectException;
import android.os.RemoteException;
import android.util.Log;

import com.bridenex.R;
import com.bridenex.bookmark.SavedBookmark;
import com.bridenex.lockscreen.AstroLockScreen;
import com.bridenex.playback.IPlayerService;
import com.bridenex.playback.PlayerService;
import com.bridenex.playback.idl.Bookmark;
import com.bridenex.playback.idl.PlaylistModel;
import com.bridenex.playlists.playback.PlaylistQueue;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Player controller for services/threads
 * <p/>
 */
public class PlayerController {

    /**
     * Holds the ServiceConnection registered for a Context by bind, or by startService when it
     * creates a connection, so unbind can release it. As a WeakHashMap it drops an entry once its
     * Context key is no longer strongly reachable. The map is raw, so values are cast back to
     * ServiceConnection on lookup.
     */
    static Map connections;
    /**
     * Monitor that ServiceRestarter synchronizes on while it checks and sets restarting. It is a
     * separate object from the class lock that the synchronized static methods use.
     */
    final static Object lock;
    /**
     * The synchronized methods read this under the class lock, the same lock setService takes to
     * replace it.
     */
    private static IPlayerService service;
    /**
     * Most recent connection created by bind or startService. startService builds a new one only
     * when this is null and otherwise reuses it for bindService.
     */
    private static ServiceConnection connection = null;


    /**
     * Set by stop(Context) before the service is asked to stop. ServiceRestarter checks it and
     * does nothing for any binder death after this point.
     */
    static boolean stopping = false;
    /**
     * Set to true by ServiceRestarter under lock the first time it runs, so later runs that reach
     * the lock find it set and skip the restart.
     */
    static boolean restarting;
    /**
     * Gate shared with ServiceBoundRunnable. Wrapped tasks await it while isConnected is false,
     * and startService signals it when a connection already exists.
     */
    static Gate playbackHelper;

    /**
     * Unbinds only a Context found in connections and then removes its entry. A second call for
     * the same Context, or a call for one that never bound, does nothing. The shared connection
     * field is left untouched.
     */
    public static void unbind(Context context) {
        if (connections.containsKey(context)) {
            context.unbindService((ServiceConnection) connections.get(context));
            connections.remove(context);
        }
    }


    /**
     * Creates a fresh PlayerServiceConnection, replacing both the shared connection field and this
     * Context's entry in connections. It then binds with BIND_AUTO_CREATE so the system creates
     * the service if needed, and returns bindService's result. Because the field is now non-null,
     * a later startService reuses this connection instead of creating one.
     */
    public static boolean bind(Context context, Activity callback) {
        connection = new PlayerServiceConnection(true, null, callback);
        connections.put(context, connection);
        return context.bindService(createIntent(context), connection, Context.BIND_AUTO_CREATE);
    }


    /**
     * Shorthand for startService with connect set to true. ServiceRestarter calls it to bring the
     * service back after a binder death.
     */
    public static void start2(Context context, Activity callback) {
        startService(context, callback, true);
    }

    /**
     * Marks the controller as started, starts the service through a retry loop and, only when
     * callback is non-null, also binds to it. It throws a RuntimeException carrying the
     * CANNOT_CONNECT_TO_SERVICE string if no start attempt succeeds or the bind is refused. With a
     * null callback the service is started but not bound.
     */
    public static void startService(Context context, Activity callback, boolean connect) {
        started = true;
        // With no connection yet, one is created with playbackHelper and registered under this
        // Context. Otherwise the existing connection is kept and playbackHelper is signalled,
        // releasing gate waiters without building a second connection.
        if (connection == null) {
            connection = new PlayerServiceConnection(connect, playbackHelper, callback);
            connections.put(context, connection);
        } else {
            playbackHelper.signal();
        }
        Intent intent = createIntent(context);

        // up to 5 start attempts, 50 ms apart
        int startAttempts = 0;
        ComponentName serviceName = null;
        // Because startAttempts++ < 5 compares before incrementing, the body runs with
        // startAttempts 1 through 5. Attempt 1 runs at once and attempts 2 to 5 each sleep first,
        // so the loop waits at most four times 50 ms, 200 ms in total. It stops early as soon as
        // startService returns a non-null ComponentName.
        while (serviceName == null && startAttempts++ < 5) {
            if (startAttempts > 1) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException ie) {
                    // An interrupted sleep is reported, and the loop goes straight on to its next
                    // start attempt.
                    ExceptionReporter.handleException(ie);
                }
            }
            // Context.startService returns null when the service cannot be found, which keeps the
            // loop going.
            serviceName = context.startService(intent);
        }


        if (serviceName == null) {
            throw new RuntimeException(context.getString(R.string.CANNOT_CONNECT_TO_SERVICE));
        }

        if (callback != null) {
            // Binds with the same explicit intent and the shared connection. A false result means
            // the system refused the bind, which is turned into the same RuntimeException as a
            // failed start.
            if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                throw new RuntimeException(context.getString(R.string.CANNOT_CONNECT_TO_SERVICE));
            }
            Log.v("ASTROPLAYER", "Service start posted");
        }
    }

    /**
     * Order matters here. stopping is set first so ServiceRestarter ignores any later binder
     * death, then stopService is called, and finally killProcess asks the service over IPC to end
     * its process. The returned value is only stopService's result, and killProcess does nothing
     * when no service is connected.
     */
    public static boolean stop(Context context) {
        stopping = true;
        boolean response = context.stopService(createIntent(context));
        AppConstants.logDebug(response ? "stopService finished successfully" : "stopService failed");

        killProcess();
        AppConstants.logDebug("Service stopped successfully");

        return response;
    }


    /**
     * Starts a new thread for every call. The task runs on that background thread, after waiting
     * on playbackHelper if the service is not yet connected, so it must not touch views directly.
     */
    public static void runInService(Runnable runnable) {
        new Thread(new ServiceBoundRunnable(runnable)).start();
    }

    /**
     * Builds an explicit intent naming PlayerService, used for start, bind and stop so all three
     * address the same component.
     */
    private static Intent createIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, PlayerService.class);
        return intent;
    }


    static {
        // Runs once when the class loads, so connections, lock and playbackHelper exist before any
        // static method uses them.
        connections = new WeakHashMap();
        lock = new Object();
        playbackHelper = new Gate().makePersistent();
    }


    /**
     * True once setService has stored a non-null service. Being synchronized, it sees the latest
     * value written by setService.
     */
    public synchronized static boolean isConnected() {
        return service != null;
    }

    /**
     * Replaces the remote interface under the class lock. Passing null returns the forwarding
     * methods to their disconnected defaults. Since the synchronized forwarding methods hold this
     * lock during their remote call, this waits for any such call in progress to finish.
     */
    synchronized static void setService(IPlayerService service) {
        PlayerController.service = service;
    }

    /**
     * Set to true at the top of startService, so it stays true even when startService later
     * throws.
     */
    static boolean started = false;

    /**
     * Like every void forwarding method here, nothing is sent or queued while disconnected, and a
     * RemoteException is only reported. A caller cannot tell whether the command reached the
     * service.
     */
    public synchronized static void pause() {
        if (isServiceAvailable()) {
            try {
                service.pause();
            } catch (RemoteException ignored) {
                ExceptionReporter.handleException(ignored);
            }
        }
    }

    public synchronized static void play() {
        if (isServiceAvailable()) {
            try {
                service.play();
            } catch (RemoteException ignored) {
                ExceptionReporter.handleException(ignored);
            }
        }
    }

    /**
     * This no-argument stop only forwards a stop command to a connected service. Unlike
     * stop(Context), it neither sets stopping nor stops the service or its process.
     */
    public synchronized static void stop() {
        if (isServiceAvailable()) {
            try {
                service.stop();
            } catch (RemoteException ignored) {
                ExceptionReporter.handleException(ignored);
            }
        }
    }

    /**
     * Unlike next, prev returns nothing, so a caller cannot learn from here whether the service
     * moved back.
     */
    public synchronized static void prev(boolean forced) {
        if (isServiceAvailable()) {
            try {
                service.prev(forced);
            } catch (RemoteException ignored) {
                ExceptionReporter.handleException(ignored);
            }
        }
    }

    /**
     * -1 is returned both while disconnected and when the remote call fails.
     */
    public synchronized static long getPrevTrackPosition() {
        long result = -1L;
        if (isServiceAvailable()) {
            try {
                result = service.getPrevTrackPosition();
            } catch (RemoteException ignored) {
                ExceptionReporter.handleException(ignored);
            }
        }

        return result;
    }

    /**
     * Gives the service's result, or false when disconnected or when the call fails. So false
     * alone does not show whether a service was present.
     */
    public synchronized static boolean next(boolean forced) {
        boolean result = false;
        if (isServiceAvailable()) {
            try {
                result = service.next(forced);
            } catch (RemoteException ignored) {
                ExceptionReporter.handleException(ignored);
            }
        }

        return result;
    }

    /**
     * Not synchronized, unlike most neighbours. isServiceAvailable holds the class lock only for
     * the check and service is read again afterwards. If setService(null) runs in between, the
     * resulting NullPointerException is swallowed and -1 is returned.
     */
    public static long getNextTrackId() {
        long result = -1L;
        if (isServiceAvailable()) {
            try {
                result = service.getNextTrackId();
            } catch (RemoteException ignored) {
                ExceptionReporter.handleException(ignored);
            } catch (NullPointerException ignored) {

            }
        }

        return result;
    }

    /**
     * Same unlocked pattern as getNextTrackId, so -1 covers disconnection, a failed call and a
     * service that became null after the check. forced is passed through unchanged.
     */
    public static long getPrevTrackId(boolean forced) {
        long result = -1L;
        if (isServiceAvailable()) {
            try {
                result = service.getPrevTrackId(forced);
            } catch (RemoteException ignored) {
                ExceptionReporter.handleException(ignored);
            } catch (NullPointerException ignored) {

            }
        }

        return result;
    }

    /**
     * pos is passed through with no range check here.
     */
    public synchronized static void seekTo(int pos) {
        if (isServiceAvailable()) {
            try {
                if (service != null) {
                    service.seekTo(pos);
                }

            } catch (RemoteException ignored) {
                ExceptionReporter.handleException(ignored);
            }
        }
    }

    /**
     * isPaused and isPlaying both answer false while disconnected, so a disconnected player reads
     * as neither paused nor playing.
     */
    public synchronized static boolean isPaused() {
        boolean result = false;
        if (isServiceAvailable()) {
            try {
                result = service.isPaused();
            } catch (RemoteException ignored) {
                ExceptionReporter.handleException(ignored);
            }
        }

        return result;
    }

    public synchronized static boolean isPlaying() {
        boolean result = false;
        if (isServiceAvailable()) {
            try {
                result = service.isPlaying();
            } catch (RemoteException ignored) {
                ExceptionReporter.handleException(ignored);
            }
        }

        return result;
    }

    /**
     * Null while disconnected or after a failed call, so callers must null-check before use.
     */
    public synchronized static PlaylistModel getPlaylist() {
        PlaylistModel result = null;
        if (isServiceAvailable()) {
            try {
                result = service.getPlaylist();
            } catch (RemoteException ignored) {
                ExceptionReporter.handleException(ignored);
            }
        }

        return result;
    }

    /**
     * getPlaylistId and getPlaylistLastModify both use -1 for a disconnected service or a failed
     * call, so -1 from either means no value was obtained.
     */
    public synchronized static long getPlaylistId() {
        long result = -1L;
        if (isServiceAvailable()) {
            try {
                result = service.getPlaylistId();
            } catch (RemoteException ignored) {
                ExceptionReporter.handleException(ignored);
            }
        }

        return result;
    }

    public synchronized static long getPlaylistLastModify() {
        long result = -1L;
        if (isServiceAvailable()) {
            try {
                result = service.getPlaylistLastModify();
            } catch (RemoteException ignored) {
                ExceptionReporter.handleException(ignored);
            }
        }

        return result;
    }

    public synchronized static void changePlaylist(boolean isForvard) {
        if (isServiceAvailable()) {
            try {
                service.changePlayList(isForvard);
            } catch (RemoteException ignored) {
                ExceptionReporter.handleException(ignored);
            }
        }
    }

    public synchronized static void setPlaylist(String name, Bookmark mark) {
        if (isServiceAvailable()) {
            try {
                service.setPlaylist(name, mark);
            } catch (RemoteException ignored) {
                ExceptionReporter.handleException(ignored);
            }
        }
    }

    /**
     * model goes to the service over IPC. When disconnected it is dropped rather than kept for
     * later.
     */
    public synchronized static void setPlaylistModel(PlaylistModel model) {
        if (isServiceAvailable()) {
            try {
                service.setPlaylistModel(model);
            } catch (RemoteException ignored) {
                ExceptionReporter.handleException(ignored);
            }
        }
    }

    /**
     * pos is forwarded without a bounds check here.
     */
    public synchronized static void setTrackByPosition(int pos) {
        if (isServiceAvailable()) {
            try {
                service.setTrackByPosition(pos);
            } catch (RemoteException ignored) {
                ExceptionReporter.handleException(ignored);
            }
        }
    }

    public synchronized static int getDuration() {

        int result = 0;
        if (isServiceAvailable()) {
            try {
                result = service.getDuration();
            } catch (RemoteException ignored) {
                ExceptionReporter.handleException(ignored);
            }
        }

        return result;
    }

    /**
     * Like getDuration, 0 comes back when disconnected or when the call fails. Check isConnected
     * to tell that apart from a real 0.
     */
    public synchronized static int getCurrentPosition() {
        int result = 0;
        if (isServiceAvailable()) {
            try {
                result = service.getCurrentPosition();
            } catch (RemoteException ignored) {
                ExceptionReporter.handleException(ignored);
            }
        }

        return result;
    }

    /**
     * -1 when unavailable. PlayerCallbackImpl.onRadioMetaChanged passes this value straight to
     * TrackRepository.getTrack.
     */
    public synchronized static long getCurrentTrack() {
        long result = -1L;
        if (isServiceAvailable()) {
            try {
                result = service.getCurrentTrack();
            } catch (RemoteException ignored) {
                ExceptionReporter.handleException(ignored);
            }
        }

        return result;
    }

    /**
     * Starts from an empty string rather than null, so callers get an empty name while
     * disconnected. The service's own return value is passed on as received.
     */
    public synchronized static String getTrackName() {
        String result = "";
        if (isServiceAvailable()) {
            try {
                result = service.getTrackName();
            } catch (RemoteException ignored) {
                ExceptionReporter.handleException(ignored);
            }
        }

        return result;
    }

    /**
     * Unlike isPaused and isPlaying, this defaults to true, so without a service the state counts
     * as undefined.
     */
    public synchronized static boolean isUndefinedState() {
        boolean result = true;
        if (isServiceAvailable()) {
            try {
                result = service.isUndefinedState();
            } catch (RemoteException ignored) {
                ExceptionReporter.handleException(ignored);
            }
        }

        return result;
    }

    public synchronized static void setRepeatType(int type) {
        if (isServiceAvailable()) {
            try {
                service.setRepeatType(type);
            } catch (RemoteException ignored) {
                ExceptionReporter.handleException(ignored);
            }
        }
    }

    public synchronized static void setShuffle(boolean shuffle) {
        if (isServiceAvailable()) {
            try {
                service.setShuffle(shuffle);
            } catch (RemoteException ignored) {
                ExceptionReporter.handleException(ignored);
            }
        }
    }

    public synchronized static void saveBookmarkInThread() {
        if (isServiceAvailable()) {
            try {
                service.saveBookmarkInThread();
            } catch (RemoteException ignored) {
                ExceptionReporter.handleException(ignored);
            }
        }
    }

    /**
     * No return value, so a failure shows only through ExceptionReporter. getSleepTime can be read
     * afterwards to check the result.
     */
    public synchronized static void cancelSleepTimer() {
        if (isServiceAvailable()) {
            try {
                service.cancelSleepTimer();
            } catch (RemoteException ignored) {
                ExceptionReporter.handleException(ignored);
            }
        }
    }

    /**
     * 0 both when disconnected and when the service itself reports 0.
     */
    public synchronized static int getSleepTime() {
        int result = 0;
        if (isServiceAvailable()) {
            try {
                result = service.getSleepTime();
            } catch (RemoteException ignored) {
                ExceptionReporter.handleException(ignored);
            }
        }

        return result;
    }

    /**
     * result starts as true and only the two catch branches set it to false, so the method returns
     * true while disconnected as well as on success. An IllegalArgumentException from the call
     * also posts the UNABLE_TO_SET_SLEEPTIMER toast through context. A RemoteException is only
     * reported, and context is used nowhere else.
     */
    public synchronized static boolean setSleepTime(int minutes, Context context) {
        boolean result = true;
        if (isServiceAvailable()) {
            try {
                service.setSleepTime(minutes);
            } catch (RemoteException ignored) {
                ExceptionReporter.handleException(ignored);
                result = false;
            } catch (IllegalArgumentException pe) {
                ExceptionReporter.handleException(pe);
                ToastDialogs.postToastResource(R.string.UNABLE_TO_SET_SLEEPTIMER, context);
                result = false;
            }
        }

        return result;
    }

    public synchronized static void rebuildPlaylist() {
        if (isServiceAvailable()) {
            try {
                service.rebuildPlaylist();
            } catch (RemoteException ignored) {
                ExceptionReporter.handleException(ignored);
            }
        }
    }

    /**
     * redo and undo are separate one-way commands with no result, so callers cannot tell from here
     * whether anything was redone or undone.
     */
    public synchronized static void redo() {
        if (isServiceAvailable()) {
            try {
                service.redo();
            } catch (RemoteException ignored) {
                ExceptionReporter.handleException(ignored);
            }
        }
    }

    public synchronized static void undo() {
        if (isServiceAvailable()) {
            try {
                service.undo();
            } catch (RemoteException ignored) {
                ExceptionReporter.handleException(ignored);
            }
        }
    }

    public synchronized static void checkScrobbling() {
        if (isServiceAvailable()) {
            try {
                service.checkScrobbling();
            } catch (RemoteException ignored) {
                ExceptionReporter.handleException(ignored);
            }
        }
    }

    public synchronized static void seekForward() {
        if (isServiceAvailable()) {
            try {
                service.seekForward();
            } catch (RemoteException ignored) {
                ExceptionReporter.handleException(ignored);
            }
        }
    }

    public synchronized static void seekBackward() {
        if (isServiceAvailable()) {
            try {
                service.seekBackward();
            } catch (RemoteException ignored) {
                ExceptionReporter.handleException(ignored);
            }
        }
    }

    /**
     * speed is forwarded as given, with no range check here.
     */
    public synchronized static void setSpeed(float speed) {
        if (isServiceAvailable()) {
            try {
                service.setSpeed(speed);
            } catch (RemoteException ignored) {
                ExceptionReporter.handleException(ignored);
            }
        }
    }

    public synchronized static void playPause() {
        if (isServiceAvailable()) {
            try {
                service.playPause();
            } catch (RemoteException ignored) {
                ExceptionReporter.handleException(ignored);
            }
        }
    }

    public synchronized static void resetCurrentTrack() {
        if (isServiceAvailable()) {
            try {
                service.resetCurrentTrack();
            } catch (RemoteException ignored) {
                ExceptionReporter.handleException(ignored);
            }
        }
    }

    /**
     * cancelNotification and showNotification are one-way commands. A notification change
     * requested before the service connects is dropped, not applied later.
     */
    public synchronized static void cancelNotification() {
        if (isServiceAvailable()) {
            try {
                service.cancelNotification();
            } catch (RemoteException ignored) {
                ExceptionReporter.handleException(ignored);
            }
        }
    }

    public synchronized static void showNotification() {
        if (isServiceAvailable()) {
            try {
                service.showNotification();
            } catch (RemoteException ignored) {
                ExceptionReporter.handleException(ignored);
            }
        }
    }

    /**
     * Defaults to 0, unlike the bookmark-model position getters below, which use -1.
     */
    public synchronized static int getPlaylistPosition() {
        int result = 0;
        if (isServiceAvailable()) {
            try {
                result = service.getPlaylistPosition();
            } catch (RemoteException ignored) {
                ExceptionReporter.handleException(ignored);
            }
        }

        return result;
    }


    /**
     * Shared guard for the forwarding methods. It reads isConnected under the class lock and runs
     * onServiceMissing when that is false. The lock is reentrant, so when the caller is
     * synchronized it already holds the lock, and service cannot be replaced between this check
     * and the remote call.
     */
    private synchronized static boolean isServiceAvailable() {
        final boolean result = isConnected();
        if (!result) {
            onServiceMissing();
        }
        return result;
    }

    private static void onServiceMissing() {
    }

    /**
     * The service looks up trackId. -1 is returned both when disconnected and when the call fails.
     */
    public synchronized static int getBookmarkModelPosition(long trackId) {
        int result = -1;
        if (isServiceAvailable()) {
            try {
                result = service.getBookmarkModelPosition(trackId);
            } catch (RemoteException ignored) {
                ExceptionReporter.handleException(ignored);
            }
        }

        return result;
    }

    public synchronized static long getBookmarkModelCurrentTrackId() {
        long result = -1L;
        if (isServiceAvailable()) {
            try {
                result = service.getBookmarkModelCurrentTrackId();
            } catch (RemoteException ignored) {
                ExceptionReporter.handleException(ignored);
            }
        }

        return result;
    }

    public synchronized static int getBookmarkModelMaxPosition() {
        int result = -1;
        if (isServiceAvailable()) {
            try {
                result = service.getBookmarkModelMaxPosition();
            } catch (RemoteException ignored) {
                ExceptionReporter.handleException(ignored);
            }
        }

        return result;
    }

    public synchronized static void setBookmarkModelMaxPosition(int maxPosition) {
        if (isServiceAvailable()) {
            try {
                service.setBookmarkModelMaxPosition(maxPosition);
            } catch (RemoteException ignored) {
                ExceptionReporter.handleException(ignored);
            }
        }
    }

    public synchronized static void reloadOptions() {
        if (isServiceAvailable()) {
            try {
                service.reloadOptions();
            } catch (RemoteException ignored) {
                ExceptionReporter.handleException(ignored);
            }
        }
    }

    /**
     * band and level are passed through without range checks here.
     */
    public synchronized static void setEqualizer(int band, double level) {
        if (isServiceAvailable()) {
            try {
                service.setEqualizer(band, level);
            } catch (RemoteException ignored) {
                ExceptionReporter.handleException(ignored);
            }
        }
    }

    /**
     * resetEqualizer, resetBassBoost and resetVirtualizer are independent single commands.
     * Resetting all three effects takes three calls, each taking the class lock in turn.
     */
    public synchronized static void resetEqualizer() {
        if (isServiceAvailable()) {
            try {
                service.resetEqualizer();
            } catch (RemoteException ignored) {
                ExceptionReporter.handleException(ignored);
            }
        }
    }

    public synchronized static void resetBassBoost() {
        if (isServiceAvailable()) {
            try {
                service.resetBassBoost();
            } catch (RemoteException ignored) {
                ExceptionReporter.handleException(ignored);
            }
        }
    }

    public synchronized static void resetVirtualizer() {
        if (isServiceAvailable()) {
            try {
                service.resetVirtualizer();
            } catch (RemoteException ignored) {
                ExceptionReporter.handleException(ignored);
            }
        }
    }

    public synchronized static void setStereo2Mono(boolean isEnable) {
        if (isServiceAvailable()) {
            try {
                service.setStereo2Mono(isEnable);
            } catch (RemoteException ignored) {
                ExceptionReporter.handleException(ignored);
            }
        }
    }

    /**
     * The three activate methods mirror the three reset methods, one remote call per effect.
     */
    public synchronized static void activateEqualizer() {
        if (isServiceAvailable()) {
            try {
                service.activateEqualizer();
            } catch (RemoteException ignored) {
                ExceptionReporter.handleException(ignored);
            }
        }
    }

    public synchronized static void activateBassBoost() {
        if (isServiceAvailable()) {
            try {
                service.activateBassBoost();
            } catch (RemoteException ignored) {
                ExceptionReporter.handleException(ignored);
            }
        }
    }

    public synchronized static void activateVirtualizer() {
        if (isServiceAvailable()) {
            try {
                service.activateVirtualizer();
            } catch (RemoteException ignored) {
                ExceptionReporter.handleException(ignored);
            }
        }
    }

    /**
     * DeadObjectException, raised when the remote process is already gone, is only logged. Other
     * RemoteExceptions are reported as usual. DeadObjectException is a subclass of
     * RemoteException, so its catch must stay first or the code will not compile.
     */
    public static synchronized void killProcess() {
        if (isServiceAvailable()) {
            try {
                service.killProcess();
            } catch (DeadObjectException ignored) {
                AppConstants.logDebug("DeadObjectException was ignored during kill client/service process.");
            } catch (RemoteException ignored) {
                ExceptionReporter.handleException(ignored);
            }
        }
    }

    public static synchronized void setExperimentalMode(boolean isExperimental) {
        if (isServiceAvailable()) {
            try {
                service.setExperimentalMode(isExperimental);
            } catch (RemoteException ignored) {
                ExceptionReporter.handleException(ignored);
            }
        }
    }

    /**
     * No position arithmetic is done in the eight fixed-step skip methods from here down to
     * rewind15sec. Each one just calls the service method of the same name.
     */
    public static synchronized void forward1min() {
        if (isServiceAvailable()) {
            try {
                service.forward1min();
            } catch (RemoteException ignored) {
                ExceptionReporter.handleException(ignored);
            }
        }
    }

    public static synchronized void rewind1min() {
        if (isServiceAvailable()) {
            try {
                service.rewind1min();
            } catch (RemoteException ignored) {
                ExceptionReporter.handleException(ignored);
            }
        }
    }

    public static synchronized void forward2min() {
        if (isServiceAvailable()) {
            try {
                service.forward2min();
            } catch (RemoteException ignored) {
                ExceptionReporter.handleException(ignored);
            }
        }
    }

    public static synchronized void rewind2min() {
        if (isServiceAvailable()) {
            try {
                service.rewind2min();
            } catch (RemoteException ignored) {
                ExceptionReporter.handleException(ignored);
            }
        }
    }

    public static synchronized void forward3min() {
        if (isServiceAvailable()) {
            try {
                service.forward3min();
            } catch (RemoteException ignored) {
                ExceptionReporter.handleException(ignored);
            }
        }
    }

    public static synchronized void rewind3min() {
        if (isServiceAvailable()) {
            try {
                service.rewind3min();
            } catch (RemoteException ignored) {
                ExceptionReporter.handleException(ignored);
            }
        }
    }

    public static synchronized void forward15sec() {
        if (isServiceAvailable()) {
            try {
                service.forward15sec();
            } catch (RemoteException ignored) {
                ExceptionReporter.handleException(ignored);
            }
        }
    }

    public static synchronized void rewind15sec() {
        if (isServiceAvailable()) {
            try {
                service.rewind15sec();
            } catch (RemoteException ignored) {
                ExceptionReporter.handleException(ignored);
            }
        }
    }

    public static synchronized void goTo(int pos) {
        if (isServiceAvailable()) {
            try {
                service.goTo(pos);
            } catch (RemoteException ignored) {
                ExceptionReporter.handleException(ignored);
            }
        }
    }

    public static synchronized void beginPlayList() {
        if (isServiceAvailable()) {
            try {
                service.beginPlayList();
            } catch (RemoteException ignored) {
                ExceptionReporter.handleException(ignored);
            }
        }
    }

    /**
     * Does nothing while disconnected, like the other forwarding methods.
     */
    public static synchronized void setLanguage(String language) {
        if (isServiceAvailable()) {
            try {
                service.setLanguage(language);
            } catch (RemoteException ignored) {
                ExceptionReporter.handleException(ignored);
            }
        }
    }

    /**
     * Null when disconnected or when the call fails, otherwise the hint string returned by the
     * service.
     */
    public static synchronized String createSavedBookmarkAndReturnHint() {
        String result = null;

        if (isServiceAvailable()) {
            try {
                result = service.createSavedBookmarkAndReturnHint();
            } catch (RemoteException ignored) {
                ExceptionReporter.handleException(ignored);
            }
        }

        return result;
    }

    /**
     * Null rather than an empty array when unavailable, so callers iterating the result must
     * null-check first.
     */
    public static synchronized SavedBookmark[] loadBookmarks() {
        SavedBookmark[] result = null;

        if (isServiceAvailable()) {
            try {
                result = service.loadBookmarks();
            } catch (RemoteException ignored) {
                ExceptionReporter.handleException(ignored);
            }
        }

        return result;
    }

    /**
     * Defaults to null, unlike getTrackName, which defaults to an empty string.
     */
    public static synchronized String getPlaylistName() {
        String result = null;

        if (isServiceAvailable()) {
            try {
                result = service.getPlaylistName();
            } catch (RemoteException ignored) {
                ExceptionReporter.handleException(ignored);
            }
        }

        return result;
    }


    /**
     * Read without locking by PlayerCallbackImpl.onPositionChanged, which skips the call when this
     * is null. Setting it to null therefore stops position callbacks.
     */
    static PositionListener positionListener;

    public static void setPositionListener(PositionListener listener) {
        positionListener = listener;
    }

    /**
     * Does not involve the service. If an AstroLockScreen instance exists, unlockScreen is called
     * on it; getInstance is evaluated once for the check and again for the call.
     */
    public synchronized static void updateLockScreen() {
        if (AstroLockScreen.getInstance() != null) {

            AstroLockScreen.getInstance().unlockScreen();
        }

    }

    public synchronized static void addToPlaylistQueue(int listId) {
        if (isServiceAvailable()) {
            try {
                service.addToPlaylistQueue(listId);
            } catch (RemoteException ignored) {
                ExceptionReporter.handleException(ignored);
            }
        }
    }

    /**
     * Null while disconnected or after a failed call.
     */
    public synchronized static PlaylistQueue getPlaylistQueue() {
        PlaylistQueue queue = null;
        if (isServiceAvailable()) {
            try {
                queue = service.getPlaylistQueue();
            } catch (RemoteException ignored) {
                ExceptionReporter.handleException(ignored);
            }
        }
        return queue;
    }

    public synchronized static void playVideo(long id) {
        if (isServiceAvailable()) {
            try {
                service.playVideo(id);
            } catch (RemoteException ignored) {
                ExceptionReporter.handleException(ignored);
            }
        }

    }

    /**
     * Returns straight from inside the try. A RemoteException falls through to the final false,
     * the same value as when disconnected. getVolumeBalance, getBassEffectLevel and
     * getTrebleEffectLevel follow this pattern with 0.
     */
    public synchronized static boolean isPlayingVideo() {
        if (isServiceAvailable()) {
            try {
                return service.isPlayingVideo();
            } catch (RemoteException ignored) {
                ExceptionReporter.handleException(ignored);
            }
        }
        return false;
    }

    /**
     * balance is forwarded without checks; getVolumeBalance reads it back as 0 when unavailable.
     */
    public synchronized static void setVolumeBalance(int balance) {
        if (isServiceAvailable()) {
            try {
                service.setVolumeBalance(balance);
            } catch (RemoteException ignored) {
                ExceptionReporter.handleException(ignored);
            }
        }

    }

    public synchronized static int getVolumeBalance() {
        if (isServiceAvailable()) {
            try {
                return service.getVolumeBalance();
            } catch (RemoteException ignored) {
                ExceptionReporter.handleException(ignored);
            }
        }
        return 0;
    }

    /**
     * level is forwarded without checks; getBassEffectLevel gives 0 when unavailable.
     */
    public static synchronized void setBassEffectLevel(int level) {
        if (isServiceAvailable()) {
            try {
                service.setBassEffectLevel(level);
            } catch (RemoteException ignored) {
                ExceptionReporter.handleException(ignored);
            }
        }

    }

    public static synchronized int getBassEffectLevel() {
        if (isServiceAvailable()) {
            try {
                return service.getBassEffectLevel();
            } catch (RemoteException ignored) {
                ExceptionReporter.handleException(ignored);
            }
        }
        return 0;
    }

    /**
     * level is forwarded without checks; getTrebleEffectLevel gives 0 when unavailable.
     */
    public static synchronized void setTrebleEffectLevel(int level) {
        if (isServiceAvailable()) {
            try {
                service.setTrebleEffectLevel(level);
            } catch (RemoteException ignored) {
                ExceptionReporter.handleException(ignored);
            }
        }

    }

    public static synchronized int getTrebleEffectLevel() {
        if (isServiceAvailable()) {
            try {
                return service.getTrebleEffectLevel();
            } catch (RemoteException ignored) {
                ExceptionReporter.handleException(ignored);
            }
        }
        return 0;
    }

    public static synchronized void setPodcastAutoRemoveOption(boolean value) {
        if (isServiceAvailable()) {
            try {
                service.setPodcastAutoRemoveOption(value);
            } catch (RemoteException ignored) {
                ExceptionReporter.handleException(ignored);
            }
        }

    }
}
