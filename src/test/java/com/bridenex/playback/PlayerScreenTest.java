/*
 * Opens a 75-second MP3 the way a file viewer would, through StartupActivity with a VIEW intent.
 * It checks that the player screen shows the tagged title, "artist - album" and a
 * position/duration label. The test waits for playback, then for the tagger to supply the title,
 * then moves the clock two seconds before collecting the window's texts.
 */
package com.bridenex.playback;

import static com.bridenex.TestHost.texts;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import com.bridenex.MainActivity;
import com.bridenex.StartupActivity;
import com.bridenex.TestHost;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import unnamed.PlayerController;
import unnamed.TrackRepository;

@RunWith(RobolectricTestRunner.class)
public class PlayerScreenTest {

    @Test
    public void showsTitleArtistPositionAndDuration() throws Exception {
        File song = PlayerHost.playable(TestHost.mp3(TestHost.device(), "tune.mp3", 75, "Tune", "Piper", "Hills"));
        PlayerHost.connected();
        // MainActivity's static controller persists across tests, so it is cleared before the
        // screen is built.
        MainActivity.controller = null;
        StartupActivity startup = Robolectric.buildActivity(StartupActivity.class,
                new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(song), "audio/mpeg")).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(startup).getNextStartedActivity()).setup().get();
        PlayerHost.await(PlayerController::isPlaying);
        TrackRepository.getInstance().startTagger(main);
        PlayerHost.await(() -> {
            // The cache is cleared on every poll, so getTrack reads whatever tags the tagger has
            // written by then.
            TrackRepository.INSTANCE.clearCache();
            return "Tune".equals(TrackRepository.getInstance().getTrack(PlayerController.getCurrentTrack()).getTitle());
        });
        PlayerController.pause();
        PlayerController.play();
        // Two seconds of main-looper time advance the player's position, giving the label 0:02 of
        // 1:15 (75 s).
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        PlayerHost.await(() -> texts(main.getWindow().getDecorView(), new ArrayList<>()).containsAll(List.of("Tune", "Piper - Hills", "0:02/1:15")));
    }
}
