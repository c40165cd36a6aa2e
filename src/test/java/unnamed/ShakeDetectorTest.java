/*
 * Checks that ShakeDetector runs the action bound to keyShake for a strong accelerometer event and
 * ignores a gentle one. The test builds the player screen, binds actionOpenEq to keyShake and
 * rebuilds the bindings. It registers an accelerometer with the shadow sensor manager and creates
 * a detector on the main activity. Events sent to the sensor listeners are then judged by whether
 * an EqController start was recorded. The After method puts both options back and rebuilds the
 * bindings.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import com.bridenex.MainActivity;
import com.bridenex.TestHost;
import com.bridenex.actions.ActionProcessor;
import com.bridenex.components.options.Options;
import com.bridenex.gui.eq.EqController;
import com.bridenex.playback.PlayerService;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSystemClock;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ShakeDetectorTest {
    /**
     * Read when the test object is built, so restore can undo the test's changes to these statics.
     */
    private final String saved = Options.actionOpenEq;
    private final boolean enabled = Options.shakeEnabled;

    @After
    public void restore() {
        Options.actionOpenEq = saved;
        Options.shakeEnabled = enabled;
        ActionProcessor.initialize();
    }

    /** With shake control on, a shake of the accelerometer runs the action bound to keyShake; a gentle move does not. */
    @Test
    public void shakeRunsItsAction() {
        TestHost.device();
        TestHost.service(PlayerService.class);
        MainActivity.controller = null; // a new process: the player screen builds its controller afresh
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        Options.actionOpenEq = "buttonEq keyShake";
        Options.shakeEnabled = true;
        // Rebuilds the binding tables from the option strings just set, so keyShake maps to the eq
        // action.
        ActionProcessor.initialize();
        SensorManager sensors = (SensorManager) main.getSystemService(Context.SENSOR_SERVICE);
        // Registers the sensor that event looks up with getDefaultSensor. The shadow manager has
        // no accelerometer until one is added.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        new ShakeDetector(main);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2)); // the device has been up a while
        // Values are x, y and z in m/s². Both events carry gravity, 9.81, on y, and only the
        // second adds large x and z.
        shadowOf(sensors).sendSensorEventToListeners(event(sensors, 0, 9.81f, 2f));
        // No activity was started, so the gentle move ran no action.
        assertNull(shadowOf(main).getNextStartedActivity());
        shadowOf(sensors).sendSensorEventToListeners(event(sensors, 35f, 9.81f, 10f));
        // The strong event started EqController, the activity the eq binding opens.
        assertEquals(EqController.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private static SensorEvent event(SensorManager sensors, float x, float y, float z) {
        return SensorEventBuilder.newBuilder().setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[] {x, y, z}).build();
    }
}
