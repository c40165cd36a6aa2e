/*
 * Keeps Options.playbackSpeed, the speed label and the seek bar in step. Every speed change goes
 * through applyPlaybackSpeed, which stores the speed, tells the player and saves, and showSpeed
 * then redraws the label and bar. The slower and faster buttons use touch events: a press does one
 * step and posts a PlaybackSpeedTicker after longClickDelay. The static getters let the ticker
 * read the held flags, the handler, the repeat delay and the view. Seek bar input is snapped to
 * whole speed steps.
 */
package com.bridenex.gui.options.playbackspeed;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SeekBar;

import com.bridenex.AstroPlayerActivity;
import com.bridenex.R;
import com.bridenex.components.options.Options;

import unnamed.EqualizerModel;
import unnamed.OptionsStore;
import unnamed.PlaybackSpeed;
import unnamed.PlaybackSpeedAction;
import unnamed.PlaybackSpeedIncrementListener;
import unnamed.PlaybackSpeedTicker;
import unnamed.PlaybackSpeedView;
import unnamed.PlayerController;
import unnamed.SpeedUtils;
import unnamed.ToastDialogs;

/**
 * Playback speed screen (PlaybackSpeedView): advanced player mode, the speed by seek bar, by
 * slower/faster steps (repeated while held) or by preset, the step increment, and pitch
 * correction. The speed is kept in Options.playbackSpeed and handed to the player.
 */
public class PlaybackSpeedOptions extends AstroPlayerActivity implements View.OnClickListener, View.OnTouchListener,
		CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {
	/**
	 * This handler carries only ticker callbacks, so removeCallbacksAndMessages(null) is enough to
	 * stop any repeat.
	 */
	private final Handler handler = new Handler();
	private PlaybackSpeedView view;
	/**
	 * True only from the press of the faster button until its release or cancel. The ticker reads
	 * it through isIncrementHeld.
	 */
	private boolean incrementHeld;
	private boolean decrementHeld;

	public static void resetPlaybackSpeed() {
		// Resetting goes through the same path as any other change, so the player is told and the
		// options are saved.
		applyPlaybackSpeed(SpeedUtils.NORMAL_SPEED);
	}

	/** Stores the speed, hands it to the player and saves the options. */
	public static void applyPlaybackSpeed(float speed) {
		Options.playbackSpeed = speed;
		PlayerController.setSpeed(speed);
		OptionsStore.saveAsync();
	}

	public static boolean isIncrementHeld(PlaybackSpeedOptions options) {
		return options.incrementHeld;
	}

	public static boolean isDecrementHeld(PlaybackSpeedOptions options) {
		return options.decrementHeld;
	}

	public static Handler getHandler(PlaybackSpeedOptions options) {
		return options.handler;
	}

	/** A held step button repeats at the long-click repeat delay of the options. */
	public static long getRepeatDelay(PlaybackSpeedOptions options) {
		return Options.longClickRepeatDelay;
	}

	public static PlaybackSpeedView getView(PlaybackSpeedOptions options) {
		return options.view;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = new PlaybackSpeedView(this);
		setContentView(view);
		view.getAdvancedModeCheck().setChecked(Options.useExperimentalPlayerMode);
		view.getAdvancedModeCheck().setOnCheckedChangeListener(this);
		view.getPitchCorrectionCheck().setChecked(Options.usePitchCorrection);
		view.getPitchCorrectionCheck().setOnCheckedChangeListener(this);
		SeekBar seekBar = view.getSpeedSeekBar();
		// The seek bar runs from 0 to PROGRESS_MAX, and SpeedUtils converts between progress and
		// speed in both directions.
		seekBar.setMax(SpeedUtils.PROGRESS_MAX);
		seekBar.setKeyProgressIncrement(SpeedUtils.SEEK_STEP);
		seekBar.setOnSeekBarChangeListener(this);
		view.getValueLabel().setText(String.valueOf(SpeedUtils.getMaxSpeed()));
		view.getSlowerButton().setOnTouchListener(this);
		view.getFasterButton().setOnTouchListener(this);
		view.getSummaryView().setOnClickListener(this);
		view.getInfoButton().setOnClickListener(this);
		// In the order of the PlaybackSpeed constants, 6.0x down to normal.
		Button[] presets = { view.getPreset60Button(), view.getPreset50Button(), view.getPreset40Button(),
				view.getPreset30Button(), view.getPreset25Button(), view.getPreset20Button(), view.getPreset175Button(),
				view.getPreset15Button(), view.getPreset135Button(), view.getNormalButton() };
		for (int i = 0; i < presets.length; i++) {
			// Button i gets PlaybackSpeed.values()[i], so the array above must follow the
			// declaration order of the constants. If there are fewer than ten constants, this
			// throws ArrayIndexOutOfBoundsException.
			presets[i].setTag(new PlaybackSpeedAction(PlaybackSpeed.values()[i], this));
			presets[i].setOnClickListener(this);
		}
		// The speed controls are usable only while the advanced player mode is on.
		view.setControlsEnabled(Options.useExperimentalPlayerMode);
		showSpeed();
	}

	public void clickIncrement() {
		step(Options.playbackSpeedIncrement);
	}

	public void clickDecrement() {
		step(-Options.playbackSpeedIncrement);
	}

	/** Steps the speed, not below the seek bar step and not up past the maximum speed. */
	private void step(float delta) {
		// The sum is rounded to hundredths to remove float drift. For example, 1.25 plus an
		// increment of 0.1 gives round(135.0) / 100 = 1.35.
		float speed = Math.round((Options.playbackSpeed + delta) * 100) / 100f;
		// The lower bound applies in both directions, but the maximum is checked only when going
		// up, so a speed already above the maximum can still be lowered.
		if (speed >= SpeedUtils.getSpeedStep() && (delta < 0 || speed <= SpeedUtils.getMaxSpeed())) {
			applyPlaybackSpeed(speed);
			showSpeed();
		}
	}

	private void showSpeed() {
		// The label uses the float's own text, so 1.5f shows as "1.5x".
		view.getSpeedLabel().setText(Options.playbackSpeed + "x");
		// Setting the progress from code calls onProgressChanged with fromUser false, and that
		// call is ignored there.
		view.getSpeedSeekBar().setProgress(SpeedUtils.speedToProgress(Options.playbackSpeed));
	}

	@Override
	public void onClick(View v) {
		if (v == view.getInfoButton()) {
			ToastDialogs.postToastResource(R.string.PLAYBACK_SPEED_HINT, this);
		} else if (v == view.getSummaryView()) {
			EditText input = new EditText(this);
			// The field accepts digits and a decimal point but no sign.
			input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			input.setText(String.valueOf(Options.playbackSpeedIncrement));
			new AlertDialog.Builder(this).setTitle(R.string.INCREMENT).setView(input)
					.setPositiveButton(R.string.OK, new PlaybackSpeedIncrementListener(this, input))
					.setNegativeButton(R.string.CANCEL, null).show();
		} else {
			((PlaybackSpeedAction) v.getTag()).run();
			// The preset action has already changed the speed, and this redraws the label and the
			// seek bar.
			showSpeed();
		}
	}

	/** Slower/faster: one step on press, then PlaybackSpeedTicker repeats it until release. */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		// Move events are ignored, so only a press, a release or a cancel changes the held state.
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			boolean down = action == MotionEvent.ACTION_DOWN;
			// On release or cancel both flags become false, which ends the ticker's repeating.
			incrementHeld = down && v == view.getFasterButton();
			decrementHeld = down && v == view.getSlowerButton();
			// Any pending repeat is dropped before a new press is handled or a release takes
			// effect, so at most one repeat chain runs at a time.
			handler.removeCallbacksAndMessages(null);
			if (down) {
				if (incrementHeld) {
					clickIncrement();
				} else {
					clickDecrement();
				}
				// The first repeat comes only after the long-click delay, so a short tap changes
				// the speed by exactly one step.
				handler.postDelayed(new PlaybackSpeedTicker(this), Options.longClickDelay);
			}
		}
		// Returning false leaves the touch to the button as well, so its normal pressed handling
		// still runs.
		return false;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		if (button == view.getAdvancedModeCheck()) {
			// Switching the player engine, as the general options do.
			Options.useExperimentalPlayerMode = checked;
			view.setControlsEnabled(checked);
			// Switching the player mode resets the equalizer and notifies EqualizerModel, in the
			// same way as the advanced-mode switch in the general options.
			PlayerController.resetEqualizer();
			EqualizerModel.notifyStandardChanged();
			OptionsStore.saveAsync();
		} else {
			Options.usePitchCorrection = checked;
			OptionsStore.saveAsync();
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Whole seek bar steps, never below the first.
		int steps = Math.max(Math.round(SpeedUtils.progressToSpeed(progress) / SpeedUtils.getSpeedStep()), 1);
		float speed = Math.round(steps * SpeedUtils.getSpeedStep() * 100) / 100f;
		// Changes made from code and unchanged values are skipped, which avoids extra player calls
		// and saves during dragging.
		if (fromUser && speed != Options.playbackSpeed) {
			applyPlaybackSpeed(speed);
			view.getSpeedLabel().setText(speed + "x");
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
