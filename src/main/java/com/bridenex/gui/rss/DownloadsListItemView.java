/*
 * Renders one download group as a vertical row: a bold title, a subtitle and two thin progress
 * bars. The children are built by setupComponents, which only the single-Context constructor
 * calls; the AttributeSet constructor leaves all four fields null, and updateView and
 * updateProgress use them. updateView records the row's position for getPosition and sets the
 * title, then hands text and progress to updateProgress, which can also be called alone to refresh
 * a row in place.
 */
package com.bridenex.gui.rss;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bridenex.R;

import unnamed.PositionedView;
import unnamed.SmallProgressBar;

public class DownloadsListItemView extends LinearLayout implements PositionedView {
	
	TextView titleView;
	TextView subtitleView;
	ProgressBar bufferBar;
	ProgressBar progressBar;
	
	/**
	 * Last position passed to updateView and returned by getPosition; 0 before any update.
	 */
	int position;
	
	public DownloadsListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	
	public DownloadsListItemView(Context context) {
		super(context);
		setupComponents(context);
	}
	
	
	private void setupComponents(Context context){
		setOrientation(LinearLayout.VERTICAL);
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		
		// Title and subtitle share this params object, with 3-pixel side margins and no vertical
		// margins.
		params.setMargins(3, 0, 3, 0);
		titleView = new TextView(context);
	    titleView.setLayoutParams(params);
		titleView.setTextAppearance(getContext(),R.style.VegaPreferenceTextMediumStyle);
		titleView.setTypeface(Typeface.DEFAULT_BOLD);
		
		subtitleView = new TextView(context);
		subtitleView.setLayoutParams(params);
		subtitleView.setTextAppearance(getContext(),R.style.VegaTextViewStyle);
		
		bufferBar = SmallProgressBar.create(getContext(),4);
		bufferBar.setMinimumHeight(4);
		
		// A fresh params object for the bars; progressBar reuses it below with a 1-pixel top
		// margin.
		params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(3, 0, 3, 0);
		bufferBar.setLayoutParams(params);
		// Both bars run from 0 to 100, so callers pass percentages.
		bufferBar.setMax(100);
		bufferBar.setIndeterminate(false);
		
		progressBar = SmallProgressBar.create(getContext(),4);
		progressBar.setMinimumHeight(4);
		
		params.setMargins(3, 1, 3, 0);
		progressBar.setLayoutParams(params);
		progressBar.setMax(100);
		progressBar.setIndeterminate(false);
		
		addView(titleView);
		addView(subtitleView);
		addView(bufferBar);
		addView(progressBar);
		
		
	}
	
	public void updateView(int position, String title, String subTitle, int secondaryProgress, int primaryProgress){
		this.position = position;
		this.titleView.setText(title);
		updateProgress(subTitle, secondaryProgress, primaryProgress);
	}
	
	public void updateProgress(String info, int secondaryProgress, int primaryProgress){
		this.subtitleView.setText(info);
		// The first bar shows only secondary progress and the second only primary;
		// updateProgress("x", 40, 75) shades 40 of 100 on the first and fills 75 on the second.
		this.bufferBar.setSecondaryProgress(secondaryProgress);
		this.progressBar.setProgress(primaryProgress);
	}

	
	@Override
	public int getPosition() {
		return position;
	}


	
}
