/*
 * Builds audio files with different tag formats in the device music folder, runs the tag scanner
 * service, and checks each file's title, artist and album in the track repository. Other tests
 * also call scan. It clears the scanner's static start flag and points its storage roots at this
 * host's external storage. Then it starts the service and waits until the service stops itself.
 */
package com.bridenex.tagger;

import static com.bridenex.playback.ToneFiles.encode;
import static com.bridenex.playback.ToneFiles.sine;
import static com.bridenex.playback.ToneFiles.wav;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import com.bridenex.TestHost;
import com.bridenex.track.TagUtils;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import unnamed.TagKey;
import unnamed.Track;
import unnamed.TrackRepository;

/** The tag scanner finds new audio files on the storage and reads their tags into the library. */
@RunWith(RobolectricTestRunner.class)
public class TagScannerServiceTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Runs the scanner as Android does, in a new ":tagscanner" process (its onDestroy ends the process,
     * so each start begins with fresh state), with this host's external storage as the storage root.
     */
    public static void scan(Intent intent) throws Exception {
        // scanStarted is static and would otherwise carry over from an earlier scan in this JVM.
        // It is cleared by reflection so this start scans again.
        Field started = TagScannerService.class.getDeclaredField("scanStarted");
        started.setAccessible(true);
        started.set(null, false);
        TagScannerService.storageRoots[0] = Environment.getExternalStorageDirectory().getPath();
        // The second root is a subpath named none, where no test file is put.
        TagScannerService.storageRoots[1] = TagScannerService.storageRoots[0] + "/none";
        // The service is built with the caller's intent and started with start id 1.
        ServiceController<TagScannerService> c = Robolectric.buildService(TagScannerService.class, intent).create().startCommand(0, 1);
        // Waits up to 200 × 50 ms (10 s) for the service to stop itself, which marks the end of
        // the scan. The assertion below fails if that never happens.
        for (int i = 0; i < 200 && !shadowOf(c.get()).isStoppedBySelf(); i++) Thread.sleep(50);
        assertTrue("the scan ends", shadowOf(c.get()).isStoppedBySelf());
    }

    @Test public void newFilesTagsReachLibrary() throws Exception {
        File music = TestHost.device();
        // One WAV source feeds every encoder below.
        String pcm = wav(tmp.getRoot(), sine(1, 440, 660, 0.3)).getPath();
        // ID3v1 only. lame's --tt, --ta and --tl set the title, artist and album.
        File v1 = encode(new File(music, "v1.mp3"), "lame", "--quiet", "--id3v1-only", "--tt", "One", "--ta", "Band 1", "--tl", "Album 1", pcm, music + "/v1.mp3");
        File v23 = encode(new File(music, "v23.mp3"), "lame", "--quiet", "--id3v2-only", "--tt", "Two", "--ta", "Band 2", "--tl", "Album 2", pcm, music + "/v23.mp3");
        // Encoded without tag options; TagUtils writes this file's tags afterwards.
        File v24 = encode(new File(music, "v24.mp3"), "lame", "--quiet", pcm, music + "/v24.mp3");
        java.util.Map<TagKey, String> tags = new java.util.EnumMap<>(TagKey.class);
        tags.put(TagKey.Title, "Three");
        tags.put(TagKey.Artist, "Band 3");
        tags.put(TagKey.Album, "Album 3");
        TagUtils.writeTags(tags, v24.getPath()); // TagLib writes ID3v2.4
        // FLAC with Vorbis comments set through -T.
        File flac = encode(new File(music, "four.flac"), "flac", "--silent", "-f", "-T", "TITLE=Four", "-T", "ARTIST=Band 4", "-T", "ALBUM=Album 4", "-o", music + "/four.flac", pcm);

        scan(new Intent(RuntimeEnvironment.getApplication(), TagScannerService.class));

        List<File> files = Arrays.asList(v1, v23, v24, flac);
        for (int i = 0; i < files.size(); i++) {
            // Each file's library id is found by its path. Index i picks the expected title and
            // the numbered artist and album; for example, i = 2 gives Three, Band 3, Album 3.
            long id = (Long) TrackRepository.getInstance().getIdsByPath(Collections.singletonList(files.get(i).getPath())).get(0);
            Track t = TrackRepository.getInstance().getTrackFromBase(id);
            assertEquals(Arrays.asList(new String[] {"One", "Two", "Three", "Four"}[i], "Band " + (i + 1), "Album " + (i + 1)),
                    Arrays.asList(t.getTitle(), t.getArtist(), t.getAlbum()));
        }
    }
}
