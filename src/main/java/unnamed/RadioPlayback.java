/*
 * Plays a Shoutcast stream: the run thread connects through ShoutcastStream, whose incoming bytes
 * reach onData and are fed to MpgLib, while the loop reads decoded 16-bit samples back from MpgLib
 * and writes them to an AudioTrack at a fixed 44100 Hz. pause, resume, cancel and stop run on
 * other threads and steer the loop through paused, stopped and dataGate. doneGate, shared with the
 * handler, is signalled just before the loop starts and again after resources are released on a
 * stop; errors go to the handler as MSG_ERROR.
 */
package unnamed;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import com.bridenex.playback.mpg.MpgLib;

public class RadioPlayback implements StreamListener, Runnable
{
	
	/**
	 * The track is always built at this rate; the stream's own rate is not read.
	 */
	private static final int SAMPLE_RATE = 44100;
	/** decoder reached the end of the stream */
	public static final int MPG_END = -12;
	/** decoder needs more input */
	public static final int MPG_NEED_MORE = -11;
	/** decoding was successful */
	public static final int MPG_OK = 0;
	
	private RadioPlayerHandler handler;
	
	private String url;
    private AudioTrack audioTrack;
    private StreamClient stream;
    /**
     * Set by createAudioTrack in bytes and reused as the number of shorts read per pass.
     */
    int bufferSize;
    private Gate doneGate;
	
	private Gate dataGate = new Gate();
	/**
	 * Starts true, so the loop waits on dataGate until MSG_PLAY calls resume.
	 */
	private boolean paused = true;
	private boolean stopped = false;
	/**
	 * Stays false until the first onData call; the loop skips reading until then.
	 */
	private boolean hasData = false;
    
	public RadioPlayback(RadioPlayerHandler handler, String url, Gate gate)
	{
		this.handler = handler;
		this.url = url;
		doneGate = gate;
	}

	@Override
	public void onText(String text)
	{
	}
	
	@Override
	public void onStationInfo(String name, String icon, String uri)
	{
		RadioMetadataTask ti = new RadioMetadataTask(this, name, icon, uri);
		//set station information from a background thread
		new Thread(ti).start();
	}

	@Override
	public void onState(int state)
	{
		// End of stream triggers a reconnect on the same stream: pause, handshake again, restart
		// its thread and resume; any failure is reported as an error.
		if (state == StreamClient.STATE_END_OF_STREAM)
		{
			try
			{
				if (!paused)
					pause();
				stream.handshake();
				stream.prepareThread();
				resume();
				Log.d("ASTROPLAYER", "radio reconnect success!");
			}
			catch (Exception e)
			{
				ExceptionReporter.handleException(e);
				notifyError();
			}
		}
		else if (state == StreamClient.STATE_CONNECTION_LOST)
		{
			// A lost connection ends playback: cancel sets stopped so the loop exits, and an error
			// is reported.
			stream.stop();
			cancel();
			notifyError();
		}
	}
	
	@Override
	public void onData(byte[] data)
	{
		if (!hasData)
		{
			hasData = true;
		}
		// Bytes go straight into the decoder's input; the run loop reads the decoded output.
		MpgLib.feed(data, data.length);
	}
	
	@Override
	public void run()
	{
		Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
	
		stream = new ShoutcastStream(url);
		
		try
		{
			stream.handshake();
			stream.setListener(this);
			stream.prepareThread();
		}
		catch (Exception e)
		{
			// On a failed handshake the track and feed are still created, but stopped ends the
			// loop at once, which releases them and signals doneGate.
			notifyError();
			stopped = true;
		}
		createAudioTrack();
		short[] data = new short[bufferSize];
	            
	    int err = MpgLib.openFeed();	            	            
	            
	    // Releases startPlayback's wait; the loop begins paused.
	    doneGate.signal();
	    while (true)
	    {
	    	if (stopped)
	    		break;
	    	
	    	if (paused)
	    	{
	    		dataGate.await();
	    		continue;
	    	}
	    	// err comes only from openFeed, so a failed open leaves the loop cycling without
	    	// decoding until stopped is set.
	    	if (err != MPG_OK || !hasData) continue;
	    	
	    	MpgLib.readAsShort(data, bufferSize);
	    	// An error result ends playback with MSG_ERROR; other counts, including short writes,
	    	// are not checked.
	    	int nWritten = audioTrack.write(data, 0, bufferSize);
	    	
	    	if (nWritten == AudioTrack.ERROR_BAD_VALUE ||
	        	nWritten == AudioTrack.ERROR_INVALID_OPERATION)
	        {
	            notifyError();
	            break;
	        }
		}
	    
	    releaseResources();
	    
	    // After an error exit stopped is false, so doneGate is not signalled here.
	    if (stopped)
	    	doneGate.signal();
	}

	private void createAudioTrack()
	{
		bufferSize = AudioTrack.getMinBufferSize(SAMPLE_RATE,
		        AudioFormat.CHANNEL_CONFIGURATION_STEREO,
		        AudioFormat.ENCODING_PCM_16BIT);	            
		audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 
		        SAMPLE_RATE, AudioFormat.CHANNEL_CONFIGURATION_STEREO,
		        AudioFormat.ENCODING_PCM_16BIT, bufferSize,
		        AudioTrack.MODE_STREAM);
	}

	private synchronized void releaseResources()
	{
		stream.stop();
		
		audioTrack.flush();
	    if (audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED)
	    {
	    	audioTrack.stop();
	    }
	    audioTrack.release();
		
		MpgLib.close();
	}
	
    /**
     * Without a stream or track, resume stops playback instead.
     */
    public synchronized void resume()
    {
    	if (stopped)
    		return;
    	
    	if (stream == null || audioTrack == null)
    	{
    		stop();
    	}
    	else
    	{	
			if (audioTrack.getState() == AudioTrack.STATE_INITIALIZED)
			{
				paused = false;
		    	
				stream.start();
				
	            audioTrack.play();
	            dataGate.signal();
			}
    	}
    }
    
    /**
     * Also clears paused when it was set and wakes the loop, which then sees stopped and exits.
     */
    public synchronized void cancel()
    {
    	stopped = true;
    	if (paused)
    	{
    		paused = false;
    		dataGate.signal();
    	}
    }
    
    public synchronized void pause()
    {
    	if (stopped)
    		return;

    	paused = true;
    	
    	stream.resume();
    	if (audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED)
    	{
    		audioTrack.pause();
    	}
    	dataGate.signal();
    }
    
    public synchronized void stop()
    {
    	if (stopped)
    	{
    		return;
    	}
    	
    	stopped = true;
    	dataGate.signal();
    }

	public void notifyError()
	{
		Message m = handler.obtainMessage();
        m.arg1 = RadioPlayer.MSG_ERROR;
        handler.sendMessage(m);
    }
	
	public final boolean isPaused()
	{
		return paused;
	}
	
	public final boolean isStopped()
	{
		return stopped;
	}
}
