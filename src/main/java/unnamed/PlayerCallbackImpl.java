/*
 * Receives player callbacks and applies them to app state. Play-state changes go to
 * ProgressSyncer, position updates go to PlayerController.positionListener, and radio metadata
 * goes into the current Track from TrackRepository. Track start and end resume or pause the
 * display through ActivityHelper. Five setter and getter pairs each store a value in a static
 * Options field and read that same field back. onStop reloads options through OptionsStore and
 * onPause saves them.
 */
package unnamed;

import android.app.Activity;
import android.util.Log;

import com.bridenex.components.options.Options;

class PlayerCallbackImpl extends PlayerCallbackStub {

    private final ActivityHelper activityHelper;

    public PlayerCallbackImpl(Activity activity) {
        activityHelper = new ActivityHelper(activity);
    }

    @Override
    public void onPlayStateChanged(boolean isPlaying) {
        ProgressSyncer.syncProgress(isPlaying);
    }

    @Override
    public void onPositionChanged(long currentPosition, int currentHour, long duration) {
        // Any exception thrown by the listener is reported with upload and swallowed, so it never
        // propagates back to whoever invoked this callback.
        if (PlayerController.positionListener != null) {
            try {
                PlayerController.positionListener.positionChanged(currentPosition, currentHour, duration);
            } catch (Exception e) {
                ExceptionReporter.handleExceptionWithUpload(e, true);
            }
        }
    }

    /**
     * Resolves the track from PlayerController.getCurrentTrack(), which gives -1 while
     * disconnected. It then overwrites artist, album and title, and re-runs the play-state sync
     * with true.
     */
    @Override
    public void onRadioMetaChanged(String author, String title, String album) {
        Log.d("ASTROPLAYER", "callback: fireRadioMetaChanged");
        Track track = TrackRepository.getInstance().getTrack(PlayerController.getCurrentTrack());
        track.setArtist(author);
        track.setAlbum(album);
        track.setTitle(title);
        onPlayStateChanged(true);
    }

    /**
     * Starts an asynchronous options load, then resumes the display without waiting for that load
     * to finish.
     */
    @Override
    public void onTrackStarted() {
        OptionsStore.loadAsync();
        activityHelper.resumeDisplay();
    }

    @Override
    public void onTrackEnded() {
        activityHelper.pauseDisplay();
    }

    @Override
    public void onProgress(int currentTabSettingsForVideoScreen) {
        Options.currentTabSettingsForVideoScreen = currentTabSettingsForVideoScreen;
    }

    @Override
    public int getState() {
        return Options.currentTabSettingsForVideoScreen;
    }

    @Override
    public void onShuffleChanged(boolean backgroundVideoPlayback) {
        Options.backgroundVideoPlayback = backgroundVideoPlayback;
    }

    @Override
    public boolean isMuted() {
        return Options.backgroundVideoPlayback;
    }

    @Override
    public void onRepeatChanged(boolean subtitlesEnabled) {
        Options.subtitlesEnabled = subtitlesEnabled;
    }

    @Override
    public boolean isReady() {
        return Options.subtitlesEnabled;
    }

    @Override
    public void setMuted(boolean notifyMessageAboutCodecs) {
        Options.notifyMessageAboutCodecs = notifyMessageAboutCodecs;
    }

    @Override
    public boolean isActive() {
        return Options.notifyMessageAboutCodecs;
    }

    @Override
    public void onError(int currentBackButtonSettingsForVideoScreen) {
        Options.currentBackButtonSettingsForVideoScreen = currentBackButtonSettingsForVideoScreen;
    }

    @Override
    public int getVolume() {
        return Options.currentBackButtonSettingsForVideoScreen;
    }

    @Override
    public void onStop() {
        OptionsStore.load();
    }

    @Override
    public void onPause() {
        OptionsStore.save();
    }

}
