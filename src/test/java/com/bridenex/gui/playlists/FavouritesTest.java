/*
 * Opens an MP3 file through StartupActivity as a view intent and feeds the activity it starts into
 * MainActivity with the Vega player view on. It taps the like button while Beta plays, then checks
 * that the playlists manager lists "favourites" holding only Beta. Favourites are read twice: from
 * PlaylistManager for the count while waiting, and from the named playlist after the manager
 * screen is shown.
 */
package com.bridenex.gui.playlists;

import static com.bridenex.gui.mediabrowser.LibraryHost.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.net.Uri;
import com.bridenex.MainActivity;
import com.bridenex.StartupActivity;
import com.bridenex.components.options.Options;
import com.bridenex.gui.mediabrowser.LibraryHost;
import com.bridenex.playback.idl.PlaylistModel;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import unnamed.ButtonActionsFull;
import unnamed.PlaylistEntry;
import unnamed.PlaylistManager;
import unnamed.TrackRepository;

/** A track liked on the Vega player screen (rating 100) is listed in the playlists manager's favourites, and no other. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    @Test
    public void likedTrackIsInFavourites() throws Exception {
        File music = LibraryHost.library("Alpha", "Beta");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0)); // songs last while the test looks
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000; // the device's GL ES 2.0
        // The ActivityManager reports this configuration, so code that asks for the GL ES version
        // sees 2.0.
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(music, "Beta.mp3")), "audio/mpeg");
        // StartupActivity is built only to learn which activity it starts for the file; that
        // intent is handed unchanged to MainActivity.
        Intent next = shadowOf(Robolectric.buildActivity(StartupActivity.class, view).setup().get()).getNextStartedActivity();
        Options.newVegaViewEnabled = true;
        MainActivity.controller = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Options.newVegaViewEnabled = false; // the setting stays the default for the tests after this one
        LibraryHost.awaitPlaying("Beta.mp3");
        // The like button is found by its view tag anywhere in the window.
        main.getWindow().getDecorView().findViewWithTag(ButtonActionsFull.buttonSetLike).performClick();
        // Waits for exactly one favourite, the liked Beta, before the manager screen is opened.
        await(() -> PlaylistManager.getInstance().getFavourites().size() == 1);
        Intent tab = new Intent(RuntimeEnvironment.getApplication(), PlaylistsManagerController.class)
                .putExtra(PlaylistsManagerController.EXTRA_VISIBILITY_TYPE, 1);
        PlaylistsManagerController c = Robolectric.buildActivity(PlaylistsManagerController.class, tab).setup().get();
        boolean listed = false;
        for (int i = 0; i < c.contentView.getListView().getCount(); i++)
            listed |= "favourites".equals(((PlaylistEntry) c.contentView.getListView().getItemAtPosition(i)).name);
        assertEquals(true, listed);
        PlaylistModel favourites = PlaylistManager.getInstance().getPlaylistByName("favourites");
        assertEquals(1, favourites.size());
        // The one track's id maps back to Beta's path, so Alpha, which was not liked, is absent.
        assertEquals(new File(music, "Beta.mp3").getPath(), TrackRepository.getPath(favourites.getTrack(0).trackId));
    }
}
