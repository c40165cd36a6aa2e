/*
 * Registers itself with the SensorManager for one sensor and turns each reading into a shake
 * decision. refresh is the one place that registers: it always unregisters first, then registers
 * again only when Options.shakeEnabled is set, recording in active whether that worked. A reading
 * counts as a shake when its total acceleration in multiples of gravity reaches a threshold set by
 * Options.shakeSensitivity, at least SHAKE_GAP ms after the last shake and, if the option asks,
 * only while playing; then it may vibrate and runs the shake action.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

import com.bridenex.actions.ActionProcessor;
import com.bridenex.components.options.Options;

/**
 * Listens to the accelerometer while shake control is on and runs the action bound to
 * HotkeyKey.keyShake on a shake, stronger the lower Options.shakeSensitivity is.
 */
public class ShakeDetector implements SensorEventListener {
	/** False once the device turned out to have no sensor for shakes. */
	public static boolean enabled = true;
	/** Sensor type listened to unless another is selected. */
	public static int defaultId = Sensor.TYPE_ACCELEROMETER;
	/** Least time between two shakes, in ms. */
	private static final int SHAKE_GAP = 1000;

	private final Context context;
	private final SensorManager sensorManager;
	private Sensor sensor;
	private boolean active;
	private long lastShake;

	/**
	 * Starts listening if shake control is on.
	 * @throws UnsupportedOperationException when the device has no accelerometer
	 */
	public ShakeDetector(Context context) {
		this.context = context;
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		// A missing sensor service is treated like a missing sensor, so both end in the exception
		// below.
		sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(defaultId);
		if (sensor == null)
			throw new UnsupportedOperationException("No accelerometer, shake control is off");
		refresh();
	}

	public void clearListeners() {
		// Unregisters this listener from every sensor, so repeated refresh calls never stack
		// registrations.
		sensorManager.unregisterListener(this);
		active = false;
	}

	public boolean isActive() {
		return active;
	}

	/**
	 * Listens to the sensor of the given type, if the device has one.
	 */
	public void selectListener(int sensorType) {
		final Sensor selected = sensorManager.getDefaultSensor(sensorType);
		// An unknown type keeps the current sensor, but the listener is still registered again.
		if (selected != null)
			sensor = selected;
		refresh();
	}

	/**
	 * Listens or stops listening as Options.shakeEnabled says.
	 */
	public void refresh() {
		clearListeners();
		if (Options.shakeEnabled)
			active = sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		final float x = event.values[0], y = event.values[1], z = event.values[2];
		// Length of the acceleration vector over standard gravity; a device lying still reads
		// about 1. At sensitivity 0.5 the threshold below is 1.3 + 1.35 = 2.65 g.
		final double g = Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;
		// 1.3 g at the highest sensitivity, 4 g at the lowest
		if (g < 1.3 + 2.7 * (1 - Options.shakeSensitivity))
			return;
		final long now = SystemClock.elapsedRealtime();
		// lastShake starts at 0, so the first shake passes the gap check; readings inside the gap
		// are dropped, not kept for later.
		if (now - lastShake < SHAKE_GAP || (Options.shakeWorksIfPlayOnly && !PlayerController.isPlaying()))
			return;
		// Set before the action runs, so readings during a slow action still fall inside the gap.
		lastShake = now;
		if (Options.shakeVibration)
			ToastDialogs.getVibrator(context).vibrate(100);
		ActionProcessor.runAction(HotkeyKey.keyShake, "");
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
