/*
 * Checks that the player service obeys a command whether it arrives as an intent action, as an
 * EXTRA_COMMAND extra on an action-less intent, or as a broadcast on COMMAND_ACTION. Also checks
 * that a track change sends a metadata broadcast carrying artist and album. Each test connects the
 * service through PlayerHost, then saves a playlist and sets it on the controller before acting.
 * Controller state carries over from one command to the next, so the steps only pass in this
 * order.
 */
package com.bridenex.playback;

import static android.os.Looper.getMainLooper;
import static com.bridenex.playback.PlayerHost.current;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import com.bridenex.components.options.Options;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import unnamed.PlayerController;
import unnamed.PlaylistManager;
import unnamed.TrackRepository;

@RunWith(RobolectricTestRunner.class)
public class ServiceCommandTest {

    @Test
    public void commandIntentsAndBroadcasts() throws Exception {
        PlayerService service = PlayerHost.connected();
        PlayerController.setPlaylistModel(PlaylistManager.getInstance().savePlaylist("commands", PlayerHost.songs(2, "a", "b", "c")));
        PlayerController.play();
        // The start id only counts up. The results are read from PlayerController and Options, not
        // from what onStartCommand returns.
        service.onStartCommand(new Intent(PlayerService.ACTION_TOGGLE_PAUSE), 0, 1);
        assertFalse(PlayerController.isPlaying());
        // This is the same toggle given as an extra, so it has to undo the pause from the action
        // form.
        service.onStartCommand(new Intent().putExtra(PlayerService.EXTRA_COMMAND, PlayerService.CMD_TOGGLE_PAUSE), 0, 2);
        assertTrue(PlayerController.isPlaying());
        service.onStartCommand(new Intent(PlayerService.ACTION_NEXT), 0, 3);
        assertEquals("b.mp3", current());
        service.onStartCommand(new Intent(PlayerService.ACTION_PREVIOUS), 0, 4);
        assertEquals("a.mp3", current());
        // The broadcast route is delivered through the main looper, so the looper is idled before
        // checking that the player moved from a to b.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(PlayerService.COMMAND_ACTION).putExtra(PlayerService.EXTRA_COMMAND, PlayerService.CMD_NEXT));
        shadowOf(getMainLooper()).idle();
        assertEquals("b.mp3", current());
        // The repeat type cycles through three values. Starting from 2, the three toggles give 0,
        // 1 and 2, which ends back at the original value.
        int repeat = Options.repeatType;
        for (int i = 1; i <= 3; i++) {
            service.onStartCommand(new Intent(PlayerService.ACTION_TOGGLE_REPEAT), 0, 4 + i);
            assertEquals((repeat + i) % 3, Options.repeatType);
        }
        boolean shuffle = Options.shuffle;
        service.onStartCommand(new Intent(PlayerService.ACTION_SHUFFLE), 0, 8);
        assertEquals(!shuffle, Options.shuffle);
        // The second shuffle toggle puts Options.shuffle back to its starting value.
        service.onStartCommand(new Intent(PlayerService.ACTION_SHUFFLE), 0, 9);
        service.onStartCommand(new Intent().putExtra(PlayerService.EXTRA_COMMAND, PlayerService.CMD_STOP), 0, 10);
        assertFalse(PlayerController.isPlaying());
    }

    /** The metadata broadcast for music widgets and lockers names the track's artist as "artist" and its album as "album". */
    @Test
    public void metaChangedCarriesArtistAndAlbum() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PlayerHost.connected();
        PlayerController.setPlaylistModel(PlaylistManager.getInstance().savePlaylist("meta", PlayerHost.songs(2, "m")));
        TrackRepository.getInstance().startTagger(app);
        // The tagger reads tags in the background. Each poll clears the cache so getTrack looks
        // again, and the wait ends once the artist appears.
        PlayerHost.await(() -> {
            TrackRepository.INSTANCE.clearCache();
            return "Artist m".equals(TrackRepository.getInstance().getTrack(PlayerController.getCurrentTrack()).getArtist());
        });
        // Broadcasts sent before next() are dropped, so only a broadcast caused by the track
        // change can satisfy the wait.
        shadowOf(app).clearBroadcastIntents();
        PlayerController.next(true);
        PlayerHost.await(() -> shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> PlayerService.BROADCAST_META_CHANGED.equals(i.getAction())
                && "Artist m".equals(i.getStringExtra("artist")) && "Album m".equals(i.getStringExtra("album"))));
    }
}
