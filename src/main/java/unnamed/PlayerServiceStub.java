/*
 * Receives Binder transactions for the player service interface, reads each call's arguments from
 * the incoming Parcel, invokes the matching abstract method on a concrete subclass and writes the
 * result into the reply Parcel. A client gets an IPlayerService through asInterface, which returns
 * the local object when caller and service share a process and wraps the binder in a
 * PlayerServiceProxy otherwise. The DESCRIPTOR token, the TRANSACTION_ numbers and the order in
 * which each case reads its arguments together form the wire contract, so each must match what the
 * calling side writes. The class holds no player state; subclasses supply the behaviour.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.bridenex.bookmark.SavedBookmark;
import com.bridenex.playback.IPlayerService;
import com.bridenex.playback.idl.Bookmark;
import com.bridenex.playback.idl.PlaylistModel;
import com.bridenex.playlists.playback.PlaylistQueue;

/**
 * Binder stub that unmarshals incoming player service transactions and
 * dispatches them to the implementation.
 * 
 * @see com.bridenex.playback.IPlayerService
 */
public abstract class PlayerServiceStub extends Binder implements IPlayerService {

	/**
	 * Interface token that every call case checks with enforceInterface and that
	 * INTERFACE_TRANSACTION returns; queryLocalInterface also looks up this same string, so
	 * changing it breaks both the in-process shortcut and every remote caller that writes the old
	 * value.
	 */
	private static final String DESCRIPTOR = "com.bridenex.playback.IPlayerService";

	/**
	 * Registering this object under DESCRIPTOR is what later lets queryLocalInterface in
	 * asInterface find it when the caller lives in the same process.
	 */
	public PlayerServiceStub() {
		attachInterface(this, DESCRIPTOR);
	}

	/**
	 * Turns a raw binder into the interface in three steps: a null binder gives null, a local
	 * object registered under DESCRIPTOR that implements IPlayerService is returned directly so
	 * calls skip parceling, and anything else is wrapped in a PlayerServiceProxy.
	 */
	public static IPlayerService asInterface(IBinder obj) {
		if ((obj == null)) {
			return null;
		}

		// For a binder that belongs to another process, queryLocalInterface yields null, which is
		// what sends the call down to the proxy branch.
		IInterface iin = obj.queryLocalInterface(DESCRIPTOR);

		// The instanceof test keeps a local object registered under the same token but not
		// implementing IPlayerService from being cast; such an object falls through to the proxy.
		if (((iin != null) && (iin instanceof IPlayerService))) {
			return ((IPlayerService) iin);
		}

		return new PlayerServiceProxy(obj);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	/**
	 * Dispatches one incoming call by its code: each listed case checks the token, reads arguments
	 * in a fixed order, calls the implementation, writes the reply and returns true. An exception
	 * thrown by the implementation leaves the case before writeNoException, so no success header
	 * is written for that call.
	 */
	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
	throws RemoteException {
		switch (code) {
		// Answers the framework's descriptor query without enforceInterface, because this request
		// carries no interface token to check.
		case INTERFACE_TRANSACTION: {
			reply.writeString(DESCRIPTOR);

			return true;
		}

		case TRANSACTION_isPlaying: {
			// enforceInterface reads the token the caller wrote first and throws SecurityException
			// if it differs from DESCRIPTOR, so a call aimed at another interface never reaches
			// the implementation.
			data.enforceInterface(DESCRIPTOR);

			boolean _result = this.isPlaying();
			// The no-exception header has to precede the result, since the caller reads it first
			// to decide whether an exception or a value follows.
			reply.writeNoException();
			// Booleans travel as ints: true is written as 1 and false as 0, and the caller decodes
			// them back the same way.
			reply.writeInt(((_result) ? (1) : (0)));

			return true;
		}

		case TRANSACTION_setLanguage: {
			data.enforceInterface(DESCRIPTOR);

			String _arg0;
			// A null string written by the caller reads back as null here and is handed to
			// setLanguage unchanged.
			_arg0 = data.readString();
			this.setLanguage(_arg0);
			reply.writeNoException();

			return true;
		}

		case TRANSACTION_stop: {
			data.enforceInterface(DESCRIPTOR);

			// Void calls still write the no-exception header, because the caller reads it to learn
			// whether the call completed or threw.
			this.stop();
			reply.writeNoException();

			return true;
		}

		case TRANSACTION_pause: {
			data.enforceInterface(DESCRIPTOR);

			this.pause();
			reply.writeNoException();

			return true;
		}

		case TRANSACTION_play: {
			data.enforceInterface(DESCRIPTOR);

			this.play();
			reply.writeNoException();

			return true;
		}

		case TRANSACTION_prev: {
			data.enforceInterface(DESCRIPTOR);

			boolean _arg0;
			// Any nonzero int decodes as true, so a caller that writes 1 or, say, 7 gets the same
			// result; only 0 gives false.
			_arg0 = (0 != data.readInt());

			// The boolean flag goes in and the implementation's boolean comes back encoded as 1 or
			// 0; next below follows the identical shape.
			boolean _result = this.prev(_arg0);
			reply.writeNoException();
			reply.writeInt(((_result) ? (1) : (0)));

			return true;
		}

		case TRANSACTION_next: {
			data.enforceInterface(DESCRIPTOR);

			boolean _arg0;
			_arg0 = (0 != data.readInt());

			boolean _result = this.next(_arg0);
			reply.writeNoException();
			reply.writeInt(((_result) ? (1) : (0)));

			return true;
		}

		case TRANSACTION_seekTo: {
			data.enforceInterface(DESCRIPTOR);

			int _arg0;
			_arg0 = data.readInt();
			// The int is passed on as read; this method applies no range limits, so bounds are
			// left to seekTo.
			this.seekTo(_arg0);
			reply.writeNoException();

			return true;
		}

		case TRANSACTION_isPaused: {
			data.enforceInterface(DESCRIPTOR);

			boolean _result = this.isPaused();
			reply.writeNoException();
			reply.writeInt(((_result) ? (1) : (0)));

			return true;
		}

		case TRANSACTION_resetCurrentTrack: {
			data.enforceInterface(DESCRIPTOR);

			this.resetCurrentTrack();
			reply.writeNoException();

			return true;
		}

		case TRANSACTION_setup: {
			data.enforceInterface(DESCRIPTOR);

			boolean _arg0;
			_arg0 = (0 != data.readInt());

			// Same one-flag-in, one-boolean-out shape as prev and next.
			boolean _result = this.setup(_arg0);
			reply.writeNoException();
			reply.writeInt(((_result) ? (1) : (0)));

			return true;
		}

		case TRANSACTION_playPause: {
			data.enforceInterface(DESCRIPTOR);

			this.playPause();
			reply.writeNoException();

			return true;
		}

		case TRANSACTION_getPlaylist: {
			data.enforceInterface(DESCRIPTOR);

			PlaylistModel _result = this.getPlaylist();
			reply.writeNoException();

			// Nullable parcelable result: a leading 1 marks that a PlaylistModel follows and 0
			// marks null, so the reader must check this flag before unparcelling.
			if ((_result != null)) {
				reply.writeInt(1);
				// PARCELABLE_WRITE_RETURN_VALUE tells the object it is being written as a return
				// value, which some Parcelable types use to release resources once written.
				_result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
			}
			else {
				reply.writeInt(0);
			}

			return true;
		}

		case TRANSACTION_getPlaylistName: {
			data.enforceInterface(DESCRIPTOR);

			String _result = this.getPlaylistName();
			reply.writeNoException();
			// writeString carries null as well, so a null playlist name reaches the caller as null
			// rather than an empty string.
			reply.writeString(_result);

			return true;
		}

		case TRANSACTION_registerCallback: {
			data.enforceInterface(DESCRIPTOR);

			PlayerServiceCallback _arg0;
			// readStrongBinder yields the caller's callback binder, and
			// PlayerCallbackStub.asInterface turns it into a PlayerServiceCallback that the
			// implementation can call back on.
			_arg0 = PlayerCallbackStub.asInterface(data.readStrongBinder());
			this.registerCallback(_arg0);
			reply.writeNoException();

			return true;
		}

		case TRANSACTION_unregisterCallback: {
			data.enforceInterface(DESCRIPTOR);

			PlayerServiceCallback _arg0;
			// Unregistration rebuilds the callback from the binder the caller sends, in the same
			// way registerCallback does.
			_arg0 = PlayerCallbackStub.asInterface(data.readStrongBinder());
			this.unregisterCallback(_arg0);
			reply.writeNoException();

			return true;
		}

		case TRANSACTION_setPlaylist: {
			data.enforceInterface(DESCRIPTOR);

			String _arg0;
			// Arguments are read in the order the caller wrote them: the playlist string first,
			// then the Bookmark presence flag and, only if that flag is nonzero, the Bookmark
			// itself; reading out of order would misalign every later value.
			_arg0 = data.readString();

			Bookmark _arg1;

			if ((0 != data.readInt())) {
				_arg1 = (Bookmark) Bookmark.CREATOR.createFromParcel(data);
			}
			else {
				_arg1 = null;
			}

			this.setPlaylist(_arg0, _arg1);
			reply.writeNoException();

			return true;
		}

		case TRANSACTION_setPlaylistModel: {
			data.enforceInterface(DESCRIPTOR);

			PlaylistModel _arg0;

			// Same presence-flag scheme as the Bookmark in setPlaylist: a 0 flag delivers a null
			// model to the implementation.
			if ((0 != data.readInt())) {
				_arg0 = (PlaylistModel) PlaylistModel.CREATOR.createFromParcel(data);
			}
			else {
				_arg0 = null;
			}

			this.setPlaylistModel(_arg0);
			reply.writeNoException();

			return true;
		}

		case TRANSACTION_setTrackByPosition: {
			data.enforceInterface(DESCRIPTOR);

			int _arg0;
			_arg0 = data.readInt();
			this.setTrackByPosition(_arg0);
			reply.writeNoException();

			return true;
		}

		case TRANSACTION_setRepeatType: {
			data.enforceInterface(DESCRIPTOR);

			int _arg0;
			_arg0 = data.readInt();
			// The repeat type arrives as a plain int and is passed through unchanged, so the
			// meaning of each value belongs to the implementation.
			this.setRepeatType(_arg0);
			reply.writeNoException();

			return true;
		}

		case TRANSACTION_setShuffle: {
			data.enforceInterface(DESCRIPTOR);

			boolean _arg0;
			_arg0 = (0 != data.readInt());
			this.setShuffle(_arg0);
			reply.writeNoException();

			return true;
		}

		case TRANSACTION_activateEqualizer: {
			data.enforceInterface(DESCRIPTOR);

			this.activateEqualizer();
			reply.writeNoException();

			return true;
		}

		case TRANSACTION_activateBassBoost: {
			data.enforceInterface(DESCRIPTOR);

			this.activateBassBoost();
			reply.writeNoException();

			return true;
		}

		case TRANSACTION_activateVirtualizer: {
			data.enforceInterface(DESCRIPTOR);

			this.activateVirtualizer();
			reply.writeNoException();

			return true;
		}

		case TRANSACTION_saveBookmarkInThread: {
			data.enforceInterface(DESCRIPTOR);

			// Like the other argument-free void calls, only the code and token are read; the reply
			// carries just the no-exception header.
			this.saveBookmarkInThread();
			reply.writeNoException();

			return true;
		}

		case TRANSACTION_isUndefinedState: {
			data.enforceInterface(DESCRIPTOR);

			boolean _result = this.isUndefinedState();
			reply.writeNoException();
			reply.writeInt(((_result) ? (1) : (0)));

			return true;
		}

		case TRANSACTION_cancelSleepTimer: {
			data.enforceInterface(DESCRIPTOR);

			this.cancelSleepTimer();
			reply.writeNoException();

			return true;
		}

		case TRANSACTION_getSleepTime: {
			data.enforceInterface(DESCRIPTOR);

			// Int results are written straight after the header with no presence flag, because a
			// primitive cannot be null.
			int _result = this.getSleepTime();
			reply.writeNoException();
			reply.writeInt(_result);

			return true;
		}

		case TRANSACTION_setSleepTime: {
			data.enforceInterface(DESCRIPTOR);

			int _arg0;
			_arg0 = data.readInt();
			this.setSleepTime(_arg0);
			reply.writeNoException();

			return true;
		}

		case TRANSACTION_rebuildPlaylist: {
			data.enforceInterface(DESCRIPTOR);

			this.rebuildPlaylist();
			reply.writeNoException();

			return true;
		}

		case TRANSACTION_redo: {
			data.enforceInterface(DESCRIPTOR);

			this.redo();
			reply.writeNoException();

			return true;
		}

		case TRANSACTION_undo: {
			data.enforceInterface(DESCRIPTOR);

			this.undo();
			reply.writeNoException();

			return true;
		}

		case TRANSACTION_checkScrobbling: {
			data.enforceInterface(DESCRIPTOR);

			this.checkScrobbling();
			reply.writeNoException();

			return true;
		}

		case TRANSACTION_seekForward: {
			data.enforceInterface(DESCRIPTOR);

			this.seekForward();
			reply.writeNoException();

			return true;
		}

		case TRANSACTION_seekBackward: {
			data.enforceInterface(DESCRIPTOR);

			this.seekBackward();
			reply.writeNoException();

			return true;
		}

		case TRANSACTION_setSpeed: {
			data.enforceInterface(DESCRIPTOR);

			float _arg0;
			// The float is passed to setSpeed exactly as read; this method applies no range
			// limits.
			_arg0 = data.readFloat();
			this.setSpeed(_arg0);
			reply.writeNoException();

			return true;
		}

		case TRANSACTION_getDuration: {
			data.enforceInterface(DESCRIPTOR);

			int _result = this.getDuration();
			reply.writeNoException();
			reply.writeInt(_result);

			return true;
		}

		case TRANSACTION_getCurrentPosition: {
			data.enforceInterface(DESCRIPTOR);

			int _result = this.getCurrentPosition();
			reply.writeNoException();
			reply.writeInt(_result);

			return true;
		}

		case TRANSACTION_getCurrentTrack: {
			data.enforceInterface(DESCRIPTOR);

			// This value travels as a 64-bit long, while positions and durations in the
			// neighbouring cases travel as ints, so the caller must read it with readLong.
			long _result = this.getCurrentTrack();
			reply.writeNoException();
			reply.writeLong(_result);

			return true;
		}

		case TRANSACTION_getTrackName: {
			data.enforceInterface(DESCRIPTOR);

			String _result = this.getTrackName();
			reply.writeNoException();
			reply.writeString(_result);

			return true;
		}

		case TRANSACTION_getPlaylistPosition: {
			data.enforceInterface(DESCRIPTOR);

			int _result = this.getPlaylistPosition();
			reply.writeNoException();
			reply.writeInt(_result);

			return true;
		}

		case TRANSACTION_getPlaylistId: {
			data.enforceInterface(DESCRIPTOR);

			long _result = this.getPlaylistId();
			reply.writeNoException();
			reply.writeLong(_result);

			return true;
		}

		case TRANSACTION_getPlaylistLastModify: {
			data.enforceInterface(DESCRIPTOR);

			long _result = this.getPlaylistLastModify();
			reply.writeNoException();
			reply.writeLong(_result);

			return true;
		}

		case TRANSACTION_cancelNotification: {
			data.enforceInterface(DESCRIPTOR);

			this.cancelNotification();
			reply.writeNoException();

			return true;
		}

		case TRANSACTION_showNotification: {
			data.enforceInterface(DESCRIPTOR);

			this.showNotification();
			reply.writeNoException();

			return true;
		}

		case TRANSACTION_reloadOptions: {
			data.enforceInterface(DESCRIPTOR);

			this.reloadOptions();
			reply.writeNoException();

			return true;
		}

		case TRANSACTION_setEqualizer: {
			data.enforceInterface(DESCRIPTOR);

			int _arg0;
			// The int is read before the double; the caller must write them in that same order or
			// both values come out garbled.
			_arg0 = data.readInt();

			double _arg1;
			_arg1 = data.readDouble();
			this.setEqualizer(_arg0, _arg1);
			reply.writeNoException();

			return true;
		}

		case TRANSACTION_resetEqualizer: {
			data.enforceInterface(DESCRIPTOR);

			this.resetEqualizer();
			reply.writeNoException();

			return true;
		}

		case TRANSACTION_resetBassBoost: {
			data.enforceInterface(DESCRIPTOR);

			this.resetBassBoost();
			reply.writeNoException();

			return true;
		}

		case TRANSACTION_resetVirtualizer: {
			data.enforceInterface(DESCRIPTOR);

			this.resetVirtualizer();
			reply.writeNoException();

			return true;
		}

		case TRANSACTION_setStereo2Mono: {
			data.enforceInterface(DESCRIPTOR);

			boolean _arg0;
			_arg0 = (0 != data.readInt());
			this.setStereo2Mono(_arg0);
			reply.writeNoException();

			return true;
		}

		case TRANSACTION_killProcess: {
			data.enforceInterface(DESCRIPTOR);

			this.killProcess();
			reply.writeNoException();

			return true;
		}

		case TRANSACTION_getBookmarkModelPosition: {
			data.enforceInterface(DESCRIPTOR);

			long _arg0;
			// Takes one long and answers with an int, so the caller writes a long and reads back
			// an int.
			_arg0 = data.readLong();

			int _result = this.getBookmarkModelPosition(_arg0);
			reply.writeNoException();
			reply.writeInt(_result);

			return true;
		}

		case TRANSACTION_getBookmarkModelCurrentTrackId: {
			data.enforceInterface(DESCRIPTOR);

			long _result = this.getBookmarkModelCurrentTrackId();
			reply.writeNoException();
			reply.writeLong(_result);

			return true;
		}

		case TRANSACTION_getBookmarkModelMaxPosition: {
			data.enforceInterface(DESCRIPTOR);

			int _result = this.getBookmarkModelMaxPosition();
			reply.writeNoException();
			reply.writeInt(_result);

			return true;
		}

		case TRANSACTION_setBookmarkModelMaxPosition: {
			data.enforceInterface(DESCRIPTOR);

			int _arg0;
			_arg0 = data.readInt();
			this.setBookmarkModelMaxPosition(_arg0);
			reply.writeNoException();

			return true;
		}

		case TRANSACTION_setExperimentalMode: {
			data.enforceInterface(DESCRIPTOR);

			boolean _arg0;
			_arg0 = (0 != data.readInt());
			this.setExperimentalMode(_arg0);
			reply.writeNoException();

			return true;
		}

		case TRANSACTION_forward1min: {
			data.enforceInterface(DESCRIPTOR);

			// Each fixed-length skip forward or back has its own argument-free code; the step is
			// chosen purely by which code is sent.
			this.forward1min();
			reply.writeNoException();

			return true;
		}

		case TRANSACTION_rewind1min: {
			data.enforceInterface(DESCRIPTOR);

			this.rewind1min();
			reply.writeNoException();

			return true;
		}

		case TRANSACTION_forward2min: {
			data.enforceInterface(DESCRIPTOR);

			this.forward2min();
			reply.writeNoException();

			return true;
		}

		case TRANSACTION_rewind2min: {
			data.enforceInterface(DESCRIPTOR);

			this.rewind2min();
			reply.writeNoException();

			return true;
		}

		case TRANSACTION_forward3min: {
			data.enforceInterface(DESCRIPTOR);

			this.forward3min();
			reply.writeNoException();

			return true;
		}

		case TRANSACTION_rewind3min: {
			data.enforceInterface(DESCRIPTOR);

			this.rewind3min();
			reply.writeNoException();

			return true;
		}

		case TRANSACTION_forward15sec: {
			data.enforceInterface(DESCRIPTOR);

			this.forward15sec();
			reply.writeNoException();

			return true;
		}

		case TRANSACTION_rewind15sec: {
			data.enforceInterface(DESCRIPTOR);

			this.rewind15sec();
			reply.writeNoException();

			return true;
		}

		case TRANSACTION_goTo: {
			data.enforceInterface(DESCRIPTOR);

			int _arg0;
			// goTo reads a single int and passes it on unchanged, with no bounds checking in this
			// method.
			_arg0 = data.readInt();
			this.goTo(_arg0);
			reply.writeNoException();

			return true;
		}

		case TRANSACTION_beginPlayList: {
			data.enforceInterface(DESCRIPTOR);

			this.beginPlayList();
			reply.writeNoException();

			return true;
		}

		case TRANSACTION_fireRadioMetaChanged: {
			data.enforceInterface(DESCRIPTOR);

			String _arg0;
			_arg0 = data.readString();

			String _arg1;
			_arg1 = data.readString();

			String _arg2;
			_arg2 = data.readString();
			// The three strings are read in the caller's write order and passed positionally, so
			// swapping them on either side changes which value lands in which parameter.
			this.fireRadioMetaChanged(_arg0, _arg1, _arg2);
			reply.writeNoException();

			return true;
		}

		case TRANSACTION_createSavedBookmarkAndReturnHint: {
			data.enforceInterface(DESCRIPTOR);

			// The hint string is written as returned, including null.
			String _result = this.createSavedBookmarkAndReturnHint();
			reply.writeNoException();
			reply.writeString(_result);

			return true;
		}

		case TRANSACTION_loadBookmarks: {
			data.enforceInterface(DESCRIPTOR);

			SavedBookmark[] _result = this.loadBookmarks();
			reply.writeNoException();
			// writeTypedArray writes the array length and then each element, using a length of -1
			// for a null array, so the caller's matching typed-array read can tell null from an
			// empty array.
			reply.writeTypedArray(_result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);

			return true;
		}

		case TRANSACTION_changePlayList: {
			data.enforceInterface(DESCRIPTOR);

			boolean _arg0;
			_arg0 = (0 != data.readInt());
			this.changePlayList(_arg0);
			reply.writeNoException();

			return true;
		}

		case TRANSACTION_addToPlaylistQueue: {
			data.enforceInterface(DESCRIPTOR);

			int _arg0;
			_arg0 = data.readInt();
			this.addToPlaylistQueue(_arg0);
			reply.writeNoException();

			return true;
		}

		case TRANSACTION_getPlaylistQueue: {
			data.enforceInterface(DESCRIPTOR);

			PlaylistQueue _result = this.getPlaylistQueue();
			reply.writeNoException();

			// Same presence-flag encoding as getPlaylist: 1 then the PlaylistQueue, or 0 for null.
			if ((_result != null)) {
				reply.writeInt(1);
				_result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
			}
			else {
				reply.writeInt(0);
			}

			return true;
		}

		case TRANSACTION_getPrevTrackPosition: {
			data.enforceInterface(DESCRIPTOR);

			long _result = this.getPrevTrackPosition();
			reply.writeNoException();
			reply.writeLong(_result);

			return true;
		}

		case TRANSACTION_getAudioId: {
			data.enforceInterface(DESCRIPTOR);

			long _result = this.getAudioId();
			reply.writeNoException();
			reply.writeLong(_result);

			return true;
		}

		case TRANSACTION_changeTrackTo: {
			data.enforceInterface(DESCRIPTOR);

			long _arg0;
			_arg0 = data.readLong();

			// Reads one long and replies with the implementation's boolean encoded as 1 or 0.
			boolean _result = this.changeTrackTo(_arg0);
			reply.writeNoException();
			reply.writeInt(((_result) ? (1) : (0)));

			return true;
		}

		case TRANSACTION_changeTrackToPath: {
			data.enforceInterface(DESCRIPTOR);

			String _arg0;
			_arg0 = data.readString();

			// Same reply shape as changeTrackTo, but the argument is a string, which may be null.
			boolean _result = this.changeTrackToPath(_arg0);
			reply.writeNoException();
			reply.writeInt(((_result) ? (1) : (0)));

			return true;
		}

		case TRANSACTION_getPrevTrackId: {
			data.enforceInterface(DESCRIPTOR);

			boolean _arg0;
			// Unlike getNextTrackId just below, this getter takes a boolean flag, so the caller
			// must write that int before expecting the long back.
			_arg0 = (0 != data.readInt());

			long _result = this.getPrevTrackId(_arg0);
			reply.writeNoException();
			reply.writeLong(_result);

			return true;
		}

		case TRANSACTION_getNextTrackId: {
			data.enforceInterface(DESCRIPTOR);

			long _result = this.getNextTrackId();
			reply.writeNoException();
			reply.writeLong(_result);

			return true;
		}

		case TRANSACTION_playVideo: {
			data.enforceInterface(DESCRIPTOR);

			long _arg0;
			_arg0 = data.readLong();
			this.playVideo(_arg0);
			reply.writeNoException();

			return true;
		}

		case TRANSACTION_isPlayingVideo: {
			data.enforceInterface(DESCRIPTOR);

			boolean _result = this.isPlayingVideo();
			reply.writeNoException();
			reply.writeInt(((_result) ? (1) : (0)));

			return true;
		}

		case TRANSACTION_setVolumeBalance: {
			data.enforceInterface(DESCRIPTOR);

			int _arg0;
			_arg0 = data.readInt();
			this.setVolumeBalance(_arg0);
			reply.writeNoException();

			return true;
		}

		case TRANSACTION_getVolumeBalance: {
			data.enforceInterface(DESCRIPTOR);

			int _result = this.getVolumeBalance();
			reply.writeNoException();
			reply.writeInt(_result);

			return true;
		}

		case TRANSACTION_setBassEffectLevel: {
			data.enforceInterface(DESCRIPTOR);

			int _arg0;
			_arg0 = data.readInt();
			this.setBassEffectLevel(_arg0);
			reply.writeNoException();

			return true;
		}

		case TRANSACTION_getBassEffectLevel: {
			data.enforceInterface(DESCRIPTOR);

			int _result = this.getBassEffectLevel();
			reply.writeNoException();
			reply.writeInt(_result);

			return true;
		}

		case TRANSACTION_setTrebleEffectLevel: {
			data.enforceInterface(DESCRIPTOR);

			int _arg0;
			_arg0 = data.readInt();
			this.setTrebleEffectLevel(_arg0);
			reply.writeNoException();

			return true;
		}

		case TRANSACTION_getTrebleEffectLevel: {
			data.enforceInterface(DESCRIPTOR);

			int _result = this.getTrebleEffectLevel();
			reply.writeNoException();
			reply.writeInt(_result);

			return true;
		}

		case TRANSACTION_setPodcastAutoRemoveOption: {
			data.enforceInterface(DESCRIPTOR);

			boolean _arg0;
			_arg0 = (0 != data.readInt());
			// Last handled code; anything numbered above it reaches super.onTransact.
			this.setPodcastAutoRemoveOption(_arg0);
			reply.writeNoException();

			return true;
		}
		}

		// Codes not matched above go to Binder's own onTransact, which handles the framework's
		// built-in codes and returns false for the rest so the caller learns the call was not
		// handled.
		return super.onTransact(code, data, reply, flags);
	}

	/**
	 * Codes start at IBinder.FIRST_CALL_TRANSACTION, which is 1, so isPlaying is code 1 and each
	 * following constant adds one; inserting or reordering a constant shifts every later code and
	 * misroutes calls from callers built with the old numbering.
	 */
	static final int TRANSACTION_isPlaying = (IBinder.FIRST_CALL_TRANSACTION + 0);

	static final int TRANSACTION_setLanguage = (IBinder.FIRST_CALL_TRANSACTION + 1);

	static final int TRANSACTION_stop = (IBinder.FIRST_CALL_TRANSACTION + 2);

	static final int TRANSACTION_pause = (IBinder.FIRST_CALL_TRANSACTION + 3);

	static final int TRANSACTION_play = (IBinder.FIRST_CALL_TRANSACTION + 4);

	static final int TRANSACTION_prev = (IBinder.FIRST_CALL_TRANSACTION + 5);

	static final int TRANSACTION_next = (IBinder.FIRST_CALL_TRANSACTION + 6);

	static final int TRANSACTION_seekTo = (IBinder.FIRST_CALL_TRANSACTION + 7);

	static final int TRANSACTION_isPaused = (IBinder.FIRST_CALL_TRANSACTION + 8);

	static final int TRANSACTION_resetCurrentTrack = (IBinder.FIRST_CALL_TRANSACTION + 9);

	static final int TRANSACTION_setup = (IBinder.FIRST_CALL_TRANSACTION + 10);

	static final int TRANSACTION_playPause = (IBinder.FIRST_CALL_TRANSACTION + 11);

	static final int TRANSACTION_getPlaylist = (IBinder.FIRST_CALL_TRANSACTION + 12);

	static final int TRANSACTION_getPlaylistName = (IBinder.FIRST_CALL_TRANSACTION + 13);

	/**
	 * Code 1 + 14 = 15; the callback binder sent with this code is read with readStrongBinder
	 * rather than as a parcelable.
	 */
	static final int TRANSACTION_registerCallback = (IBinder.FIRST_CALL_TRANSACTION + 14);

	static final int TRANSACTION_unregisterCallback = (IBinder.FIRST_CALL_TRANSACTION + 15);

	static final int TRANSACTION_setPlaylist = (IBinder.FIRST_CALL_TRANSACTION + 16);

	static final int TRANSACTION_setPlaylistModel = (IBinder.FIRST_CALL_TRANSACTION + 17);

	static final int TRANSACTION_setTrackByPosition = (IBinder.FIRST_CALL_TRANSACTION + 18);

	static final int TRANSACTION_setRepeatType = (IBinder.FIRST_CALL_TRANSACTION + 19);

	static final int TRANSACTION_setShuffle = (IBinder.FIRST_CALL_TRANSACTION + 20);

	static final int TRANSACTION_activateEqualizer = (IBinder.FIRST_CALL_TRANSACTION + 21);

	static final int TRANSACTION_activateBassBoost = (IBinder.FIRST_CALL_TRANSACTION + 22);

	static final int TRANSACTION_activateVirtualizer = (IBinder.FIRST_CALL_TRANSACTION + 23);

	static final int TRANSACTION_saveBookmarkInThread = (IBinder.FIRST_CALL_TRANSACTION + 24);

	static final int TRANSACTION_isUndefinedState = (IBinder.FIRST_CALL_TRANSACTION + 25);

	static final int TRANSACTION_cancelSleepTimer = (IBinder.FIRST_CALL_TRANSACTION + 26);

	static final int TRANSACTION_getSleepTime = (IBinder.FIRST_CALL_TRANSACTION + 27);

	static final int TRANSACTION_setSleepTime = (IBinder.FIRST_CALL_TRANSACTION + 28);

	static final int TRANSACTION_rebuildPlaylist = (IBinder.FIRST_CALL_TRANSACTION + 29);

	static final int TRANSACTION_redo = (IBinder.FIRST_CALL_TRANSACTION + 30);

	static final int TRANSACTION_undo = (IBinder.FIRST_CALL_TRANSACTION + 31);

	static final int TRANSACTION_checkScrobbling = (IBinder.FIRST_CALL_TRANSACTION + 32);

	static final int TRANSACTION_seekForward = (IBinder.FIRST_CALL_TRANSACTION + 33);

	static final int TRANSACTION_seekBackward = (IBinder.FIRST_CALL_TRANSACTION + 34);

	/**
	 * Code 1 + 35 = 36, the only call here whose argument travels as a float.
	 */
	static final int TRANSACTION_setSpeed = (IBinder.FIRST_CALL_TRANSACTION + 35);

	static final int TRANSACTION_getDuration = (IBinder.FIRST_CALL_TRANSACTION + 36);

	static final int TRANSACTION_getCurrentPosition = (IBinder.FIRST_CALL_TRANSACTION + 37);

	static final int TRANSACTION_getCurrentTrack = (IBinder.FIRST_CALL_TRANSACTION + 38);

	static final int TRANSACTION_getTrackName = (IBinder.FIRST_CALL_TRANSACTION + 39);

	static final int TRANSACTION_getPlaylistPosition = (IBinder.FIRST_CALL_TRANSACTION + 40);

	static final int TRANSACTION_getPlaylistId = (IBinder.FIRST_CALL_TRANSACTION + 41);

	static final int TRANSACTION_getPlaylistLastModify = (IBinder.FIRST_CALL_TRANSACTION + 42);

	static final int TRANSACTION_cancelNotification = (IBinder.FIRST_CALL_TRANSACTION + 43);

	static final int TRANSACTION_showNotification = (IBinder.FIRST_CALL_TRANSACTION + 44);

	static final int TRANSACTION_reloadOptions = (IBinder.FIRST_CALL_TRANSACTION + 45);

	static final int TRANSACTION_setEqualizer = (IBinder.FIRST_CALL_TRANSACTION + 46);

	static final int TRANSACTION_resetEqualizer = (IBinder.FIRST_CALL_TRANSACTION + 47);

	static final int TRANSACTION_resetBassBoost = (IBinder.FIRST_CALL_TRANSACTION + 48);

	static final int TRANSACTION_resetVirtualizer = (IBinder.FIRST_CALL_TRANSACTION + 49);

	static final int TRANSACTION_setStereo2Mono = (IBinder.FIRST_CALL_TRANSACTION + 50);

	static final int TRANSACTION_killProcess = (IBinder.FIRST_CALL_TRANSACTION + 51);

	static final int TRANSACTION_getBookmarkModelPosition = (IBinder.FIRST_CALL_TRANSACTION + 52);

	static final int TRANSACTION_getBookmarkModelCurrentTrackId = (IBinder.FIRST_CALL_TRANSACTION + 53);

	static final int TRANSACTION_getBookmarkModelMaxPosition = (IBinder.FIRST_CALL_TRANSACTION + 54);

	static final int TRANSACTION_setBookmarkModelMaxPosition = (IBinder.FIRST_CALL_TRANSACTION + 55);

	static final int TRANSACTION_setExperimentalMode = (IBinder.FIRST_CALL_TRANSACTION + 56);

	static final int TRANSACTION_forward1min = (IBinder.FIRST_CALL_TRANSACTION + 57);

	static final int TRANSACTION_rewind1min = (IBinder.FIRST_CALL_TRANSACTION + 58);

	static final int TRANSACTION_forward2min = (IBinder.FIRST_CALL_TRANSACTION + 59);

	static final int TRANSACTION_rewind2min = (IBinder.FIRST_CALL_TRANSACTION + 60);

	static final int TRANSACTION_forward3min = (IBinder.FIRST_CALL_TRANSACTION + 61);

	static final int TRANSACTION_rewind3min = (IBinder.FIRST_CALL_TRANSACTION + 62);

	static final int TRANSACTION_forward15sec = (IBinder.FIRST_CALL_TRANSACTION + 63);

	static final int TRANSACTION_rewind15sec = (IBinder.FIRST_CALL_TRANSACTION + 64);

	static final int TRANSACTION_goTo = (IBinder.FIRST_CALL_TRANSACTION + 65);

	static final int TRANSACTION_beginPlayList = (IBinder.FIRST_CALL_TRANSACTION + 66);

	/**
	 * Code 1 + 67 = 68, carrying three strings in a fixed order.
	 */
	static final int TRANSACTION_fireRadioMetaChanged = (IBinder.FIRST_CALL_TRANSACTION + 67);

	static final int TRANSACTION_createSavedBookmarkAndReturnHint = (IBinder.FIRST_CALL_TRANSACTION + 68);

	static final int TRANSACTION_loadBookmarks = (IBinder.FIRST_CALL_TRANSACTION + 69);

	static final int TRANSACTION_changePlayList = (IBinder.FIRST_CALL_TRANSACTION + 70);

	static final int TRANSACTION_addToPlaylistQueue = (IBinder.FIRST_CALL_TRANSACTION + 71);

	static final int TRANSACTION_getPlaylistQueue = (IBinder.FIRST_CALL_TRANSACTION + 72);

	static final int TRANSACTION_getPrevTrackPosition = (IBinder.FIRST_CALL_TRANSACTION + 73);

	static final int TRANSACTION_getAudioId = (IBinder.FIRST_CALL_TRANSACTION + 74);

	static final int TRANSACTION_changeTrackTo = (IBinder.FIRST_CALL_TRANSACTION + 75);

	static final int TRANSACTION_changeTrackToPath = (IBinder.FIRST_CALL_TRANSACTION + 76);

	static final int TRANSACTION_getPrevTrackId = (IBinder.FIRST_CALL_TRANSACTION + 77);

	static final int TRANSACTION_getNextTrackId = (IBinder.FIRST_CALL_TRANSACTION + 78);

	static final int TRANSACTION_playVideo = (IBinder.FIRST_CALL_TRANSACTION + 79);

	static final int TRANSACTION_isPlayingVideo = (IBinder.FIRST_CALL_TRANSACTION + 80);

	static final int TRANSACTION_setVolumeBalance = (IBinder.FIRST_CALL_TRANSACTION + 81);

	static final int TRANSACTION_getVolumeBalance = (IBinder.FIRST_CALL_TRANSACTION + 82);

	static final int TRANSACTION_setBassEffectLevel = (IBinder.FIRST_CALL_TRANSACTION + 83);

	static final int TRANSACTION_getBassEffectLevel = (IBinder.FIRST_CALL_TRANSACTION + 84);

	static final int TRANSACTION_setTrebleEffectLevel = (IBinder.FIRST_CALL_TRANSACTION + 85);

	static final int TRANSACTION_getTrebleEffectLevel = (IBinder.FIRST_CALL_TRANSACTION + 86);

	/**
	 * Highest code, 1 + 87 = 88; appending a new call at 89 leaves every existing code unchanged.
	 */
	static final int TRANSACTION_setPodcastAutoRemoveOption = (IBinder.FIRST_CALL_TRANSACTION + 87);
}
