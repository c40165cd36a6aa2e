/*
 * Every method follows one pattern. obtain writes the interface token, the arguments are written
 * in parameter order, and call transacts synchronously and skips the exception header. A read
 * helper then takes the single result and recycles the reply. Booleans travel as the ints 1 or 0,
 * nullable parcelables travel behind a presence flag, and callbacks travel as their binders. A
 * RemoteException from transact or readException passes straight to the caller.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.bridenex.bookmark.SavedBookmark;
import com.bridenex.playback.IPlayerService;
import com.bridenex.playback.idl.Bookmark;
import com.bridenex.playback.idl.PlaylistModel;
import com.bridenex.playlists.playback.PlaylistQueue;

/**
 * Client side of IPlayerService across processes: marshals each call in the order
 * PlayerServiceStub reads it and unmarshals the reply.
 */
public class PlayerServiceProxy implements IPlayerService {
	/**
	 * Written as the interface token at the head of every request; obtain is its only writer.
	 */
	private static final String DESCRIPTOR = "com.bridenex.playback.IPlayerService";
	/**
	 * The service's binder; every method transacts on it and asBinder hands back this same object.
	 */
	private final IBinder remote;

	PlayerServiceProxy(IBinder remote) {
		this.remote = remote;
	}

	public IBinder asBinder() {
		return remote;
	}

	/**
	 * Every request begins here, so the token always precedes the arguments.
	 */
	private static Parcel obtain() {
		final Parcel data = Parcel.obtain();
		data.writeInterfaceToken(DESCRIPTOR);
		return data;
	}

	/**
	 * Sends the call and returns the reply past its exception header; the caller recycles it.
	 */
	private Parcel call(int code, Parcel data) throws RemoteException {
		final Parcel reply = Parcel.obtain();
		try {
			// Flags 0 means the call is not one-way: transact blocks until the service has
			// replied.
			remote.transact(code, data, reply, 0);
			// Rethrows an exception the service wrote into the reply; otherwise it leaves the read
			// position at the first result value.
			reply.readException();
		} finally {
			// The request is recycled in finally even when transact or readException throws, so
			// callers must not touch data after passing it in.
			data.recycle();
		}
		return reply;
	}

	/**
	 * A presence flag (1 or 0) and then the object, as the stub reads nullable parcelables.
	 */
	private static void writeFlagged(Parcel data, Parcelable p) {
		// For example, null writes only the int 0, while a bookmark writes 1 followed by its own
		// fields, written with flags 0.
		data.writeInt(p != null ? 1 : 0);
		if (p != null) {
			p.writeToParcel(data, 0);
		}
	}

	private static Object readFlagged(Parcel reply, Parcelable.Creator creator) {
		try {
			// A flag of 0 returns null without calling the creator. The reply is recycled in
			// finally, even when createFromParcel throws.
			return reply.readInt() != 0 ? creator.createFromParcel(reply) : null;
		} finally {
			reply.recycle();
		}
	}

	/**
	 * Each of these read helpers takes exactly one value and then recycles the reply, so a reply
	 * can be read only once.
	 */
	private static int readInt(Parcel reply) {
		final int r = reply.readInt();
		reply.recycle();
		return r;
	}

	private static long readLong(Parcel reply) {
		final long r = reply.readLong();
		reply.recycle();
		return r;
	}

	private static String readString(Parcel reply) {
		final String r = reply.readString();
		reply.recycle();
		return r;
	}

	public boolean setup(boolean callback) throws RemoteException {
		final Parcel data = obtain();
		data.writeInt(callback ? 1 : 0);
		// The request carries the token and then the flag as 1 or 0; any nonzero int in the reply
		// means true.
		return readInt(call(PlayerServiceStub.TRANSACTION_setup, data)) != 0;
	}

	public void reloadOptions() throws RemoteException {
		// There is no result to read, but the reply Parcel still has to be released; every void
		// method below does the same.
		call(PlayerServiceStub.TRANSACTION_reloadOptions, obtain()).recycle();
	}

	public void resetCurrentTrack() throws RemoteException {
		call(PlayerServiceStub.TRANSACTION_resetCurrentTrack, obtain()).recycle();
	}

	public boolean isPlaying() throws RemoteException {
		// The reply is a single int, and any nonzero value counts as true.
		return readInt(call(PlayerServiceStub.TRANSACTION_isPlaying, obtain())) != 0;
	}

	public boolean isPlayingVideo() throws RemoteException {
		return readInt(call(PlayerServiceStub.TRANSACTION_isPlayingVideo, obtain())) != 0;
	}

	public boolean isPaused() throws RemoteException {
		return readInt(call(PlayerServiceStub.TRANSACTION_isPaused, obtain())) != 0;
	}

	public boolean isUndefinedState() throws RemoteException {
		return readInt(call(PlayerServiceStub.TRANSACTION_isUndefinedState, obtain())) != 0;
	}

	public int getCurrentPosition() throws RemoteException {
		return readInt(call(PlayerServiceStub.TRANSACTION_getCurrentPosition, obtain()));
	}

	public int getDuration() throws RemoteException {
		return readInt(call(PlayerServiceStub.TRANSACTION_getDuration, obtain()));
	}

	public void play() throws RemoteException {
		call(PlayerServiceStub.TRANSACTION_play, obtain()).recycle();
	}

	public void playPause() throws RemoteException {
		call(PlayerServiceStub.TRANSACTION_playPause, obtain()).recycle();
	}

	public void pause() throws RemoteException {
		call(PlayerServiceStub.TRANSACTION_pause, obtain()).recycle();
	}

	public void stop() throws RemoteException {
		call(PlayerServiceStub.TRANSACTION_stop, obtain()).recycle();
	}

	public void seekTo(int pos) throws RemoteException {
		final Parcel data = obtain();
		// The position is sent as given; nothing on this side checks its range.
		data.writeInt(pos);
		call(PlayerServiceStub.TRANSACTION_seekTo, data).recycle();
	}

	public void seekForward() throws RemoteException {
		call(PlayerServiceStub.TRANSACTION_seekForward, obtain()).recycle();
	}

	public void seekBackward() throws RemoteException {
		call(PlayerServiceStub.TRANSACTION_seekBackward, obtain()).recycle();
	}

	public boolean next(boolean manual) throws RemoteException {
		final Parcel data = obtain();
		data.writeInt(manual ? 1 : 0);
		// manual goes as 1 or 0, and the returned boolean is whether the service replied with a
		// nonzero int.
		return readInt(call(PlayerServiceStub.TRANSACTION_next, data)) != 0;
	}

	public boolean prev(boolean manual) throws RemoteException {
		final Parcel data = obtain();
		data.writeInt(manual ? 1 : 0);
		return readInt(call(PlayerServiceStub.TRANSACTION_prev, data)) != 0;
	}

	public void setTrackByPosition(int position) throws RemoteException {
		final Parcel data = obtain();
		data.writeInt(position);
		call(PlayerServiceStub.TRANSACTION_setTrackByPosition, data).recycle();
	}

	public void setPlaylist(String curPlaylistName, Bookmark bookmark) throws RemoteException {
		final Parcel data = obtain();
		// The name goes first and the bookmark second, behind its presence flag; a null bookmark
		// sends only the flag 0.
		data.writeString(curPlaylistName);
		writeFlagged(data, bookmark);
		call(PlayerServiceStub.TRANSACTION_setPlaylist, data).recycle();
	}

	public void changePlayList(boolean manual) throws RemoteException {
		final Parcel data = obtain();
		data.writeInt(manual ? 1 : 0);
		call(PlayerServiceStub.TRANSACTION_changePlayList, data).recycle();
	}

	public void rebuildPlaylist() throws RemoteException {
		call(PlayerServiceStub.TRANSACTION_rebuildPlaylist, obtain()).recycle();
	}

	public void saveBookmarkInThread() throws RemoteException {
		call(PlayerServiceStub.TRANSACTION_saveBookmarkInThread, obtain()).recycle();
	}

	public long getPrevTrackId(boolean holdcurrent) throws RemoteException {
		final Parcel data = obtain();
		data.writeInt(holdcurrent ? 1 : 0);
		// holdcurrent goes as an int, and the reply holds a single long.
		return readLong(call(PlayerServiceStub.TRANSACTION_getPrevTrackId, data));
	}

	public long getNextTrackId() throws RemoteException {
		return readLong(call(PlayerServiceStub.TRANSACTION_getNextTrackId, obtain()));
	}

	public PlaylistModel getPlaylist() throws RemoteException {
		// Returns null when the service replied with the flag 0 instead of a playlist.
		return (PlaylistModel) readFlagged(call(PlayerServiceStub.TRANSACTION_getPlaylist, obtain()), PlaylistModel.CREATOR);
	}

	public long getAudioId() throws RemoteException {
		return readLong(call(PlayerServiceStub.TRANSACTION_getAudioId, obtain()));
	}

	public String getTrackName() throws RemoteException {
		return readString(call(PlayerServiceStub.TRANSACTION_getTrackName, obtain()));
	}

	public PlaylistQueue getPlaylistQueue() throws RemoteException {
		// Like getPlaylist, this gives null when the reply's presence flag is 0.
		return (PlaylistQueue) readFlagged(call(PlayerServiceStub.TRANSACTION_getPlaylistQueue, obtain()), PlaylistQueue.CREATOR);
	}

	public void goTo(int i) throws RemoteException {
		final Parcel data = obtain();
		data.writeInt(i);
		call(PlayerServiceStub.TRANSACTION_goTo, data).recycle();
	}

	public long getCurrentTrack() throws RemoteException {
		return readLong(call(PlayerServiceStub.TRANSACTION_getCurrentTrack, obtain()));
	}

	public void setPlaylistModel(PlaylistModel playListModel) throws RemoteException {
		final Parcel data = obtain();
		// A null model is allowed and sends only the flag 0.
		writeFlagged(data, playListModel);
		call(PlayerServiceStub.TRANSACTION_setPlaylistModel, data).recycle();
	}

	public void beginPlayList() throws RemoteException {
		call(PlayerServiceStub.TRANSACTION_beginPlayList, obtain()).recycle();
	}

	public void playVideo(long trackId) throws RemoteException {
		final Parcel data = obtain();
		// The id is written as a long, so all 64 bits reach the service.
		data.writeLong(trackId);
		call(PlayerServiceStub.TRANSACTION_playVideo, data).recycle();
	}

	public long getBookmarkModelCurrentTrackId() throws RemoteException {
		return readLong(call(PlayerServiceStub.TRANSACTION_getBookmarkModelCurrentTrackId, obtain()));
	}

	public long getPrevTrackPosition() throws RemoteException {
		return readLong(call(PlayerServiceStub.TRANSACTION_getPrevTrackPosition, obtain()));
	}

	public void setBookmarkModelMaxPosition(int bookmarkModelMaxPosition) throws RemoteException {
		final Parcel data = obtain();
		data.writeInt(bookmarkModelMaxPosition);
		// Pairs with getBookmarkModelMaxPosition, which reads back a single int.
		call(PlayerServiceStub.TRANSACTION_setBookmarkModelMaxPosition, data).recycle();
	}

	public int getBookmarkModelMaxPosition() throws RemoteException {
		return readInt(call(PlayerServiceStub.TRANSACTION_getBookmarkModelMaxPosition, obtain()));
	}

	public int getBookmarkModelPosition(long curid) throws RemoteException {
		final Parcel data = obtain();
		// The long id goes in and a single int comes back.
		data.writeLong(curid);
		return readInt(call(PlayerServiceStub.TRANSACTION_getBookmarkModelPosition, data));
	}

	public long getPlaylistId() throws RemoteException {
		return readLong(call(PlayerServiceStub.TRANSACTION_getPlaylistId, obtain()));
	}

	public String createSavedBookmarkAndReturnHint() throws RemoteException {
		// readString gives null when the service wrote a null string, so callers should expect
		// null here and from the other string getters.
		return readString(call(PlayerServiceStub.TRANSACTION_createSavedBookmarkAndReturnHint, obtain()));
	}

	public String getPlaylistName() throws RemoteException {
		return readString(call(PlayerServiceStub.TRANSACTION_getPlaylistName, obtain()));
	}

	public int getPlaylistPosition() throws RemoteException {
		return readInt(call(PlayerServiceStub.TRANSACTION_getPlaylistPosition, obtain()));
	}

	public long getPlaylistLastModify() throws RemoteException {
		return readLong(call(PlayerServiceStub.TRANSACTION_getPlaylistLastModify, obtain()));
	}

	public void fireRadioMetaChanged(String artist, String title, String stationName) throws RemoteException {
		final Parcel data = obtain();
		// Three strings in the order artist, title, station name; writeString accepts null for any
		// of them.
		data.writeString(artist);
		data.writeString(title);
		data.writeString(stationName);
		call(PlayerServiceStub.TRANSACTION_fireRadioMetaChanged, data).recycle();
	}

	public SavedBookmark[] loadBookmarks() throws RemoteException {
		final Parcel reply = call(PlayerServiceStub.TRANSACTION_loadBookmarks, obtain());
		try {
			// createTypedArray returns null when the service wrote a null array. The reply is
			// recycled in finally, even if reading an element throws.
			return (SavedBookmark[]) reply.createTypedArray(SavedBookmark.CREATOR);
		} finally {
			reply.recycle();
		}
	}

	public boolean changeTrackTo(long trackid) throws RemoteException {
		final Parcel data = obtain();
		data.writeLong(trackid);
		// Same shape as next: a long goes in and a nonzero int comes back as true.
		return readInt(call(PlayerServiceStub.TRANSACTION_changeTrackTo, data)) != 0;
	}

	public boolean changeTrackToPath(String path) throws RemoteException {
		final Parcel data = obtain();
		// A null path is written as a null string.
		data.writeString(path);
		return readInt(call(PlayerServiceStub.TRANSACTION_changeTrackToPath, data)) != 0;
	}

	public void forward3min() throws RemoteException {
		// None of the forward or rewind calls carries an argument; each sends only the token and
		// waits for its reply.
		call(PlayerServiceStub.TRANSACTION_forward3min, obtain()).recycle();
	}

	public void forward2min() throws RemoteException {
		call(PlayerServiceStub.TRANSACTION_forward2min, obtain()).recycle();
	}

	public void forward1min() throws RemoteException {
		call(PlayerServiceStub.TRANSACTION_forward1min, obtain()).recycle();
	}

	public void forward15sec() throws RemoteException {
		call(PlayerServiceStub.TRANSACTION_forward15sec, obtain()).recycle();
	}

	public void rewind3min() throws RemoteException {
		call(PlayerServiceStub.TRANSACTION_rewind3min, obtain()).recycle();
	}

	public void rewind2min() throws RemoteException {
		call(PlayerServiceStub.TRANSACTION_rewind2min, obtain()).recycle();
	}

	public void rewind1min() throws RemoteException {
		call(PlayerServiceStub.TRANSACTION_rewind1min, obtain()).recycle();
	}

	public void rewind15sec() throws RemoteException {
		call(PlayerServiceStub.TRANSACTION_rewind15sec, obtain()).recycle();
	}

	public void checkScrobbling() throws RemoteException {
		call(PlayerServiceStub.TRANSACTION_checkScrobbling, obtain()).recycle();
	}

	public void setEqualizer(int band, double level) throws RemoteException {
		final Parcel data = obtain();
		// The band goes as an int and the level as a double, in that order.
		data.writeInt(band);
		data.writeDouble(level);
		call(PlayerServiceStub.TRANSACTION_setEqualizer, data).recycle();
	}

	public void resetEqualizer() throws RemoteException {
		call(PlayerServiceStub.TRANSACTION_resetEqualizer, obtain()).recycle();
	}

	public void activateEqualizer() throws RemoteException {
		call(PlayerServiceStub.TRANSACTION_activateEqualizer, obtain()).recycle();
	}

	public void activateVirtualizer() throws RemoteException {
		call(PlayerServiceStub.TRANSACTION_activateVirtualizer, obtain()).recycle();
	}

	public void resetVirtualizer() throws RemoteException {
		call(PlayerServiceStub.TRANSACTION_resetVirtualizer, obtain()).recycle();
	}

	public void setBassEffectLevel(int bassStrength) throws RemoteException {
		final Parcel data = obtain();
		data.writeInt(bassStrength);
		call(PlayerServiceStub.TRANSACTION_setBassEffectLevel, data).recycle();
	}

	public int getBassEffectLevel() throws RemoteException {
		return readInt(call(PlayerServiceStub.TRANSACTION_getBassEffectLevel, obtain()));
	}

	public void setTrebleEffectLevel(int trebleStrength) throws RemoteException {
		final Parcel data = obtain();
		data.writeInt(trebleStrength);
		call(PlayerServiceStub.TRANSACTION_setTrebleEffectLevel, data).recycle();
	}

	public int getTrebleEffectLevel() throws RemoteException {
		return readInt(call(PlayerServiceStub.TRANSACTION_getTrebleEffectLevel, obtain()));
	}

	public void activateBassBoost() throws RemoteException {
		call(PlayerServiceStub.TRANSACTION_activateBassBoost, obtain()).recycle();
	}

	public void resetBassBoost() throws RemoteException {
		call(PlayerServiceStub.TRANSACTION_resetBassBoost, obtain()).recycle();
	}

	public void setVolumeBalance(int setVolumeBalance) throws RemoteException {
		final Parcel data = obtain();
		// Balance is sent as a plain int without any range check here.
		data.writeInt(setVolumeBalance);
		call(PlayerServiceStub.TRANSACTION_setVolumeBalance, data).recycle();
	}

	public int getVolumeBalance() throws RemoteException {
		return readInt(call(PlayerServiceStub.TRANSACTION_getVolumeBalance, obtain()));
	}

	public void setStereo2Mono(boolean enabled) throws RemoteException {
		final Parcel data = obtain();
		// enabled goes as 1 or 0, like every boolean argument in this class.
		data.writeInt(enabled ? 1 : 0);
		call(PlayerServiceStub.TRANSACTION_setStereo2Mono, data).recycle();
	}

	public void setLanguage(String lang) throws RemoteException {
		final Parcel data = obtain();
		data.writeString(lang);
		call(PlayerServiceStub.TRANSACTION_setLanguage, data).recycle();
	}

	public void setExperimentalMode(boolean checked) throws RemoteException {
		final Parcel data = obtain();
		data.writeInt(checked ? 1 : 0);
		call(PlayerServiceStub.TRANSACTION_setExperimentalMode, data).recycle();
	}

	public void setPodcastAutoRemoveOption(boolean option) throws RemoteException {
		final Parcel data = obtain();
		data.writeInt(option ? 1 : 0);
		call(PlayerServiceStub.TRANSACTION_setPodcastAutoRemoveOption, data).recycle();
	}

	public void showNotification() throws RemoteException {
		call(PlayerServiceStub.TRANSACTION_showNotification, obtain()).recycle();
	}

	public void cancelNotification() throws RemoteException {
		call(PlayerServiceStub.TRANSACTION_cancelNotification, obtain()).recycle();
	}

	public void setSpeed(float speed) throws RemoteException {
		final Parcel data = obtain();
		// Speed is written as a float.
		data.writeFloat(speed);
		call(PlayerServiceStub.TRANSACTION_setSpeed, data).recycle();
	}

	public void addToPlaylistQueue(int currentPosition) throws RemoteException {
		final Parcel data = obtain();
		data.writeInt(currentPosition);
		call(PlayerServiceStub.TRANSACTION_addToPlaylistQueue, data).recycle();
	}

	public void setRepeatType(int repeatType) throws RemoteException {
		final Parcel data = obtain();
		data.writeInt(repeatType);
		// The repeat type is sent as a raw int.
		call(PlayerServiceStub.TRANSACTION_setRepeatType, data).recycle();
	}

	public void setShuffle(boolean isShuffled) throws RemoteException {
		final Parcel data = obtain();
		data.writeInt(isShuffled ? 1 : 0);
		call(PlayerServiceStub.TRANSACTION_setShuffle, data).recycle();
	}

	public void redo() throws RemoteException {
		call(PlayerServiceStub.TRANSACTION_redo, obtain()).recycle();
	}

	public void undo() throws RemoteException {
		call(PlayerServiceStub.TRANSACTION_undo, obtain()).recycle();
	}

	public void registerCallback(PlayerServiceCallback cb) throws RemoteException {
		final Parcel data = obtain();
		// Only the callback's binder is written; a null callback writes a null binder.
		data.writeStrongBinder(cb != null ? cb.asBinder() : null);
		call(PlayerServiceStub.TRANSACTION_registerCallback, data).recycle();
	}

	public void unregisterCallback(PlayerServiceCallback cb) throws RemoteException {
		final Parcel data = obtain();
		// Written the same way as in registerCallback: the callback's binder, or null.
		data.writeStrongBinder(cb != null ? cb.asBinder() : null);
		call(PlayerServiceStub.TRANSACTION_unregisterCallback, data).recycle();
	}

	public void setSleepTime(int time) throws RemoteException {
		final Parcel data = obtain();
		// The time is sent as a raw int, and getSleepTime returns the service's int unchanged.
		data.writeInt(time);
		call(PlayerServiceStub.TRANSACTION_setSleepTime, data).recycle();
	}

	public int getSleepTime() throws RemoteException {
		return readInt(call(PlayerServiceStub.TRANSACTION_getSleepTime, obtain()));
	}

	public void cancelSleepTimer() throws RemoteException {
		call(PlayerServiceStub.TRANSACTION_cancelSleepTimer, obtain()).recycle();
	}

	public void killProcess() throws RemoteException {
		// Waits for a reply like any other call; if the service process dies first, transact
		// reports it as a RemoteException.
		call(PlayerServiceStub.TRANSACTION_killProcess, obtain()).recycle();
	}
}
