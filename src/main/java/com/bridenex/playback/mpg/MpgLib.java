/*
 * Exposes a native audio library to Java as static methods, so every piece of decoder and effect
 * state lives on the native side and not in this class. The library named "loader" is loaded once,
 * when the class initializes. If that load fails, class initialization fails and none of these
 * methods can be called. Two ways to open input are declared: open, which takes a file path, and
 * openFeed, which is followed by feed calls carrying byte buffers.
 */
package com.bridenex.playback.mpg;

public class MpgLib {
	/**
	 * These static final int constants are inlined into any Java code that reads them at compile
	 * time, so changing a value requires recompiling those callers.
	 */
	public final static int ANDROID_NBANDS = 5;	
	public final static int ANDROID_EQ = 0;
	public final static int MPG123_NBANDS = 10;	
	public final static int MPG123_EQ = 1;
	public final static int OK = 0;
	public static boolean unloaded = false;
	
	static {
		// Each native method below binds to this library, so this call must succeed before any of
		// them can run.
		System.loadLibrary("loader");
	}	
	public static native int open(String path);
	
	public static native void close();
	
	public static native int decode(int size, short buffer[]);
	public static native void seekToRelative(int progress_seconds);
	public static native void seekToAbsolute(int progress_seconds);
	public static native int getDuration();
	public static native int init();
	public static native void exit();
	
	public static native int getVolumeBalance();
	public static native void setVolumeBalance(int factor);
	
	public static native void setStereo2Mono(boolean mono);
	
	public static native int getBassEffectLevel();
	public static native void setBassEffectLevel(int percentage);
	
	public static native int getTrebleEffectLevel();
	public static native void setTrebleEffectLevel(int percentage);
	
	public static native void setBassBoost(boolean enable);
	public static native void setVirtualizer(boolean enable);
	
	public static native int getRate();	
	public static native int getCurrentPosition();
	
	public static native int read(byte[] target, int size);
	
	public static native boolean setEqualizer(int band, double gain, int device, int flags);
	
	
	public static native String getEQinfo();	
	public static native void resetEqualizer(int flags);

	
	public static native void upSpeed(int increment);
	public static native void downSpeed(int decrement);
	
	
	public static native int openFeed();
	public static native int feed(byte[] buffer, int size);
	public static native int readAsShort(short[] buffer, int size);
	public static native int decodeBuffer(short[] mpegBuffer, int mpegBufferSize, short[] target, int targetSize);
	
	
}
