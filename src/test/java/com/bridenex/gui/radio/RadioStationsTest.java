/*
 * Types station URLs into SelectRadioActivity against local IcyStation servers and checks what is
 * saved, refused, reopened and parsed. The type helper fills the URL field, presses OK and waits
 * for one of two outcomes: either a started activity, or an alert dialog, which it reports as a
 * component-less Intent. The tests cover resolving a PLS playlist to its stream URL, refusing a
 * web page, reopening a saved station from a fresh activity, and splitting a StreamTitle whose
 * artist contains a hyphen. @After stops playback before the servers, so the player is not left
 * reading a closed station.
 */
package com.bridenex.gui.radio;

import static com.bridenex.gui.radio.SelectRadioActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.bridenex.MainActivity;
import com.bridenex.R;
import com.bridenex.TestHost;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.PlayerController;
import unnamed.PlaylistManager;
import unnamed.RadioListLayout;
import unnamed.Track;
import unnamed.TrackRepository;

/** Station URLs typed into SelectRadioActivity: a PLS playlist, a web page, and the saved stations list. */
@RunWith(RobolectricTestRunner.class)
public class RadioStationsTest {
    private IcyStation one, two;

    @After
    public void stop() throws Exception {
        // Playback stops first so the player lets go of the stream before its server closes.
        PlayerController.stop();
        one.stop();
        // JUnit makes a new instance per test, so two is only non-null in the test that creates a
        // second station.
        if (two != null) two.stop();
    }

    private static Intent type(SelectRadioActivity radio, String url) throws Exception {
        RadioListLayout layout = SelectRadioActivity.getAdapter(radio);
        layout.getNameInput().setText(url);
        layout.getOkButtonView().performClick();
        // Returns the started activity's intent or, if a dialog appeared instead, an empty Intent
        // whose getComponent is null.
        return await(() -> {
            Intent next = shadowOf(radio).getNextStartedActivity();
            return next != null ? next : ShadowAlertDialog.getLatestAlertDialog() != null ? new Intent() : null;
        });
    }

    @Test
    public void playlistUrlResolvesToItsStream() throws Exception {
        one = new IcyStation("A - B");
        SelectRadioActivityTest.playerScreen();
        SelectRadioActivity radio = Robolectric.buildActivity(SelectRadioActivity.class).setup().get();
        // A PLS URL is accepted and returns to the player screen.
        assertEquals(MainActivity.class.getName(), type(radio, one.url("/listen.pls")).getComponent().getClassName());
        List<?> stations = SelectRadioActivity.getStations(radio);
        // The newest saved station is the stream URL named inside the playlist, not the .pls URL
        // that was typed.
        assertEquals(one.url("/"), radio.getStationUrl(stations.size() - 1));
    }

    @Test
    public void pageWithoutAudioIsRefused() throws Exception {
        one = new IcyStation("A - B");
        TestHost.device();
        SelectRadioActivity radio = Robolectric.buildActivity(SelectRadioActivity.class).setup().get();
        int saved = SelectRadioActivity.getStations(radio).size();
        // The refusal is signalled by the dialog branch of type, so the component is null.
        assertNull(type(radio, one.url("/about.html")).getComponent());
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(radio.getString(R.string.MSG_ENTER_URL), shadowOf(refused).getMessage().toString());
        // Nothing is saved for a refused URL.
        assertEquals(saved, SelectRadioActivity.getStations(radio).size());
    }

    @Test
    public void savedStationReopens() throws Exception {
        one = new IcyStation("A - B");
        two = new IcyStation("C - D");
        SelectRadioActivityTest.playerScreen();
        SelectRadioActivity first = Robolectric.buildActivity(SelectRadioActivity.class).setup().get();
        type(first, one.url("/"));
        type(first, two.url("/"));

        // A fresh activity must read the saved stations again rather than share state with the
        // first one.
        SelectRadioActivity again = Robolectric.buildActivity(SelectRadioActivity.class).setup().get();
        // The two stations were added in order, so the first of them sits second from the end.
        int row = SelectRadioActivity.getStations(again).size() - 2;
        assertEquals(one.url("/"), again.getStationUrl(row));
        // The click passes a null view; only the row position matters to the item-click handling
        // here.
        SelectRadioActivity.getAdapter(again).getListView().performItemClick(null, row, row);
        assertEquals(MainActivity.class.getName(), await(() -> shadowOf(again).getNextStartedActivity()).getComponent().getClassName());
        // Opening a station plays it through a playlist named radio whose first track is the
        // station URL.
        assertEquals(one.url("/"), TrackRepository.getPath(PlaylistManager.getInstance().getPlaylistByName("radio").getTrack(0).trackId));
    }

    @Test
    public void hyphenInArtistIsKept() throws Exception {
        one = new IcyStation("AC-DC - Thunder");
        SelectRadioActivityTest.playerScreen();
        // Plays the station directly from a saved one-entry playlist, bypassing
        // SelectRadioActivity.
        PlayerController.setPlaylistModel(PlaylistManager.getInstance().savePlaylist("Rock FM", List.of(one.url("/"))));
        PlayerController.play();
        Track playing = await(() -> {
            Track t = TrackRepository.getInstance().getTrack(PlayerController.getCurrentTrack());
            return t != null && "Unknown".equals(t.getAlbum()) ? t : null; // the StreamTitle has arrived
        });
        // The title splits at " - ", not at the first hyphen, so AC-DC stays whole as the artist.
        assertEquals("AC-DC", playing.getArtist());
        assertEquals("Thunder", playing.getTitle());
    }
}
