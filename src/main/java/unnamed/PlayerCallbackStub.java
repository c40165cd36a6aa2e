/*
 * Receives PlayerServiceCallback calls over Binder: a subclass implements the callback methods,
 * and onTransact decodes each incoming call by its code. For each code it checks the interface
 * token, reads arguments in the order PlayerCallbackProxy writes them, calls the method, then
 * writes a no-exception header followed by any return value. asInterface gives callers either the
 * local object itself or a PlayerCallbackProxy around a remote binder.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class PlayerCallbackStub extends Binder implements
		PlayerServiceCallback {
	/**
	 * Codes 1 to 17 are shared with PlayerCallbackProxy; both sides must agree on every value or
	 * calls land on the wrong method.
	 */
	static final int TRANSACTION_onPlayStateChanged = 1;
	static final int TRANSACTION_onPositionChanged = 2;
	static final int TRANSACTION_onRadioMetaChanged = 3;
	static final int TRANSACTION_onTrackStarted = 4;
	static final int TRANSACTION_onTrackEnded = 5;
	static final int TRANSACTION_onProgress = 6;
	static final int TRANSACTION_getState = 7;
	static final int TRANSACTION_onShuffleChanged = 8;
	static final int TRANSACTION_isMuted = 9;
	static final int TRANSACTION_onRepeatChanged = 10;
	static final int TRANSACTION_isReady = 11;
	static final int TRANSACTION_onError = 12;
	static final int TRANSACTION_getVolume = 13;
	static final int TRANSACTION_onStop = 14;
	static final int TRANSACTION_onPause = 15;
	static final int TRANSACTION_setMuted = 16;
	static final int TRANSACTION_isActive = 17;
	private static final String DESCRIPTOR = "com.bridenex.playback.IPlayerServiceCallback";

	public PlayerCallbackStub() {
		// Registering this object under DESCRIPTOR lets queryLocalInterface find it in the same
		// process.
		this.attachInterface(this, DESCRIPTOR);
	}

	public static PlayerServiceCallback asInterface(IBinder binder) {
		// A null binder yields null instead of a proxy.
		if (binder == null) {
			return null;
		}
		IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
		// In-process callers get the object directly, so calls skip Parcel encoding entirely.
		if ((localInterface != null)
				&& (localInterface instanceof PlayerServiceCallback)) {
			return ((PlayerServiceCallback) localInterface);
		}
		// Any other binder is wrapped so each call is marshalled through transact.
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
		switch (code) {
		case TRANSACTION_onPlayStateChanged:
			// enforceInterface throws a SecurityException when the caller's token differs from
			// DESCRIPTOR.
			data.enforceInterface(DESCRIPTOR);
			this.onPlayStateChanged(data.readInt() != 0);
			reply.writeNoException();
			break;

		case TRANSACTION_onPositionChanged:
			data.enforceInterface(DESCRIPTOR);
			// Java evaluates arguments left to right, so the reads consume long, int, long in the
			// order the proxy wrote them.
			this.onPositionChanged(data.readLong(), data.readInt(), data
					.readLong());
			reply.writeNoException();
			break;
		case TRANSACTION_onRadioMetaChanged:
			data.enforceInterface(DESCRIPTOR);
			this
					.onRadioMetaChanged(data.readString(), data.readString(),
							data.readString());
			reply.writeNoException();
			break;

		case TRANSACTION_onTrackStarted:
			data.enforceInterface(DESCRIPTOR);
			this.onTrackStarted();
			reply.writeNoException();
			break;

		case TRANSACTION_onTrackEnded:
			data.enforceInterface(DESCRIPTOR);
			this.onTrackEnded();
			reply.writeNoException();
			break;

		case TRANSACTION_onProgress:
			data.enforceInterface(DESCRIPTOR);
			this.onProgress(data.readInt());
			reply.writeNoException();
			break;

		case TRANSACTION_getState: {
			data.enforceInterface(DESCRIPTOR);
			int _result = this.getState();
			// The exception header must precede the result because the proxy calls readException
			// before readInt.
			reply.writeNoException();
			reply.writeInt(_result);
			break;
		}
		case TRANSACTION_onShuffleChanged:
			data.enforceInterface(DESCRIPTOR);
			this.onShuffleChanged(data.readInt() != 0);
			reply.writeNoException();
			break;

		case TRANSACTION_isMuted: {
			data.enforceInterface(DESCRIPTOR);
			boolean _result = this.isMuted();
			reply.writeNoException();
			reply.writeInt(((_result) ? 1 : 0));
			break;
		}
		case TRANSACTION_onRepeatChanged:
			data.enforceInterface(DESCRIPTOR);
			this.onRepeatChanged(data.readInt() != 0);
			reply.writeNoException();
			break;

		case TRANSACTION_isReady: {
			data.enforceInterface(DESCRIPTOR);
			boolean _result = this.isReady();
			reply.writeNoException();
			reply.writeInt(((_result) ? 1 : 0));
			break;
		}
		case TRANSACTION_onError:
			data.enforceInterface(DESCRIPTOR);
			this.onError(data.readInt());
			reply.writeNoException();
			break;

		case TRANSACTION_getVolume: {
			data.enforceInterface(DESCRIPTOR);
			int _result = this.getVolume();
			reply.writeNoException();
			reply.writeInt(_result);
			break;
		}
		case TRANSACTION_onStop:
			data.enforceInterface(DESCRIPTOR);
			this.onStop();
			reply.writeNoException();
			break;

		case TRANSACTION_onPause:
			data.enforceInterface(DESCRIPTOR);
			this.onPause();
			reply.writeNoException();
			break;

		case TRANSACTION_setMuted:
			data.enforceInterface(DESCRIPTOR);
			this.setMuted(data.readInt() != 0);
			reply.writeNoException();
			break;

		case TRANSACTION_isActive: {
			data.enforceInterface(DESCRIPTOR);
			boolean _result = this.isActive();
			reply.writeNoException();
			reply.writeInt(((_result) ? 1 : 0));
			break;
		}
		// Answers the platform's descriptor query with the same string the proxy sends as its
		// token.
		case INTERFACE_TRANSACTION: {
			reply.writeString(DESCRIPTOR);
			break;
		}
		default: {
			// Unknown codes go to Binder, whose own handling reports them as not handled.
			result = super.onTransact(code, data, reply, flags);
			break;
		}
		}

		return result;
	}
}
