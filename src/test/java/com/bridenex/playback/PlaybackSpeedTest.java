package com.bridenex.playback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListAdapter;
import com.bridenex.MainActivity;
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
import unnamed.PlayerController;
import unnamed.PlaylistManager;

@RunWith(RobolectricTestRunner.class)
public class PlaybackSpeedTest {

    /** "1.5x" picked from the player screen's speed list: the MP3 then plays through Sonic at 1.5 (pitch kept). */
    @Test
    public void speedFromMenuReachesSonic() throws Exception {
        List<String> songs = PlayerHost.songs(20, "fast");
        PlayerHost.connected();
        Robolectric.buildActivity(StartupActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        Options.useExperimentalPlayerMode = true; // MP3 through MpgPlayer, the only engine with speed
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        PlayerController.setPlaylistModel(PlaylistManager.getInstance().savePlaylist("speed", songs));
        shadowOf(main).clickMenuItem(13); // "playback speed": the speed list (dialog 6)
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter items = list.getListView().getAdapter();
        int i = 0;
        while (!"1.5x".equals(items.getItem(i))) i++;
        shadowOf(list).clickOnItem(i);
        PlayerController.play();
        PlayerHost.await(() -> Sonic.getInstance().getSpeed() == 1.5f);
        assertEquals(1.5f, Options.playbackSpeed, 0);
    }
}
