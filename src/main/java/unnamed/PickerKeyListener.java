/*
 * Key listener for a number picker's text field that accepts only the picker's digit characters
 * and rejects any edit whose resulting number exceeds the picker's maximum.
 */
package unnamed;

import android.text.InputType;
import android.text.Spanned;
import android.text.method.NumberKeyListener;

import com.bridenex.components.NumberPicker;

public class PickerKeyListener extends NumberKeyListener {

  final NumberPicker picker;

  private PickerKeyListener(NumberPicker p) {
    super();
    picker = p;
  }

  public PickerKeyListener(NumberPicker p, IntFormatter formatter) {
    this(p);
  }

  @Override
  public int getInputType() {
    return InputType.TYPE_CLASS_NUMBER;
  }

  @Override
  protected char[] getAcceptedChars() {
    return NumberPicker.getDigits();
  }

  @Override
  public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

    CharSequence filtered = super.filter(source, start, end, dest, dstart, dend);
    // A null result from the base filter means the input was accepted unchanged, so the raw
    // inserted slice is used.
    if (filtered == null) {
      filtered = source.subSequence(start, end);
    }

    String result = "" +
          dest.subSequence(0, dstart) +
          filtered +
          dest.subSequence(dend, dest.length());

    if ("".equals(result)) {
      return result;
    }
    // With maxValue 59, typing "9" after "5" gives 59 and is kept, while typing "7" after "7"
    // gives 77 and the empty return drops the keystroke.
    int val = NumberPicker.parseValue(picker, result);
    if (val > picker.maxValue) {
      return "";
    }

    return filtered;
  }
}
