/*
 * Covers the round trip of the add-to-playlist pick from MainActivity through the tabbed playlists
 * manager and back. MainActivity starts the pick for a result, and the test builds
 * PlaylistsManagerTabActivity from that intent. It then builds the current tab's controller by
 * hand, with the tab activity as its parent, because the Robolectric TabHost only records the tab
 * intent. The row tap finishes the child and leaves the result on the parent, which the test hands
 * back to MainActivity so it can add the track. The custom TabActivity shadow in the Config is
 * needed for the real TabHost layout.
 */
package com.bridenex.gui.playlists;

import static com.bridenex.gui.mediabrowser.LibraryHost.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import com.bridenex.MainActivity;
import com.bridenex.gui.mediabrowser.LibraryHost;
import java.io.File;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTabHost;
import unnamed.PlaylistEntry;
import unnamed.PlaylistManager;
import unnamed.TrackRepository;

/** The add-to-playlist pick: MainActivity asks for a playlist, the tabbed manager hands the chosen one back. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidTabActivity.class)
public class PlaylistsManagerTabActivityTest {

    @Test
    public void pickedPlaylistGetsTheTrack() throws Exception {
        File music = LibraryHost.library("Alpha");
        // Party starts empty, so any track found in it later came from the pick.
        PlaylistManager.getInstance().savePlaylist("Party", null);
        // Saving a second playlist is only a way to get a real track id for Alpha.mp3, taken from
        // its first PlaylistItem.
        long track = ((com.bridenex.playback.idl.PlaylistItem) PlaylistManager.getInstance().savePlaylist("Now", Collections.singletonList(new File(music, "Alpha.mp3").getPath())).getTracks().get(0)).trackId;
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        main.selectPlaylistForAdd(track); // the track menu's "add to playlist"
        // The pick request MainActivity started; its intent carries whatever the manager needs to
        // know it is picking for an add.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        PlaylistsManagerTabActivity tabs = Robolectric.buildActivity(PlaylistsManagerTabActivity.class, pick.intent).setup().get();
        // the tab's activity as its TabHost starts it (Robolectric's TabHost only records the tab's intent)
        Intent tab = shadowOf(tabs.getTabHost()).getCurrentTabSpec() == null ? null
                : ((ShadowTabHost.ShadowTabSpec) Shadow.extract(shadowOf(tabs.getTabHost()).getCurrentTabSpec())).getContentAsIntent();
        // Built with the tab's intent so the controller sees the same extras the TabHost would
        // have given it.
        ActivityController<PlaylistsManagerController> child = Robolectric.buildActivity(PlaylistsManagerController.class, tab);
        // The parent must be set before setup, so that the controller's result and finish go to
        // the tab activity during the run.
        shadowOf(child.get()).setParent(tabs);
        PlaylistsManagerController all = child.setup().get();
        ListView list = all.contentView.getListView();
        int pos = 0;
        while (!"Party".equals(((PlaylistEntry) list.getItemAtPosition(pos)).name)) pos++;
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        assertEquals(true, all.isFinishing());
        // The result lands on the tab activity, not on the child controller that was tapped.
        assertEquals(Activity.RESULT_OK, shadowOf((Activity) tabs).getResultCode());
        // Delivers the parent's result code and data to MainActivity as the answer to its original
        // pick request.
        shadowOf(main).receiveResult(pick.intent, shadowOf((Activity) tabs).getResultCode(), shadowOf((Activity) tabs).getResultIntent());
        await(() -> PlaylistManager.getInstance().getPlaylistByName("Party").size() == 1);
        // The track added to Party is the one picked, so its path ends in Alpha.mp3.
        assertEquals("Alpha.mp3", new File(TrackRepository.getPath(((com.bridenex.playback.idl.PlaylistItem) PlaylistManager.getInstance().getPlaylistByName("Party").getTracks().get(0)).trackId)).getName());
    }
}
