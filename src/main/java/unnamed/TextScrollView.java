/*
 * Wraps a TextView in a LinearLayout inside this ScrollView, because a ScrollView takes a single
 * direct child; setText passes the text on to that TextView.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Scrollable container for a long text.
 * 
 */
public class TextScrollView extends ScrollView {

	private TextView textView;

	public TextScrollView(Context context) {
		super(context);
		textView = ViewFactory.newTextView(context);
		android.view.ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		setLayoutParams(layoutParams);
		LinearLayout filler = ViewFactory.newLinearLayout(context);
		filler.setLayoutParams(layoutParams);
		addView(filler);
		filler.addView(textView);
		// The variable is reassigned to the TextView's own parameters, which filler.addView
		// created, so the object shared by this view and filler is left unchanged.
		layoutParams = textView.getLayoutParams();
		layoutParams.height = LayoutParams.FILL_PARENT;
		layoutParams.width = LayoutParams.FILL_PARENT;
	}

	public void setText(String text) {
		textView.setText(text);
	}

}
