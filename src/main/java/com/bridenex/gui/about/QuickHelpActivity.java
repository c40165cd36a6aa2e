/*
 * Shows a help screen: a vertically arranged layout with a scrollable image at the top and a
 * clickable wiki link below it. The image fills the ScrollView, and the link text is made tappable
 * with LinkMovementMethod.
 */
package com.bridenex.gui.about;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bridenex.AstroPlayerActivity;
import com.bridenex.R;

import unnamed.ViewFactory;

public class QuickHelpActivity extends AstroPlayerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = ViewFactory.newLinearLayout(getApplicationContext());
        layout.setVerticalScrollBarEnabled(true);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView wikiEntry = ViewFactory.newTextView(this);
        String links =
        "<b>" + getString(R.string.WIKI) + ":</b> <br />" +
        "<a href=\"" + "http://www.media-app.example/wiki" + "\">" + "http://www.media-app.example/wiki</a> <br /><br />";
        // SPANNABLE keeps the anchor spans from Html.fromHtml so the link can respond to taps.
        wikiEntry.setText(Html.fromHtml(links), TextView.BufferType.SPANNABLE);
        wikiEntry.setMovementMethod(LinkMovementMethod.getInstance());
        ImageView image = new ImageView(getApplicationContext());
        ViewFactory.assignId(image);
        ScrollView scroll = new ScrollView(getApplicationContext());
        ViewFactory.assignId(scroll);
        image.setImageResource(R.drawable.aboutastro);

        // FIT_START scales the image to fit its view while keeping its aspect ratio, aligned to
        // the top-left.
        image.setScaleType(ImageView.ScaleType.FIT_START);
        scroll.addView(image);
        scroll.setHorizontalScrollBarEnabled(true);
        scroll.setVerticalScrollBarEnabled(true);
        // The scroll view is added first, so the wiki link sits below the image.
        layout.addView(scroll);
        layout.addView(wikiEntry);
        setContentView(layout);
    }
}
