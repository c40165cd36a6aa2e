/*
 * Two-line list row for a radio station. It shows a bold title over a smaller single-line subtitle
 * that scrolls as a marquee, and it records the row position.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridenex.R;
import com.bridenex.gui.radio.RadioStation;

public class RadioStationView extends LinearLayout {

	TextView titleView;
	TextView subtitleView;
	int position;

	public RadioStationView(Context context) {
		super(context);
		// The views must exist before layoutViews adds them, which is why this order is used.
		createViews();
		layoutViews();
	}

	private void createViews() {
		titleView = new TextView(this.getContext());
		titleView.setTextAppearance(this.getContext(), R.style.VegaPreferenceTextMediumStyle);
		titleView.setTypeface(Typeface.DEFAULT_BOLD);

		subtitleView = new TextView(this.getContext());
		subtitleView.setTextAppearance(this.getContext(), R.style.VegaTextViewStyle);
		// Scales the size that came from the style to 80 percent. getTextSize returns pixels,
		// so the scaled size is set back in pixels as well.
		subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, subtitleView.getTextSize() * 0.8f);
		subtitleView.setSingleLine(true);
		// Marquee text scrolls only while the view is selected, and otherwise it is cut at the
		// edge.
		subtitleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// The fading edge length is in pixels and softens the ends of the subtitle line.
		subtitleView.setFadingEdgeLength(100);
		subtitleView.setHorizontalFadingEdgeEnabled(true);
	}

	private void layoutViews() {
		this.setOrientation(VERTICAL);
		// One params object is shared by both text views: full width, height fitted to content,
		// and 3 pixel margins on the left and right.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// left, top, right, bottom
		params.setMargins(3, 0, 3, 0);
		titleView.setLayoutParams(params);
		this.addView(titleView);
		subtitleView.setLayoutParams(params);
		this.addView(subtitleView);
	}

	public void setStation(RadioStation station, int position) {
		// The title shows getName and the subtitle shows getRadioStationName.
		setTexts(station.getName(), station.getRadioStationName(), position);
	}

	private void setTexts(String s, String s1, int i) {
		// Records which list index the row currently shows, for code that reads the field.
		position = i;
		titleView.setText(s);
		subtitleView.setText(s1);
	}
}
