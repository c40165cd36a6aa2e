/*
 * A vertical row for one bookmark: a horizontal line with a weighted left text and a right-aligned
 * text, then a bold title, then a smaller subtitle. createViews must run before layoutViews,
 * because layoutViews adds the views that createViews built. bind and bindWithEnabled fill all
 * four texts in one call.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridenex.R;

public class BookmarkItemView extends LinearLayout {
    TextView titleView;
    TextView subtitleView;
    LinearLayout rowLayout;
    TextView leftView;
    TextView rightView;

    public BookmarkItemView(Context context) {
        super(context);
        createViews(context);
        layoutViews();
    }

    private void layoutViews() {
        setOrientation(VERTICAL);
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT. This full-width params object is shared by
        // the row, the title and the subtitle.
        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(-1, -2);
        layoutparams.setMargins(3, 0, 3, 0);
        rowLayout.setOrientation(HORIZONTAL);
        LinearLayout.LayoutParams layoutparams1 = new LinearLayout.LayoutParams(-2, -2);
        layoutparams1.setMargins(0, 0, 3, 0);
        // Gravity 3 is Gravity.LEFT and 5 is Gravity.RIGHT. Weight 1 gives the left text the spare
        // width, which pushes the right text to the edge.
        layoutparams1.gravity = 3;
        layoutparams1.weight = 1.0F;
        leftView.setLayoutParams(layoutparams1);
        rowLayout.addView(leftView);
        LinearLayout.LayoutParams layoutparams2 = new LinearLayout.LayoutParams(-2, -2);
        layoutparams2.setMargins(3, 0, 0, 0);
        layoutparams2.gravity = 5;
        rightView.setLayoutParams(layoutparams2);
        rowLayout.addView(rightView);
        // The order of the addView calls sets the display order: the left/right row first, then
        // the title, then the subtitle.
        rowLayout.setLayoutParams(layoutparams);
        addView(rowLayout);
        titleView.setLayoutParams(layoutparams);
        addView(titleView);
        subtitleView.setLayoutParams(layoutparams);
        addView(subtitleView);
    }

    private void createViews(Context context) {
        titleView = new TextView(context);
        titleView.setTextAppearance(getContext(), R.style.VegaTextViewStyle);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        subtitleView = new TextView(context);
        subtitleView.setTextAppearance(getContext(), R.style.VegaTextViewStyle);
        // Scales the subtitle to 80% of the size set by the style just applied, so this must come
        // after setTextAppearance. A 20px style size gives 16px.
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.8F * subtitleView.getTextSize());
        rowLayout = new LinearLayout(context);
        leftView = new TextView(context);
        leftView.setTextAppearance(getContext(), R.style.VegaPreferenceTextMediumStyle);
        rightView = new TextView(context);
        rightView.setTextAppearance(getContext(), R.style.VegaPreferenceTextMediumStyle);
    }

    public void bind(String s, String s1, String s2, String s3) {
        // Passes false, so bind never disables the row.
        bindWithEnabled(s, s1, s2, s3, false);
    }

    public void bindWithEnabled(String s, String s1, String s2, String s3, boolean flag) {
        // True disables the whole row. False leaves the enabled state as it is, so a row disabled
        // earlier stays disabled.
        if (flag)
            setEnabled(false);
        titleView.setText(s);
        // The argument order differs from the on-screen order: s1 goes to the left text, and s3
        // goes to the subtitle at the bottom.
        leftView.setText(s1);
        rightView.setText(s2);
        subtitleView.setText(s3);
    }
}
