/*
 * A dialog for jumping to a playback time: hour, minute and second pickers sit side by side above
 * an OK button. OK adds the pickers up into seconds, passes the total to PlayerController.goTo and
 * hides the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridenex.R;
import com.bridenex.components.NumberPicker;

public class TimePickerDialog2 extends Dialog implements View.OnClickListener {

	/**
	 * Field initializers run after super(context) returns, so getContext() is already valid here.
	 */
	private NumberPicker hourPicker = ViewFactory.newNumberPickerWithRange(
			getContext(), 0, 24);
	private NumberPicker minutePicker = ViewFactory.newNumberPickerWithRange(
			getContext(), 0, 60);
	private NumberPicker secondPicker = ViewFactory.newNumberPickerWithRange(
			getContext(), 0, 60);
	private Button okButton = ViewFactory.newButton(getContext());

	public TimePickerDialog2(Context context) {
		super(context);
		okButton.setText(R.string.OK);
		okButton.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		setTitle(R.string.GOTO);
		LinearLayout time = new LinearLayout(getContext());
		time.setOrientation(LinearLayout.HORIZONTAL);

		// Each column is a vertical label over a picker, and the three columns share one
		// horizontal row.
		LinearLayout hours = new LinearLayout(getContext());
		hours.setOrientation(LinearLayout.VERTICAL);
		TextView hoursText = new TextView(getContext());
		hoursText.setText(R.string.HOUR_FORMAT);
		hoursText.setGravity(17);
		hours.addView(hoursText);
		hours.addView(hourPicker);

		LinearLayout mins = new LinearLayout(getContext());
		mins.setOrientation(LinearLayout.VERTICAL);
		TextView minsText = new TextView(getContext());
		minsText.setText(R.string.MINUTE_FORMAT);
		minsText.setGravity(17);
		mins.addView(minsText);
		mins.addView(minutePicker);

		LinearLayout sec = new LinearLayout(getContext());
		sec.setOrientation(LinearLayout.VERTICAL);
		TextView secText = new TextView(getContext());
		secText.setText(R.string.SECOND_FORMAT);
		secText.setGravity(17);
		sec.addView(secText);
		sec.addView(secondPicker);

		time.addView(hours);
		time.addView(mins);
		time.addView(sec);
		layout.addView(time);
		layout.addView(okButton);
		setContentView(layout);
		super.onCreate(savedInstanceState);
	}

	public int getTotalSeconds() {
		// For example, 1 h 2 min 3 s gives 3600 + 120 + 3 = 3723.
		return 3600 * hourPicker.getValue() + 60 * minutePicker.getValue()
				+ secondPicker.getValue();
	}

	@Override
	public void onClick(View v) {
		PlayerController.goTo(getTotalSeconds());
		// hide keeps the dialog and its views, so a later show reuses them with the last picked
		// values.
		hide();
		
	}

}
