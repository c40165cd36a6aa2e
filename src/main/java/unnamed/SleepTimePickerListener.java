/*
 * Stores a picked sleep time and restarts the sleep timer with it.
 */
package unnamed;

import android.app.TimePickerDialog;
import android.util.Log;
import android.widget.TimePicker;

import com.bridenex.MainActivity;
import com.bridenex.components.options.Options;

public class SleepTimePickerListener implements TimePickerDialog.OnTimeSetListener {
    final MainActivity activity;

    public SleepTimePickerListener(final MainActivity activity) {
        this.activity = activity;
    }

    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        Log.v("ASTROPLAYER", "AstroTimePickerDialog.OnTimeSetListener: setted " + hourOfDay + ":" + minute);
        // Time is kept as minutes since midnight, so 23:30 becomes 1410. It is saved before the
        // old timer is cancelled and the new one is set.
        Options.sleepTime = hourOfDay * 60 + minute;
        OptionsStore.save();
        PlayerController.cancelSleepTimer();
        PlayerController.setSleepTime(hourOfDay * 60 + minute, activity);
    }
}
