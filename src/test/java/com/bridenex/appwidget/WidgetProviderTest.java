/*
 * Drives the app's home-screen widget providers through Robolectric's AppWidgetManager shadow
 * while a PlayerService plays a two-track folder. Setup starts playback before any widget exists,
 * so each widget must take the current track from its first update or from the service's later
 * broadcasts. place() copies the launcher's steps: bind, update broadcast, then the configure
 * screen. shows(), text() and await() then read the applied views and poll until they match. The
 * button test feeds each started-service intent that a widget click records back into the same
 * service controller, then checks the service state and the widget text.
 */
package com.bridenex.appwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;
import com.bridenex.R;
import com.bridenex.TestHost;
import com.bridenex.playback.PlayerService;
import java.io.File;
import java.util.concurrent.Callable;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Home-screen widgets placed and configured as a launcher does, while the service plays. */
@RunWith(RobolectricTestRunner.class)
public class WidgetProviderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the application's AppWidgetManager. It keeps the bound ids and the views last
     * applied to each one, and all helpers read from it.
     */
    private ShadowAppWidgetManager widgets;
    /**
     * Created in setup and destroyed after each test. The button test sends started-service
     * intents into this same instance, so widget clicks act on the service that is playing.
     */
    private ServiceController<PlayerService> service;

    @Before
    public void playing() throws Exception {
        File music = TestHost.device();
        for (String name : new String[] {"a.mp3", "b.mp3"}) {
            File f = TestHost.mp3(music, name, 3, name, "Artist", "Album");
            // Registers a 3000 ms duration with no preparation delay for each file, so the shadow
            // media player can prepare and play it.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        }
        // The field is static, so it is reset here and a value from an earlier test does not carry
        // over.
        WidgetProviderBase.lastAppWidgetManager = null;
        widgets = shadowOf(AppWidgetManager.getInstance(app));
        service = Robolectric.buildService(PlayerService.class).create();
        // Order matters: setup, then the folder as playlist, then play. Widgets placed later then
        // see a.mp3 already playing.
        service.get().setup(false);
        service.get().openPlaylist(music.getPath(), null);
        service.get().play();
    }

    @After
    public void stop() {
        service.destroy();
    }

    /** Binds a widget of the provider (the system then sends APPWIDGET_UPDATE), then runs its configure screen. */
    private void place(Class<?> provider, int id) throws Exception {
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(app, provider);
        // The provider must be installed before an id can be bound to it.
        widgets.addInstalledProvider(info);
        widgets.bindAppWidgetId(id, info.provider);
        // Targets only this provider's component and only the new id, as the system would after a
        // bind. Idling the main looper then delivers the broadcast.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(info.provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
        shadowOf(Looper.getMainLooper()).idle();
        WidgetConfigure configure = Robolectric.buildActivity(WidgetConfigure.class,
                new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get();
        // The cover option is ticked before Save. The result must be RESULT_OK, which tells the
        // launcher to keep the widget.
        configure.coverCheck.setChecked(true);
        configure.findViewById(R.id.save_button).performClick();
        assertEquals(WidgetConfigure.RESULT_OK, shadowOf(configure).getResultCode());
        // Runs whatever the save posted to the main thread before the caller reads the views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the image view shows the given drawable (compared by pixels). */
    private boolean shows(int widget, int id, int drawable) {
        // A null drawable makes the method return false, but a drawable that is not a bitmap
        // throws ClassCastException.
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) widgets.getViewFor(widget).findViewById(id)).getDrawable();
        // The two decoded bitmaps are compared pixel by pixel with Bitmap.sameAs.
        return shown != null && shown.getBitmap().sameAs(((BitmapDrawable) app.getDrawable(drawable)).getBitmap());
    }

    private String text(int widget, int id) {
        return ((TextView) widgets.getViewFor(widget).findViewById(id)).getText().toString();
    }

    /**
     * Waits for the service's broadcast threads to reach the widgets. Robolectric applies each update
     * on the thread that sends it, so a view may be caught between two updates: the first time the
     * widgets show the state counts.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        // Polls at most 100 times, 50 ms apart, so about five seconds. The main looper is idled
        // between checks so posted updates run, and the final assertTrue turns a timeout into a
        // failure.
        for (int i = 0; i < 100; i++) {
            if (done.call()) return;
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    @Test
    public void eachPlacedWidgetShowsThePlayingTrack() throws Exception {
        place(WidgetProvider.class, 1);
        place(WidgetProviderVertical.class, 2);
        place(WidgetProviderLarge.class, 3);
        // Each provider has its own layout ids, and the vertical one is checked only by its icon.
        // The pause icon means the widget shows the playing state.
        await(() -> "a.mp3".equals(text(1, R.id.play_list_name_id)) && shows(1, R.id.button_playpause_id, R.drawable.black_appwidget_pause)
                && shows(2, R.id.button_playpause_id, R.drawable.black_appwidget_pause)
                && "a.mp3".equals(text(3, R.id.large_widget_album)) && shows(3, R.id.large_widget_play, R.drawable.black_appwidget_pause));
    }

    @Test
    public void playPauseAndNextButtonsDriveTheService() throws Exception {
        place(WidgetProvider.class, 4);
        widgets.getViewFor(4).findViewById(R.id.button_playpause_id).performClick();
        // The click only records a started-service intent. Passing it to the existing controller
        // with start id 1 runs the command on the playing service, and canPause() being false
        // shows playback paused.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);
        assertFalse(service.get().canPause());
        widgets.getViewFor(4).findViewById(R.id.button_down_id).performClick();
        // The next command gets start id 2 and moves the two-track playlist from a.mp3 to b.mp3.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        assertEquals("b.mp3", service.get().getCurrentDisplayName());
        // The widget text follows the service asynchronously, so the test waits for it rather than
        // reading it at once.
        await(() -> "b.mp3".equals(text(4, R.id.play_list_name_id)));
    }
}
