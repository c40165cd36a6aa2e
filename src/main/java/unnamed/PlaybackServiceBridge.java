/*
 * Forwards each call of the PlayerServiceStub contract to a PlayerService that it holds only
 * weakly, so the bridge itself does not keep the service reachable. Every method except
 * getCurrentTrack and reloadOptions first reads the service from serviceRef. It then either calls
 * one method on the service or passes the service to a static PlayerService helper, and any result
 * is returned unchanged. The bridge keeps no state beyond that single reference, so it adds no
 * call-order rules of its own; any sequencing is up to the service.
 */
package unnamed;

import com.bridenex.bookmark.SavedBookmark;
import com.bridenex.playback.PlayerService;
import com.bridenex.playback.idl.Bookmark;
import com.bridenex.playback.idl.PlaylistModel;
import com.bridenex.playlists.playback.PlaylistQueue;

import java.lang.ref.WeakReference;

/**
 * Several overrides map to a service method with a different name, so the delegate each one calls
 * is the only guide to what it does.
 */
public class PlaybackServiceBridge extends PlayerServiceStub {
    /**
     * The reference is raw, so every read needs a cast to PlayerService. Once the service is
     * collected, get() returns null. Instance calls then throw NullPointerException, and the
     * static helpers are handed null.
     */
    WeakReference serviceRef;

    /**
     * The service is not checked here; passing null gives a reference whose get() is null from the
     * start.
     */
    public PlaybackServiceBridge(PlayerService playService) {
        this.serviceRef = new WeakReference(playService);
    }

    @Override
    public boolean isPlaying() {
        // Playing is reported as whatever canPause returns on the service, not as a separate flag.
        return ((PlayerService) this.serviceRef.get()).canPause();
    }

    @Override
    public void setLanguage(String video_LanguageCode) {
        ((PlayerService) this.serviceRef.get()).applyLanguage(video_LanguageCode);
    }

    @Override
    public void stop() {
        ((PlayerService) this.serviceRef.get()).stopPlayback();
    }

    @Override
    public void pause() {
        ((PlayerService) this.serviceRef.get()).pause();
    }

    @Override
    public void play() {
        ((PlayerService) this.serviceRef.get()).play();
    }

    @Override
    public void seekTo(int pos) {
        ((PlayerService) this.serviceRef.get()).seekTo(pos);
    }

    @Override
    public boolean isPaused() {
        // Paused is read from canResume on the service.
        return ((PlayerService) this.serviceRef.get()).canResume();
    }

    @Override
    public boolean setup(boolean manual) {
        // The manual flag and the boolean result pass straight through to setup.
        return ((PlayerService) this.serviceRef.get()).setup(manual);
    }

    @Override
    public void playPause() {
        ((PlayerService) this.serviceRef.get()).togglePause();
    }

    @Override
    public int getCurrentPosition() {
        return ((PlayerService) this.serviceRef.get()).getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return ((PlayerService) this.serviceRef.get()).getDuration();
    }

    @Override
    public boolean next(boolean oneTrack) {
        return ((PlayerService) this.serviceRef.get()).nextTrack(oneTrack);
    }

    @Override
    public boolean changeTrackTo(long id) {
        // Uses the static startTrackById with the service as an argument instead of an instance
        // call, and returns that helper's boolean.
        return PlayerService.startTrackById((PlayerService) this.serviceRef.get(), id);
    }

    @Override
    public boolean changeTrackToPath(String path) {
        // Same static-helper pattern as changeTrackTo, keyed by a path string instead of an id.
        return PlayerService.startTrackByPath((PlayerService) this.serviceRef.get(), path);
    }

    @Override
    public boolean prev(boolean pause) {
        return ((PlayerService) this.serviceRef.get()).previousTrack(pause);
    }

    @Override
    public long getPrevTrackId(boolean digForward) {
        // Returns the long produced by setPreviousTrackTime, with digForward passed straight
        // through.
        return ((PlayerService) this.serviceRef.get()).setPreviousTrackTime(digForward);
    }

    @Override
    public long getNextTrackId() {
        // The returned value is the service's queue size.
        return ((PlayerService) this.serviceRef.get()).getQueueSize();
    }

    @Override
    public void setRepeatType(int nextRepeatType) {
        ((PlayerService) this.serviceRef.get()).setRepeatType(nextRepeatType);
    }

    @Override
    public void setShuffle(boolean shuffle) {
        ((PlayerService) this.serviceRef.get()).setShuffle(shuffle);
    }

    /**
     * Delegates to saveCurrentPosition on the service.
     */
    @Override
    public void resetCurrentTrack() {
        ((PlayerService) this.serviceRef.get()).saveCurrentPosition();
    }

    @Override
    public void saveBookmarkInThread() {
        ((PlayerService) this.serviceRef.get()).saveBookmarkAsync();
    }

    @Override
    public void setTrackByPosition(int position) {
        ((PlayerService) this.serviceRef.get()).playIndex(position);
    }

    @Override
    public boolean isUndefinedState() {
        return ((PlayerService) this.serviceRef.get()).isNotPlaying();
    }

    @Override
    public void cancelSleepTimer() {
        ((PlayerService) this.serviceRef.get()).cancelSleepTimer();
    }

    @Override
    public int getSleepTime() {
        return ((PlayerService) this.serviceRef.get()).getSleepMinutesRemaining();
    }

    @Override
    public void setSleepTime(int cMin) {
        ((PlayerService) this.serviceRef.get()).startSleepTimer(cMin);
    }

    @Override
    public void rebuildPlaylist() {
        ((PlayerService) this.serviceRef.get()).rebuildCurrentPlaylist();
    }

    /**
     * Calls the service's no-argument unregisterCallback, which is separate from
     * unregisterCallback(cb) below, the method that edits the callback list.
     */
    @Override
    public void redo() {
        ((PlayerService) this.serviceRef.get()).unregisterCallback();
    }

    /**
     * Calls the service's no-argument registerCallback, which is separate from
     * registerCallback(cb) below.
     */
    @Override
    public void undo() {
        ((PlayerService) this.serviceRef.get()).registerCallback();
    }

    @Override
    public void checkScrobbling() {
        ((PlayerService) this.serviceRef.get()).initScrobbler();
    }

    @Override
    public void seekForward() {
        ((PlayerService) this.serviceRef.get()).seekForwardByOption();
    }

    @Override
    public void seekBackward() {
        ((PlayerService) this.serviceRef.get()).seekBackByOption();
    }

    @Override
    public void setSpeed(float speed) {
        ((PlayerService) this.serviceRef.get()).applyPlaybackSpeed(speed);
    }

    @Override
    public int getPlaylistPosition() {
        return ((PlayerService) this.serviceRef.get()).getCurrentIndex();
    }

    @Override
    public long getCurrentTrack() {
        // A static lookup that never reads serviceRef, so it still answers after the service has
        // been collected.
        return PlayerService.getCurrentTrackId();
    }

    @Override
    public String getPlaylistName() {
        return ((PlayerService) this.serviceRef.get()).getPlaylistName();
    }

    @Override
    public PlaylistModel getPlaylist() {
        return ((PlayerService) this.serviceRef.get()).getPlaylistModel();
    }

    @Override
    public void setPlaylist(String plname, Bookmark bookmark) {
        ((PlayerService) this.serviceRef.get()).openPlaylist(plname, bookmark);
    }

    @Override
    public void setPlaylistModel(PlaylistModel playlist) {
        ((PlayerService) this.serviceRef.get()).setPlaylistModel(playlist);
    }

    @Override
    public void cancelNotification() {
        ((PlayerService) this.serviceRef.get()).hideNotification();
    }

    @Override
    public void registerCallback(PlayerServiceCallback cb) {
        // A null callback is ignored rather than forwarded to the list.
        if (cb != null) {
            // Gets the service's callback list through the static getCallbacks accessor and adds
            // cb to it.
            PlayerService.getCallbacks((PlayerService) this.serviceRef.get()).register(cb);
        }
    }

    @Override
    public void unregisterCallback(PlayerServiceCallback cb) {
        // A null callback is ignored here as well, so the register and unregister calls stay
        // symmetric.
        if (cb != null) {
            PlayerService.getCallbacks((PlayerService) this.serviceRef.get()).unregister(cb);
        }
    }

    @Override
    public void showNotification() {
        // Passes the service to the static showNotification helper; cancelNotification uses the
        // instance hideNotification.
        PlayerService.showNotification((PlayerService) this.serviceRef.get());
    }

    @Override
    public void reloadOptions() {
        // Reloads options through the static OptionsStore without touching the service reference,
        // so this works even after the service is collected.
        OptionsStore.load();
    }

    @Override
    public void setEqualizer(int band, double level) {
        ((PlayerService) this.serviceRef.get()).setEqualizerBand(band, level);
    }

    @Override
    public void resetEqualizer() {
        ((PlayerService) this.serviceRef.get()).resetEqualizer();
    }

    @Override
    public void resetBassBoost() {
        ((PlayerService) this.serviceRef.get()).disableBassBoost();
    }

    @Override
    public void resetVirtualizer() {
        ((PlayerService) this.serviceRef.get()).disableVirtualizer();
    }

    @Override
    public void setStereo2Mono(boolean stereo2Mono) {
        ((PlayerService) this.serviceRef.get()).setStereoToMono(stereo2Mono);
    }

    @Override
    public long getPlaylistId() {
        return ((PlayerService) this.serviceRef.get()).getPlaylistId();
    }

    @Override
    public void killProcess() {
        ((PlayerService) this.serviceRef.get()).killByClient();
    }

    @Override
    public int getBookmarkModelPosition(long id) {
        // Maps a bookmark id to a position through getPositionById on the service.
        return ((PlayerService) this.serviceRef.get()).getPositionById(id);
    }

    @Override
    public long getBookmarkModelCurrentTrackId() {
        // The bookmark current-track id comes from the service's getLastTimestamp.
        return ((PlayerService) this.serviceRef.get()).getLastTimestamp();
    }

    @Override
    public int getBookmarkModelMaxPosition() {
        // This getter and setBookmarkModelMaxPosition form a pair over the service's last position
        // value.
        return ((PlayerService) this.serviceRef.get()).getLastPosition();
    }

    @Override
    public void setBookmarkModelMaxPosition(int position) {
        ((PlayerService) this.serviceRef.get()).setLastPosition(position);
    }

    @Override
    public long getPlaylistLastModify() {
        // Returns the service's getLastModifyDate value unchanged.
        return ((PlayerService) this.serviceRef.get()).getLastModifyDate();
    }

    @Override
    public void activateEqualizer() {
        ((PlayerService) this.serviceRef.get()).applyEqualizer();
    }

    @Override
    public void activateBassBoost() {
        ((PlayerService) this.serviceRef.get()).applyBassBoost();
    }

    @Override
    public void activateVirtualizer() {
        ((PlayerService) this.serviceRef.get()).applyVirtualizer();
    }

    @Override
    public void setExperimentalMode(boolean enabled) {
        ((PlayerService) this.serviceRef.get()).setExperimentalMode(enabled);
    }

    @Override
    public void forward1min() {
        ((PlayerService) this.serviceRef.get()).seekForwardMinute();
    }

    @Override
    public void rewind1min() {
        ((PlayerService) this.serviceRef.get()).seekBackMinute();
    }

    @Override
    public void forward2min() {
        ((PlayerService) this.serviceRef.get()).seekForwardTwoMinutes();
    }

    @Override
    public void rewind2min() {
        ((PlayerService) this.serviceRef.get()).seekBackTwoMinutes();
    }

    @Override
    public void forward3min() {
        ((PlayerService) this.serviceRef.get()).seekForwardThreeMinutes();
    }

    @Override
    public void rewind3min() {
        ((PlayerService) this.serviceRef.get()).seekBackThreeMinutes();
    }

    @Override
    public void forward15sec() {
        ((PlayerService) this.serviceRef.get()).seekForward15Seconds();
    }

    @Override
    public void rewind15sec() {
        ((PlayerService) this.serviceRef.get()).seekBack15Seconds();
    }

    @Override
    public void goTo(int value) {
        ((PlayerService) this.serviceRef.get()).seekSeconds(value);
    }

    @Override
    public void beginPlayList() {
        ((PlayerService) this.serviceRef.get()).reloadCurrentTrack();
    }

    @Override
    public void fireRadioMetaChanged(String track, String artist, String album) {
        ((PlayerService) this.serviceRef.get()).sendTrackInfoAsync(track, artist, album);
    }

    @Override
    public String getTrackName() {
        return ((PlayerService) this.serviceRef.get()).getCurrentDisplayName();
    }

    @Override
    public String createSavedBookmarkAndReturnHint() {
        // Returns the string from the service's getBookmarkString as the hint.
        return ((PlayerService) this.serviceRef.get()).getBookmarkString();
    }

    @Override
    public SavedBookmark[] loadBookmarks() {
        return ((PlayerService) this.serviceRef.get()).getBookmarks();
    }

    @Override
    public void changePlayList(boolean isMedialist) {
        ((PlayerService) this.serviceRef.get()).skipToNextPlaylist(isMedialist);
    }

    @Override
    public void addToPlaylistQueue(int position) {
        ((PlayerService) this.serviceRef.get()).enqueue(position);
    }

    @Override
    public PlaylistQueue getPlaylistQueue() {
        return ((PlayerService) this.serviceRef.get()).getQueue();
    }

    @Override
    public long getPrevTrackPosition() {
        // Returns the service's navigator position.
        return ((PlayerService) this.serviceRef.get()).getNavigatorPosition();
    }

    @Override
    public long getAudioId() {
        // Returns the static getPlaybackOffsetOf computed for the service.
        return PlayerService.getPlaybackOffsetOf((PlayerService) this.serviceRef.get());
    }

    @Override
    public void playVideo(long id) {
        ((PlayerService) this.serviceRef.get()).openVideo(id);
    }

    @Override
    public boolean isPlayingVideo() {
        return ((PlayerService) this.serviceRef.get()).isVideoTrack();
    }

    @Override
    public void setVolumeBalance(int balance) {
        ((PlayerService) this.serviceRef.get()).setVolumeBalance(balance);
    }

    @Override
    public int getVolumeBalance() {
        return ((PlayerService) this.serviceRef.get()).getVolumeBalance();
    }

    @Override
    public void setBassEffectLevel(int value) {
        ((PlayerService) this.serviceRef.get()).setBassEffectLevel(value);
    }

    @Override
    public int getBassEffectLevel() {
        return ((PlayerService) this.serviceRef.get()).getBassEffectLevel();
    }

    @Override
    public void setTrebleEffectLevel(int value) {
        ((PlayerService) this.serviceRef.get()).setTrebleEffectLevel(value);
    }

    @Override
    public int getTrebleEffectLevel() {
        return ((PlayerService) this.serviceRef.get()).getTrebleEffectLevel();
    }

    @Override
    public void setPodcastAutoRemoveOption(boolean enabled) {
        ((PlayerService) this.serviceRef.get()).setPodcastAutoRemove(enabled);
    }
}
