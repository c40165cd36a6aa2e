/*
 * Shows, in a scrolling text view, the string that FeedbackController passes under
 * EXTRA_FEEDBACK_STRING.
 */
package com.bridenex.gui.feedback;

import android.os.Bundle;

import com.bridenex.AstroPlayerActivity;

import unnamed.TextScrollView;

public class PreviewFeedbackController extends AstroPlayerActivity
{
    private TextScrollView previewView;
    public static final String EXTRA_FEEDBACK_STRING = "FEEDBACK_STRING";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        previewView = new TextScrollView(this);
        // getStringExtra returns null when the extra is absent.
        String string = getIntent().getStringExtra(EXTRA_FEEDBACK_STRING);
        previewView.setText(string);
        setContentView(previewView);
    }
}
