/*
 * Runs on the RadioPlayer looper thread, owning the current RadioPlayback and forwarding play,
 * pause and stop to it, each skipped when state already matches or no live playback exists. A new
 * data source releases the old playback, starts a new thread and waits on gate until that thread
 * is ready. MSG_ERROR clears the playback and calls the owner's error listener if one is set.
 */
package unnamed;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

/**
 * Handles radio player events
 * 
 */
public class RadioPlayerHandler extends Handler
{
	final RadioPlayer owner;
	public RadioPlayback playback = null;
	private PlayerState state = PlayerState.STOP;
	private Gate gate = new Gate();
	
	public RadioPlayerHandler(RadioPlayer owner, Looper looper)
	{
		super(looper);
		this.owner = owner;
	}

	/**
	 * Blocks the handler thread until run signals gate just before its loop.
	 */
	private synchronized void startPlayback(String path)
	{
		releasePlayback();
		
		playback = new RadioPlayback(this, path, gate);
		new Thread(playback).start();
		
		gate.await();
	}

	private void pausePlayback()
	{
		playback.pause();
		setState(PlayerState.PAUSE);
	}
	
	/**
	 * Completely releases all playback resources
	 * when any playback is present.
	 * 
	 */
	public synchronized void releasePlayback()
	{
		// Signalled by RadioPlayback.run once its loop exits after stop. Synchronized with
		// startPlayback, so the start signal and this one never meet two waiters at once.
		if (getState() != PlayerState.NONE
				&& playback != null)
		{
			playback.stop();
			gate.await();
			setState(PlayerState.NONE);
		}
	}
	
	public synchronized void setState(PlayerState playerState)
	{
		state = playerState;
	}
	
	public PlayerState getState()
	{
		return state;
	}
	
	/**
	 * A cancelled or stopped playback counts as inactive, so later commands skip it.
	 */
	private boolean hasActivePlayback()
	{
		return (playback != null && !playback.isStopped());
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.arg1)
		{
		case RadioPlayer.MSG_PLAY:
			Log.d("ASTROPLAYER", "RadioHandler: play");
			if (getState() != PlayerState.PLAY && hasActivePlayback())
			{
				playback.resume();
				setState(PlayerState.PLAY);
			}
			break;
		case RadioPlayer.MSG_PAUSE:
			Log.d("ASTROPLAYER", "RadioHandler: pause");
			if (getState() != PlayerState.PAUSE && hasActivePlayback())
			{
				playback.pause();
				setState(PlayerState.PAUSE);
			}
			break;
		case RadioPlayer.MSG_STOP:
			Log.d("ASTROPLAYER", "RadioHandler: stop: " + " " + hasActivePlayback() );
			if (getState() != PlayerState.STOP && hasActivePlayback())
			{
				// cancel sets stopped and wakes a paused loop; the playback object stays held
				// until release or an error.
				playback.cancel();
				setState(PlayerState.STOP);
			}
			break;
		case RadioPlayer.MSG_SET_DATA_SOURCE:
			String path = (String)msg.obj;
			Log.d("ASTROPLAYER", "RadioHandler: setDataSource " +path);
			startPlayback(path);
			break;
		case RadioPlayer.MSG_RESET:
			Log.d("ASTROPLAYER", "RadioHandler: reset");
			releasePlayback();
			break;
		case RadioPlayer.MSG_STOPPED:
			Log.d("ASTROPLAYER", "RadioHandler: stopped");
			setState(PlayerState.NONE);
			playback = null;
			break;
		case RadioPlayer.MSG_ERROR:
			Log.d("ASTROPLAYER", "Handler: error occured");
			//MAKE SURE WE ALWAYS CLEAR DATA
			//AND THEN SHOW ERROR INFORMATION
			setState(PlayerState.NONE);
			// With the reference dropped, releasePlayback no longer waits on gate.
			playback = null;
			if (owner.errorListener != null)
				owner.errorListener.onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, -1);
			break;
		case RadioPlayer.MSG_SEEK:
			Log.d("ASTROPLAYER", "RadioHandler: seekTo");
			//seeking is not supported for radio streams
			break;
		case RadioPlayer.MSG_SET_SPEED:
			Log.d("ASTROPLAYER", "RadioHandler: set speed " + msg.arg2);
			break;
		}
	}
}
