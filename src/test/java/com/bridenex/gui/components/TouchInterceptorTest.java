/*
 * Builds a three-track playlist in the app's database and opens the manual sort screen for it. The
 * first row is then dragged onto the third by touch events sent to the TouchInterceptor list.
 * Pausing the screen writes the new order, which is read back through PlaylistManager and
 * TrackRepository as file names. find() locates the list in the window's view tree.
 */
package com.bridenex.gui.components;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import com.bridenex.TestHost;
import com.bridenex.gui.options.playlists.SortPlaylistController;
import com.bridenex.playback.PlayerService;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import unnamed.PlaylistManager;
import unnamed.TrackRepository;

/** On the manual sort screen a playlist row dragged by its handle to another row moves there, and the order is kept. */
@RunWith(RobolectricTestRunner.class)
public class TouchInterceptorTest {

    @Test
    public void draggedRowMovesAndTheOrderIsSaved() throws Exception {
        File music = TestHost.device();
        List<String> paths = new ArrayList<>();
        for (String name : new String[] {"one", "two", "three"})
            paths.add(TestHost.mp3(music, name + ".mp3", 1, name, "A", "B").getPath());
        TestHost.service(PlayerService.class); // the player service opens the app's database
        // The id goes to the sort screen as the PlayListId extra and is used again to read back
        // the saved order.
        long id = PlaylistManager.getInstance().savePlaylist("Mix", paths).getId();
        ActivityController<SortPlaylistController> sort = Robolectric.buildActivity(SortPlaylistController.class,
                new Intent(RuntimeEnvironment.getApplication(), SortPlaylistController.class).putExtra("PlayListId", id)).setup();
        TouchInterceptor list = find(sort.get().getWindow().getDecorView());
        View first = list.getChildAt(0), third = list.getChildAt(2);
        long t = SystemClock.uptimeMillis();
        // x lies 5 px inside the right edge, where the handle is taken to be. from and to are the
        // vertical centres of rows one and three.
        int x = list.getWidth() - 5, from = (first.getTop() + first.getBottom()) / 2, to = (third.getTop() + third.getBottom()) / 2;
        // Down on the first row, a move to the third and up there, 50 ms apart. The dragged row
        // takes index 2, which gives two, three, one.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, to, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, to, 0));
        // Runs anything the drop posted before the screen is paused.
        shadowOf(Looper.getMainLooper()).idle();
        sort.pause(); // leaving the screen saves the order
        List<String> order = new ArrayList<>();
        for (int i = 0; i < 3; i++)
            order.add(new File(TrackRepository.getPath(PlaylistManager.getInstance().getPlaylist(id).getTrack(i).trackId)).getName());
        assertEquals(List.of("two.mp3", "three.mp3", "one.mp3"), order);
    }

    /**
     * Depth-first search for the first TouchInterceptor. A match found under a child is searched a
     * second time to return it, and a leaf that is not the list yields null.
     */
    private static TouchInterceptor find(View view) {
        for (int i = 0; view instanceof ViewGroup && !(view instanceof TouchInterceptor) && i < ((ViewGroup) view).getChildCount(); i++)
            if (find(((ViewGroup) view).getChildAt(i)) != null)
                return find(((ViewGroup) view).getChildAt(i));
        return view instanceof TouchInterceptor ? (TouchInterceptor) view : null;
    }
}
