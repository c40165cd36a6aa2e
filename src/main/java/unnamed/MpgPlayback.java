/*
 * Decodes one MP3 file through MpgLib on its own thread and streams the 16-bit stereo samples into
 * an AudioTrack kept in a static field, so one track can be reused across instances when gapless
 * playback is on. The run loop applies speed changes, waits on pauseGate while paused or seeking,
 * decodes a chunk under decoderAccessLock and writes either the raw chunk or the Sonic output to
 * the track. pause, resume, seekTo, stop and cancel are called from the handler thread and reach
 * the loop only through the volatile flags and the gates. Results go back to MpgPlayerHandler as
 * MSG_STOPPED or MSG_ERROR messages, and finishGate is signalled when the track is ready, on
 * errors and when a requested stop has completed.
 */
package unnamed;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import com.bridenex.components.options.Options;
import com.bridenex.playback.PlayerService;
import com.bridenex.playback.mpg.MpgLib;
import com.bridenex.playback.sonic.Sonic;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Manages the low level mpg audio playback.
 * Creates and writes data to audio tracks.
 * Uses the MpgLib native library to decode mp3.
 */
public class MpgPlayback implements Runnable
{   
    /** Normal playing speed factor */
    public static final float NORMAL_SPEED = 1f;
    
    /** decoder reached the end of the stream */
    public static final int MPG_END = -12;
    /** decoder needs more input; decoded data is still written */
    public static final int MPG_NEED_MORE = -11;
    /** decoding was successful */
    public static final int MPG_OK = 0;
    
    /**
     * Floor for the track size in bytes, and the fallback when getMinBufferSize reports a negative
     * value.
     */
    private static final int MIN_BUFFER_BYTES = 16*1024;
    /**
     * Upper limit on the per-decode chunk; bufferSize is capped to it only after trackSize has
     * been derived from the uncapped value.
     */
    private static final int MAX_CHUNK_SIZE = 4*1024;
    /**
     * Minimum track size while gapless playback is active, so more audio can be queued in the
     * shared track.
     */
    private static final int GAPLESS_BUFFER_SIZE = 300 * 1024;
    /**
     * Shared by all instances; once released its state is no longer STATE_INITIALIZED, which makes
     * the next run build a new track.
     */
    private static AudioTrack audioTrack = null;
    /**
     * Size the current static track was built with; a later run whose trackSize exceeds it creates
     * a larger track.
     */
    private static int trackBufferSize = 0;
    /**
     * Copied from Options.gaplessPlayback on each loop pass; when set, run leaves the track
     * playing and unreleased at the end of a file, and the next run reuses it without stopping or
     * flushing it.
     */
    private static boolean gaplessActive = false;
    
    /**
     * Awaited by the run loop while paused or seeking; resume, seekTo, cancel and notifyError
     * signal it.
     */
    private Gate pauseGate = new Gate();
    /**
     * Held around each native decode and seek call so the decoder is never repositioned while
     * it is decoding.
     */
    private static final Object decoderAccessLock = new Object();
    /**
     * Supplied by the handler, which waits on it in startPlayback and releasePlayback.
     */
    private Gate finishGate = null;
    private MpgPlayerHandler handler = null;
    /** Current playback speed factor */
    public float speed = NORMAL_SPEED;
    
    /** flag is set while the player is paused */
    public volatile boolean paused = true;
    /** flag is set during seeking;
     * the playback loop waits while it is set */
    public volatile boolean seeking = false;
    /** flag is set immediately when stop is requested;
     * the playback loop ends when it sees it */
    public volatile boolean stopRequested = false;
    
    /** Current position */
    public int position = 0;
    /** 
     * Duration of a song as reported by the decoder.
     */
    public int duration = 0;
    
    private String path = null;
    
    public MpgPlayback(MpgPlayerHandler handler, String path, Gate finishGate)
    {
        this.handler = handler;
        this.path = path;
        this.finishGate = finishGate;
    }
    
    /**
     * Loads an mpg chunk from a file, decodes it,
     * sends decoded audio to audiotrack for playback
     */
    public void run()
    {
        //only one playback thread may decode at a time
        synchronized(decodeLock)
        {
            Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
        
            int err;
            
            // MpgLib calls take no handle, which is why the whole run body sits inside decodeLock;
            // the file is closed again at the end of run.
            err = MpgLib.open(path);
            if (err != MPG_OK)
            {
                Log.e("ASTROPLAYER", "MPG playback: open file error " + err);
                notifyError();
                return;
            }
            
            int rate = MpgLib.getRate();
            //somtimes we get incorrect header error
            //and sample rate is 0
            if (rate == 0)
            {
                Log.e("ASTROPLAYER", "MPG playback: cannot load header: sample rate in 0");
                notifyError();
                return;
            }
                
            // Minimum size in bytes for a stereo 16-bit stream at the file's rate; the same number
            // is later reused as the count of shorts per decode.
            int bufferSize = AudioTrack.getMinBufferSize(rate,
                    AudioFormat.CHANNEL_CONFIGURATION_STEREO,
                    AudioFormat.ENCODING_PCM_16BIT);
            //a negative buffer size would make AudioTrack creation fail
            if (bufferSize < 0)
            {
                ExceptionReporter.logException(new Exception(), true,
                        "Negative buffer size:" + bufferSize);
                ToastDialogs.postToast("Player Service Fatal Error\n" +
                        "Please use menu > Send Feedback option to notify developers",
                        PlayerService.getInstance());
                bufferSize = MIN_BUFFER_BYTES;
            }
            // Reads the duration as soon as the file is open, so MpgPlayer.getDuration has a value
            // before playback starts.
            updateDuration();
            
            //the track buffer is four times the minimum size,
            //bufferSize itself is the decoded chunk size
            int trackSize = bufferSize * 4;
            try
            {
            // Worked example: a minimum of 8192 bytes gives trackSize 32768, raised here to 307200
            // when gapless is active, while bufferSize is then capped to 4096.
            if (gaplessActive && trackSize < GAPLESS_BUFFER_SIZE) {
            	trackSize =  GAPLESS_BUFFER_SIZE;
            }
                
            if (bufferSize > MAX_CHUNK_SIZE)
                bufferSize = MAX_CHUNK_SIZE;
            
            // Only takes effect when the minimum was small, e.g. 2048 gives trackSize 8192, which
            // is raised to 16384.
            if (MIN_BUFFER_BYTES > trackSize)
                trackSize = MIN_BUFFER_BYTES;
            
            // Builds a new track when none exists, the previous one was released or failed to
            // initialize, or it is smaller than trackSize; otherwise the existing track is reused.
            if (audioTrack == null ||
                audioTrack.getState() != AudioTrack.STATE_INITIALIZED ||
                trackSize > trackBufferSize)
            {
                audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                    rate, AudioFormat.CHANNEL_CONFIGURATION_STEREO,
                    AudioFormat.ENCODING_PCM_16BIT, trackSize,
                    AudioTrack.MODE_STREAM);
                trackBufferSize = trackSize;
            }
            else if (!gaplessActive)
            {
                // Without gapless, audio left from the previous file is stopped and discarded and
                // the rate is switched to this file's rate.
                AudioTrack track = audioTrack;
                track.stop();
                track.flush();
                track.setPlaybackRate(rate);
            }
            }
            catch(IllegalArgumentException iae)
            {
            	// AudioTrack rejects invalid sizes or rates with IllegalArgumentException; the run
            	// ends after reporting it.
            	ExceptionReporter.logException(iae, true, "bufer size: " + bufferSize + " sampleRate:" + rate );
            	Log.e("ASTROPLAYER", "MPG playback: cannot load header");
            	notifyError();
            	return;
            }
            
            // data receives each decoded chunk; pitchData holds the Sonic output and is replaced
            // by a larger array when Sonic returns more samples than it fits.
            short[] data = new short[bufferSize];
            short[] pitchData = new short[bufferSize];
            
            boolean usePitch = false;
            // Stores the opposite of the option, so the first loop pass sees a difference and
            // pushes the current setting to MpgLib.
            boolean stereo = !Options.isStereo2Mono;
            
            // Releases the handler's startPlayback, which waits on this gate, once the track is
            // ready.
            finishGate.signal();
            
            Sonic sonic = null;
            // Sonic is optional; if its static initialization fails, playback continues without
            // pitch correction.
            try
            {
                sonic = Sonic.getInstance();
            }
            catch (ExceptionInInitializerError e)
            {
                ExceptionReporter.handleException(e);
            }
            
            //a track kept for gapless playback may still use another rate
            if (gaplessActive && audioTrack.getPlaybackRate() != rate)
                audioTrack.setPlaybackRate(rate);
            
            // Starts at -1 so the first pass differs from the default speed of 1 and applies it.
            float identifyPlayback = -1;            
            while (true)
            {
                // Re-read on each pass, so a change of the option decides how the end of this file
                // is handled.
                gaplessActive = Options.gaplessPlayback;
                if (speed != identifyPlayback)
                {
                    // With pitch correction the speed goes to Sonic; without it the track's sample
                    // rate is scaled, which also shifts pitch, e.g. 44100 at speed 1.5 plays at
                    // 66150.
                    if (Options.usePitchCorrection)
                    {
                        if (sonic != null)
                            sonic.setSpeed(speed);
                    }
                    else
                    {
                        int val = (int)(rate*speed);
                        audioTrack.setPlaybackRate(val);
                    }
                    identifyPlayback = speed;
                }
                // resume clears paused before signalling; cancel also signals here so a paused
                // loop can reach the stop check.
                if (paused == true)
                {
                    pauseGate.await();
                }
                // A loop rather than a single wait, because seekTo clears seeking only after the
                // decoder has moved; a wake-up while seeking is still set waits again.
                while (seeking)
                {
                    pauseGate.await();
                }
                // Checked after the waits, so a cancel that wakes the loop ends it before another
                // chunk is decoded.
                if (stopRequested == true)
                    break;
                                
                if (stereo != Options.isStereo2Mono)
                {
                    MpgLib.setStereo2Mono(Options.isStereo2Mono);
                    stereo = Options.isStereo2Mono;
                }
                
                // The same lock that seekTo holds around seekToAbsolute, so a decode and a seek
                // never overlap.
                synchronized (decoderAccessLock)
                {
                    err = MpgLib.decode(bufferSize, data);
                }
                
                // Sonic is bypassed when speed is within 0.001 of normal, e.g. 1.0005, so
                // normal-speed audio is written unchanged.
                usePitch = (Options.usePitchCorrection &&
                            sonic != null &&
                            (speed > 1.001 || speed < 0.999));
                int numBytes = 0;
                if (usePitch)
                {
                    // Sonic may return more or fewer samples than it received; only the available
                    // count is taken and later written.
                    sonic.putBytes(data, bufferSize);
                    numBytes = sonic.availableBytes();
                    if (numBytes > 0)
                    {
                        if (numBytes > pitchData.length)
                            pitchData = new short[numBytes];
                        
                        sonic.receiveBytes(pitchData, numBytes);
                    }
                }
                // MPG_NEED_MORE counts as success and that chunk is still written; MPG_END leaves
                // the loop without writing the last chunk, and any other code reports MSG_ERROR.
                if ((err != MPG_OK) && (err != MPG_NEED_MORE))
                {
                    if (err == MPG_END)
                    {
                        break;
                    }
                    else
                    {
                        Log.e("ASTROPLAYER", "Unknown error occurred while playing file, error code: " + err);
                        Message m = handler.obtainMessage();
                        m.arg1 = MpgPlayer.MSG_ERROR;
                        handler.sendMessage(m);
                        // Wakes anything waiting on pauseGate, as notifyError does.
                        pauseGate.signal();
                        break;
                    }
                }
                if (usePitch)
                    audioTrack.write(pitchData,0, numBytes);
                else
                    audioTrack.write(data, 0, bufferSize);                 
            }
            
            // Only a natural end of file reports MSG_STOPPED; a stop request leaves the loop with
            // the last successful decode code.
            if (err == MPG_END)
            {
                // Without gapless the track is about to be released, so the thread first sleeps
                // trackSize * 1000 / rate / 2 milliseconds, e.g. 32768 * 1000 / 44100 / 2 = 371 in
                // integer math.
                if (!gaplessActive)
                {
                    try
                    {
                        //wait for part of the buffered audio to be played
                        Thread.sleep(trackSize * 1000 / rate / 2);
                    }
                    catch (InterruptedException ie)
                    {
                        ExceptionReporter.handleException(ie);
                    }
                }
    
                Message m = handler.obtainMessage();
                m.arg1 = MpgPlayer.MSG_STOPPED;
                handler.sendMessage(m);
            }
            // With gapless active the track stays playing for the next file; otherwise it is
            // released and the next run builds a new one.
            if (audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED
                    && !gaplessActive)
            {
                audioTrack.flush();
                audioTrack.stop();
                audioTrack.release();
            }
            MpgLib.close();
            // Releases releasePlayback's wait only when the loop ended on a stop request.
            if (stopRequested)
                finishGate.signal();
        }
    }
    
    /**
     * Runs on the handler thread; the track is stopped during the seek and restarted only if it
     * was playing and playback is still available.
     */
    public synchronized void seekTo(int value)
    {
        if (!isUnavailable())
        {
            // Set first so the run loop waits instead of decoding while the decoder moves.
            this.seeking = true;
            boolean aWasPlaying = (audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING);
            
            // Negative targets are clamped to the start of the file.
            if (value < 0) value = 0;
            
            if (aWasPlaying)
                audioTrack.stop();
            
            Log.d("ASTROPLAYER", "Playback: seeking...");
            
            
            long start = System.currentTimeMillis();
            synchronized (decoderAccessLock)
            {
                MpgLib.seekToAbsolute(value);
            }
            long spent = System.currentTimeMillis() - start;
            
            Log.d("ASTROPLAYER", "Playback: seeking finished in " + spent + " ms.");
            
            this.seeking = false;
            
            // Refreshes position so a read right after the seek sees the new place.
            updatePosition();
            
            if (aWasPlaying && !isUnavailable())
                audioTrack.play();
            
            // Wakes the run loop if it waited while seeking was set.
            pauseGate.signal();
        }
    }
    
    /**
     * Checks if the playback is available
     * or is about to be stopped.
     *
     * @return True when playback is not available, false otherwise.
     */
    private boolean isUnavailable()
    {
        return audioTrack == null || stopRequested || audioTrack.getState() != AudioTrack.STATE_INITIALIZED;
    }
    
    public void setSpeedPercent(int percents)
    {
        int real = percents/100;
        // Converts a percentage to a factor, e.g. 150 becomes 1.5f; the run loop applies it on its
        // next pass.
        speed = (float) percents/100f;
        Log.v("ASTROPLAYER", "speed on server side is now " + speed);
    }
    
    /**
     * Clears paused before signalling so the woken loop does not wait again; returns false when no
     * usable track exists or a stop was requested.
     */
    public synchronized boolean resume()
    {
        boolean result = true;
        if (!isUnavailable())
        {
            paused = false;
            audioTrack.play();
            pauseGate.signal();
        }
        else
            result = false;
        
        return result;
    }
    
    /**
     * Sets paused so the run loop waits on its next pass; returns false when playback is
     * unavailable.
     */
    public synchronized boolean pause()
    {
        boolean result = true;
        if (!isUnavailable())
        {
            paused = true;
            
            audioTrack.flush();
            audioTrack.pause();
        }
        else
            result = false;
        
        return result;
    }
    
    /**
     * Sets the flag and stops a playing track; unlike cancel it signals no gate, and the loop ends
     * when it next checks stopRequested.
     */
    public synchronized boolean stop()
    {
        stopRequested = true;
        
        if (audioTrack != null && audioTrack.getState() == AudioTrack.STATE_INITIALIZED)
        {
            if (!paused)
            {
                audioTrack.stop();
            }
        }
        
        return true;
    }
    
    /**
     * Called by releasePlayback just before it waits on finishGate; when no initialized track
     * exists it signals finishGate itself, and it signals pauseGate so a waiting loop reaches the
     * stop check.
     */
    public boolean cancel()
    {
        stopRequested = true;
        if (audioTrack == null
                || audioTrack.getState() != AudioTrack.STATE_INITIALIZED)
        {
            finishGate.signal();
        }
        pauseGate.signal();
        
        return true;
    }
    
    public void updatePosition()
    {
        position = MpgLib.getCurrentPosition();
    }
    
    public void updateDuration()
    {
        duration = MpgLib.getDuration();
    }
    
    /**
     * Used when run fails, including before its loop, so startPlayback's wait on finishGate still
     * returns.
     */
    public void notifyError()
    {
        Message m = handler.obtainMessage();
        m.arg1 = MpgPlayer.MSG_ERROR;
        handler.sendMessage(m);
        //release threads waiting on the gates
        finishGate.signal();
        pauseGate.signal();
    }
    
    /** Reads the audio session id through reflection, 0 when unavailable */
    public int getSessionId()
    {
        if (audioTrack == null)
        {
            return 0;
        }
        try
        {
            Method method = AudioTrack.class.getMethod("getAudioSessionId");
            return (Integer) method.invoke(audioTrack);
        }
        catch (NoSuchMethodException e)
        {
            ExceptionReporter.handleException(e);
        }
        catch (InvocationTargetException e)
        {
            ExceptionReporter.handleException(e);
        }
        catch (IllegalAccessException e)
        {
            ExceptionReporter.handleException(e);
        }
        return 0;
    }
    
    
    /**
     * Held for the whole of run, so a new playback thread starts decoding only after the previous
     * one has closed MpgLib.
     */
    public static final Object decodeLock = new Object();
}
