/*
 * Builds a horizontal row with a ListCheckBox at its natural width on the left and a supplied view
 * filling the rest. The layout parameters are static and set once in static blocks, so every row
 * shares the same objects. Only the three-argument constructor adds children. The other two leave
 * the row empty, with checkBox and bottomView null.
 */
package com.bridenex.gui.rss;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import unnamed.ViewFactory;

public class CheckableTwoLevelView extends LinearLayout {
    /**
     * A weight of 0 keeps the check box at its own width.
     */
    private static LinearLayout.LayoutParams footerTextParams =  new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);

    static {
        footerTextParams.gravity = Gravity.LEFT;
        footerTextParams.weight = 0;
    }

    /**
     * A weight of 1 gives all remaining width to the supplied view.
     */
    private static LinearLayout.LayoutParams bottomTextParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

    static {
        bottomTextParams.gravity = Gravity.RIGHT;
        bottomTextParams.weight = 1;
    }

    ListCheckBox checkBox; //on the left
    View bottomView; //to the right of the check box

    public CheckableTwoLevelView(Context context) {
        super(context);
    }

    public CheckableTwoLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckableTwoLevelView(Context context, View bottomView) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);


        checkBox = (ListCheckBox) ViewFactory.assignId(new ListCheckBox(context));
        this.bottomView = bottomView;


        checkBox.setLayoutParams(footerTextParams);
        this.bottomView.setLayoutParams(bottomTextParams);

        this.addView(checkBox);
        this.addView(this.bottomView);
    }


}
