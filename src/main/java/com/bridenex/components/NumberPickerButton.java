/*
 * Image button for NumberPicker that, when a touch or trackball gesture ends or is cancelled, or
 * DPAD center or Enter is released, tells its picker to stop long-press repeating in the direction
 * of whichever of the picker's two buttons it is.
 */
package com.bridenex.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageButton;

public class NumberPickerButton extends ImageButton {
	
	private NumberPicker picker;

	public NumberPickerButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public NumberPickerButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NumberPickerButton(Context context) {
		super(context);
	}
	
	/**
	 * Must be called before any release event arrives, since stopRepeat dereferences picker
	 * directly.
	 */
	public void setPicker(NumberPicker picker) {
		this.picker = picker;
	}
	
	/**
	 * Wywoluje super implementacje i obluguje zdarzenie dotyku w celu 
	 * zatrzymania powtarzania akcji.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		handleRelease(event);
		// Stopping first and then delegating keeps the normal click and long-click handling
		// intact.
		return super.onTouchEvent(event);
	}
	
	/**
	 * Analogicznie jak onTouchEvent
	 */
	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		handleRelease(event);
		return super.onTrackballEvent(event);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_DPAD_CENTER
				|| keyCode == KeyEvent.KEYCODE_ENTER) {
			stopRepeat();
		}
		return super.onKeyUp(keyCode, event);
	}
	
	private void handleRelease(MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_CANCEL 
				|| event.getAction() == MotionEvent.ACTION_UP) {
			stopRepeat();
		}
	}
	
	private void stopRepeat() {
		// Identity comparison picks the direction; a button belonging to neither picker button
		// changes nothing.
		if(picker.getIncrementButton() == this) {
			picker.stopIncrementing();
		} else if(picker.getDecrementButton() == this) {
			picker.stopDecrementing();
		}
	}

}
