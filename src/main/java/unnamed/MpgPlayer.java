/*
 * Implements PlayerEngine by turning each call into a Message whose arg1 is one of the MSG codes
 * and posting it to MpgPlayerHandler on a private HandlerThread, so most calls return without
 * waiting for the native player. Position, duration and playing state are read back from the
 * fields of the handler's current MpgPlayback. The end of a file and errors arrive from the
 * playback thread as MSG_STOPPED and MSG_ERROR, after which the handler calls errorListener or
 * notifyCompletion.
 */
package unnamed;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;

import com.bridenex.playback.mpg.MpgLib;

/**
 * Bridge class between default player controlled by PlayerService
 * and the MpgLib native code player.
 * <p> Commands are posted to MpgPlayerHandler.
 */
public class MpgPlayer implements PlayerEngine
{
	/**
	 * Called by notifyCompletion when a file ends or an error is not handled by errorListener.
	 */
	private MediaPlayer.OnCompletionListener completionListener;

	/**
	 * Package-private so MpgPlayerHandler can call it on MSG_ERROR.
	 */
	MediaPlayer.OnErrorListener errorListener;
	
	/**
	 * Carried in arg1 of each message; MSG_STOPPED and MSG_ERROR are sent by MpgPlayback rather
	 * than by this class.
	 */
	public static final int MSG_PLAY = 1;
	public static final int MSG_PAUSE = 2;
	public static final int MSG_STOP = 3;
	public static final int MSG_SET_DATA_SOURCE = 4;
	public static final int MSG_RESET = 5;
	public static final int MSG_STOPPED = 6;
	public static final int MSG_GET_POSITION = 9;
	public static final int MSG_GET_DURATION = 10;
	public static final int MSG_SEEK = 11;
	public static final int MSG_SET_SPEED = 13;
	public static final int MSG_ERROR = 14;
	
	private PowerManager.WakeLock wakeLock;
	
	private MpgPlayerHandler handler = null;
	private Looper looper;
	
	public MpgPlayer()
	{
		// Native decoder setup; a failure is only logged and construction continues.
		int err = MpgLib.init();
		String message = "MPG playback: initialization error: " + err;
		if (err != MpgPlayback.MPG_OK)
		{
			Log.e("ASTROPLAYER", message);
		}
		else
		{
			Log.d("ASTROPLAYER", message);
		}
		//initialize the looper
		HandlerThread lt = new HandlerThread("MessageHandler");
		// The thread must be started before getLooper, which waits until the looper exists.
		lt.start();
		looper = lt.getLooper();
		handler = new MpgPlayerHandler(this, looper);
	}

	@Override
	public void release()
	{
		keepAwake(false);
		// Shuts down the native library and quits the handler thread's looper, so later messages
		// are not handled.
		MpgLib.exit();
		if (looper != null)
			looper.quit();
	}

	@Override
	public void start()
	{
		keepAwake(true);
		sendCommand(MSG_PLAY);
	}

	@Override
	public void pause()
	{
		keepAwake(false);
		Log.d("ASTROPLAYER", "Player: pause");
		sendCommand(MSG_PAUSE);		
	}

	@Override
	public void stop()
	{
		keepAwake(false);
		sendCommand(MSG_STOP);		
	}

	@Override
	public void setDataSource(String path)
	{
		Log.d("ASTROPLAYER", "Player: setDataSource");
		sendObjectMessage(MSG_SET_DATA_SOURCE, path);
	}

	@Override
	public void setDataSource(Context context, Uri uri)
	{		
	}

	@Override
	public Handler getHandler()
	{
		return handler;
	}

	@Override
	public void prepare()
	{
	}

	@Override
	public void seekTo(int current)
	{
		sendIntMessage(MSG_SEEK, current);
	}

	/**
	 * Carries the speed percentage in arg2 and is handled as MSG_SET_SPEED.
	 */
	@Override
	public void setAudioStreamType(int speed)
	{
		sendIntMessage(MSG_SET_SPEED, speed);
	}

	@Override
	public int getCurrentPosition()
	{
		// The request is handled later on the handler thread, so the value returned here is the
		// one stored by an earlier update.
		sendCommand(MSG_GET_POSITION);
		return (handler != null &&
				handler.playback != null ?
						handler.playback.position : 0);
	}

	@Override
	public int getDuration()
	{
		sendCommand(MSG_GET_DURATION);
		
		return (handler != null &&
				handler.playback != null ?
						handler.playback.duration : 0);
	}

	@Override
	public void setOnErrorListener(MediaPlayer.OnErrorListener onErrorListener)
	{
		errorListener = onErrorListener;
	}

	@Override
	public void setWakeMode(Context context, int mode)
	{
		boolean waswakelockHeld = false;
		if (wakeLock != null)
		{
			if (wakeLock.isHeld())
			{
				waswakelockHeld = true;
				wakeLock.release();
			}
			wakeLock = null;
		}
		if (waswakelockHeld)
			wakeLock.acquire();
	}
	
	private void keepAwake(boolean iKeepAwake)
	{
	}

	@Override
	public void reset()
	{
		keepAwake(false);
		// Runs releasePlayback on the caller's thread, blocking until the playback thread signals
		// its gate.
		handler.releasePlayback();
	}

	@Override
	public boolean isPlaying()
	{
		// True only when a playback exists and is neither stopping nor paused.
		return (handler != null &&
				handler.playback != null &&
				!handler.playback.stopRequested &&
				!handler.playback.paused);
	}

	@Override
	public void setOnCompletionListener(
			MediaPlayer.OnCompletionListener onCompletionListener)
	{
		this.completionListener = onCompletionListener;
	}
	
	private void sendObjectMessage(int msgtype, Object obj)
	{
		if (handler != null)
		{
			Message m = handler.obtainMessage();
			m.arg1 = msgtype;
			m.obj = obj;
			handler.sendMessage(m);
		}
	}
	
	private void sendIntMessage(int msgtype, int value)
	{
		if (handler != null)
		{
			Message m = handler.obtainMessage();
			m.arg1 = msgtype;
			m.arg2 = value;
			handler.sendMessage(m);
		}
	}
	
	private void sendCommand(int command)
	{
		if (handler != null)
		{
			Message m = handler.obtainMessage();
			m.arg1 = command;
			handler.sendMessage(m);
		}
	}


	@Override
	public int getAudioSessionId()
	{
		return (handler != null && handler.playback != null) ?
				handler.playback.getSessionId() : 0;
	}

	/**
	 * Passes null because there is no MediaPlayer instance.
	 */
	final void notifyCompletion()
	{
		if (completionListener != null)
			completionListener.onCompletion(null);
	}
}
