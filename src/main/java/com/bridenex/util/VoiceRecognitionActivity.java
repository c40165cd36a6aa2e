/*
 * A screen with no layout that runs one recognition round. onCreate starts the platform recognizer
 * for a result, and onActivityResult matches the best guess against the current playlist and then
 * finishes. The static instance stays set for the whole round, so callers can tell a round is
 * already open.
 */
package com.bridenex.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;

import com.bridenex.playback.PlayerService;
import com.bridenex.playback.idl.PlaylistModel;

import java.util.List;

import unnamed.ExceptionReporter;

/**
 * Voice search: asks the platform's speech recognizer for a track name and plays the first track
 * of the current playlist whose name contains what was heard.
 */
public class VoiceRecognitionActivity extends Activity {
	/** The running instance, so that the service starts no second one */
	public static VoiceRecognitionActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		try {
			// The request code 0 is not checked when the result comes back.
			startActivityForResult(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
					.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM), 0);
		} catch (ActivityNotFoundException e) {
			// When no recognizer is installed, the error is reported and the screen closes without
			// waiting for a result.
			ExceptionReporter.handleException(e);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		final PlayerService service = PlayerService.getInstance();
		if (resultCode == RESULT_OK && data != null && service != null && service.getPlaylistModel() != null) {
			final List<String> heard = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			final PlaylistModel playlist = service.getPlaylistModel();
			// Only the top guess, heard.get(0), is matched, as a case-insensitive substring:
			// "love" matches "Lovely Day". The loop breaks at the first hit, so the earliest track
			// wins.
			for (int i = 0; heard != null && !heard.isEmpty() && i < playlist.size(); i++) {
				// toString() fills the name that the playlist shows from the track on first use
				final String name = playlist.getTrack(i).toString();
				if (name != null && name.toLowerCase().contains(heard.get(0).toLowerCase())) {
					service.playIndex(i);
					break;
				}
			}
		}
		// Finishes in every case: matched or not, cancelled or without a service.
		finish();
	}

	@Override
	protected void onDestroy() {
		instance = null;
		super.onDestroy();
	}
}
