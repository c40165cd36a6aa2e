/*
 * Tracks the time a picker shows and commits it when the dialog button is pressed.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.TimePicker;

import com.bridenex.MainActivity;
import com.bridenex.components.options.Options;

public class SleepTimerDialogListener implements DialogInterface.OnClickListener, TimePicker.OnTimeChangedListener {
    final MainActivity activity;
    int selectedTime;

    public SleepTimerDialogListener(MainActivity activity, final int hourTimePicker) {
        this.activity = activity;
        // -1 means no preset, so the stored sleep time becomes the starting value.
        if (hourTimePicker == -1)
            this.selectedTime = Options.sleepTime;
        else
            this.selectedTime = hourTimePicker;
    }

    /**
     * Until the picker changes, the starting value is what gets saved and scheduled.
     */
    public void onClick(DialogInterface dialog, int which) {
        Options.sleepTime = selectedTime;

        OptionsStore.save();
        PlayerController.cancelSleepTimer();
        PlayerController.setSleepTime(selectedTime, activity);
    }

    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        // Stores minutes since midnight, so 7:05 becomes 425.
        selectedTime = hourOfDay * 60 + minute;
    }

    public int getSelectedTime() {
        return selectedTime;
    }
}
