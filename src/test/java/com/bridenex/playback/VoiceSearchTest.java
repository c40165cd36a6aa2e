/*
 * Drives voice search end to end under Robolectric. The service starts the recognition activity,
 * and the test builds that activity from the started intent. It then answers the activity's speech
 * request with the given words and checks which track plays. hear only works after the service is
 * connected and a playlist is playing.
 */
package com.bridenex.playback;

import static com.bridenex.playback.PlayerHost.current;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.speech.RecognizerIntent;
import com.bridenex.util.VoiceRecognitionActivity;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import unnamed.PlayerController;
import unnamed.PlaylistManager;

@RunWith(RobolectricTestRunner.class)
public class VoiceSearchTest {

    /** The recognizer's words play the playlist's track whose shown name holds them; words that match none change nothing. */
    @Test
    public void heardWordsPlayTheMatchingTrack() throws Exception {
        List<String> songs = PlayerHost.songs(5, "Morning Tide", "Night Drive", "Quiet Field");
        PlayerService service = PlayerHost.connected();
        PlayerController.setPlaylistModel(PlaylistManager.getInstance().savePlaylist("voice", songs));
        PlayerController.play();
        // No track name contains "sunny road", so playback stays on the first track.
        hear(service, "sunny road");
        assertEquals("Morning Tide.mp3", current());
        // Lowercase words still find "Night Drive", so the match has to ignore case.
        hear(service, "night drive");
        assertEquals("Night Drive.mp3", current());
    }

    /** Starts voice search as the voice action does and hands the recognizer's answer to the activity. */
    private static void hear(PlayerService service, String words) {
        service.startVoiceRecognition();
        // The activity is built from the exact intent the service started, so it receives the same
        // extras.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<VoiceRecognitionActivity> screen = Robolectric.buildActivity(VoiceRecognitionActivity.class, start).setup();
        VoiceRecognitionActivity activity = screen.get();
        // The activity must have asked for a result with ACTION_RECOGNIZE_SPEECH; receiveResult
        // answers that same request.
        Intent ask = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, ask.getAction());
        // A single result holding all the heard words, delivered with RESULT_OK.
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(words))));
        // Playback changes posted to the main looper run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        // Each hear builds a fresh activity, so the previous one is destroyed here.
        screen.destroy();
    }
}
