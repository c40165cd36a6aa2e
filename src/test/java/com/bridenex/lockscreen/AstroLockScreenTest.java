/*
 * Checks the lock screen flow while a track plays. The test starts playback on a real
 * PlayerService and routes bind requests to that same instance. It connects PlayerController,
 * enables the lock screen option and sends SCREEN_OFF. The started intent must name
 * AstroLockScreen. The activity is then built from that intent, must show the file name and a
 * clock, and must finish after a downward drag.
 */
package com.bridenex.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.bridenex.R;
import com.bridenex.TestHost;
import com.bridenex.components.options.Options;
import com.bridenex.playback.PlayerService;
import java.io.File;
import java.util.concurrent.Callable;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import unnamed.PlayerController;

/** The lock screen the service opens on screen off while playing. */
@RunWith(RobolectricTestRunner.class)
public class AstroLockScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Polls up to 100 times, 50 ms apart (about 5 s), idling the main looper each round because
     * the condition depends on work posted there. The final assert fails the test if the condition
     * never held.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    private static void touch(View v, int action, long down, float y) {
        // The event time equals the down time for the press and is 100 ms later for the other
        // events. x stays at 200, so only y moves.
        MotionEvent e = MotionEvent.obtain(down, down + (action == MotionEvent.ACTION_DOWN ? 0 : 100), action, 200, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void opensOnScreenOffShowsTrackAndClockAndSlidesOpen() throws Exception {
        File f = TestHost.mp3(TestHost.device(), "a.mp3", 3, "Song", "Artist", "Album");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        PlayerService service = Robolectric.buildService(PlayerService.class).create().get();
        // Bind requests for PlayerService receive this service's binder, so PlayerController talks
        // to the instance that is already playing.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayerService.class), service.onBind(new Intent(app, PlayerService.class)));
        service.setup(false);
        service.openPlaylist(f.getParent(), null);
        service.play();
        PlayerController.bind(app, null); // the player screen had bound the service before the screen went off
        await(PlayerController::isConnected);
        // Enabled after playback starts and just before the screen-off broadcast that should open
        // the lock screen.
        Options.astroLockScreen = true;
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AstroLockScreen.class.getName(), started.getComponent().getClassName());

        AstroLockScreen lock = Robolectric.buildActivity(AstroLockScreen.class, started).setup().get();
        final TextView title = lock.findViewById(R.id.titleCurrentTrack);
        // The clock is the last child of the systemInfo row.
        final TextView clock = (TextView) ((LinearLayout) lock.findViewById(R.id.systemInfo)).getChildAt(((LinearLayout) lock.findViewById(R.id.systemInfo)).getChildCount() - 1);
        // The title shows the file name, and the clock text must contain hours and two-digit
        // minutes, such as 9:05.
        await(() -> "a.mp3".equals(title.getText().toString()) && clock.getText().toString().matches(".*\\d+:\\d\\d.*"));

        View screen = lock.findViewById(R.id.screenLockedFon);
        long down = SystemClock.uptimeMillis();
        // A drag downward from y 100 through 300 to 600, all in one gesture sharing the down time.
        touch(screen, MotionEvent.ACTION_DOWN, down, 100);
        touch(screen, MotionEvent.ACTION_MOVE, down, 300);
        touch(screen, MotionEvent.ACTION_UP, down, 600);
        await(lock::isFinishing);
    }
}
