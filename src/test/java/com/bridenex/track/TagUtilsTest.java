/*
 * Writes six tags into an MP3 made by lame and checks that readTags returns exactly those tags. It
 * also checks that the audio properties match the encoding settings and that the scanner's row
 * holds the expected values in order.
 */
package com.bridenex.track;

import static com.bridenex.playback.ToneFiles.mp3;
import static com.bridenex.playback.ToneFiles.sine;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.EnumMap;
import java.util.Map;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.TagKey;
import unnamed.TrackProperty;

/** Tags written with TagUtils (TagLib through the native "loader") read back the same. */
@RunWith(RobolectricTestRunner.class)
public class TagUtilsTest {
    @Rule public TemporaryFolder dir = new TemporaryFolder();

    @Test public void tagsWrittenReadBack() throws Exception {
        String path = mp3(dir.getRoot(), sine(2, 440, 660, 0.5)).getPath();
        Map<TagKey, String> tags = new EnumMap<>(TagKey.class);
        tags.put(TagKey.Title, "Tone");
        tags.put(TagKey.Album, "Tests");
        tags.put(TagKey.Artist, "Sine Band");
        tags.put(TagKey.Track, "7");
        tags.put(TagKey.Composer, "Fourier");
        tags.put(TagKey.Lyrics, "la la\nla");
        // A copy is passed, so the original map stays unchanged for the comparison.
        TagUtils.writeTags(new EnumMap<>(tags), path);

        // The maps must be equal, so readTags returns these six keys and no others, with the
        // newline in the lyrics kept.
        assertEquals(tags, TagUtils.readTags(path, false));
        Map<?, ?> audio = TagUtils.readAudioProperties(path);
        // Properties come back as strings; Length is in whole seconds, 2 for the 2 s tone.
        assertEquals("2", audio.get(TrackProperty.Length));
        assertEquals("44100", audio.get(TrackProperty.DiscretizationRate));
        // lame was run with -b 128; the reported bitrate may differ by up to 8.
        assertEquals(128, Integer.parseInt((String) audio.get(TrackProperty.Bitrate)), 8);
        // the scanner's row, in TagScannerService.tagColumns order
        assertArrayEquals(new String[] {"Tone", "Tests", "Sine Band", "7", "la la\nla", "2", path},
                TagUtils.readAstroplayerTags(path));
    }
}
