/*
 * Builds the whole screen in code rather than from a layout: the title extra becomes the window
 * title, and the description extra is rendered as HTML in a padded TextView inside a ScrollView,
 * so a long description scrolls.
 */
package com.bridenex.gui.rss.podcasts;

import android.os.Bundle;
import android.text.Html;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bridenex.AstroPlayerActivity;

/**
 * Shows an episode's title and its (HTML) description, both passed as extras.
 */
public class PodcastInfoActivity extends AstroPlayerActivity {
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_DESCRIPTION = "description";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra(EXTRA_TITLE));
		String description = getIntent().getStringExtra(EXTRA_DESCRIPTION);
		TextView text = new TextView(this);
		text.setPadding(8, 8, 8, 8);
		// A missing description extra comes back as null and is replaced with an empty string, so
		// the view stays blank rather than failing.
		text.setText(Html.fromHtml(description == null ? "" : description));
		ScrollView scroll = new ScrollView(this);
		scroll.addView(text);
		setContentView(scroll);
	}
}
