package unnamed;

import com.bridenex.components.NumberPicker;

/**
 * Interface for listening to spin button value changes.
 */
public interface PickerValueListener {

  /**
   * Called when the picker input has changed.
   *
   * @param picker The picker associated with listener.
   * @param oldVal The previous value.
   * @param newVal The new value.
   */
  void onValueChange(NumberPicker picker, int oldVal, int newVal);
}
