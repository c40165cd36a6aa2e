/*
 * Hands out one static feed parser, created when the class loads and shared by all callers. get
 * maps a source type to that parser. init initialises it only when podcast downloads are allowed
 * and logs the result code; a login failure also attaches the context with a localised message.
 */
package com.bridenex.gui.rss;

import android.content.Context;
import android.util.Log;

import com.bridenex.R;

import unnamed.IoUtils;
import unnamed.Mp3TunesFeedParser;

public class FeedParserFactory {

    public static final int MP3_TUNES = 1;
    public static final int GOOGLE_READER = 2;
	
    private static Mp3TunesFeedParser mp3TunesFeedParser = new Mp3TunesFeedParser();

    public static Mp3TunesFeedParser getMp3TunesFeedParser() {
        return mp3TunesFeedParser;
    }


	public static FeedParser get(int articleSource){
		// Only type 1 yields a parser; type 2 throws UnsupportedOperationException and any other
		// value throws IllegalArgumentException.
		switch (articleSource) {
		  case MP3_TUNES:
			 return mp3TunesFeedParser;
		  case GOOGLE_READER:
		     throw new UnsupportedOperationException("GoogleReader is not supported any more.");
		  default:
			  throw new IllegalArgumentException("wrong type requested");
		}
	}

    public static void init(Context appContext){
        // When downloads are not allowed, the parser is not initialised here.
        if(IoUtils.isPodcastDownloadAllowed(appContext)){

            int result = mp3TunesFeedParser.init();
            // Codes other than these three match no case and are neither logged nor acted on.
            switch(result){
                case FeedParser.ERROR_OK:
                    Log.d("ASTROPLAYER", "class FeedParserFactory method init(appContext): get FeedParser.ERROR_OK!");
                    break;
                case FeedParser.ERROR_LOGIN_FAILED:
                    Mp3TunesFeedParser.attachContext(appContext, appContext.getString(R.string.LOGIN_FAILED));
                    Log.d("ASTROPLAYER", "class FeedParserFactory method init(appContext): get FeedParser.ERROR_LOGIN_FAILED!");
                    break;
                case FeedParser.ERROR_DARFM_NOTUSED:
                    Log.d("ASTROPLAYER", "class FeedParserFactory method init(appContext): get FeedParser.ERROR_DARFM_NOTUSED!");
                    break;
            }
        }
    }
}
