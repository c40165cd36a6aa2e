/*
 * Repeats a picker step on a timer: each run moves the picker's value by one in the active
 * direction and posts itself again after the picker's repeat delay, stopping once neither
 * direction flag is set.
 */
package unnamed;

import com.bridenex.components.NumberPicker;

public class AutoRepeatRunnable implements Runnable {

  final NumberPicker picker;

  public AutoRepeatRunnable(NumberPicker p) {
    picker = p;
  }

  @Override
  public void run() {

    if (NumberPicker.isIncrementing(picker)) {
      picker.setValue(picker.value + 1);
      NumberPicker.getHandler(picker).postDelayed(this, NumberPicker.getRepeatDelay(picker));

    } else if (NumberPicker.isDecrementing(picker)) {
      picker.setValue(picker.value - 1);
      NumberPicker.getHandler(picker).postDelayed(this, NumberPicker.getRepeatDelay(picker));
    }
  }
}
