/*
 * Lays out, with FrameLayout parameters, a height-limited top panel and a bottom row of three
 * check boxes. The panel scrolls a column made of a -15/+15 dB caption row, a pre-amp slider row
 * and one labelled slider row per band. The constructor creates the containers and a slider array
 * sized by EqualizerModel.getBandCount(); buildControls fills and attaches them, and setValues
 * then loads the readings. getBandValues reads the band sliders back, and every slider has a
 * maximum of 100.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bridenex.MainActivity;
import com.bridenex.R;

public class EqualizerView extends EqualizerBaseView {

	private LinearLayout panelLayout;
	private ScrollView scrollView;
	private LinearLayout bandsLayout;
	private RelativeLayout toggleRow;
	private static String minLabel = "-15 dB";
	private static String maxLabel = "+15 dB";

	@Override
	public void setValues(int mPreAmpReading, int[] bandSeekbarReading) {
		// The null checks guard against sliders that were never created; bandSeekbarReading needs
		// at least getBandCount() entries, one progress value per band.
		if (preampSlider != null) {
			preampSlider.setProgress(mPreAmpReading);
		}
		if (bandSliders != null) {

			for (int i = 0; i < EqualizerModel.getBandCount(); i++) {
				bandSliders[i].setProgress(bandSeekbarReading[i]);
			}
		}

	}

	/**
	 * This is the width of each row label and also the caption row's left margin, so the -15 dB
	 * text starts near where the sliders begin; instance initializers run before the constructor
	 * body, so it is already set when buildControls reads it.
	 */
	private int labelWidth = 60;

	private LinearLayout createLabelRow(Context context) {
		LinearLayout layout = ViewFactory.newLinearLayout(context);
		LinearLayout.LayoutParams layoutParams;
		layout.setOrientation(LinearLayout.HORIZONTAL);
		TextView mMinDbView = new TextView(context);
		mMinDbView.setText(minLabel);
		layout.addView(mMinDbView);
		// The cast works only after addView, which gives the child LinearLayout parameters; weight
		// 1 lets the min caption take the free width and pushes the max caption to the right.
		layoutParams = (LinearLayout.LayoutParams) mMinDbView.getLayoutParams();
		layoutParams.gravity = Gravity.LEFT;
		layoutParams.weight = 1;
		layoutParams.leftMargin = labelWidth;

		TextView mMaxDbView = new TextView(context);
		mMaxDbView.setPadding(0, 0, 15, 0);
		mMaxDbView.setText(maxLabel);
		layout.addView(mMaxDbView);
		layoutParams = (LinearLayout.LayoutParams) mMaxDbView.getLayoutParams();
		layoutParams.width = LayoutParams.WRAP_CONTENT;
		layoutParams.gravity = Gravity.RIGHT;
		return layout;
	}

	private void buildControls(Context context, boolean checkbox_eq,
			boolean checkbox_bb, boolean checkbox_vb) {
		// Exactly ten bands use bandLabels and any other count uses fineBandLabels; the chosen
		// array needs at least getBandCount() entries.
		String[] bandLabels = EqualizerModel.getBandCount() == 10 ? EqualizerModel.bandLabels : EqualizerModel.fineBandLabels;
		
		LinearLayout labelRowView = createLabelRow(context);
		bandsLayout.addView(labelRowView);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) labelRowView
				.getLayoutParams();
		layoutParams.width = LayoutParams.FILL_PARENT;

		// The pre-amp row is added to bandsLayout before the band rows, so it sits directly under
		// the caption row.
		buildPreAmpRow(context);
		for (int i = 0; i < EqualizerModel.getBandCount(); i++) {
			LinearLayout row = new LinearLayout(context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			TextView label = new TextView(context);
			label.setWidth(labelWidth);
			label.setLayoutParams(new ViewGroup.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			label.setGravity(Gravity.RIGHT);
			label.setPadding(0, 0, 5, 0);
			label.setText(bandLabels[i]);

			// Weight 1 lets each slider fill the row after its fixed-width label; each slider is
			// stored in the array slot the constructor allocated, which setValues and
			// getBandValues index by band.
			LinearLayout.LayoutParams seekBarLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			seekBarLayoutParams.weight = 1;
			seekBarLayoutParams.setMargins(0, 10, 15, 10);
			// create a seek bar
			bandSliders[i] = new StyledSeekBar(context);
			bandSliders[i].setLayoutParams(seekBarLayoutParams);
			bandSliders[i].setMax(100);

			row.addView(label);
			row.addView(bandSliders[i]);

			bandsLayout.addView(row);
		}

		scrollView.addView(bandsLayout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		// These parameters are replaced below before the panel is added, so the frame parameters
		// are the ones that take effect.
		panelLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		panelLayout.addView(scrollView);
		// The panel height is the screen height minus 300 scaled pixels; for example, 1920 - 300 *
		// 3 = 1020 at scale 3.
		FrameLayout.LayoutParams layoutParamsLoudness = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				MainActivity.getCurrentDisplayMetrics().heightPixels
						- (int) (300 * ScreenUtils.getScale()),
				Gravity.TOP);
		panelLayout.setLayoutParams(layoutParamsLoudness);
		addView(panelLayout);

		// Each box is 150 scaled pixels square and aligned to the bottom of the view with id
		// eqview; the checkbox_eq box is centred, the checkbox_bb box goes right and the
		// checkbox_vb box goes left.
		firstCheckBox = ViewFactory.newCheckBox(context);
		firstCheckBox.setButtonDrawable(R.drawable.des_vega_enable_box);
		firstCheckBox.setChecked(checkbox_eq);
		RelativeLayout.LayoutParams relativeLParams = new RelativeLayout.LayoutParams(
				(int) (150 * ScreenUtils.getScale()),
				(int) (150 * ScreenUtils.getScale()));
		relativeLParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		relativeLParams.addRule(RelativeLayout.ALIGN_BOTTOM,
				R.id.eqview);

		toggleRow.addView(firstCheckBox, relativeLParams);

		secondCheckBox = ViewFactory.newCheckBox(context);
		secondCheckBox.setButtonDrawable(R.drawable.des_vega_bass_boos_box);
		secondCheckBox.setChecked(checkbox_bb);

		RelativeLayout.LayoutParams relativeRParams = new RelativeLayout.LayoutParams(
				(int) (150 * ScreenUtils.getScale()),
				(int) (150 * ScreenUtils.getScale()));
		relativeRParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		relativeRParams.addRule(RelativeLayout.ALIGN_BOTTOM,
				R.id.eqview);
		toggleRow.addView(secondCheckBox, relativeRParams);

		thirdCheckBox = ViewFactory.newCheckBox(context);
		thirdCheckBox.setButtonDrawable(R.drawable.des_vega_virtualizer_box);
		thirdCheckBox.setChecked(checkbox_vb);
		RelativeLayout.LayoutParams relativeLeftParams = new RelativeLayout.LayoutParams(
				(int) (150 * ScreenUtils.getScale()),
				(int) (150 * ScreenUtils.getScale()));
		relativeLeftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		relativeLeftParams.addRule(RelativeLayout.ALIGN_BOTTOM,
				R.id.eqview);

		toggleRow.addView(thirdCheckBox, relativeLeftParams);

		// Gravity.BOTTOM pins the check box row to the bottom of this container, under the
		// height-limited panel.
		FrameLayout.LayoutParams parentParams = new FrameLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM);
		toggleRow.setLayoutParams(parentParams);
		addView(toggleRow);

	}

	public EqualizerView(Context context, int mPreAmpReading,
			int[] bandSeekbarReading, boolean checkbox_eq,
			boolean checkbox_bb, boolean checkbox_vb) {
		super(context);
		this.description = "Standard equalizer.";
		panelLayout = ViewFactory.newLinearLayout(context);
		panelLayout.setOrientation(LinearLayout.VERTICAL);
		scrollView = ViewFactory.newScrollView(context);
		bandsLayout = ViewFactory.newLinearLayout(context);
		bandsLayout.setOrientation(LinearLayout.VERTICAL);

		toggleRow = ViewFactory.newRelativeLayout(context);

		// This must be allocated before buildControls, which fills each slot, and setValues must
		// come after buildControls because the sliders only exist from then on.
		bandSliders = new StyledSeekBar[EqualizerModel.getBandCount()];
		buildControls(context, checkbox_eq, checkbox_bb, checkbox_vb);
		setValues(mPreAmpReading, bandSeekbarReading);
	}

	/**
	 * Builds the same layout as a band row, but labelled PRE_AMP, with no top margin and a
	 * 15-pixel bottom margin; the slider is kept in preampSlider.
	 */
	private void buildPreAmpRow(Context context) {
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		TextView label = new TextView(context);
		label.setWidth(labelWidth);
		label.setLayoutParams(new ViewGroup.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		label.setGravity(Gravity.RIGHT);
		label.setPadding(0, 0, 5, 0);
		label.setText(R.string.PRE_AMP);

		LinearLayout.LayoutParams seekBarLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		seekBarLayoutParams.weight = 1;
		seekBarLayoutParams.setMargins(0, 0, 15, 15);
		// create a seek bar
		preampSlider = new StyledSeekBar(context);
		preampSlider.setLayoutParams(seekBarLayoutParams);
		preampSlider.setMax(100);
		row.addView(label);
		row.addView(preampSlider);
		bandsLayout.addView(row);
	}

	@Override
	public int[] getBandValues() {
		// Returns a new array of the current band progress values, each from 0 to 100, in band
		// order; the pre-amp value is not included.
		int[] bandValues = new int[EqualizerModel.getBandCount()];
		for (int i = 0; i < EqualizerModel.getBandCount(); i++) {
			bandValues[i] = bandSliders[i].getProgress();
		}
		return bandValues;
	}

	@Override
	protected void onStart() {
	}

	@Override
	protected void onStop() {
	}

}
