/*
 * Draws a seek bar from drawables the caller supplies instead of the platform track. onDraw scales
 * the progress to the padded width and lays a start cap, a stretched fill and an optional end cap
 * side by side from the left padding. It then centers the thumb on the progress edge. The four
 * drawables are assigned only through the setters and are read on each draw; start and fill are
 * both needed whenever any progress shows.
 */
package com.bridenex.gui.progressbars;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class CustomSeekBar extends SeekBar {

    private Drawable thumb;
    private Drawable progressFill;
    private Drawable progressStart;
    private Drawable progressEnd;

    public CustomSeekBar(Context context) {
        super(context);
        applyPadding();
    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyPadding();
    }

    /**
     * These 10 px sides become padLeft and shrink the span that onDraw scales, unless the padding
     * is changed again later.
     */
    private void applyPadding() {
        setPadding(10, 0, 10, 0);
    }

    // Draws the progress as start, fill and end pieces, then the thumb on top.
    protected void onDraw(Canvas canvas) {
        int max = getMax();
        int padTop = getPaddingTop();
        int padBottom = getHeight() - getPaddingBottom();
        int padLeft = getPaddingLeft();
        // Progress as a share of the width between paddings; e.g. 200 px at progress 50 of max 100
        // gives width 100.
        int width = ((int) ((this.getWidth() - padLeft - getPaddingRight()) * ((double) getProgress() / (double) max)));
        if (width > 0) {
            if (progressStart == null || progressFill == null) {
                // With progress showing but no start or fill drawable, nothing is drawn at all,
                // the thumb included.
                return;
            }

            int bmpStartWidth = progressStart.getMinimumWidth();
            int bmpEndWidth = 0;
            if (progressEnd != null) {
                bmpEndWidth = progressEnd.getMinimumWidth();
            }

            // The start cap is clipped to the progress when the progress is narrower than the
            // cap's own width.
            int startWidth = (width < bmpStartWidth) ? width : bmpStartWidth;
            progressStart.setBounds(padLeft, padTop, padLeft + startWidth, padBottom);
            progressStart.draw(canvas);

            if (width > bmpStartWidth) {
                int left = padLeft;
                int right = startWidth;

                // Fill appears only once progress exceeds both caps; e.g. width 100 with caps 10
                // and 8 puts the fill 82 px wide at padLeft+10 and the end cap 8 px wide at
                // padLeft+92.
                if (width > bmpStartWidth + bmpEndWidth) {
                    left += startWidth;
                    right = width - bmpStartWidth - bmpEndWidth;

                    progressFill.setBounds(left, padTop, left + right, padBottom);
                    progressFill.draw(canvas);
                }

                if (progressEnd != null && bmpEndWidth > 0) {
                    left = left + right;
                    // When both caps don't fit, the end gets what remains after the start; e.g.
                    // width 15 with caps 10 and 8 gives a 5 px end right after the start.
                    right = (width < bmpStartWidth + bmpEndWidth) ? (width - bmpStartWidth) : bmpEndWidth;
                    progressEnd.setBounds(left, padTop, left + right, padBottom);
                    progressEnd.draw(canvas);
                }
            }
        }


        if (thumb != null) {
            int thumbWidth = thumb.getMinimumWidth();
            // The thumb is centered on the progress edge, so at 0 and at max it overhangs by half
            // its width.
            int thumbLeft = width + (padLeft - (thumbWidth / 2));
            thumb.setBounds(thumbLeft, padTop, thumbLeft + thumbWidth, padBottom);
            thumb.draw(canvas);
        }
    }

    @Override
    public final void setProgress(int progress) {
        super.setProgress(progress);
    }

    /**
     * Setters only store the drawable and don't invalidate, so a change shows on the next redraw.
     */
    public void setProgressFill(Drawable progressFill) {
        this.progressFill = progressFill;
    }

    public void setProgressStart(Drawable progressStart) {
        this.progressStart = progressStart;
    }

    public void setProgressEnd(Drawable progressEnd) {
        this.progressEnd = progressEnd;
    }

    public void setThumbDrawable(Drawable thumb) {
        this.thumb = thumb;
    }
}
