/*
 * Stacks two ItemView rows vertically: a primary row at normal size and a secondary row whose text
 * is scaled by 0.8. The first setItems call, made by the two-array constructor, creates the rows;
 * later calls only replace their texts. applyTextStyle forwards the same style to both rows.
 */
package com.bridenex.gui.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import unnamed.ViewFactory;

public class TwoLevelView extends LinearLayout
{

    ItemView primaryItem;
    ItemView secondaryItem;

    private static LinearLayout.LayoutParams FIRST_PARAMS = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.FILL_PARENT,
            LinearLayout.LayoutParams.FILL_PARENT);

    private static LinearLayout.LayoutParams SECOND_PARAMS = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.FILL_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);

    static
    {
        FIRST_PARAMS.gravity = Gravity.TOP;
        FIRST_PARAMS.rightMargin = 5;
        FIRST_PARAMS.leftMargin = 3;
        // Weights 1.0 and 0.2 share the column's spare height, giving the primary row the larger
        // part.
        FIRST_PARAMS.weight = 1.0f;

        SECOND_PARAMS.gravity = Gravity.TOP;
        SECOND_PARAMS.rightMargin = 5;
        SECOND_PARAMS.leftMargin = 3;
        SECOND_PARAMS.weight = 0.2f;

    }

    public TwoLevelView(Context context)
    {
        super(context);
    }

    public TwoLevelView(Context context, String[] firstText, String[] secondText)
    {
        super(context);

        ViewFactory.assignId(this);

        this.setOrientation(LinearLayout.VERTICAL);

        // setItems must run before addView because it creates both rows.
        this.setItems(firstText, secondText);

        addView(primaryItem);
        addView(secondaryItem);
    }

    public TwoLevelView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setItems(String[] firstText, String[] secondText)
    {
        this.setPrimaryItem(firstText);
        this.setSecondaryItem(secondText);
    }

    private void setPrimaryItem(String[] texts)
    {
        if (primaryItem == null)
        {
            primaryItem = new ItemView(getContext(), texts);
            primaryItem.setLayoutParams(FIRST_PARAMS);
        }
        else
            primaryItem.setTexts(texts);
    }

    private void setSecondaryItem(String[] texts)
    {
        if (secondaryItem == null)
        {
            // 0.8f scales every secondary text size; for example 15px becomes 12px.
            secondaryItem = new ItemView(getContext(), texts, 0.8f);
            secondaryItem.setLayoutParams(SECOND_PARAMS);
        }
        else
            secondaryItem.setTexts(texts);
    }

    /**
     * Needs both rows, which only the two-array constructor creates; -1 leaves that property
     * unchanged, as in ItemView.
     */
    public void applyTextStyle(int textAppearance, int textColor)
    {
        this.primaryItem.applyTextStyle(textAppearance, textColor);
        this.secondaryItem.applyTextStyle(textAppearance, textColor);
    }

}
