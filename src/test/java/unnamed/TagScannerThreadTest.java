/*
 * Writes an ID3v1 tag in windows-1251 to the end of a generated mp3 and adds the file to the
 * library. Under a Russian default locale it chooses the locale's charset in the encoding options,
 * then runs the tagger until the track's title is filled in. The check passes when the stored
 * title, artist and album match the Cyrillic texts, meaning the bytes were decoded as
 * windows-1251. The After method restores the default locale and turns useSystemCharsetEncoding
 * back on.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import com.bridenex.TestHost;
import com.bridenex.gui.options.encoding.EncodingController;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An ID3v1 tag written in a legacy 8-bit charset is read into the library in the charset the encoding option names. */
@RunWith(RobolectricTestRunner.class)
public class TagScannerThreadTest {
    private final Locale locale = Locale.getDefault();

    @After public void restore() {
        Locale.setDefault(locale);
        com.bridenex.components.options.Options.useSystemCharsetEncoding = true;
    }

    @Test public void legacyTagReadWithChosenEncoding() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File mp3 = com.bridenex.playback.ToneFiles.mp3(TestHost.device(), com.bridenex.playback.ToneFiles.sine(1, 440, 660, 0.3));
        try (RandomAccessFile f = new RandomAccessFile(mp3, "rw")) { // ID3v1: "TAG", title, artist, album (30 bytes each)...
            // An ID3v1 tag is a fixed 128-byte block. TAG sits at offset 0, the title at 3, the
            // artist at 33 and the album at 63, each field 30 bytes, with unused bytes left zero.
            byte[] v1 = new byte[128];
            System.arraycopy("TAG".getBytes(), 0, v1, 0, 3);
            String[] fields = {"Привет", "Кино", "Группа крови"};
            for (int i = 0; i < 3; i++) {
                // Each Cyrillic letter takes one byte in windows-1251, so Группа крови, 12 bytes,
                // fits its 30-byte field.
                byte[] b = fields[i].getBytes(Charset.forName("windows-1251"));
                System.arraycopy(b, 0, v1, 3 + 30 * i, b.length);
            }
            // The last byte is the ID3v1 genre field.
            v1[127] = (byte) 255;
            // Appends the tag after the audio data, at the file's end where ID3v1 is read.
            f.seek(f.length());
            f.write(v1);
        }
        DatabaseHelper.init(app);
        // The library id is taken before the encoding is chosen. The tags are read back later
        // through getTrackFromBase by this id.
        long id = (Long) TrackRepository.getInstance().getIdsByPath(Collections.singletonList(mp3.getPath())).get(0);

        Locale.setDefault(new Locale("ru", "RU")); // the user's locale: its charset is offered as "Locale: ..."
        EncodingController options = Robolectric.buildActivity(EncodingController.class).setup().get();
        android.widget.ListView list = options.getListView();
        // Clicks each preference whose title starts with Locale, the entry that offers the
        // locale's charset.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (String.valueOf(((android.preference.Preference) list.getAdapter().getItem(i)).getTitle()).startsWith("Locale"))
                list.performItemClick(null, i, i);
        TrackRepository.getInstance().startTagger(app);
        Track t = null;
        // Polls up to 100 times, 50 ms apart, until the tagger thread has stored a title for the
        // track.
        for (int i = 0; i < 100 && (t == null || t.getTitle() == null); i++) {
            Thread.sleep(50);
            t = TrackRepository.getInstance().getTrackFromBase(id);
        }
        assertEquals(Arrays.asList("Привет", "Кино", "Группа крови"), Arrays.asList(t.getTitle(), t.getArtist(), t.getAlbum()));
    }
}
