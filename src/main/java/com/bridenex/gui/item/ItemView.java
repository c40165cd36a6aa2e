/*
 * Builds one horizontal row of three single-line text views: a label sized to its text, a body
 * that takes the remaining width, and a right-aligned trailing text. The first setTexts call, made
 * by the texts constructors, creates the views; later calls only replace their text, so styling
 * and scaling happen once. An optional scale multiplies each view's text size at creation, and
 * applyTextStyle can later override appearance and colour on all three.
 */
package com.bridenex.gui.item;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.ViewFactory;

public class ItemView extends LinearLayout
{
    public static final Typeface TYPEFACE = Typeface.DEFAULT;
    public static final int TEXT_APPEARANCE = android.R.style.TextAppearance_Small_Inverse;
    public static final int TEXT_COLOR = Color.BLACK;

    TextView labelText;
    TextView bodyText;
    TextView trailingText;

    /**
     * Null means no scaling; read only while a text view is first created.
     */
    Float scale;

    /**
     * These LayoutParams objects are static, so every ItemView shares the same instances and a
     * change to one affects all rows.
     */
    private static LinearLayout.LayoutParams FULL_WIDTH_PARAMS = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.FILL_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);

    private static LinearLayout.LayoutParams LABEL_PARAMS = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);

    private static LinearLayout.LayoutParams TRAILING_PARAMS = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);

    static
    {
        ItemView.FULL_WIDTH_PARAMS.gravity = Gravity.LEFT;
        ItemView.FULL_WIDTH_PARAMS.setMargins(0, 0, 0, 0);
        // Weight 1 lets the body absorb the row's spare width, pushing the trailing text to the
        // right edge.
        ItemView.FULL_WIDTH_PARAMS.weight = 1.0f;

        ItemView.LABEL_PARAMS.rightMargin = 5;

        ItemView.TRAILING_PARAMS.gravity = Gravity.RIGHT;
        ItemView.TRAILING_PARAMS.leftMargin = 5;
        ItemView.TRAILING_PARAMS.rightMargin = 3;
    }

    public ItemView(Context context)
    {
        super(context);
    }

    public ItemView(Context context, String[] texts)
    {
        this(context, texts, null);
    }

    public ItemView(Context context, String[] texts, Float scale)
    {
        super(context);
        this.scale = scale;

        ViewFactory.assignId(this);

        this.setOrientation(LinearLayout.HORIZONTAL);
        // setTexts must run before the addView calls, since it is what creates the three text
        // views.
        setTexts(texts);

        addView(labelText);
        addView(bodyText);
        addView(trailingText);
    }

    public ItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setTexts(String[] texts)
    {
        // Fewer than three entries blanks all three views, and entries past index 2 are ignored;
        // for example {"a","b"} gives three empty texts.
        if (texts == null || texts.length < 3)
        {
            this.setLabel("");
            this.setBody("");
            this.setTrailing("");
        }
        else
        {
            this.setLabel(texts[0]);
            this.setBody(texts[1]);
            this.setTrailing(texts[2]);
        }
    }

    private void setLabel(String text)
    {
        if (labelText == null)
        {
            labelText = ViewFactory.newTextViewWithText(getContext(), text);

            labelText.setLayoutParams(ItemView.LABEL_PARAMS);
            labelText.setSingleLine(true);
            // Appearance is set before the size is read, so the scale multiplies the appearance's
            // size; the typeface is set afterwards so it overrides the appearance's.
            labelText.setTextAppearance(this.getContext(), TEXT_APPEARANCE);
            labelText.setTypeface(TYPEFACE);

            if (scale != null)
            {
                float ts = labelText.getTextSize();
                // The product is applied in pixels so no further unit conversion happens; for
                // example 14px with scale 0.8 becomes 11.2px.
                labelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ts * scale);
            }
        }
        else
        {
            labelText.setText(text);
        }

    }

    private void setTrailing(String text)
    {
        if (this.trailingText == null)
        {
            trailingText = ViewFactory.newTextViewWithText(getContext(), text);
            trailingText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            trailingText.setSingleLine(true);
            trailingText.setLayoutParams(ItemView.TRAILING_PARAMS);
            trailingText.setGravity(Gravity.RIGHT);
            trailingText.setTextAppearance(this.getContext(), TEXT_APPEARANCE);
            trailingText.setTypeface(TYPEFACE);

            if (scale != null)
            {
                float ts = trailingText.getTextSize();
                trailingText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ts * scale);
            }
        }
        else
        {
            trailingText.setText(text);
        }
    }

    private void setBody(String text)
    {
        if (this.bodyText == null)
        {
            bodyText = ViewFactory.newTextViewWithText(getContext(), text);
            bodyText.setSingleLine(true);
            bodyText.setLayoutParams(FULL_WIDTH_PARAMS);
            bodyText.setTextAppearance(this.getContext(), TEXT_APPEARANCE);
            bodyText.setTypeface(TYPEFACE);

            if (scale != null)
            {
                float ts = bodyText.getTextSize();
                bodyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ts * scale);
            }
        }
        else
        {
            bodyText.setText(text);
        }

    }

    /**
     * -1 for either argument leaves that property unchanged. Needs the three text views that only
     * the texts constructors create; a new appearance may replace the scaled text size with its
     * own.
     */
    public void applyTextStyle(int textAppearance, int color)
    {
        if (textAppearance != -1)
        {
            this.labelText.setTextAppearance(this.getContext(), textAppearance);
            this.trailingText.setTextAppearance(this.getContext(), textAppearance);
            this.bodyText.setTextAppearance(this.getContext(), textAppearance);
        }
        if (color != -1)
        {
            this.labelText.setTextColor(color);
            this.trailingText.setTextColor(color);
            this.bodyText.setTextColor(color);
        }
    }
}
