package com.bridenex.gui.main.vega;

import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.bridenex.AstroPlayerActivity;

import unnamed.VegaTTouchListener;

public class VegaTActivity extends AstroPlayerActivity {
	
	/** Supplies the content view of this activity */
	private VegaTTouchListener renderView;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView below, or Android throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		Log.e("ASTROPLAYER", "Activity start...");
		
		//Create the Vega View with touch listener
		renderView = new VegaTTouchListener(this);
		setContentView(renderView.getVegaView());
    }
}
