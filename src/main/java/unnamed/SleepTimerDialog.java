/*
 * Time picker dialog in 24-hour mode, preset to the player's current sleep time, or to the saved
 * option when the player reports -1.
 */
package unnamed;

import android.app.TimePickerDialog;
import android.content.Context;
import android.util.Log;
import android.widget.TimePicker;

import com.bridenex.R;
import com.bridenex.components.options.Options;

public class SleepTimerDialog extends TimePickerDialog {

  public SleepTimerDialog(Context context, OnTimeSetListener callBack ) {
    super(context, callBack, 0, 0, true);
    int time = PlayerController.getSleepTime();
    if (time == -1) {
      time = Options.sleepTime;
    }
    // The stored value is split across the two picker fields, so 90 puts 1 in the hour field and
    // 30 in the minute field.
    int min = time/60;
    int sec = time % 60;
    updateTime(min, sec);
    Log.v("ASTROPLAYER", "AstroTimePickerDialog: service time: " + min + ":" + sec);
    this.setTitle(context.getString(R.string.SLEEP_TIMER));
    this.setMessage(context.getString(R.string.SLEEP_TIMER_COMMENT));
  }

  @Override
  public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
    Log.v("ASTROPLAYER", "AstroTimePickerDialog: hour - " + hourOfDay + ", minute - " + minute);
  }
}
