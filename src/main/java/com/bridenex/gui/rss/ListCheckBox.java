/*
 * CheckBox that remembers which list row it belongs to, so a listener can map a check change back
 * to a position; -1 means no row assigned yet.
 */
package com.bridenex.gui.rss;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class ListCheckBox extends CheckBox {
	public int listIndex = -1;
	
	public ListCheckBox(Context context) {
		super(context);
	}

	public ListCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListCheckBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * The index is set before setChecked so a change listener fired by setChecked already sees the
	 * new row.
	 */
	public void setupComponent(boolean checked, int listIndex) {
		this.listIndex = listIndex;
		setChecked(checked);
	}
}
