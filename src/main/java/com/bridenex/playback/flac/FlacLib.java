package com.bridenex.playback.flac;

import com.bridenex.playback.mpg.MpgLib;

/**
 * JNI bridge to the native FLAC decoder; all state lives on the native side, so only one stream
 * can be open at a time.
 */
public class FlacLib
{
    static {
        // The native code is shared with MpgLib; when that flag is set the library is not loaded
        // here, and any native call then fails with UnsatisfiedLinkError.
        if (!MpgLib.unloaded) {
            System.loadLibrary("loader");
        }
    } 

    public static native int open(String param);
    public static native int close();

    
    /**
     * Returns the next block of interleaved PCM samples; check getDecoderState for END_OF_STREAM
     * or an error rather than relying on the array alone.
     */
    public static native short[] decodeNext();

    public static native int getTotalSamples();
    public static native int getSampleRate();
    public static native int getChannels();
    public static native int getBitsPerSample();
    public static native int getDecoderState();

    public static native int getMaxBlockSize();

    public static native int getSampleNumber();
    /**
     * The position is an absolute sample number, not milliseconds; for example 10 seconds at 44100
     * Hz is sample 441000.
     */
    public static native int seekAbsolute(long position);



    
    /**
     * The values below mirror the native decoder state codes returned by getDecoderState and must
     * match them one to one.
     */
    public static final int
        FLAC__STREAM_DECODER_SEARCH_FOR_METADATA
        = 0 /**< The decoder is ready to search for metadata. */;

    public static final int
        FLAC__STREAM_DECODER_READ_METADATA
        = 1 /**< The decoder is ready to or is in the process of reading metadata. */;

    public static final int
        FLAC__STREAM_DECODER_SEARCH_FOR_FRAME_SYNC
        = 2 /**< The decoder is ready to or is in the process of searching for the frame sync code. */;

    public static final int
        FLAC__STREAM_DECODER_READ_FRAME
        = 3 /**< The decoder is ready to or is in the process of reading a frame. */;

    public static final int
        FLAC__STREAM_DECODER_END_OF_STREAM
        = 4 /**<     The decoder has reached the end of the stream. */;

    public static final int
        FLAC__STREAM_DECODER_OGG_ERROR
        = 5 /**< An error occurred in the underlying Ogg layer.  */;

    public static final int
        FLAC__STREAM_DECODER_SEEK_ERROR
        = 6 /**< An error occurred while seeking.  The decoder must be flushed with FLAC__stream_decoder_flush() or reset with FLAC__stream_decoder_reset() before decoding can continue. */;

    public static final int
        FLAC__STREAM_DECODER_ABORTED
        = 7 /**< The decoder was aborted by the read or write callback. */;

    public static final int
        FLAC__STREAM_DECODER_MEMORY_ALLOCATION_ERROR
        = 8 /**< An error occurred allocating memory. The decoder is in an invalid state and can no longer be used. */;

    public static final int
        FLAC__STREAM_DECODER_UNINITIALIZED
        = 9 /**< The decoder is in the uninitialized state; one of the FLAC__stream_decoder_init_*() functions must be called before samples can be processed. */;


    /**
     * Write status codes, in a numbering separate from the decoder states above.
     */
    public static final int
        FLAC__STREAM_DECODER_WRITE_STATUS_CONTINUE
        = 0 /**< The write was OK and decoding can continue. */;
    public static final int
        FLAC__STREAM_DECODER_WRITE_STATUS_ABORT
        = 1 /**< An unrecoverable error occurred.  The decoder will return from the process call. */;



    /**
     * Init status codes; open returns one of these, and only 0 means the stream is ready.
     */
    public static final int
        FLAC__STREAM_DECODER_INIT_STATUS_OK
        = 0 /**< Initialization was successful. */;

    public static final int
        FLAC__STREAM_DECODER_INIT_STATUS_UNSUPPORTED_CONTAINER
        = 1 /**< The library was not compiled with support for the given container format. */ ;

    public static final int
        FLAC__STREAM_DECODER_INIT_STATUS_INVALID_CALLBACKS
        = 2 /**< A required callback was not supplied. */;

    public static final int
        FLAC__STREAM_DECODER_INIT_STATUS_MEMORY_ALLOCATION_ERROR
        = 3 /**< An error occurred allocating memory. */;

    public static final int
        FLAC__STREAM_DECODER_INIT_STATUS_ERROR_OPENING_FILE
        = 4 /**< fopen() failed in FLAC__stream_decoder_init_file() or FLAC__stream_decoder_init_ogg_file(). */;

    public static final int
        FLAC__STREAM_DECODER_INIT_STATUS_ALREADY_INITIALIZED
        = 5 /**< FLAC__stream_decoder_init_*() was called when the decoder was already initialized, usually because
                 FLAC__stream_decoder_finish() was not called. */;
    
}
