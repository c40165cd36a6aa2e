/*
 * Builds a shake settings panel: an enable checkbox, then a centered group with description,
 * instructions, high and low labels above a sensitivity seek bar, and vibrate and play-only
 * checkboxes. The constructor creates the views and then lays them out, which relies on initViews
 * running first. Sensitivity maps the bar's 0..100 range to 0.0..1.0, and callers reach the
 * checkboxes through getters and attach a seek listener.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bridenex.R;
import com.bridenex.Strings;

public class ShakeSettingsView extends LinearLayout {
    private SeekBar sensitivitySeekBar;
    private TextView instructionView;
    private TextView highLabel;
    private TextView lowLabel;
    private CheckBox vibrateCheckBox;
    private CheckBox enableCheckBox;
    private TextView descriptionView;
    private CheckBox playOnlyCheckBox;
    /**
     * Seek bar maximum; sensitivity is scaled by it in both directions.
     */
    public static final int MAX_PROGRESS = 100;
    private Context context;

    public ShakeSettingsView(Context context) {
        super(context);
        this.context = context;
        initViews();
        layoutViews();
    }

    private void initViews() {
        enableCheckBox = ViewFactory.newCheckBox(context);
        // The enable label goes through Strings.getResource on the resolved string, unlike the
        // others, which use resource ids.
        enableCheckBox.setText(Strings.getResource(context.getString(R.string.ENABLE_SHAKE)));

        descriptionView = ViewFactory.newTextView(context);
        descriptionView.setText(R.string.SHAKE_PREF_DESC);
        descriptionView.setTypeface(Typeface.DEFAULT_BOLD);
        descriptionView.setTextColor(Color.WHITE);
        instructionView = ViewFactory.newTextView(context);
        instructionView.setText(R.string.SHAKE_PREF_INSTR);

        highLabel = ViewFactory.newTextView(context);
        highLabel.setText(R.string.HIGH);
        lowLabel = ViewFactory.newTextView(context);
        lowLabel.setText(R.string.LOW);


        sensitivitySeekBar = new SeekBar(context);
        sensitivitySeekBar.setMax(MAX_PROGRESS);
        sensitivitySeekBar.setIndeterminate(false);

        vibrateCheckBox = ViewFactory.newCheckBox(context);
        vibrateCheckBox.setText(R.string.SHAKE_IS_VIBRA);

        playOnlyCheckBox = ViewFactory.newCheckBox(context);
        playOnlyCheckBox.setText(R.string.SHAKE_WORKS_IF_PLAY_ONLY);

    }

    private void layoutViews() {
        setOrientation(VERTICAL);
        setGravity(Gravity.TOP);

        // FILL_PARENT is the older name of MATCH_PARENT; margins are in pixels.
        LinearLayout.LayoutParams checkParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        checkParams.setMargins(0, 10, 0, 0);
        addView(enableCheckBox, checkParams);

        LinearLayout grp = ViewFactory.newLinearLayout(context);
        grp.setOrientation(VERTICAL);
        grp.setGravity(Gravity.CENTER);


        // One params object serves both text views, centering them horizontally with 10 px below
        // each.
        LinearLayout.LayoutParams txtParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        txtParams.gravity = Gravity.CENTER_HORIZONTAL;
        txtParams.setMargins(3, 0, 3, 10);
        grp.addView(descriptionView, txtParams);
        grp.addView(instructionView, txtParams);

        LinearLayout hl = ViewFactory.newLinearLayout(context);
        hl.setOrientation(HORIZONTAL);

        LinearLayout.LayoutParams hlParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        hlParams.gravity = Gravity.RIGHT;
        hlParams.weight = 5f;
        LinearLayout.LayoutParams hlParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        hlParams.gravity = Gravity.LEFT;
        hlParams.weight = 5f;

        hl.addView(highLabel, hlParams);
        hl.addView(lowLabel, hlParams2);
        grp.addView(hl);

        grp.addView(sensitivitySeekBar, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout.LayoutParams vibraParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A 25 px gap separates the vibrate box from the seek bar.
        vibraParams.setMargins(0, 25, 0, 0);
        grp.addView(vibrateCheckBox, vibraParams);


        LinearLayout.LayoutParams onlyParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        onlyParams.setMargins(0, 7, 0, 0);
        grp.addView(playOnlyCheckBox, onlyParams);

        // The group fills the rest of the panel in both directions.
        addView(grp, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
    }

    public void setSeekListener(SeekBar.OnSeekBarChangeListener listener) {
        sensitivitySeekBar.setOnSeekBarChangeListener(listener);
    }

    public float getSensitivity() {
        // Divides progress by 100, e.g. progress 35 gives 0.35; the float cast avoids integer
        // division, which would give 0.
        return sensitivitySeekBar.getProgress() / (float) MAX_PROGRESS;
    }

    public void setSensitivity(float sensitivity) {
        // Truncates toward zero, e.g. 0.357 gives progress 35 and reads back as 0.35; the bar
        // clamps values outside 0..100.
        sensitivitySeekBar.setProgress((int) (MAX_PROGRESS * sensitivity));
    }

    public void setSeekEnabled(boolean val) {
        // Only the bar is toggled; the checkboxes keep their state.
        sensitivitySeekBar.setEnabled(val);
    }

    public CheckBox getVibrateCheckBox() {
        // The getters return the views themselves, so callers read and set their state and attach
        // listeners.
        return vibrateCheckBox;
    }

    public CheckBox getEnableCheckBox() {
        return enableCheckBox;
    }

    public CheckBox getPlayOnlyCheckBox() {
        return playOnlyCheckBox;
    }
}
