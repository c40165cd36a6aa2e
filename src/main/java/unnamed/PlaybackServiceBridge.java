package unnamed;

import com.bridenex.bookmark.SavedBookmark;
import com.bridenex.playback.PlayerService;
import com.bridenex.playback.idl.Bookmark;
import com.bridenex.playback.idl.PlaylistModel;
import com.bridenex.playlists.playback.PlaylistQueue;

import java.lang.ref.WeakReference;

/**
 * Forwards each call to a PlayerService held only through a weak reference, so this bridge never
 * keeps the service alive by itself. Every method calls serviceRef.get() fresh on each call; once
 * the service has been collected, get() returns null and every method that dereferences it throws
 * NullPointerException, with no check anywhere.
 */
public class PlaybackServiceBridge extends PlayerServiceStub {
    /**
     * Raw WeakReference, so every use casts the result of get() to PlayerService. Set only in the
     * constructor and never cleared here.
     */
    WeakReference serviceRef;

    /**
     * The service passed in is not checked for null. A null service makes every later delegating
     * call fail.
     */
    public PlaybackServiceBridge(PlayerService playService) {
        this.serviceRef = new WeakReference(playService);
    }

    @Override
    public boolean isPlaying() {
        return ((PlayerService) this.serviceRef.get()).isPlaying();
    }

    @Override
    public void setLanguage(String video_LanguageCode) {
        ((PlayerService) this.serviceRef.get()).setLanguage(video_LanguageCode);
    }

    @Override
    public void stop() {
        ((PlayerService) this.serviceRef.get()).stop();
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
        return ((PlayerService) this.serviceRef.get()).isPaused();
    }

    @Override
    public boolean setup(boolean manual) {
        return ((PlayerService) this.serviceRef.get()).setup(manual);
    }

    @Override
    public void playPause() {
        ((PlayerService) this.serviceRef.get()).playPause();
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
        return ((PlayerService) this.serviceRef.get()).next(oneTrack);
    }

    @Override
    public boolean changeTrackTo(long id) {
        // Goes through a static helper that takes the service as an argument, not an instance
        // call. The service is still read from the weak reference, so it can be null here when the
        // helper runs.
        return PlayerService.changeTrackTo((PlayerService) this.serviceRef.get(), id);
    }

    @Override
    public boolean changeTrackToPath(String path) {
        return PlayerService.changeTrackToPath((PlayerService) this.serviceRef.get(), path);
    }

    @Override
    public boolean prev(boolean pause) {
        return ((PlayerService) this.serviceRef.get()).prev(pause);
    }

    @Override
    public long getPrevTrackId(boolean digForward) {
        return ((PlayerService) this.serviceRef.get()).getPrevTrackId(digForward);
    }

    @Override
    public long getNextTrackId() {
        return ((PlayerService) this.serviceRef.get()).getNextTrackId();
    }

    @Override
    public void setRepeatType(int nextRepeatType) {
        ((PlayerService) this.serviceRef.get()).setRepeatType(nextRepeatType);
    }

    @Override
    public void setShuffle(boolean shuffle) {
        ((PlayerService) this.serviceRef.get()).setShuffle(shuffle);
    }

    @Override
    public void resetCurrentTrack() {
        ((PlayerService) this.serviceRef.get()).resetCurrentTrack();
    }

    @Override
    public void saveBookmarkInThread() {
        ((PlayerService) this.serviceRef.get()).saveBookmarkInThread();
    }

    @Override
    public void setTrackByPosition(int position) {
        ((PlayerService) this.serviceRef.get()).setTrackByPosition(position);
    }

    @Override
    public boolean isUndefinedState() {
        return ((PlayerService) this.serviceRef.get()).isUndefinedState();
    }

    @Override
    public void cancelSleepTimer() {
        ((PlayerService) this.serviceRef.get()).cancelSleepTimer();
    }

    @Override
    public int getSleepTime() {
        return ((PlayerService) this.serviceRef.get()).getSleepTime();
    }

    @Override
    public void setSleepTime(int cMin) {
        ((PlayerService) this.serviceRef.get()).setSleepTime(cMin);
    }

    @Override
    public void rebuildPlaylist() {
        ((PlayerService) this.serviceRef.get()).rebuildPlaylist();
    }

    @Override
    public void redo() {
        ((PlayerService) this.serviceRef.get()).redo();
    }

    @Override
    public void undo() {
        ((PlayerService) this.serviceRef.get()).undo();
    }

    @Override
    public void checkScrobbling() {
        ((PlayerService) this.serviceRef.get()).checkScrobbling();
    }

    @Override
    public void seekForward() {
        ((PlayerService) this.serviceRef.get()).seekForward();
    }

    @Override
    public void seekBackward() {
        ((PlayerService) this.serviceRef.get()).seekBackward();
    }

    @Override
    public void setSpeed(float speed) {
        ((PlayerService) this.serviceRef.get()).setSpeed(speed);
    }

    @Override
    public int getPlaylistPosition() {
        return ((PlayerService) this.serviceRef.get()).getPlaylistPosition();
    }

    @Override
    public long getCurrentTrack() {
        // The only delegate that never reads serviceRef. The current track comes from static state
        // on PlayerService, so this call still works after the service has been collected.
        return PlayerService.getCurrentTrack();
    }

    @Override
    public String getPlaylistName() {
        return ((PlayerService) this.serviceRef.get()).getPlaylistName();
    }

    @Override
    public PlaylistModel getPlaylist() {
        return ((PlayerService) this.serviceRef.get()).getPlaylist();
    }

    @Override
    public void setPlaylist(String plname, Bookmark bookmark) {
        ((PlayerService) this.serviceRef.get()).setPlaylist(plname, bookmark);
    }

    @Override
    public void setPlaylistModel(PlaylistModel playlist) {
        ((PlayerService) this.serviceRef.get()).setPlaylistModel(playlist);
    }

    @Override
    public void cancelNotification() {
        ((PlayerService) this.serviceRef.get()).cancelNotification();
    }

    @Override
    public void registerCallback(PlayerServiceCallback cb) {
        // A null callback is silently ignored, so registering null is a no-op and never reaches
        // the callback list.
        if (cb != null) {
            // The callback list belongs to the service instance behind the weak reference.
            // Callbacks registered here disappear along with that instance.
            PlayerService.getCallbacks((PlayerService) this.serviceRef.get()).register(cb);
        }
    }

    @Override
    public void unregisterCallback(PlayerServiceCallback cb) {
        // Mirrors registerCallback: null is ignored, so only a callback that was actually
        // registered can be removed.
        if (cb != null) {
            PlayerService.getCallbacks((PlayerService) this.serviceRef.get()).unregister(cb);
        }
    }

    @Override
    public void showNotification() {
        // Static helper given the current service; a collected service is passed in as null.
        PlayerService.showNotification((PlayerService) this.serviceRef.get());
    }

    @Override
    public void reloadOptions() {
        // Reloads options through OptionsStore and does not touch the service at all. It works
        // even when the weak reference has been cleared.
        OptionsStore.load();
    }

    @Override
    public void setEqualizer(int preamp, double bandslst) {
        ((PlayerService) this.serviceRef.get()).setEqualizer(preamp, bandslst);
    }

    @Override
    public void resetEqualizer() {
        ((PlayerService) this.serviceRef.get()).resetEqualizer();
    }

    @Override
    public void resetBassBoost() {
        ((PlayerService) this.serviceRef.get()).resetBassBoost();
    }

    @Override
    public void resetVirtualizer() {
        ((PlayerService) this.serviceRef.get()).resetVirtualizer();
    }

    @Override
    public void setStereo2Mono(boolean stereo2Mono) {
        ((PlayerService) this.serviceRef.get()).setStereo2Mono(stereo2Mono);
    }

    @Override
    public long getPlaylistId() {
        return ((PlayerService) this.serviceRef.get()).getPlaylistId();
    }

    @Override
    public void killProcess() {
        ((PlayerService) this.serviceRef.get()).killProcess();
    }

    @Override
    public int getBookmarkModelPosition(long id) {
        return ((PlayerService) this.serviceRef.get()).getBookmarkModelPosition(id);
    }

    @Override
    public long getBookmarkModelCurrentTrackId() {
        return ((PlayerService) this.serviceRef.get()).getBookmarkModelCurrentTrackId();
    }

    @Override
    public int getBookmarkModelMaxPosition() {
        return ((PlayerService) this.serviceRef.get()).getBookmarkModelMaxPosition();
    }

    @Override
    public void setBookmarkModelMaxPosition(int position) {
        ((PlayerService) this.serviceRef.get()).setBookmarkModelMaxPosition(position);
    }

    @Override
    public long getPlaylistLastModify() {
        return ((PlayerService) this.serviceRef.get()).getPlaylistLastModify();
    }

    @Override
    public void activateEqualizer() {
        ((PlayerService) this.serviceRef.get()).activateEqualizer();
    }

    @Override
    public void activateBassBoost() {
        ((PlayerService) this.serviceRef.get()).activateBassBoost();
    }

    @Override
    public void activateVirtualizer() {
        ((PlayerService) this.serviceRef.get()).activateVirtualizer();
    }

    @Override
    public void setExperimentalMode(boolean enabled) {
        ((PlayerService) this.serviceRef.get()).setExperimentalMode(enabled);
    }

    @Override
    public void forward1min() {
        ((PlayerService) this.serviceRef.get()).forward1min();
    }

    @Override
    public void rewind1min() {
        ((PlayerService) this.serviceRef.get()).rewind1min();
    }

    @Override
    public void forward2min() {
        ((PlayerService) this.serviceRef.get()).forward2min();
    }

    @Override
    public void rewind2min() {
        ((PlayerService) this.serviceRef.get()).rewind2min();
    }

    @Override
    public void forward3min() {
        ((PlayerService) this.serviceRef.get()).forward3min();
    }

    @Override
    public void rewind3min() {
        ((PlayerService) this.serviceRef.get()).rewind3min();
    }

    @Override
    public void forward15sec() {
        ((PlayerService) this.serviceRef.get()).forward15sec();
    }

    @Override
    public void rewind15sec() {
        ((PlayerService) this.serviceRef.get()).rewind15sec();
    }

    @Override
    public void goTo(int value) {
        ((PlayerService) this.serviceRef.get()).goTo(value);
    }

    @Override
    public void beginPlayList() {
        ((PlayerService) this.serviceRef.get()).beginPlayList();
    }

    @Override
    public void fireRadioMetaChanged(String track, String artist, String album) {
        ((PlayerService) this.serviceRef.get()).fireRadioMetaChanged(track, artist, album);
    }

    @Override
    public String getTrackName() {
        return ((PlayerService) this.serviceRef.get()).getTrackName();
    }

    @Override
    public String createSavedBookmarkAndReturnHint() {
        return ((PlayerService) this.serviceRef.get()).createSavedBookmarkAndReturnHint();
    }

    @Override
    public SavedBookmark[] loadBookmarks() {
        return ((PlayerService) this.serviceRef.get()).loadBookmarks();
    }

    @Override
    public void changePlayList(boolean isMedialist) {
        ((PlayerService) this.serviceRef.get()).changePlayList(isMedialist);
    }

    @Override
    public void addToPlaylistQueue(int position) {
        ((PlayerService) this.serviceRef.get()).addToPlaylistQueue(position);
    }

    @Override
    public PlaylistQueue getPlaylistQueue() {
        return ((PlayerService) this.serviceRef.get()).getPlaylistQueue();
    }

    @Override
    public long getPrevTrackPosition() {
        return ((PlayerService) this.serviceRef.get()).getPrevTrackPosition();
    }

    @Override
    public long getAudioId() {
        // Static helper with the service passed in, like changeTrackTo; unlike getCurrentTrack it
        // does depend on the weak reference.
        return PlayerService.getAudioId((PlayerService) this.serviceRef.get());
    }

    @Override
    public void playVideo(long id) {
        ((PlayerService) this.serviceRef.get()).playVideo(id);
    }

    @Override
    public boolean isPlayingVideo() {
        return ((PlayerService) this.serviceRef.get()).isPlayingVideo();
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
        ((PlayerService) this.serviceRef.get()).setPodcastAutoRemoveOption(enabled);
    }
}
