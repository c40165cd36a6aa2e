/*
 * Runs on the MpgPlayer looper thread and owns the current MpgPlayback, starting a new playback
 * thread for each data source and forwarding play, pause, stop, seek and speed commands to it.
 * state records the last command that took effect, so a repeated command is skipped, and NONE
 * marks that no playback is held. playGate is passed to each playback as its finishGate:
 * startPlayback and releasePlayback block the handler thread on it until the playback thread
 * signals.
 */
package unnamed;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

/**
 * Handles custom mpg player events
 * 
 */
public class MpgPlayerHandler extends Handler
{
	private static final String THREAD_NAME = "MPG Player";
	final MpgPlayer owner;
	public MpgPlayback playback = null;
	private PlayerState state = PlayerState.STOP;
	private Gate playGate = new Gate();
	
	public MpgPlayerHandler(MpgPlayer owner, Looper looper)
	{
		super(looper);
		this.owner = owner;
	}

	/**
	 * Blocks until the new thread has opened the file and prepared the track, or has reported an
	 * error; the playback starts paused and plays only after MSG_PLAY.
	 */
	private void startPlayback(String path)
	{
		//release current playback
		releasePlayback();
		
		playback = new MpgPlayback(this, path, playGate);
		
		//start playback thread
		new Thread(playback, THREAD_NAME).start();
		
		//set pause state
		setState(PlayerState.PAUSE);
		
		//wait until playback is ready
		playGate.await();
	}

	private void pausePlayback()
	{
		if (playback.pause())
		{
			setState(PlayerState.PAUSE);
		}
	}
	
	/**
	 * Completely releases all playback resources
	 * when any playback is present.
	 * 
	 */
	public void releasePlayback()
	{
		// Skips the wait when state is NONE, which MSG_ERROR and MSG_STOPPED set once the playback
		// has ended.
		if (getState() != PlayerState.NONE
				&& playback != null)
		{
			//cancel signals the playback gates
			//before we wait at the gate
			playback.cancel();
			playGate.await();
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

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.arg1)
		{
		case MpgPlayer.MSG_ERROR:
			Log.d("ASTROPLAYER", "Handler: error occured");
			//MAKE SURE WE ALWAYS CLEAR DATA
			//AND THEN SHOW ERROR INFORMATION
			setState(PlayerState.NONE);
			playback = null;
			// When the listener returns false, the error is treated as an end of file and the
			// completion listener runs.
			if (!owner.errorListener.onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, -1))
			{
				owner.notifyCompletion();
			}
			break;
		case MpgPlayer.MSG_PLAY:
			Log.d("ASTROPLAYER", "Handler: play");
			// The state changes only if resume succeeded, so a later MSG_PLAY can try again.
			if (getState() != PlayerState.PLAY && playback != null)
			{
				if (playback.resume())
				{
					setState(PlayerState.PLAY);
				}
			}
			break;
		case MpgPlayer.MSG_PAUSE:
			Log.d("ASTROPLAYER", "Handler: pause");
			if (getState() != PlayerState.PAUSE && playback != null)
			{
				pausePlayback();
			}
			break;
		case MpgPlayer.MSG_STOP:
			Log.d("ASTROPLAYER", "Handler: stop");
			if (getState() != PlayerState.STOP && playback != null
					&& playback.stop())
			{
				setState(PlayerState.STOP);
			}
			break;
		case MpgPlayer.MSG_SET_DATA_SOURCE:
			String path = (String)msg.obj;
			Log.d("ASTROPLAYER", "Handler: setDataSource " +path);
			startPlayback(path);
			break;
		case MpgPlayer.MSG_RESET:
			Log.d("ASTROPLAYER", "Handler: reset");
			releasePlayback();
			break;
		// Sent by the playback thread after a file has played to its end.
		case MpgPlayer.MSG_STOPPED:
			Log.d("ASTROPLAYER", "Handler: stopped");
			setState(PlayerState.NONE);
			playback = null;
			owner.notifyCompletion();
			break;
		// Refreshes the field that MpgPlayer.getCurrentPosition reads.
		case MpgPlayer.MSG_GET_POSITION:
			if (playback != null)
			{
				playback.updatePosition();
			}
			break;
		case MpgPlayer.MSG_GET_DURATION:
			if (playback != null)
			{
				playback.updateDuration();
			}
			break;
		case MpgPlayer.MSG_SEEK:
			Log.d("ASTROPLAYER", "Handler: seekTo");
			if (playback != null)
				playback.seekTo(msg.arg2);
			break;
		case MpgPlayer.MSG_SET_SPEED:
			Log.d("ASTROPLAYER", "Handler: set speed " + msg.arg2);
			if (playback != null)
				playback.setSpeedPercent(msg.arg2);
			break;
		}
	}
}
