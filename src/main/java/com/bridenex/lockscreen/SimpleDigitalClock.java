/*
 * A TextView that shows the time, choosing a 24-hour or 12-hour pattern from the system setting. A
 * ClockObserver watches Settings.System from construction; it is unregistered on detach and
 * registered again on the next attach. Each attach creates a new Handler and ClockTicker and runs
 * the ticker at once. Static accessors let the observer and ticker reach the private handler,
 * ticker and detached flag, and re-evaluate the format.
 */
package com.bridenex.lockscreen;

import android.content.Context;
import android.os.Handler;
import android.provider.Settings;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Calendar;

import unnamed.ClockObserver;
import unnamed.ClockTicker;

public class SimpleDigitalClock extends TextView {
	private boolean detached = false;
	private static final String FORMAT_24H = "k:mm";
	private static final String FORMAT_12H = "h:mm aa";
	public Calendar calendar;
	private ClockObserver settingsObserver;
	private Handler updateHandler;
	private Runnable ticker;
	public String format;
	
	public static boolean isDetached(SimpleDigitalClock clock) {
		return clock.detached;
	}
	
	public static Runnable getTicker(SimpleDigitalClock clock) {
		return clock.ticker;
	}
	
	public static Handler getUpdateHandler(SimpleDigitalClock clock) {
		return clock.updateHandler;
	}
	
	public static void refreshFormat(SimpleDigitalClock clock) {
		clock.updateFormat();
	}
	
	public SimpleDigitalClock(final Context context) {
		super(context);
		initialize(context);
	}
	
	public SimpleDigitalClock(final Context context, final AttributeSet attrs) {
	 	super(context, attrs);
	 	initialize(context);
	 }

	private void initialize(Context context) {
		 // Both constructors go through here, and the Calendar is created only if none is set yet.
		 if (this.calendar == null)
			 this.calendar = Calendar.getInstance();
			 
	  	// Watch for changes in 12/24 setting.
		this.settingsObserver = new ClockObserver(this);
	  	// Registered on construction; the true argument also reports changes to URIs below
	  	// Settings.System.
	  	getContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, this.settingsObserver);
	  	
	  	updateFormat();
	}

	@Override
	protected void onAttachedToWindow() {
		// Re-registers only after a detach, so the first attach does not register the observer a
		// second time.
		if (this.detached)
			getContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, this.settingsObserver);
		this.detached = false;
		super.onAttachedToWindow();
	 	this.updateHandler = new Handler();
		this.ticker = new ClockTicker(this);
	 	// A new Handler and ticker are made on every attach, and run is called directly once on
	 	// the attaching thread.
	 	this.ticker.run();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Unregistered on detach; detached then tells the next attach to register again.
		getContext().getContentResolver().unregisterContentObserver(this.settingsObserver);
		this.detached = true;
	}
	
	private boolean use24HourFormat() {
	  	return android.text.format.DateFormat.is24HourFormat(this.getContext());
	}
	
	/**
	 * Sets the time format according to 24h preference.
	 */
	private void updateFormat() {
	  	// Evaluated at construction and again through refreshFormat, so a changed system setting
	  	// takes effect only once that is called.
	  	if (use24HourFormat())
			this.format = FORMAT_24H;
	  	else
			this.format = FORMAT_12H;
	}

}
