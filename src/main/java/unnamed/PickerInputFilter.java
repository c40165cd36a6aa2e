package unnamed;

import android.text.InputFilter;
import android.text.Spanned;

import com.bridenex.components.NumberPicker;

/**
 * Filters typed text for a picker, either numerically or against its displayed strings.
 */
public class PickerInputFilter implements InputFilter {

  final NumberPicker picker;

  private PickerInputFilter(NumberPicker p) {
    picker = p;
  }

  /**
   * The formatter argument is ignored.
   */
  public PickerInputFilter(NumberPicker p, IntFormatter formatter) {
    this(p);
  }

  @Override
  public CharSequence filter(CharSequence source, int start,
                             int end, Spanned dest, int dstart, int dend) {

    CharSequence filtered = null;

    if (NumberPicker.getDisplayedValues(picker) == null) {
      // Picker is showing a range of numerals: delegate to its numeric filter.
      return NumberPicker.getInputFilter(picker).filter(source, start, end, dest, dstart, dend);
    }

    // Picker is showing strings.
    // Accept the input only if the resulting text is a prefix of a displayed value.
    filtered = String.valueOf(source.subSequence(start, end));
    // Builds the text the field would hold after the edit, e.g. dest "ab", inserting "c" at 2
    // gives "abc".
    String resultingTxt = "" +
                          dest.subSequence(0, dstart) +
                          filtered +
                          dest.subSequence(dend, dest.length());

    // Matching is case-insensitive, so "AB" is accepted when "abc" is displayed.
    resultingTxt = resultingTxt.toLowerCase();
    // Searching...
    for (String string : NumberPicker.getDisplayedValues(picker)) {
      String stringLowered = string.toLowerCase();

      if (stringLowered.startsWith(resultingTxt)) {
        return filtered;
      }
    }
    // An empty result rejects the edit; an empty resulting text matches every value and is
    // accepted.
    return "";
  }
}
