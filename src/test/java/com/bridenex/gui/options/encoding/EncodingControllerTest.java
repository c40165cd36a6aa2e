/*
 * Makes an MP3 that has only an ID3v1 tag and overwrites its title with Windows-1251 bytes. It
 * then picks that encoding in EncodingController's two-level list, scans the tags and reads the
 * stored title back.
 */
package com.bridenex.gui.options.encoding;

import static com.bridenex.playback.ToneFiles.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import com.bridenex.TestHost;
import com.bridenex.tagger.TagScannerService;
import com.bridenex.tagger.TagScannerServiceTest;
import java.io.File;
import java.io.RandomAccessFile;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import unnamed.TrackRepository;

@RunWith(RobolectricTestRunner.class)
public class EncodingControllerTest {

    /** Windows-1251 picked on the encoding screen: an ID3v1 title written in that code page is read as Cyrillic. */
    @Test
    public void tagsReadWithChosenEncoding() throws Exception {
        File music = TestHost.device();
        // lame encodes a short sine tone to MP3 with the title "x"; the real title is written into
        // the tag afterwards.
        File mp3 = encode(new File(music, "v1.mp3"), "lame", "--quiet", "--id3v1-only", "--tt", "x", wav(music, sine(1, 440, 660, 0.3)).getPath(), music + "/v1.mp3");
        try (RandomAccessFile f = new RandomAccessFile(mp3, "rw")) {
            // An ID3v1 tag is the last 128 bytes: 3 bytes of "TAG" and then a 30-byte title, so
            // the title starts 125 bytes before the end.
            f.seek(f.length() - 125);
            // copyOf pads the encoded bytes with zeros so they fill the 30-byte field exactly.
            f.write(java.util.Arrays.copyOf("Привет".getBytes("Windows-1251"), 30));
        }
        EncodingController c = Robolectric.buildActivity(EncodingController.class).setup().get();
        c.getListView().performItemClick(null, 4, 4); // East European
        ListView group = ShadowDialog.getLatestDialog().findViewById(android.R.id.list);
        group.performItemClick(null, 8, 8); // Cyrillic (Windows-1251)
        // The scan runs after the encoding is picked, so the title is decoded with it.
        TagScannerServiceTest.scan(new Intent(RuntimeEnvironment.getApplication(), TagScannerService.class));
        long id = (Long) TrackRepository.getInstance().getIdsByPath(Collections.singletonList(mp3.getPath())).get(0);
        // The title is read from the repository's stored track for the file's id, so the check
        // covers what the scan saved.
        assertEquals("Привет", TrackRepository.getInstance().getTrackFromBase(id).getTitle());
    }
}
