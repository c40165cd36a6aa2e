package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder-side half of the callback interface; incoming transactions are unpacked in onTransact and
 * dispatched to the abstract methods implemented by a subclass.
 */
public abstract class PlayerCallbackStub extends Binder implements
		PlayerServiceCallback {
	/**
	 * Transaction codes must match what PlayerCallbackProxy sends and the case labels in
	 * onTransact; renumbering one side alone routes calls to the wrong method.
	 */
	static final int TRANSACTION_onPlayStateChanged = 1;
	static final int TRANSACTION_onProgressChanged = 2;
	static final int TRANSACTION_onTrackChanged = 3;
	static final int TRANSACTION_onPlaybackStarted = 4;
	static final int TRANSACTION_onPlaybackStopped = 5;
	static final int TRANSACTION_onPlaylistPositionChanged = 6;
	static final int TRANSACTION_getPlaylistPosition = 7;
	static final int TRANSACTION_onShuffleChanged = 8;
	static final int TRANSACTION_isShuffle = 9;
	static final int TRANSACTION_setShuffle = 10;
	static final int TRANSACTION_isRepeat = 11;
	static final int TRANSACTION_setRepeatMode = 12;
	static final int TRANSACTION_getRepeatMode = 13;
	static final int TRANSACTION_onPlaybackPaused = 14;
	static final int TRANSACTION_onPlaybackResumed = 15;
	static final int TRANSACTION_onBufferingChanged = 16;
	static final int TRANSACTION_isBuffering = 17;
	/**
	 * Must equal the token the proxy writes, or enforceInterface rejects every incoming call.
	 */
	private static final String DESCRIPTOR = "com.bridenex.playback.IPlayerServiceCallback";

	public PlayerCallbackStub() {
		// Registers this object so asInterface can return it directly when caller and callee share
		// a process.
		this.attachInterface(this, DESCRIPTOR);
	}

	/**
	 * Returns null for a null binder, the local object for an in-process binder, and otherwise a
	 * proxy that marshals each call.
	 */
	public static PlayerServiceCallback asInterface(IBinder binder) {
		if (binder == null) {
			return null;
		}
		IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
		if ((localInterface != null)
				&& (localInterface instanceof PlayerServiceCallback)) {
			return ((PlayerServiceCallback) localInterface);
		}
		return new PlayerCallbackProxy(binder);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		boolean result = true;
		// Case labels are the literal values of the TRANSACTION constants, so both must change
		// together.
		switch (code) {
		case 1:
			// Every case checks the interface token before reading arguments, so a parcel from
			// another interface fails here rather than being misread.
			data.enforceInterface(DESCRIPTOR);
			// Booleans travel as ints; any nonzero value reads as true.
			this.onPlayStateChanged(data.readInt() != 0);
			reply.writeNoException();
			break;

		case 2:
			data.enforceInterface(DESCRIPTOR);
			// Arguments are read in the order the proxy writes them: long, int, long.
			this.onPositionChanged(data.readLong(), data.readInt(), data
					.readLong());
			reply.writeNoException();
			break;
		case 3:
			data.enforceInterface(DESCRIPTOR);
			this
					.onRadioMetaChanged(data.readString(), data.readString(),
							data.readString());
			reply.writeNoException();
			break;

		case 4:
			data.enforceInterface(DESCRIPTOR);
			this.onTrackStarted();
			reply.writeNoException();
			break;

		case 5:
			data.enforceInterface(DESCRIPTOR);
			this.onTrackEnded();
			reply.writeNoException();
			break;

		case 6:
			data.enforceInterface(DESCRIPTOR);
			this.onProgress(data.readInt());
			reply.writeNoException();
			break;

		case 7: {
			data.enforceInterface(DESCRIPTOR);
			int _result = this.getState();
			reply.writeNoException();
			reply.writeInt(_result);
			break;
		}
		case 8:
			data.enforceInterface(DESCRIPTOR);
			this.onShuffleChanged(data.readInt() != 0);
			reply.writeNoException();
			break;

		case 9: {
			data.enforceInterface(DESCRIPTOR);
			boolean _result = this.isMuted();
			reply.writeNoException();
			// Boolean results are written as 1 or 0 for the proxy to read back with readInt.
			reply.writeInt(((_result) ? 1 : 0));
			break;
		}
		case 10:
			data.enforceInterface(DESCRIPTOR);
			this.onRepeatChanged(data.readInt() != 0);
			reply.writeNoException();
			break;

		case 11: {
			data.enforceInterface(DESCRIPTOR);
			boolean _result = this.isReady();
			reply.writeNoException();
			reply.writeInt(((_result) ? 1 : 0));
			break;
		}
		case 12:
			data.enforceInterface(DESCRIPTOR);
			this.onError(data.readInt());
			reply.writeNoException();
			break;

		case 13: {
			data.enforceInterface(DESCRIPTOR);
			int _result = this.getVolume();
			reply.writeNoException();
			reply.writeInt(_result);
			break;
		}
		case 14:
			data.enforceInterface(DESCRIPTOR);
			this.onStop();
			reply.writeNoException();
			break;

		case 15:
			data.enforceInterface(DESCRIPTOR);
			this.onPause();
			reply.writeNoException();
			break;

		case 16:
			data.enforceInterface(DESCRIPTOR);
			this.setMuted(data.readInt() != 0);
			reply.writeNoException();
			break;

		case 17: {
			data.enforceInterface(DESCRIPTOR);
			boolean _result = this.isActive();
			reply.writeNoException();
			reply.writeInt(((_result) ? 1 : 0));
			break;
		}
		// Answers the system descriptor query; no interface token is present in this transaction.
		case INTERFACE_TRANSACTION: {
			reply.writeString(DESCRIPTOR);
			break;
		}
		default: {
			// Unknown codes fall through to Binder, which returns false for codes it does not
			// handle.
			result = super.onTransact(code, data, reply, flags);
			break;
		}
		}

		return result;
	}
}
