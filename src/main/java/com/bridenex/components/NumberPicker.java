/*
 * Builds a vertical spinner widget of an up button, a one-line numeric EditText and a down button
 * that edits an integer between minValue and maxValue, optionally shown as entries of a String
 * array. Button clicks first commit the typed text and then step the value by one with wraparound,
 * while losing focus only commits the typed text. Each accepted change stores the old value in
 * previousValue, notifies the listener and rewrites the text. A long press sets an incrementing or
 * decrementing flag and posts a shared runnable to the handler, and NumberPickerButton clears
 * those flags on release.
 */
package com.bridenex.components;

import android.content.Context;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridenex.R;

import unnamed.AutoRepeatRunnable;
import unnamed.IntFormatter;
import unnamed.ValueFormatter;
import unnamed.PickerInputFilter;
import unnamed.PickerKeyListener;
import unnamed.PickerValueListener;

public class NumberPicker extends LinearLayout implements View.OnClickListener, View.OnFocusChangeListener, View.OnLongClickListener {
	
	
	private static final char[] DIGITS = new char[] {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
	public static final ValueFormatter DEFAULT_FORMATTER = new IntFormatter();
	
	// zmienne wewnetrzne
	private final Handler handler;
	/**
	 * The same runnable is posted for both long-press directions; only the incrementing and
	 * decrementing flags differ between them.
	 */
	private final Runnable repeatRunnable = new AutoRepeatRunnable(this);
	
	// UI
	private final EditText editText;
	/**
	 * Exposed through getInputFilter; the EditText itself gets the separate PickerInputFilter
	 * built in the constructor.
	 */
	private final InputFilter inputFilter;
	private PickerValueListener listener;
	// przyciski
	private NumberPickerButton incrementButton;
	private NumberPickerButton decrementButton;
	
	// wartosci dla pickera i ich wyswietleniowa postac
	protected int minValue;
	public int maxValue;
	public int value;
	/**
	 * Value before the most recent accepted change, passed together with the new value to the
	 * listener.
	 */
	protected int previousValue;
	private  ValueFormatter formatter;
	/**
	 * When non-null, value minus minValue indexes this array for display, so it needs at least
	 * maxValue - minValue + 1 entries.
	 */
	private String[] displayedValues;
	
	// czas pomiedzy powtarzaniem inkrementacji po zatrzymaniu przycisku
	private long repeatDelay = 300;
	
	/**
	 * Each flag is set by a long press on its button and cleared by stopIncrementing or
	 * stopDecrementing, which NumberPickerButton calls on release.
	 */
	private boolean incrementing, decrementing;
	
	// dostep dla klas pomocniczych
	public static int parseValue(NumberPicker picker, String s) {
		return picker.parseValue(s);
	}
	
	public static boolean isIncrementing(NumberPicker picker) {
		return picker.incrementing;
	}
	
	public static long getRepeatDelay(NumberPicker picker) {
		return picker.repeatDelay;
	}
	
	public static Handler getHandler(NumberPicker picker) {
		return picker.handler;
	}
	
	public static boolean isDecrementing(NumberPicker picker) {
		return picker.decrementing;
	}
	
	public static String[] getDisplayedValues(NumberPicker picker) {
		return picker.displayedValues;
	}
	
	public static InputFilter getInputFilter(NumberPicker picker) {
		return picker.inputFilter;
	}
	
	public static char[] getDigits() {
		return DIGITS;
	}
	
	public NumberPicker(Context context) {
		this(context, null);
	}
	
	public NumberPicker(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NumberPicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		
		setOrientation(VERTICAL);
		this.handler = new Handler();
		PickerInputFilter pickerInputFilter = new PickerInputFilter(this, null);
		this.inputFilter = new PickerKeyListener(this, null);
		
		incrementButton = new NumberPickerButton(context);
		addView(incrementButton);
		incrementButton.getLayoutParams().width = LayoutParams.FILL_PARENT;
		incrementButton.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
		incrementButton.setBackgroundResource(R.drawable.timepicker_up_btn);
		incrementButton.setOnClickListener(this);
		incrementButton.setOnLongClickListener(this);
		incrementButton.setPicker(this);
		
		editText = new EditText(context);
		addView(editText);
		editText.getLayoutParams().width = LayoutParams.FILL_PARENT;
		editText.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
		// wyswietlanie stringa na srodku, na jednej linni
		editText.setGravity(Gravity.CENTER);
		editText.setSingleLine(true);
		editText.setTextSize(30);
		editText.setOnFocusChangeListener(this);
		editText.setFilters(new InputFilter[] { pickerInputFilter });
		editText.setRawInputType(InputType.TYPE_CLASS_NUMBER); // widoczne tylko cyfry
		editText.setLongClickable(false);
		
		decrementButton = new NumberPickerButton(context);
		addView(decrementButton);
		decrementButton.getLayoutParams().width = LayoutParams.FILL_PARENT;
		decrementButton.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
		decrementButton.setBackgroundResource(R.drawable.timepicker_down_btn);
		decrementButton.setOnClickListener(this);
		decrementButton.setOnLongClickListener(this);
		decrementButton.setPicker(this);
		
		// Pushes a disabled state already on the layout down to both buttons and the EditText
		// through the override below.
		if(!isEnabled()) {
			setEnabled(false);
		}
		
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		
		incrementButton.setEnabled(enabled);
		decrementButton.setEnabled(enabled);
		editText.setEnabled(enabled);
	}
	
	public void setListener(PickerValueListener listener) {
		this.listener = listener;
	}
	
	public void setFormatter(ValueFormatter formater) {
		this.formatter = formater;
	}
	
	/**
	 * Ustawienie wartosci min i max
	 */
	public void setRange(int min, int max) {
		minValue = min;
		maxValue = max;
		// Resetting value to min keeps it in range and makes any displayedValues index start at
		// zero.
		value = min;
		updateView();
	}
	
	/**
	 * Picker wybierajacy z list elementow typu String. Wartosci min i max odnosza sie do pozycji w liscie.
	 */
	public void setRange(int min, int max, String[] values) {
		displayedValues = values;
		minValue = min;
		maxValue = max;
		value = min;
		updateView();
	}
	
	public void setValue(int value) {
		// No range check or wraparound is applied here, unlike changeValue, and the listener is
		// not called.
		this.value = value;
		updateView();
	}
	
	public void setRepeatDelay(long delay) {
		repeatDelay = delay;
	}

	@Override
	public void onClick(View v) {
		// editText is not a CharSequence, so this reaches the View overload; typed text is
		// committed first so the step starts from it, e.g. typing 7 and pressing up gives 8.
		validateInput(editText);
		if(!editText.hasFocus()) {
			editText.requestFocus();
		}
		if(incrementButton == v) {
			changeValue(value + 1);
		} else if(decrementButton == v) {
			changeValue(value - 1);
		}
	}
	
	private String formatValue(int value) {
		return formatter != null ? formatter.format(value) : String.valueOf(value);
	}
	
	public void changeValue(int value) {
		// Steps past either end wrap around: with range 0..9, 10 becomes 0 and -1 becomes 9.
		if(value > maxValue) {
			value = minValue;
		} else if(value < minValue){
			value = maxValue;
		}
		previousValue = this.value;
		this.value = value;
		// The listener runs before the text is refreshed, so it sees the new value while the
		// EditText still shows the old one.
		notifyValueChanged();
		updateView();
	}
	
	protected void notifyValueChanged() {
		if(listener != null) {
			listener.onValueChange(this, previousValue, this.value);
		}
	}
	
	protected void updateView() {
		if(displayedValues == null) {
			editText.setText(formatValue(value));
		} else {
			// Offsets by minValue so the first entry matches minValue, e.g. min 1 and value 3 show
			// entry 2.
			editText.setText(displayedValues[value - minValue]);
		}
		// Places the cursor after the text so further typing appends to it.
		editText.setSelection(editText.getText().length());
	}
	
	private void validateInput(CharSequence s) {
		String result = s.toString();
		
		int current = parseValue(result);
		// Parsed values outside the range are dropped and equal ones cause no notification;
		// updateView then always rewrites the text, so rejected input is replaced by the current
		// value.
		if(current >= minValue && current <= maxValue) {
			if(value != current) {
				previousValue = value;
				value = current;
				notifyValueChanged();
			}
		}
		updateView();
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(!hasFocus) {
			validateInput(v);
		}
	}
	
	private void validateInput(View v) {
		TextView tv = (TextView) v;
		String s = String.valueOf(tv.getText());
		// Empty text only restores the display of the current value, without parsing.
		if("".equals(s)) {
			updateView();
		} else {
			validateInput(s);
		}
	}
	
	@Override
	public boolean onLongClick(View v) {
		// Clearing focus fires onFocusChange, which commits any typed value before repeating
		// starts.
		editText.clearFocus();
		if(incrementButton == v) {
			incrementing = true;
			handler.post(repeatRunnable);
		} else if(decrementButton == v) {
			decrementing = true;
			handler.post(repeatRunnable);
		}
		// Returning true consumes the long press so no single click step follows it.
		return true;
	}
	
	public void stopIncrementing() {
		incrementing = false;
	}
	
	public void stopDecrementing() {
		decrementing = false;
	}
	
	public NumberPickerButton getIncrementButton() {
		return incrementButton;
	}
	
	public NumberPickerButton getDecrementButton() {
		return decrementButton;
	}
	
	private int parseValue(String s) {
		if(displayedValues != null) {
			// Matching is case-insensitive and by prefix, and the first matching entry wins, e.g.
			// entries Jan, Feb, Mar with min 1 and text "ma" give 3.
			for(int i = 0; i < displayedValues.length; i++) {
				s = s.toLowerCase();
				if(displayedValues[i].toLowerCase().startsWith(s)) {
					return minValue + i;
				}
			}
			
			// Text matching no entry is tried as a plain number, and unparsable text falls back to
			// minValue.
			try {
				return Integer.parseInt(s);
			} catch(NumberFormatException e) {
				return minValue;
			}
		} else {
			// Without displayed values the text must be an integer; a NumberFormatException from
			// parseInt is not caught here.
			return Integer.parseInt(s);
		}
	}

	public int getValue() {
		// Since editText is neither button, onClick only commits the typed text and takes focus,
		// without stepping the value.
		onClick(editText); // hack - resets edit text and validates input 
		return value;
	}

}
