/*
 * Defines the callback contract that a player service uses to reach its client across a Binder
 * boundary. It mixes one-way style notifications (errors, track start and end, pause, stop,
 * position, repeat, shuffle, progress, radio metadata, play state) with queries and a setter that
 * return or change client-side values such as volume, mute, readiness and state. Every method
 * declares RemoteException because any call may cross process boundaries.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface PlayerServiceCallback extends IInterface {
    public void onError(int errorCode) throws RemoteException;

    public void onTrackStarted() throws RemoteException;

    public void onTrackEnded() throws RemoteException;

    public void onPause() throws RemoteException;

    public void onStop() throws RemoteException;

    public void onPositionChanged(long trackId, int position, long time) throws RemoteException;

    public void onRepeatChanged(boolean repeat) throws RemoteException;

    public void onShuffleChanged(boolean shuffle) throws RemoteException;

    public void onProgress(int percent) throws RemoteException;

    public int getVolume() throws RemoteException;

    public boolean isMuted() throws RemoteException;

    public void setMuted(boolean muted) throws RemoteException;

    public boolean isReady() throws RemoteException;

    public int getState() throws RemoteException;

    public boolean isActive() throws RemoteException;

    public void onRadioMetaChanged(String album, String artist, String track)
            throws RemoteException;

    public void onPlayStateChanged(boolean isPlaying) throws RemoteException;
}
