/*
 * Tab header view: a vertical LinearLayout with a state-dependent background and a caption
 * TextView, optionally with an icon above the caption. The selected state switches the background
 * and the text color. setSelected also swaps the layout width between the two values given to
 * setWidths and resizes the text. tabId is only stored and returned.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridenex.R;

public class TabCaptionView extends LinearLayout {
	
	/**
	 * Row 0 matches the selected state and row 1, with the negated attribute, matches any other
	 * state. Both the background and the text colors use these rows, so WHITE goes with selected
	 * and LTGRAY with unselected.
	 */
	private int[][] stateSets = new int[][] {
			new int[] {android.R.attr.state_selected},
			new int [] {-android.R.attr.state_selected}
		};

	/**
	 * Both widths are zero until setWidths runs, so calling setSelected before that sets the width
	 * to 0.
	 */
	private int selectedWidth;
	private int unselectedWidth;
	/**
	 * Base height before scaling; a reference scale of 1.5 gives (int)(60 * 1.5) = 90 pixels.
	 */
	private int captionHeight = 60;
	private TextView captionView;
	private ImageView iconView;
	private int tabId; 
	
	public TabCaptionView(Context context, int tabId) {
		super(context);
		this.tabId = tabId;
		setOrientation(VERTICAL);
		setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
		setVerticalGravity(Gravity.CENTER_VERTICAL);
		
		StateListDrawable sld = new StateListDrawable();
		sld.addState(stateSets[0], getResources().getDrawable(R.drawable.tabcaption_selected));
		sld.addState(stateSets[1], getResources().getDrawable(R.drawable.tabcaption_normal));
		setBackgroundDrawable(sld);
		int captionHeightScaled = (int) (captionHeight * ScreenUtils.computeReferenceScale(context));
		// The height is fixed at the scaled value; the width wraps its content until updateWidth
		// overrides it.
		android.widget.LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, captionHeightScaled);
		setLayoutParams(params);

		captionView = new TextView(context);
		captionView.setGravity(Gravity.LEFT);
		// The left padding is in raw pixels and is not scaled.
		captionView.setPadding(8, 0, 0, 0);
		ColorStateList textColors = new ColorStateList(stateSets, new int[] {Color.WHITE, Color.LTGRAY});
		captionView.setTextColor(textColors);
		captionView.setTypeface(Typeface.SANS_SERIF);
		addView(captionView);
	}
	
	TabCaptionView(Context context, int tabId, String caption) {
		this(context, tabId);
		captionView.setText(caption);
	}
	
	TabCaptionView(Context context, int tabId, String caption, int drawableId) {
		this(context, tabId, caption);
		iconView = new ImageView(context);
		iconView.setImageDrawable(getResources().getDrawable(drawableId));
		// Index 0 puts the icon before the caption, which is above it in this vertical layout.
		addView(iconView, 0);
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		// Runs after super.setSelected, so isSelected already reports the new state.
		updateWidth();
		if (selected) {
			// Sizes use TextView's default unit, scaled pixels.
			captionView.setTextSize(21f);
		} else {
			captionView.setTextSize(16f);
		}
	}

	public void setWidths(int unselectedWidth, int selectedWidth) {
		this.unselectedWidth = unselectedWidth;
		this.selectedWidth = selectedWidth;
		updateWidth();
	}
	
	private void updateWidth() {
		if (isSelected()) {
			// getLayoutParams is never null here, because the constructor sets it.
			getLayoutParams().width = selectedWidth;
		} else {
			getLayoutParams().width = unselectedWidth;
		}
	}

	public void setCaption(String caption) {
		captionView.setText(caption);
	}
	
	public void setIcon(int drawableId) {
		// The icon view is created once, at index 0; later calls only replace its drawable.
		if (iconView == null) {
			iconView = new ImageView(getContext());
			addView(iconView, 0);
		}
		iconView.setImageDrawable(getResources().getDrawable(drawableId));
	}

	public int getTabId() {
		return tabId;
	}

}
