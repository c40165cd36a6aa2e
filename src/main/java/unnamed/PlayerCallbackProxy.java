/*
 * Sends each PlayerServiceCallback call across a Binder to a remote object. Each method writes the
 * interface token and its arguments into a Parcel and calls transact with the matching
 * PlayerCallbackStub code and flags 0, so the caller waits for the reply. It then rethrows any
 * exception reported in the reply and reads a result if the method returns one. Both Parcels are
 * recycled in a finally block on every path. Argument order and encoding must mirror what
 * PlayerCallbackStub.onTransact reads, with booleans carried as int 1 or 0.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class PlayerCallbackProxy implements PlayerServiceCallback {
	/**
	 * Binder handed to PlayerCallbackStub.asInterface when no local object was found; every call
	 * goes through it.
	 */
	private IBinder remote;

	PlayerCallbackProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public IBinder asBinder() {
		return this.remote;
	}

	/**
	 * Matches the descriptor the stub checks with enforceInterface; a different token makes the
	 * receiving side reject the call.
	 */
	public String getInterfaceDescriptor() {
		return "com.bridenex.playback.IPlayerServiceCallback";
	}

	@Override
	public void onPlayStateChanged(boolean isPlaying) throws RemoteException {
		// Parcels come from a pool through obtain and return to it through recycle, so neither may
		// be used after the finally block.
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			// The token must come first because the stub checks it before reading any argument.
			data.writeInterfaceToken("com.bridenex.playback.IPlayerServiceCallback");
			// Booleans become int 1 or 0; the stub turns any nonzero value back into true.
			data.writeInt(((isPlaying) ? 1 : 0));
			// Flags 0 make this a two-way call that blocks until the remote method returns; a dead
			// remote process surfaces as a RemoteException.
			this.remote.transact(PlayerCallbackStub.TRANSACTION_onPlayStateChanged,
					data, reply, 0);
			// Rethrows an exception the remote side wrote into the reply, so remote failures reach
			// the caller instead of being ignored.
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void onPositionChanged(long trackId, int progress, long length)
			throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.bridenex.playback.IPlayerServiceCallback");
			// Written as long, int, long; the stub reads exactly this sequence, so reordering or
			// retyping any one breaks every argument after it.
			data.writeLong(trackId);
			data.writeInt(progress);
			data.writeLong(length);
			this.remote.transact(PlayerCallbackStub.TRANSACTION_onPositionChanged, data, reply,
					0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void onRadioMetaChanged(String title, String artist, String info)
			throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.bridenex.playback.IPlayerServiceCallback");
			// writeString accepts null, so missing radio metadata travels as null rather than
			// failing.
			data.writeString(title);
			data.writeString(artist);
			data.writeString(info);
			this.remote.transact(PlayerCallbackStub.TRANSACTION_onRadioMetaChanged, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void onTrackStarted() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.bridenex.playback.IPlayerServiceCallback");
			// No arguments, so the Parcel carries only the interface token.
			this.remote.transact(PlayerCallbackStub.TRANSACTION_onTrackStarted, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void onTrackEnded() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.bridenex.playback.IPlayerServiceCallback");
			this.remote.transact(PlayerCallbackStub.TRANSACTION_onTrackEnded, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void onProgress(int progress) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.bridenex.playback.IPlayerServiceCallback");
			// A single int; its range and meaning are left to the receiving implementation.
			data.writeInt(progress);
			this.remote.transact(
					PlayerCallbackStub.TRANSACTION_onProgress,
					data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public int getState() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.bridenex.playback.IPlayerServiceCallback");
			// Nothing is sent beyond the token; the answer arrives in the reply.
			this.remote.transact(PlayerCallbackStub.TRANSACTION_getState, data, reply,
					0);
			reply.readException();
			// Read only after readException, because the stub writes the exception header before
			// the return value.
			int _result = reply.readInt();
			return _result;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void onShuffleChanged(boolean shuffle) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.bridenex.playback.IPlayerServiceCallback");
			data.writeInt(((shuffle) ? 1 : 0));
			this.remote.transact(PlayerCallbackStub.TRANSACTION_onShuffleChanged, data, reply,
					0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public boolean isMuted() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.bridenex.playback.IPlayerServiceCallback");
			this.remote.transact(PlayerCallbackStub.TRANSACTION_isMuted, data, reply, 0);
			reply.readException();
			// The reply int is decoded as nonzero means true, mirroring how the stub encodes it.
			boolean _result = (0 != reply.readInt());
			return _result;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void onRepeatChanged(boolean repeat) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.bridenex.playback.IPlayerServiceCallback");
			data.writeInt(((repeat) ? 1 : 0));
			this.remote.transact(PlayerCallbackStub.TRANSACTION_onRepeatChanged, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public boolean isReady() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.bridenex.playback.IPlayerServiceCallback");
			this.remote.transact(PlayerCallbackStub.TRANSACTION_isReady, data, reply, 0);
			reply.readException();
			// Same decoding as isMuted: the stub writes 1 for true and 0 for false.
			boolean _result = (0 != reply.readInt());
			return _result;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void onError(int errorCode) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.bridenex.playback.IPlayerServiceCallback");
			data.writeInt(errorCode);
			// The error code is passed through unchanged as an int.
			this.remote.transact(PlayerCallbackStub.TRANSACTION_onError, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public int getVolume() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.bridenex.playback.IPlayerServiceCallback");
			this.remote.transact(PlayerCallbackStub.TRANSACTION_getVolume, data, reply, 0);
			reply.readException();
			// Volume comes back as a plain int read after the exception header.
			int _result = reply.readInt();
			return _result;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void onStop() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.bridenex.playback.IPlayerServiceCallback");
			// Like onPause below, sends only the token and expects an empty reply.
			this.remote.transact(PlayerCallbackStub.TRANSACTION_onStop, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void onPause() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.bridenex.playback.IPlayerServiceCallback");
			this.remote.transact(PlayerCallbackStub.TRANSACTION_onPause, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void setMuted(boolean muted) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.bridenex.playback.IPlayerServiceCallback");
			// Same 1/0 encoding as the other boolean setters.
			data.writeInt(((muted) ? 1 : 0));
			this.remote.transact(PlayerCallbackStub.TRANSACTION_setMuted, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public boolean isActive() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.bridenex.playback.IPlayerServiceCallback");
			this.remote.transact(PlayerCallbackStub.TRANSACTION_isActive, data, reply, 0);
			reply.readException();
			// Nonzero means active, matching the 1 or 0 the stub writes.
			boolean _result = (0 != reply.readInt());
			return _result;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}
}
