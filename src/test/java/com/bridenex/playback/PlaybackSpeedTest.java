/*
 * Tests the playback speed chosen from the player screen's options menu, which opens a list
 * dialog. playerScreen boots the app through the launcher activity, turns on experimental mode and
 * builds MainActivity. pick opens the list and clicks the row whose text matches. One test follows
 * a pick through to Sonic while an MP3 plays; the other checks the lower bound of the slower step.
 */
package com.bridenex.playback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListAdapter;
import com.bridenex.MainActivity;
import com.bridenex.R;
import com.bridenex.StartupActivity;
import com.bridenex.components.options.Options;
import com.bridenex.playback.sonic.Sonic;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import unnamed.OptionsStore;
import unnamed.PlayerController;
import unnamed.PlaylistManager;

@RunWith(RobolectricTestRunner.class)
public class PlaybackSpeedTest {

    /** The app started from the launcher, then the player screen, in experimental mode (MP3 through MpgPlayer, the only engine with speed). */
    private static MainActivity playerScreen() {
        // The launcher start runs first, so the app's startup work is done before the player
        // screen is built.
        Robolectric.buildActivity(StartupActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        Options.useExperimentalPlayerMode = true;
        return Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
    }

    /** Opens the speed list (menu "playback speed", dialog 6) and picks the item. */
    private static void pick(MainActivity main, String item) {
        shadowOf(main).clickMenuItem(13);
        // The menu click shows the list without idling, so the newest AlertDialog is the speed
        // list.
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter items = list.getListView().getAdapter();
        int i = 0;
        while (!item.equals(items.getItem(i))) i++;
        shadowOf(list).clickOnItem(i);
    }

    /** "1.5x" picked from the player screen's speed list: the MP3 then plays through Sonic at 1.5 (pitch kept). */
    @Test
    public void speedFromMenuReachesSonic() throws Exception {
        List<String> songs = PlayerHost.songs(20, "fast");
        PlayerHost.connected();
        MainActivity main = playerScreen();
        PlayerController.setPlaylistModel(PlaylistManager.getInstance().savePlaylist("speed", songs));
        // The pick is made before play, so the speed is already set when MpgPlayer starts the MP3.
        pick(main, "1.5x");
        PlayerController.play();
        // Sonic is a singleton; it is polled until the playing engine has applied 1.5.
        PlayerHost.await(() -> Sonic.getInstance().getSpeed() == 1.5f);
        // A delta of 0 demands exact equality, which works because 1.5f is exactly representable.
        assertEquals(1.5f, Options.playbackSpeed, 0);
    }

    /** "Slower" (once shown in the speed menu order) in steps of 0.5 from the normal speed: 0.5x, then it stays, no speed of 0 reaches Sonic. */
    @Test
    public void slowerStopsAtTheLowestSpeed() throws Exception {
        PlayerHost.connected();
        Options.menuPlaybackSpeedOrder = "MENU_SET_SLOWER,1;"; // as the speed menu configuration saves it
        // With this step, one "slower" from 1.0 gives 0.5, and a second would give 0.
        Options.playbackSpeedIncrement = 0.5f;
        Options.playbackSpeed = 1.0f; // normal, whatever the other test left
        // Persisted before the screens are built, so options read back from storage match the
        // fields just set.
        OptionsStore.save();
        MainActivity main = playerScreen();
        pick(main, main.getString(R.string.PLAYBACK_SPEED_SLOWER));
        // 1.0 minus the 0.5 step gives 0.5.
        assertEquals(0.5f, Options.playbackSpeed, 0);
        pick(main, main.getString(R.string.PLAYBACK_SPEED_SLOWER));
        // A second step would reach 0.0; the speed stays at 0.5.
        assertEquals(0.5f, Options.playbackSpeed, 0);
    }
}
