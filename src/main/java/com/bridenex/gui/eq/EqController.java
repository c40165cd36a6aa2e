/*
 * Runs the equalizer screen. onStart builds a fresh EqualizerModel and one of three equalizer
 * views, then routes user input through the listener methods this class implements. Sliders push
 * gains to PlayerController while they move, and the checkboxes switch the static Options flags
 * and apply or reset each effect. The options menu saves, resets, or opens presets or general
 * settings. Presets come from a list dialog or from a file picked in FileListActivity.
 * saveEqualizerSettings copies slider state from the view into the model, and it also runs on
 * every pause.
 */
package com.bridenex.gui.eq;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SeekBar;

import com.bridenex.AstroPlayerActivity;
import com.bridenex.R;
import com.bridenex.components.options.Options;
import com.bridenex.gui.mediabrowser.FileListActivity;
import com.bridenex.gui.options.general.GeneralController;
import com.bridenex.gui.options.playbackspeed.PlaybackSpeedOptions;

import java.io.File;

import unnamed.AnalyticsTracker;
import unnamed.AppConstants;
import unnamed.BuildInfo;
import unnamed.EqualizerBaseView;
import unnamed.EqualizerModel;
import unnamed.EqualizerPresets;
import unnamed.EqualizerView;
import unnamed.ExperimentalEqualizerView;
import unnamed.MediaFileTypes;
import unnamed.PlayerController;
import unnamed.PresetSaveListener;
import unnamed.StandardEqualizerView;
import unnamed.StringUtils;
import unnamed.ToastDialogs;

public class EqController extends AstroPlayerActivity implements DialogInterface.OnClickListener, CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener
{
	private static final String defaultPresetName = "new";
	private static final String presetsPath = AppConstants.APP_DIR + "/presets";

	private static final String disclaimer = "You can modify this file at your own risk";

	public static String getPresetsPath() {
		return presetsPath;
	}
	
	
	/**
	 * Only the values used as switch cases in onMenuItemSelected (0, 1, 2, 4 and 5) tell items
	 * apart, so they must stay distinct. menuOneId is passed as every item's order and
	 * menuUnusedId as every item's group, so their shared value 0 causes no clash.
	 */
	private static final int menuZeroId = 0;
	private static final int menuOneId = 0;
	private static final int menuTwoId = 1;
	private static final int menuUnusedId = 0;
	private static final int menuResetId = 1;
	private static final int menuFiveId = 2;
	private static final int menuFourId = 4;
	private static final int menuSixId = 5;
	
	private static final int dialogUnusedId = 1;

	/**
	 * Replaced by a new model on every onStart, so it is null until the first start.
	 */
	EqualizerModel engine;
	/**
	 * True on API level 9 or later. When it is false, turning any effect on also switches on
	 * useExperimentalPlayerMode.
	 */
	private boolean usesSdkEqualizer = false;

	public EqualizerBaseView controls;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTitle(R.string.EQUALIZER);
		usesSdkEqualizer = BuildInfo.sdkVersion >= 9;
		EqualizerPresets.initPresets(this); // the built-in presets (raw bass, rock, pop, wolfhd) as .eq files
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		
		engine = new EqualizerModel();
		
		// The equalizerMode "mpg123" gets the experimental view, which receives only the equalizer
		// flag. Otherwise a five-band model gets the standard view, and any other band count gets
		// the general one.
		if (Options.equalizerMode.equals("mpg123")) {
			controls = new ExperimentalEqualizerView(this, engine.preampValue, engine.getSliderValues(), Options.isEqualizerEnabled);
		} else if (EqualizerModel.getBandCount() == 5) {
			controls = new StandardEqualizerView(this, engine.preampValue, engine.getSliderValues(), 
					Options.isEqualizerEnabled, Options.isBassBoostEnabled, Options.isVirtualizerEnabled);
		} else {
			controls = new EqualizerView(this, engine.preampValue, engine.getSliderValues(), 
				Options.isEqualizerEnabled, Options.isBassBoostEnabled, Options.isVirtualizerEnabled);
		}

		bindControlListeners(controls);
		setContentView(controls);
		AnalyticsTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	/**
	 * Only firstCheckBox and bandSliders are used without a null check; the other two checkboxes
	 * and the preamp slider may be absent.
	 */
	private void bindControlListeners(EqualizerBaseView controls) {
		controls.firstCheckBox.setOnCheckedChangeListener(this);
		if (controls.secondCheckBox != null) {
			controls.secondCheckBox.setOnCheckedChangeListener(this);
		}
		if (controls.thirdCheckBox != null) {
			controls.thirdCheckBox.setOnCheckedChangeListener(this);
		}
		if (controls.preampSlider != null) {
			controls.preampSlider.setOnSeekBarChangeListener(this);
		}

		for (int i = 0; i < controls.bandSliders.length; i++) {
			SeekBar band = controls.bandSliders[i];
			// setTag boxes i as an Integer, which the (Integer) casts in onProgressChanged rely
			// on.
			band.setTag(i); // tag is used for band id
			band.setOnSeekBarChangeListener(this);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		menu.add(menuUnusedId, menuZeroId, menuOneId, R.string.EQ_SAVE_AND_EXIT).setIcon(android.R.drawable.ic_menu_save);
		menu.add(menuUnusedId, menuResetId, menuOneId, R.string.RESET).setIcon(android.R.drawable.ic_menu_revert);
		menu.add(menuUnusedId, menuFiveId, menuOneId, R.string.SAVE_AS).setIcon(android.R.drawable.ic_menu_save);
		menu.add(menuUnusedId, menuFourId, menuOneId, R.string.EQ_PRESETS).setIcon(android.R.drawable.ic_menu_rotate);
		menu.add(menuUnusedId, menuSixId, menuOneId, R.string.GENERAL_DESCRIPTION).setIcon(android.R.drawable.ic_menu_preferences);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item)
	{
		boolean handled = true;
		switch (item.getItemId())
		{

			case menuZeroId:
				saveEqualizerSettings();
				finish();
				break;

			case menuFourId:
				showPresetListDialog();
				break;

			case menuResetId:
				resetEqualizer();
				break;

			case menuFiveId:
				showSavePresetDialog();
				break;

			case menuSixId: openGeneralSettings(); break;

			default:
				handled = super.onMenuItemSelected(featureId, item);
		}

		return handled;
	}

	private void openGeneralSettings() {
		Intent gei = new Intent(this, GeneralController.class);
		startActivity(gei);
	}

	private void resetEqualizer() {
		// Order matters: the model is set flat with preamp 1.0 and the view is refreshed from it
		// before saveEqualizerSettings runs. That method reads values back from the view, so
		// saving first would write the old slider positions into the model.
		PlayerController.resetEqualizer();
		PlayerController.resetCurrentTrack();
		engine.setGains(1.0F, engine.createFlatGains());
		refreshEqualizerView();
		saveEqualizerSettings();
	}
	
	private void showPresetListDialog()
	{
		// Removing dialog 0 first makes Android call onCreateDialog again, so preset labels are
		// read fresh each time the list opens.
		removeDialog(0);
		showDialog(0);
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog;
		switch (id)
		{
			case 0:
				String[] presetNames = EqualizerPresets.getModeLabels(this);
				dialog = ToastDialogs.createListDialog(this, null, presetNames, this);
				break;

			case 1:
				EditText presetNameEdit = new EditText(this);
				presetNameEdit.setText(defaultPresetName);
				dialog = ToastDialogs.createViewDialog(this, getString(R.string.EQ_PRESET_NAME), presetNameEdit, new PresetSaveListener(this,
					presetNameEdit));
				break;

			default:
				dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	private void saveEqualizerSettings()
	{
		// The view is the source here, so it must already hold the values to keep: its band values
		// and preamp progress go into the model before the standard listeners are notified.
		engine.setBandValues(controls.getBandValues());
		engine.setPreampValue(controls.getPreampProgress());
		EqualizerModel.notifyStandardChanged();
	}
	
	private void applyBassBoost() {
		EqualizerModel.notifyExperimentalChanged();
	}

	private void applyVirtualizer() {
		EqualizerModel.notifyCustomChanged();
	}

	private void showSavePresetDialog()
	{
		// As with the preset list, removing dialog 1 first rebuilds it, so the name field starts
		// at "new" every time.
		removeDialog(1);
		showDialog(1);
	}

	@Override
	protected void onPause()
	{
		// Saving before super.onPause means any way of leaving the screen keeps the view's slider
		// values in the model.
		saveEqualizerSettings();
		super.onPause();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each box toasts its name when checked, stores its flag in Options, and then applies or
		// resets its effect. Below API level 9, an enable also turns on useExperimentalPlayerMode.
		if (buttonView == controls.firstCheckBox) {
			if (isChecked) {
				ToastDialogs.postToastResource(R.string.ENABLE_EQUALIZER, this);
			}
			Options.isEqualizerEnabled = isChecked;
			if (usesSdkEqualizer) {
				if (Options.isEqualizerEnabled) {
					saveEqualizerSettings();
				} else {
					PlayerController.resetEqualizer();
				}
			} else {
				if (Options.isEqualizerEnabled) {
					// The playback speed is reset only when this enable is what turns experimental
					// mode on; if the mode is already on, nothing else changes.
					if (!Options.useExperimentalPlayerMode) {
						Options.useExperimentalPlayerMode = true;
						PlaybackSpeedOptions.resetPlaybackSpeed();
					}
					saveEqualizerSettings();
				} else {
					PlayerController.resetEqualizer();
				}
			}
		}
		// This is a separate if rather than an else-if, but each box is a distinct view, so at
		// most one branch matches a given buttonView.
		if (buttonView == controls.secondCheckBox) {
			if (isChecked) {
				ToastDialogs.postToastResource(R.string.BASS_BOOST, this);
			}
			Options.isBassBoostEnabled = isChecked;
			if (usesSdkEqualizer) {
				if (Options.isBassBoostEnabled) {
					applyBassBoost();
				} else {
					PlayerController.resetBassBoost();
				}
			} else {
				if (Options.isBassBoostEnabled) {
					if (!Options.useExperimentalPlayerMode) {
						Options.useExperimentalPlayerMode = true;
						PlaybackSpeedOptions.resetPlaybackSpeed();
					}
					applyBassBoost();
				} else {
					PlayerController.resetBassBoost();
				}
			}
		}
		if (buttonView == controls.thirdCheckBox) {
			if (isChecked) {
				ToastDialogs.postToastResource(R.string.VIRTUALIZER, this);
			}
			Options.isVirtualizerEnabled = isChecked;
			if (usesSdkEqualizer) {
				if (Options.isVirtualizerEnabled) {
					applyVirtualizer();
				} else {
					PlayerController.resetVirtualizer();
				}
			} else {
				if (Options.isVirtualizerEnabled) {
					if (!Options.useExperimentalPlayerMode) {
						Options.useExperimentalPlayerMode = true;
						PlaybackSpeedOptions.resetPlaybackSpeed();
					}
					applyVirtualizer();
				} else {
					PlayerController.resetVirtualizer();
				}
			}
		}	
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// While the equalizer is off, slider moves change neither the player nor
		// engine.preampValue. The view keeps the new positions, which saveEqualizerSettings later
		// copies into the model.
		if (Options.isEqualizerEnabled) {
			// A preamp move re-sends every band, because each band's gain includes the preamp
			// term.
			if (seekBar == controls.preampSlider) {
				engine.preampValue = progress;
				for (SeekBar band : controls.bandSliders) {
					int bandGain = band.getProgress();
					float sliderGain = EqualizerModel.sliderToGain(bandGain);
					float preampGain = EqualizerModel.sliderToGain(engine.preampValue);
					// The subtraction of 1 means a preamp gain of 1.0 leaves the band unchanged: a
					// band of 1.2 with a preamp of 0.9 gives 1.2 + 0.9 - 1 = 1.1.
					float gain = sliderGain + preampGain - 1;
					PlayerController.setEqualizer((Integer)band.getTag(), gain);
				}
			} else {
				float gain = EqualizerModel.sliderToGain(progress) + EqualizerModel.sliderToGain(engine.preampValue) - 1;
				PlayerController.setEqualizer((Integer) seekBar.getTag(), gain);
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Indexes 0 to 2 are the built-in presets, and higher indexes map to the custom preset (3)
		// or the file browser (4). While no custom preset name is stored, the index is shifted by
		// one, so a tap on index 3 becomes 4 and opens the browser. Negative values also land here
		// and, raised at most to 0, match neither case.
		if (which < 0 || which >= 3) {
			if (StringUtils.isEmpty((CharSequence) Options.eqCustomPresetName)) { // user didn't choose custom preset yet
				which++;
			}
			if (which == 3) { // custom preset
				loadPresetFile(EqualizerPresets.getCustomPresetName());
			}
			if (which == 4) {
				openPresetFileBrowser();
			}
		} else {
			// built-in presets
			String presetName = EqualizerPresets.getPresetPath(EqualizerPresets.PRESETS[which].assetName);
			// A missing built-in file only posts a toast with its path; the model and view stay as
			// they were.
			if (!new File(presetName).exists()) {
				ToastDialogs.postToast(getString(R.string.CANNOT_FIND_FILE) + presetName, this);
			} else {
				loadPresetFile(presetName);
			}
		}
	}

	/**
	 * Only band values change; the preamp keeps its current value.
	 */
	private void loadPresetFile(String presetName) {
		engine.setBandValues(EqualizerPresets.loadPreset(presetName));
		refreshEqualizerView();
	}
	
	private void refreshEqualizerView() {
		controls.setValues(engine.preampValue, engine.getSliderValues());
		EqualizerModel.notifyStandardChanged();
	}
	
	public void openPresetFileBrowser() {
		// The picker is filtered to equalizer file types, starts in the presets folder, and uses
		// request code 0, which onActivityResult matches.
		Intent presetBrowserIntent = new Intent(FileListActivity.ACTION_PICK_FILE, null, this, FileListActivity.class);
		presetBrowserIntent.putExtra("fileFilter", MediaFileTypes.EQ_EXTENSIONS);
		presetBrowserIntent.putExtra("currentFolder", presetsPath);
		this.startActivityForResult(presetBrowserIntent, 0);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 0:
				if (resultCode == RESULT_OK) {
					String filePath = data.getStringExtra("resultFilePath");
					if (filePath != null) {
						// Once this name is non-empty, onClick stops shifting indexes, so index 3
						// then loads this preset.
						Options.eqCustomPresetName = EqualizerPresets.getPresetName(filePath);
						engine.setBandValues(EqualizerPresets.loadPreset(Options.eqCustomPresetName));
						refreshEqualizerView();
					}
				}
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		AnalyticsTracker.getInstance(this).activityStop(this);
	}

}
