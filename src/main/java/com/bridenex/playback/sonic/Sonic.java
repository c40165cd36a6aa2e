/*
 * Binds per-instance native methods to the "loader" library. The only public constructor ignores
 * its EmptyHolder argument and forwards to a private constructor that calls init with the sample
 * rate and channel count. getInstance returns the shared instance held by SonicHolder.
 */
package com.bridenex.playback.sonic;

import unnamed.EmptyHolder;
import unnamed.SonicHolder;

public class Sonic {
	
	
	static {
		System.loadLibrary("loader");
	}
	
	
	public native void putBytes(short[] buffer, int size);
	
	public native int availableBytes();
	
	public native int receiveBytes(short[] outBuffer, int size);
	
	public native void init(int sampleRate, int channels);

	
	public native void setSpeed(float speed);
	
	public native void setPitch(float pitch);
	
	public native void setRate(float rate);
	
	
	public native float getSpeed();
	
	public native float getPitch();
	
	public native float getRate();
	
	public native void setChordPitch(boolean chordPitch);
	
	public native boolean getChordPitch();
	
	
	public native void flush();
	
	public native void close();
	
	
	public Sonic(int sampleRate, int channels, EmptyHolder unused) {
		this(sampleRate, channels);
	}
	
	private Sonic(int sampleRate, int channels) {
		init(sampleRate, channels);
	}
	
	public static Sonic getInstance() {
		return SonicHolder.sonic;
	}
	
	/**
	 * The garbage collector decides when a finalizer runs and may never run it, so the native
	 * close here is not prompt.
	 */
	@Override protected void finalize()
	{	
		close();
	}
	
}
