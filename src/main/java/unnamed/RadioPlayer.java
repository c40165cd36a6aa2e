/*
 * Implements PlayerEngine for radio streams by posting play, pause, stop and data-source messages
 * to a RadioPlayerHandler on its own HandlerThread. Seeking, stream type, wake mode and the
 * completion listener have no effect, position is always 0 and duration is a fixed value.
 * isPlaying reads the current RadioPlayback's flags directly, and reset blocks the caller while
 * the handler releases the playback.
 */
package unnamed;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.bridenex.playback.mpg.MpgLib;

/**
 * Bridge class between default player controlled by PlayerService
 * and the MpgLib native code player for radio streams.
 * The real work is done in RadioPlayerHandler however
 */
public class RadioPlayer implements PlayerEngine
{

/**
 * arg1 codes; this class posts only PLAY, PAUSE, STOP and SET_DATA_SOURCE, and MSG_ERROR comes
 * from RadioPlayback.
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

private RadioPlayerHandler handler;

private Looper looper;

/**
 * Called by RadioPlayerHandler on MSG_ERROR when set.
 */
MediaPlayer.OnErrorListener errorListener;

	public RadioPlayer()
	{
		// Initializes the native library; its result is not checked.
		MpgLib.init();
		
		HandlerThread lt = new HandlerThread("RadioMessageHandler");
		lt.start();
		looper = lt.getLooper();
		
		handler = new RadioPlayerHandler(this, looper);
	}
	
	@Override
	public int getAudioSessionId()
	{
		return 0;
	}

	@Override
	public void start()
	{
		sendCommand(MSG_PLAY);
	}

	@Override
	public void pause()
	{
		sendCommand(MSG_PAUSE);
	}

	@Override
	public void stop()
	{
		sendCommand(MSG_STOP);
	}

	@Override
	public void reset()
	{
		// Runs on the caller's thread and waits until the playback thread has released its
		// resources.
		handler.releasePlayback();
	}

	@Override
	public void release()
	{
		// Stops the message thread, so later commands are not handled.
		if (looper != null)
			looper.quit();
	}

	@Override
	public int getCurrentPosition()
	{
		return 0;
	}

	@Override
	public void seekTo(int msec)
	{
	}

	@Override
	public void setAudioStreamType(int streamMusic)
	{
	}

	@Override
	public boolean isPlaying()
	{
		return handler.playback != null &&
				!handler.playback.isStopped() &&
				!handler.playback.isPaused();
	}

	@Override
	public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener)
	{
		
	}

    @Override
	public void setDataSource(String path)
    {
    	sendObjectMessage(MSG_SET_DATA_SOURCE, path);
    }

	@Override
	public int getDuration()
	{
		return 1001;
	}

	@Override
	public void prepare()
	{		
	}

	@Override
	public void setOnErrorListener(MediaPlayer.OnErrorListener errorListener2)
	{
		errorListener = errorListener2;
	}

	@Override
	public void setWakeMode(Context applicationContext, int wakeScreen)
	{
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
	
	@SuppressWarnings("unused")
	private void sendIntMessage(int command, int intArg)
	{
		if (handler != null)
		{
			Message m = handler.obtainMessage();
			m.arg1 = command;
			m.arg2 = intArg;
			handler.sendMessage(m);
		}
	}
	
	private void sendObjectMessage(int command, Object arg)
	{
		if (handler != null)
		{
			Message m = handler.obtainMessage();
			m.arg1 = command;
			m.obj = arg;
			handler.sendMessage(m);
		}
	}

	@Override
	public void setDataSource(Context context, Uri data)
	{
		
	}

	@Override
	public Handler getHandler() {
		return handler;
	}
}
