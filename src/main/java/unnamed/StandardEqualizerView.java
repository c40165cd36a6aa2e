/*
 * Standard equalizer panel. It shows a preamp row and one row per band. Each row has a centered
 * label above a line made of a "-15 dB" caption, a 0–100 slider and a "15 dB" caption, all in a
 * scrolling column pinned to the top. A bottom row holds three checkboxes for the startup window,
 * enable and notification flags. The constructor creates the containers and the slider array,
 * builds the rows, and only then applies the initial slider values.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bridenex.R;

public class StandardEqualizerView extends
        EqualizerBaseView {

    public StandardEqualizerView(Context context, int preamp, int[] values,
            boolean showStartupWindow, boolean enable, boolean showNotifications) {
        super(context);
        description = "Standard equalizer.";
        panel = ViewFactory.newLinearLayout(context);
        panel.setOrientation(1);
        scroll = ViewFactory.newScrollView(context);
        bandsColumn = ViewFactory.newLinearLayout(context);
        bandsColumn.setOrientation(1);
        toggleRow = ViewFactory.newRelativeLayout(context);
        // Allocated before buildLayout because the band loop fills this array.
        bandSliders = new StyledSeekBar[EqualizerModel.getBandCount()];
        buildLayout(context, showStartupWindow, enable, showNotifications);
        // Runs last so every slider it sets already exists.
        setValues(preamp, values);
    }

    /**
     * There is no length check here, so values must hold at least getBandCount() entries and
     * bandSliders must be fully built.
     */
    public void setValues(int preamp, int values[]) {
        if (preampSlider != null) {
            preampSlider.setProgress(preamp);
        }
        if (bandSliders != null) {
            for (int i = 0; i < EqualizerModel.getBandCount(); i++) {
                bandSliders[i].setProgress(values[i]);
            }
        }
    }

    private void buildLayout(Context context, boolean showStartupWindow,
            boolean enable, boolean showNotifications) {
        int bandNumber = EqualizerModel.getBandCount();
        // Band i takes label i from the short label set, which has six entries.
        String bandLabels[] = EqualizerModel.shortBandLabels;
        // Runs before the band loop so the preamp row is the first row in the column.
        buildPreamp(context);
        for (int i = 0; i < bandNumber; i++) {
            TextView bandLabel = new TextView(context);
            bandLabel.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
            // Gravity 1 centers the label horizontally.
            bandLabel.setGravity(1);
            bandLabel.setText(bandLabels[i]);
            bandsColumn.addView(bandLabel);
            LinearLayout sliderColumn = new LinearLayout(context);
            // Orientation 0 is horizontal: min caption, slider, max caption.
            sliderColumn.setOrientation(0);
            TextView minLabel = new TextView(context);
            minLabel.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
            minLabel.setText(minGainText);
            TextView maxLabel = new TextView(context);
            maxLabel.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
            maxLabel.setText(maxGainText);
            android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
                    -1, -2);
            // Weight 1 lets the slider fill the width the two captions leave over.
            params.weight = 1.0F;
            bandSliders[i] = new StyledSeekBar(context);
            bandSliders[i].setLayoutParams(params);
            // Max 100 matches EqualizerModel.MAX_SLIDER.
            bandSliders[i].setMax(100);
            sliderColumn.addView(minLabel);
            sliderColumn.addView(bandSliders[i]);
            sliderColumn.addView(maxLabel);
            bandsColumn.addView(sliderColumn);
        }

        // -1 is MATCH_PARENT, so the band column fills the scroll view's width.
        scroll.addView(bandsColumn, new android.view.ViewGroup.LayoutParams(-1, -1));
        panel.setLayoutParams(new android.view.ViewGroup.LayoutParams(-1, -2));
        panel.addView(scroll);
        // Gravity 48 pins the slider panel to the top of the frame.
        android.widget.FrameLayout.LayoutParams panelParams = new android.widget.FrameLayout.LayoutParams(
                -1, -2, 48);
        panel.setLayoutParams(panelParams);
        addView(panel);
        SkinResources skinResources = SkinResources.getInstance(context);
        firstCheckBox = ViewFactory.newCheckBox(context);
        firstCheckBox.setButtonDrawable(skinResources.firstCheckDrawable);
        firstCheckBox.setChecked(showStartupWindow);
        // Each checkbox is a square of 150 scaled pixels.
        android.widget.RelativeLayout.LayoutParams firstBoxParams = new android.widget.RelativeLayout.LayoutParams(
                (int) (150F * ScreenUtils.getScale()), (int) (150F * ScreenUtils.getScale()));
        // Rule 14 is CENTER_HORIZONTAL, so the startup-window box sits in the middle of the row.
        firstBoxParams.addRule(14);
        toggleRow.addView(firstCheckBox, firstBoxParams);
        secondCheckBox = ViewFactory.newCheckBox(context);
        secondCheckBox.setButtonDrawable(skinResources.secondCheckDrawable);
        secondCheckBox.setChecked(enable);
        android.widget.RelativeLayout.LayoutParams secondBoxParams = new android.widget.RelativeLayout.LayoutParams(
                (int) (150F * ScreenUtils.getScale()), (int) (150F * ScreenUtils.getScale()));
        // Rule 11 is ALIGN_PARENT_RIGHT, for the enable box.
        secondBoxParams.addRule(11);
        toggleRow.addView(secondCheckBox, secondBoxParams);
        thirdCheckBox = ViewFactory.newCheckBox(context);
        thirdCheckBox.setButtonDrawable(skinResources.thirdCheckDrawable);
        thirdCheckBox.setChecked(showNotifications);
        android.widget.RelativeLayout.LayoutParams thirdBoxParams = new android.widget.RelativeLayout.LayoutParams(
                (int) (150F * ScreenUtils.getScale()), (int) (150F * ScreenUtils.getScale()));
        // Rule 9 is ALIGN_PARENT_LEFT, for the notifications box.
        thirdBoxParams.addRule(9);
        toggleRow.addView(thirdCheckBox, thirdBoxParams);
        // Gravity 80 pins the checkbox row to the bottom, over the slider panel.
        android.widget.FrameLayout.LayoutParams rowParams = new android.widget.FrameLayout.LayoutParams(
                -1, -2, 80);
        toggleRow.setLayoutParams(rowParams);
        addView(toggleRow);
    }

    /**
     * Builds the preamplifier label and slider.
     * 
     * @param context
     */
    private void buildPreamp(Context context) {
        TextView preampLabel = new TextView(context);
        preampLabel.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        preampLabel.setGravity(1);
        preampLabel.setText(R.string.PREAMP);
        bandsColumn.addView(preampLabel);
        LinearLayout sliderColumn = new LinearLayout(context);
        sliderColumn.setOrientation(0);
        TextView minLabel = new TextView(context);
        minLabel.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
        minLabel.setText(minGainText);
        TextView maxLabel = new TextView(context);
        maxLabel.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
        maxLabel.setText(maxGainText);
        android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
                -1, -2);
        // Leaves 20 px between the preamp slider and the first band label.
        params.bottomMargin = 20;
        params.weight = 1.0F;
        preampSlider = new StyledSeekBar(context);
        preampSlider.setLayoutParams(params);
        preampSlider.setMax(100);
        sliderColumn.addView(minLabel);
        sliderColumn.addView(preampSlider);
        sliderColumn.addView(maxLabel);
        bandsColumn.addView(sliderColumn);
    }

    protected void onStart() {
    }

    protected void onStop() {
    }

    /**
     * Returns a new array of slider positions in band order. This is what PresetSaveListener
     * saves.
     */
    public int[] getBandValues() {
        int bands[] = new int[EqualizerModel.getBandCount()];
        for (int i = 0; i < EqualizerModel.getBandCount(); i++) {
            bands[i] = bandSliders[i].getProgress();
        }
        return bands;
    }
    /**
     * Fixed captions. Nothing here derives them from the slider range or from EqualizerModel's
     * gain mapping.
     */
    private static String minGainText = "-15 dB";
    private static String maxGainText = " 15 dB";
    private LinearLayout panel;
    private ScrollView scroll;
    private LinearLayout bandsColumn;
    private RelativeLayout toggleRow;

}
