/*
 * Declares the calls a client can make on the playback service, grouped as transport control,
 * track and playlist selection, bookmarks, seeking, audio effects, notifications, a sleep timer
 * and callback registration. It extends IInterface, so an implementation can be handed out through
 * Binder, and every method declares RemoteException, so each caller has to handle a failed
 * cross-process call. Playlist data goes through the Parcelable PlaylistModel, and playlist
 * starting points go through the Parcelable Bookmark. Nothing in the contract fixes an order of
 * calls between its methods.
 */
package com.bridenex.playback;

import android.os.IInterface;
import android.os.RemoteException;

import com.bridenex.bookmark.SavedBookmark;
import com.bridenex.playback.idl.Bookmark;
import com.bridenex.playback.idl.PlaylistModel;
import com.bridenex.playlists.playback.PlaylistQueue;

import unnamed.PlayerServiceCallback;

public interface IPlayerService extends IInterface {

	/**
	 * The meaning of the boolean argument and of the boolean result is left to the implementation;
	 * the signature only shows that setup can report success or failure.
	 */
	public abstract boolean setup(boolean callback) throws RemoteException;

	public abstract void reloadOptions() throws RemoteException;

	public abstract void resetCurrentTrack() throws RemoteException;

	/**
	 * isPlaying, isPlayingVideo, isPaused and isUndefinedState are four separate queries, and
	 * nothing here ties them together, so a caller should not work out one flag from another.
	 */
	public abstract boolean isPlaying() throws RemoteException;

	public abstract boolean isPlayingVideo() throws RemoteException;

	public abstract boolean isPaused() throws RemoteException;

	public abstract boolean isUndefinedState() throws RemoteException;

	public abstract int getCurrentPosition() throws RemoteException;

	public abstract int getDuration() throws RemoteException;

	public abstract void play() throws RemoteException;

	public abstract void playPause() throws RemoteException;

	public abstract void pause() throws RemoteException;

	public abstract void stop() throws RemoteException;

	/**
	 * seekTo takes an absolute int position, while seekForward and seekBackward take no amount, so
	 * the step size they use is decided by the implementation.
	 */
	public abstract void seekTo(int pos) throws RemoteException;

	public abstract void seekForward() throws RemoteException;

	public abstract void seekBackward() throws RemoteException;

	/**
	 * next and prev both take a flag separating a user-triggered move from another kind of move,
	 * and both return a boolean outcome.
	 */
	public abstract boolean next(boolean manual) throws RemoteException;

	public abstract boolean prev(boolean manual) throws RemoteException;

	public abstract void setTrackByPosition(int position) throws RemoteException;

	/**
	 * The bookmark argument can be Bookmark.getNullBookmark(), a shared instance whose position is
	 * -1 and whose strings are null.
	 */
	public abstract void setPlaylist(String curPlaylistName, Bookmark bookmark) throws RemoteException;

	public abstract void changePlayList(boolean manual) throws RemoteException;

	public abstract void rebuildPlaylist() throws RemoteException;

	public abstract void saveBookmarkInThread() throws RemoteException;

	public abstract long getPrevTrackId(boolean holdcurrent) throws RemoteException;

	public abstract long getNextTrackId() throws RemoteException;

	/**
	 * When the call crosses processes, the returned PlaylistModel is rebuilt from a Parcel, so
	 * changing it on the client does not change the service's copy; setPlaylistModel is the way to
	 * send a model back.
	 */
	public abstract PlaylistModel getPlaylist() throws RemoteException;

	public abstract long getAudioId() throws RemoteException;

	public abstract String getTrackName() throws RemoteException;

	public abstract PlaylistQueue getPlaylistQueue() throws RemoteException;

	public abstract void goTo(int i) throws RemoteException;

	public abstract long getCurrentTrack() throws RemoteException;

	public abstract void setPlaylistModel(PlaylistModel playListModel) throws RemoteException;

	public abstract void beginPlayList() throws RemoteException;

	public abstract void playVideo(long trackId) throws RemoteException;

	public abstract long getBookmarkModelCurrentTrackId() throws RemoteException;

	public abstract long getPrevTrackPosition() throws RemoteException;

	public abstract void setBookmarkModelMaxPosition(int bookmarkModelMaxPosition) throws RemoteException;

	public abstract int getBookmarkModelMaxPosition() throws RemoteException;

	public abstract int getBookmarkModelPosition(long curid) throws RemoteException;

	public abstract long getPlaylistId() throws RemoteException;

	public abstract String createSavedBookmarkAndReturnHint() throws RemoteException;

	public abstract String getPlaylistName() throws RemoteException;

	public abstract int getPlaylistPosition() throws RemoteException;

	public abstract long getPlaylistLastModify() throws RemoteException;

	public abstract void fireRadioMetaChanged(String artist, String title, String stationName) throws RemoteException;

	/**
	 * Returns an array of SavedBookmark, next to createSavedBookmarkAndReturnHint, which returns a
	 * String.
	 */
	public abstract SavedBookmark[] loadBookmarks() throws RemoteException;

	public abstract boolean changeTrackTo(long trackid) throws RemoteException;

	public abstract boolean changeTrackToPath(String path) throws RemoteException;

	/**
	 * The four forward methods and the four rewind methods each move by the fixed step in their
	 * name, apart from seekTo and seekForward.
	 */
	public abstract void forward3min() throws RemoteException;

	public abstract void forward2min() throws RemoteException;

	public abstract void forward1min() throws RemoteException;

	public abstract void forward15sec() throws RemoteException;

	public abstract void rewind3min() throws RemoteException;

	public abstract void rewind2min() throws RemoteException;

	public abstract void rewind1min() throws RemoteException;

	public abstract void rewind15sec() throws RemoteException;

	public abstract void checkScrobbling() throws RemoteException;

	/**
	 * The equalizer takes a band index and a double level; resetEqualizer and activateEqualizer
	 * take no arguments.
	 */
	public abstract void setEqualizer(int band, double level) throws RemoteException;

	public abstract void resetEqualizer() throws RemoteException;

	public abstract void activateEqualizer() throws RemoteException;

	public abstract void activateVirtualizer() throws RemoteException;

	public abstract void resetVirtualizer() throws RemoteException;

	/**
	 * The bass, treble and balance levels are each set and read as an int through a matching
	 * getter.
	 */
	public abstract void setBassEffectLevel(int bassStrength) throws RemoteException;

	public abstract int getBassEffectLevel() throws RemoteException;

	public abstract void setTrebleEffectLevel(int trebleStrength) throws RemoteException;

	public abstract int getTrebleEffectLevel() throws RemoteException;

	public abstract void activateBassBoost() throws RemoteException;

	public abstract void resetBassBoost() throws RemoteException;

	public abstract void setVolumeBalance(int setVolumeBalance) throws RemoteException;

	public abstract int getVolumeBalance() throws RemoteException;

	public abstract void setStereo2Mono(boolean enabled) throws RemoteException;

	public abstract void setLanguage(String lang) throws RemoteException;

	public abstract void setExperimentalMode(boolean checked) throws RemoteException;

	public abstract void setPodcastAutoRemoveOption(boolean option) throws RemoteException;

	public abstract void showNotification() throws RemoteException;

	public abstract void cancelNotification() throws RemoteException;

	public abstract void setSpeed(float speed) throws RemoteException;

	public abstract void addToPlaylistQueue(int currentPosition) throws RemoteException;

	public abstract void setRepeatType(int repeatType) throws RemoteException;

	public abstract void setShuffle(boolean isShuffled) throws RemoteException;

	public abstract void redo() throws RemoteException;

	public abstract void undo() throws RemoteException;

	/**
	 * Callback registration is paired with unregisterCallback, which takes the same
	 * PlayerServiceCallback type.
	 */
	public abstract void registerCallback(PlayerServiceCallback cb) throws RemoteException;

	public abstract void unregisterCallback(PlayerServiceCallback cb) throws RemoteException;

	/**
	 * setSleepTime, getSleepTime and cancelSleepTimer form the sleep timer group; the unit of the
	 * int is not fixed by this interface.
	 */
	public abstract void setSleepTime(int time) throws RemoteException;

	public abstract int getSleepTime() throws RemoteException;

	public abstract void cancelSleepTimer() throws RemoteException;

	public abstract void killProcess() throws RemoteException;
}
