/*
 * Sets up scrobbling in its options screen as a user would, then plays two one-second tracks
 * through VIEW intents and checks what the LastFm object records. click finds a preference row by
 * its title and clicks it; type opens an edit-text preference, sets its text and confirms. The
 * library is scanned first so the tracks carry the tags the scrobble reports.
 */
package com.bridenex.playback;

import static com.bridenex.playback.PlayerHost.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.widget.ListAdapter;
import com.bridenex.MainActivity;
import com.bridenex.R;
import com.bridenex.StartupActivity;
import com.bridenex.components.options.Options;
import com.bridenex.gui.options.scrobbling.ScrobblingOptions;
import com.bridenex.tagger.TagScannerService;
import com.bridenex.tagger.TagScannerServiceTest;
import java.io.File;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import stubs.LastFm;
import unnamed.LastFmScrobbler;

/** Scrobbling turned on in its options screen: a track played long enough is scrobbled to Last.fm (the stand-in). */
@RunWith(RobolectricTestRunner.class)
public class ScrobblingTest {

    private static Preference click(ScrobblingOptions o, int title) {
        ListAdapter rows = o.getPreferenceScreen().getRootAdapter();
        for (int i = 0; i < rows.getCount(); i++)
            if (o.getString(title).contentEquals(((Preference) rows.getItem(i)).getTitle())) {
                o.getListView().performItemClick(null, i, i);
                // Idling lets the click's dialog or toggle settle before the row is returned.
                shadowOf(Looper.getMainLooper()).idle();
                return (Preference) rows.getItem(i);
            }
        // Fails, naming the missing title, when no row matches.
        throw new AssertionError(o.getString(title));
    }

    private static void type(ScrobblingOptions o, int title, String text) {
        // Clicking an EditTextPreference shows its dialog, whose field and positive button are
        // then used.
        EditTextPreference p = (EditTextPreference) click(o, title);
        p.getEditText().setText(text);
        ((AlertDialog) p.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void play(String path) {
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(path)), "audio/mpeg");
        // MainActivity is built from the intent StartupActivity started, as in the view tests.
        Robolectric.buildActivity(MainActivity.class, shadowOf(Robolectric.buildActivity(StartupActivity.class, view).setup().get()).getNextStartedActivity()).setup();
    }

    @Test
    public void playedTrackIsScrobbled() throws Exception {
        LastFm lastFm = new LastFm().account("ann", "secret");
        // The lastfm.base system property is set to the LastFm object's base before scrobbling is
        // configured.
        System.setProperty("lastfm.base", lastFm.base());
        List<String> songs = PlayerHost.songs(1, "one", "two");
        TagScannerServiceTest.scan(new Intent(RuntimeEnvironment.getApplication(), TagScannerService.class)); // the library knows their tags
        PlayerHost.connected();
        ScrobblingOptions o = Robolectric.buildActivity(ScrobblingOptions.class).setup().get();
        // These toggles keep their values between tests, so each is clicked only when its value
        // differs from the one wanted.
        if (!Options.scrobblingActive) click(o, R.string.SCROBBLING_ACTIVATE_TITLE);
        click(o, R.string.SCROBBLING_TYPE_TITLE);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // internal Last.fm scrobbler
        type(o, R.string.SCROBBLING_USERNAME_TITLE, "ann");
        type(o, R.string.SCROBBLING_PASSWORD_TITLE, "secret");
        if (Options.scrobbleOnlyOnWifi) click(o, R.string.SCROBBLING_USE_WITH_WIFI_ONLY);
        // Polled until the service has switched to LastFmScrobbler after the option changes.
        await(() -> PlayerService.getScrobbler() instanceof LastFmScrobbler);
        play(songs.get(0));
        // Starting the first track sends exactly one now-playing notice.
        await(() -> lastFm.nowPlaying.size() == 1);
        Thread.sleep(16000); // a play counts once it lasted half the track, at least 15 s
        play(songs.get(1));
        // The scrobble for the first track is awaited only after the second starts, since that
        // change of track is what ends its play.
        await(() -> lastFm.scrobbles.size() == 1);
        // Fields t and a carry the title and artist that songs() wrote into the tags.
        assertEquals("one", lastFm.scrobbles.get(0).get("t"));
        assertEquals("Artist one", lastFm.scrobbles.get(0).get("a"));
        lastFm.stop();
    }
}
