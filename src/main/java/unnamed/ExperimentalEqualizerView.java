/*
 * Experimental equalizer panel. It builds a scrolling vertical column with a preamp heading and
 * slider, a low heading, a stack of band sliders and a high heading. One checkbox for the enable
 * flag sits pinned at the bottom. All sliders run from 0 to 100 in EqualizerModel's slider units.
 * The constructor builds everything and applies the initial values before the view is shown.
 */
package unnamed;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bridenex.MainActivity;
import com.bridenex.R;

public class ExperimentalEqualizerView extends EqualizerBaseView {

    public ExperimentalEqualizerView(Context context, int preamp, int[] values,
            boolean enable) {
        super(context);
        description = "Experimental equalizer.";
        buildLayout(context, preamp, values, enable);
    }

    public void setValues(int preamp, int values[]) {
        if (preampSlider != null) {
            preampSlider.setProgress(preamp);
        }
        // Band sliders are updated only when the array matches the current band count. values must
        // then hold at least that many entries. The preamp is set regardless.
        if (bandSliders != null && bandSliders.length == EqualizerModel.getBandCount()) {
            for (int i = 0; i < EqualizerModel.getBandCount(); i++) {
                bandSliders[i].setProgress(values[i]);
            }

        }
    }

    private void buildLayout(Context context, int preamp, int[] values,
            boolean enable) {
        panel = ViewFactory.newLinearLayout(context);
        // Orientation 1 is vertical.
        panel.setOrientation(1);
        scroll = ViewFactory.newScrollView(context);
        bandsColumn = new LinearLayout(context);
        bandsColumn.setOrientation(1);
        toggleRow = ViewFactory.newRelativeLayout(context);
        preampSlider = new StyledSeekBar(context);
        ViewFactory.assignId(preampSlider);
        // Max 100 matches EqualizerModel.MAX_SLIDER, so progress values map straight to model
        // slider values.
        preampSlider.setMax(100);
        LinearLayout slidersColumn = ViewFactory.newLinearLayout(context);
        slidersColumn.setOrientation(1);
        bandSliders = new StyledSeekBar[EqualizerModel.getBandCount()];
        for (int i = 0; i < EqualizerModel.getBandCount(); i++) {
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. The weight lets each slider take the
            // full row width.
            android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
                    -1, -2);
            params.weight = 1.0F;
            params.setMargins(0, 5, 0, 5);
            bandSliders[i] = new StyledSeekBar(context);
            bandSliders[i].setLayoutParams(params);
            ViewFactory.assignId(bandSliders[i]);
            bandSliders[i].setMax(100);
            slidersColumn.addView(bandSliders[i]);
        }

        // Must come after every band slider exists. Otherwise setValues would skip or fail on the
        // slider array.
        setValues(preamp, values);
        LinearLayout wrapper = ViewFactory.newLinearLayout(context);
        wrapper.setOrientation(1);
        TextView header = new TextView(context);
        header.setTextAppearance(context, android.R.style.TextAppearance_Large);
        header.setText(R.string.PREAMP);
        ViewFactory.assignId(header);
        bandsColumn.addView(header);
        bandsColumn.addView(preampSlider);
        // The same variable is reused for each new heading. Each TextView is a separate view
        // already added to the column.
        header = new TextView(context);
        header.setTextAppearance(context, android.R.style.TextAppearance_Large);
        header.setText(R.string.LOW_PM);
        ViewFactory.assignId(header);
        bandsColumn.addView(header);
        bandsColumn.addView(slidersColumn);
        header = new TextView(context);
        header.setTextAppearance(context, android.R.style.TextAppearance_Large);
        header.setText(R.string.HIGH_PM);
        ViewFactory.assignId(header);
        bandsColumn.addView(header);
        SkinResources skinResources = SkinResources.getInstance(context);
        firstCheckBox = ViewFactory.newCheckBox(context);
        firstCheckBox.setButtonDrawable(skinResources.firstCheckDrawable);
        firstCheckBox.setChecked(enable);
        // A square box of 150 scaled pixels. With a scale of 2 it is 300 px per side.
        android.widget.RelativeLayout.LayoutParams firstBoxParams = new android.widget.RelativeLayout.LayoutParams(
                (int) (150F * ScreenUtils.getScale()), (int) (150F * ScreenUtils.getScale()));
        // Rule 9 is ALIGN_PARENT_LEFT.
        firstBoxParams.addRule(9);
        toggleRow.addView(firstCheckBox, firstBoxParams);
        scroll.addView(bandsColumn, new android.view.ViewGroup.LayoutParams(-1, -1));
        panel.setLayoutParams(new android.view.ViewGroup.LayoutParams(-1, -2));
        panel.addView(scroll);
        // Height is the display height minus 200 scaled pixels, leaving room at the bottom for the
        // checkbox row. For example, 1920 − 200 × 2 = 1520 px. Gravity 48 pins the panel to the
        // top.
        android.widget.FrameLayout.LayoutParams panelParams = new android.widget.FrameLayout.LayoutParams(
                -1, MainActivity.getCurrentDisplayMetrics().heightPixels
                        - (int) (200F * ScreenUtils.getScale()), 48);
        // These FrameLayout params replace the ones set just before, because this view is the
        // panel's parent.
        panel.setLayoutParams(panelParams);
        addView(panel);
        // Gravity 80 pins the checkbox row to the bottom of the frame.
        android.widget.FrameLayout.LayoutParams rowParams = new android.widget.FrameLayout.LayoutParams(
                -1, -2, 80);
        toggleRow.setLayoutParams(rowParams);
        addView(toggleRow);
    }

    protected void onStart() {
    }

    protected void onStop() {
    }

    /**
     * Returns a new array of current slider positions, one per band, in the order the sliders were
     * built.
     */
    public int[] getBandValues() {
        int bands[] = new int[EqualizerModel.getBandCount()];
        for (int i = 0; i < EqualizerModel.getBandCount(); i++) {
            bands[i] = bandSliders[i].getProgress();
        }
        return bands;
    }

    /**
     * Layout containers, created and filled only by buildLayout.
     */
    private LinearLayout panel;
    private ScrollView scroll;
    private LinearLayout bandsColumn;
    private RelativeLayout toggleRow;

}
