/*
 * A list row that shows a feed's title on a horizontal row, with its description and URL below it.
 * The constructor creates the text views, places them, then fills them through bind, and an
 * adapter calls the same bind again when it reuses the row. createViews must run before
 * layoutViews because the layout step reads the fields that createViews assigns.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridenex.R;

public class FeedItemView extends LinearLayout {
   TextView titleView;
   TextView descriptionView;
   TextView urlView;
   LinearLayout row;

   public FeedItemView(Context context, String feed, String description,
         String url) {
      super(context);
      createViews(context);
      layoutViews();
      bind(feed, description, url);
   }

   private void layoutViews() {
      this.setOrientation(LinearLayout.VERTICAL);

      // One params object with 3-pixel side margins is shared by the title row, the description
      // and the URL, so changing it changes all three.
      LayoutParams p = new LayoutParams(LayoutParams.FILL_PARENT,
            LayoutParams.WRAP_CONTENT);
      p.setMargins(3, 0, 3, 0);

      row.setOrientation(LinearLayout.HORIZONTAL);

      LayoutParams p0 = new LayoutParams(LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT);
      p0.setMargins(0, 0, 3, 0);
      p0.gravity = Gravity.LEFT;
      // A weight of 1 lets the title take the row's spare width.
      p0.weight = 1.0f;
      titleView.setLayoutParams(p0);
      row.addView(titleView);

      LayoutParams p1 = new LayoutParams(LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT);
      p1.setMargins(3, 0, 0, 0);
      p1.gravity = Gravity.RIGHT;

      row.setLayoutParams(p);
      this.addView(row);

      descriptionView.setLayoutParams(p);
      this.addView(descriptionView);

      urlView.setLayoutParams(p);
      this.addView(urlView);
   }

   private void createViews(Context context) {
      descriptionView = new TextView(context);
      // Both text views use the same app text style; the typeface set afterwards makes the
      // description plain and the URL bold.
      descriptionView.setTextAppearance(getContext(), R.style.VegaTextViewStyle);
      descriptionView.setTypeface(Typeface.DEFAULT);

      urlView = new TextView(context);
      urlView.setTextAppearance(getContext(), R.style.VegaTextViewStyle);
      urlView.setTypeface(Typeface.DEFAULT_BOLD);
      float textSize = urlView.getTextSize();
      // getTextSize() returns pixels, so the reduced size is applied in pixels as well to stay
      // at 80% of the original on every screen density.
      urlView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * 0.8f);

      row = new LinearLayout(context);

      titleView = new TextView(context);
      // The title uses a separate medium preference style so it stands out from the lines beneath
      // it.
      titleView.setTextAppearance(getContext(),
            R.style.VegaPreferenceTextMediumStyle);
   }

   public void bind(String feed, String description, String url) {
      // A blank description is replaced with the NO_DESCRIPTION text so the row never shows an
      // empty line; the title and URL are shown as given.
      descriptionView.setText(StringUtils.isBlank(description) ? getContext()
            .getString(R.string.NO_DESCRIPTION) : description);
      titleView.setText(feed);
      urlView.setText(url);
   }
}
