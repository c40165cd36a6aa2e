/*
 * Opens the tag editor for a track made by TestHost, edits title, artist and album and saves, then
 * edits the lyrics and saves again. It checks the tags written to the file and, after running the
 * rescan, the library row. The editor finds the track by id, so the database is initialized and
 * the id looked up before the activity is built.
 */
package com.bridenex.track;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import com.bridenex.R;
import com.bridenex.TestHost;
import com.bridenex.tagger.TagScannerServiceTest;
import java.util.Arrays;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import unnamed.DatabaseHelper;
import unnamed.TagKey;
import unnamed.Track;
import unnamed.TrackRepository;

/** The tag editor writes the edited tags and lyrics to the file, and its rescan puts them in the library. */
@RunWith(RobolectricTestRunner.class)
public class TagEditorTabHostTest {

    @Test public void editedTagsReachFileAndLibrary() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String path = TestHost.mp3(TestHost.device(), "song.mp3", 1, "Old", "Old Band", "Old Album").getPath();
        // DatabaseHelper.init runs before getIdsByPath, which reads the library.
        DatabaseHelper.init(app);
        long id = (Long) TrackRepository.getInstance().getIdsByPath(Arrays.asList(path)).get(0);
        TagEditorTabHost editor = Robolectric.buildActivity(TagEditorTabHost.class,
                new Intent(app, TagEditorTabHost.class).putExtra(TagEditorTabHost.TRACK_ID_EXTRA, id)).setup().get();

        assertEquals("Old", ((EditText) editor.findViewById(R.id.titleTag)).getText().toString());
        ((EditText) editor.findViewById(R.id.titleTag)).setText("New Title");
        ((EditText) editor.findViewById(R.id.artistTag)).setText("New Band");
        ((EditText) editor.findViewById(R.id.albumTag)).setText("New Album");
        // The tags are saved before the lyrics are entered, so two saves happen in sequence.
        editor.findViewById(R.id.saveTagsButton).performClick();
        ((EditText) editor.findViewById(R.id.trackLyricsText)).setText("sing along");
        editor.findViewById(R.id.saveLyricsButton).performClick();

        // Tags are read back from the file itself, independent of the library.
        Map<?, ?> tags = TagUtils.readTags(path, false);
        assertEquals("New Title", tags.get(TagKey.Title));
        assertEquals("New Band", tags.get(TagKey.Artist));
        assertEquals("New Album", tags.get(TagKey.Album));
        assertEquals("sing along", tags.get(TagKey.Lyrics));

        // Each save starts a rescan. The first is discarded and only the second is run, since by
        // then the file holds both edits.
        shadowOf(app).getNextStartedService(); // the rescan after the tags; the one after the lyrics reads both
        TagScannerServiceTest.scan(shadowOf(app).getNextStartedService());
        // The row is read back from the database, so it reflects what the rescan stored.
        Track track = TrackRepository.getInstance().getTrackFromBase(id);
        assertEquals(Arrays.asList("New Title", "New Band", "New Album", "sing along"),
                Arrays.asList(track.getTitle(), track.getArtist(), track.getAlbum(), track.getLyrics()));
    }
}
