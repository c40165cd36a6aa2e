/*
 * A TouchInterceptor list of check box rows over the given items list: the adapter and the reorder
 * listener both receive that same list, so moves and check box changes edit the caller's list
 * directly. The three layout param objects are shared by every row the adapter builds.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.bridenex.gui.components.TouchInterceptor;

import java.util.LinkedList;

public class ReorderableListView extends TouchInterceptor {
    
    LinearLayout.LayoutParams checkBoxParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                                   LinearLayout.LayoutParams.WRAP_CONTENT);
    
    LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                               LinearLayout.LayoutParams.WRAP_CONTENT);
    
    LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                                LinearLayout.LayoutParams.WRAP_CONTENT);

    public ReorderableListView(Context context, LinkedList items) {
        super(context, null);
        checkBoxParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        imageParams.topMargin = 1;
        imageParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        imageParams.bottomMargin = 5;
        textParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // Weight 1 lets the text take the leftover width, keeping the move icon at the right edge.
        textParams.weight = 1;
        textParams.bottomMargin = 3;
        ReorderListener listener = new ReorderListener(this, items);
        setAdapter(new ReorderListAdapter(this, items, context));
        setPageChangeListener(listener);
    }
}
