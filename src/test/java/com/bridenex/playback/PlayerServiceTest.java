/*
 * Follows a VIEW intent for an MP3 through StartupActivity, which hands over to MainActivity, and
 * checks that the service ends up playing that exact file.
 */
package com.bridenex.playback;

import static com.bridenex.playback.PlayerHost.await;
import static com.bridenex.playback.PlayerHost.playable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import com.bridenex.MainActivity;
import com.bridenex.StartupActivity;
import com.bridenex.TestHost;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import unnamed.PlayerController;

@RunWith(RobolectricTestRunner.class)
public class PlayerServiceTest {

    @Test
    public void viewIntentPlaysTheFile() throws Exception {
        File song = playable(TestHost.mp3(TestHost.device(), "song.mp3", 3, "Song", "Singer", "Album"));
        // The service is reset and bound before the intent is handled, so the file reaches this
        // instance.
        PlayerService service = PlayerHost.connected();
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(song), "audio/mpeg");
        StartupActivity startup = Robolectric.buildActivity(StartupActivity.class, view).setup().get();
        // StartupActivity only starts MainActivity; the shadow records that intent instead of
        // launching it.
        Intent next = shadowOf(startup).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, next).setup();
        // Polled because the track is loaded after MainActivity's setup returns.
        await(() -> service.canPause());
        // The full path is compared, not just the file name.
        assertEquals(song.getPath(), unnamed.TrackRepository.getPath(PlayerController.getCurrentTrack()));
    }
}
