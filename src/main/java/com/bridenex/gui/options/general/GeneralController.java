/*
 * Preference screen for the general playback settings: media folder, player engine, equalizer
 * type, equalizer band count and stereo-to-mono. onCreate copies the static Options values into
 * the preference widgets and records the starting engine and band count. The change and click
 * callbacks keep summaries and enabled states in step, and some of them write Options directly.
 * onPause copies the widget values back into Options and saves asynchronously only when something
 * differs. Between the folder picker's result and the save, the media folder lives in the root
 * screen's summary, converted by pathToSummary and summaryToPath.
 */
package com.bridenex.gui.options.general;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;

import com.bridenex.AstroPlayerPreferenceActivity;
import com.bridenex.R;
import com.bridenex.components.options.Options;
import com.bridenex.gui.mediabrowser.FileListActivity;

import unnamed.AnalyticsTracker;
import unnamed.AudioPreferences;
import unnamed.BookmarkStore;
import unnamed.BuildInfo;
import unnamed.EqualizerModel;
import unnamed.OptionsStore;
import unnamed.PlayerController;
import unnamed.PlaylistManager;
import unnamed.StorageUtils;
import unnamed.TrackRepository;

/**
 * General options menu
 */
public class GeneralController extends AstroPlayerPreferenceActivity
		implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
	/**
	 * Request code that onActivityResult matches to recognise the folder picker's reply.
	 */
	private static final int REQUEST_PICK_HOME_FOLDER = 1;
	private AudioPreferences preferences;
	/**
	 * Band count at open time. onPreferenceChange writes a new count straight into Options, so
	 * saveSettings compares against this value to know whether to save.
	 */
	private int originalBandsNumber;
	/**
	 * Engine value at open or at the last save. saveSettings resets the equalizer only when the
	 * list differs from this, then updates it so a later pause does not repeat the reset.
	 */
	private String originalPlayerMode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.GENERAL);

		// build the root preference entity
		preferences = new AudioPreferences(getPreferenceManager(), this);
		preferences.rootScreen.setOnPreferenceClickListener(this);
		preferences.engineList.setOnPreferenceChangeListener(this);
		preferences.equalizerList.setOnPreferenceChangeListener(this);
		preferences.boundsList.setOnPreferenceChangeListener(this);

		// The home storage marker is shown in its display form rather than as the raw marker
		// string.
		preferences.rootScreen.setSummary(pathToSummary(Options.mediaFolder));

		// In advanced mode this stays 5 and becomes originalBandsNumber, so saveSettings marks a
		// change whenever Options.equalizerBandsNumber is not 5.
		int bandsNumber = 5;

		if (Options.useExperimentalPlayerMode) {
			preferences.engineList.setValue(getString(R.string.ADVANCED_PLAYER));

			preferences.engineList.setSummary(getString(R.string.ADVANCED_PLAYER));
		} else {
			preferences.engineList.setValue(getString(R.string.STANDARD_PLAYER));
			preferences.engineList.setSummary(getString(R.string.STANDARD_PLAYER));
			
			bandsNumber = Options.equalizerBandsNumber;
			final String bandsDescription = bandsNumber + " " + getString(R.string.BANDS) + ", " + getString(R.string.EFFECTIVE_ON_RESTART);

			preferences.boundsList.setValue(Integer.toString(bandsNumber));
			preferences.boundsList.setSummary(bandsDescription);
		}
		
		// The engine summary was just set to the localized player name, which is what
		// updateEqualizerState compares with STANDARD_PLAYER.
		updateEqualizerState(preferences.engineList.getSummary().toString());
		originalPlayerMode = preferences.engineList.getValue();
		originalBandsNumber = bandsNumber;

		// set stereo to mono option
		preferences.stereoToggle.setChecked(Options.isStereo2Mono);
		preferences.stereoToggle.setOnPreferenceClickListener(this);

		// output the menu tree
		setPreferenceScreen(preferences.containerScreen);
	}

	/**
	 * First mirrors Options.equalizerMode into the equalizer list, then enables controls by
	 * engine. The standard engine disables the equalizer choice and the stereo toggle, and below
	 * SDK 9 it also blanks the summary and disables bands. Any other engine enables the equalizer
	 * choice, enables bands only for the android equalizer, and refreshes the band value from
	 * Options.
	 */
	private void updateEqualizerState(final String engineName) {
		final boolean isStandard = getString(R.string.STANDARD_PLAYER).equals(engineName);
		final boolean isAndroidEqualizer = "android".equals(Options.equalizerMode);
		final boolean isOldAndroid = BuildInfo.sdkVersion < 9;
		
		// set equalizer result
		if (isAndroidEqualizer) {
			// Index 0 is paired with the android summary and index 1 with mpg123, matching the
			// values onPreferenceChange tests for.
			preferences.equalizerList.setValueIndex(0);

			preferences.equalizerList.setSummary(getString(R.string.EQUALIZER_ANDROID));
		} else {
			preferences.equalizerList.setValueIndex(1);

			preferences.equalizerList.setSummary(getString(R.string.EQUALIZER_MPG123));
		}

		// depending on the engine option
		if (isStandard) {
			preferences.equalizerList.setEnabled(false);
			preferences.boundsList.setEnabled(true);
			
			// if android version is old
			if (isOldAndroid) {
				preferences.equalizerList.setSummary("");

				preferences.boundsList.setEnabled(false);
			} else {
				preferences.equalizerList.setSummary(getString(R.string.EQUALIZER_ANDROID));

				preferences.boundsList.setEnabled(true);
			}
			
			preferences.stereoToggle.setEnabled(false);
		} else {
			preferences.equalizerList.setEnabled(true);

			preferences.boundsList.setEnabled(isAndroidEqualizer);
			
			// set description of equalizer bands selection result
			final int bandsNumber = Options.equalizerBandsNumber;
			
			final String bandsDescription = bandsNumber + " " + getString(R.string.BANDS) + " " + getString(R.string.EFFECTIVE_ON_RESTART);

			preferences.boundsList.setValue(Integer.toString(bandsNumber));
			preferences.boundsList.setSummary(bandsDescription);

			preferences.stereoToggle.setEnabled(true);
		}
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		boolean processed = true;

		// Only the root screen is handled here. Any other preference, the stereo toggle included,
		// is reported as unhandled, so its default click handling goes on.
		if (preference == preferences.rootScreen) {
			// present the folder picker
			Intent intent = new Intent(FileListActivity.ACTION_PICK_FOLDER, null, this, FileListActivity.class).putExtra("pickHome", true);
			startActivityForResult(intent, REQUEST_PICK_HOME_FOLDER);
		} else {
			processed = false;
		}

		return processed;
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Launching the folder picker also pauses this screen, so settings are saved before the
		// picker opens as well as when leaving.
		saveSettings();
	}

	/**
	 * Saves all settings
	 */
	private void saveSettings() {
		// Set when any widget differs from Options, so the store is written only when needed.
		boolean changed = false;

		// set new folder, if so
		final String newFolder = summaryToPath(preferences.rootScreen.getSummary());
		if (!newFolder.equals(Options.mediaFolder)) {
			Options.mediaFolder = newFolder;

			changed = true;
		}

		// set player mode, if shown
		final String playerMode = preferences.engineList.getValue();
		// Null when the list has no selection. In that case the engine setting is left untouched.
		if (playerMode != null && !playerMode.equals(originalPlayerMode)) {
			originalPlayerMode = playerMode;
			
			// The stored list value is the localized player name, so the advanced flag comes from
			// comparing it with ADVANCED_PLAYER.
			Options.useExperimentalPlayerMode = originalPlayerMode.equals(getString(R.string.ADVANCED_PLAYER));
			PlayerController.resetEqualizer();
			
			EqualizerModel.notifyStandardChanged();

			changed = true;
		}

		// set equalizer mode, if shown
		final String equalizerMode = preferences.equalizerList.getValue();
		if (equalizerMode != null && !Options.equalizerMode.equals(equalizerMode)) {
			Options.equalizerMode = equalizerMode;

			changed = true;
		}
		
		// set bands number graphic equalizer setting, if shown
		if (originalBandsNumber != Options.equalizerBandsNumber) {
			changed = true;
		}

		// set stereo2mono, if shown
		final boolean mono2Stereo = preferences.stereoToggle.isChecked();
		if (Options.isStereo2Mono != mono2Stereo) {
			Options.isStereo2Mono = mono2Stereo;
			
			changed = true;
		}

		if (changed) {
			OptionsStore.saveAsync();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_PICK_HOME_FOLDER:
			if (resultCode == RESULT_OK) {
				// The picker returns its chosen path under "resultFilePath". The extra is read
				// only on RESULT_OK, so a cancelled pick keeps the old summary.
				final String path = data.getStringExtra("resultFilePath");
				preferences.rootScreen.setSummary(pathToSummary(path));
			}
			break;
		}
	}

	/**
	 * Converts path coming from file picker to summary shown
	 * 
	 * @param path Path string
	 * @return Summary
	 */
	private String pathToSummary(final String path) {
		final String outcome;

		// This marker stands for the home storage root and is displayed as its item name in angle
		// brackets, for example "<Name>".
		if ("ASTROPLAYER.STORAGE.ROOT.HOME".equals(path)) {
			outcome = "<" + StorageUtils.homeItem().getName() + ">";
		} else {
			outcome = path;
		}

		return outcome;
	}

	/**
	 * Converts summary to path
	 * 
	 * @param summary Summary displayed on preference panel
	 * @return Possible path
	 */
	private String summaryToPath(final CharSequence summary) {
		String outcome;

		if (summary != null) {
			outcome = summary.toString();

			// Reverses pathToSummary: a summary equal to the home display form maps back to the
			// marker, and anything else is taken as a literal path. A null summary gives "".
			if (outcome.equals(pathToSummary("ASTROPLAYER.STORAGE.ROOT.HOME"))) {
				outcome = "ASTROPLAYER.STORAGE.ROOT.HOME";
			}
		} else {
			outcome = "";
		}

		return outcome;
	}
	
	/**
	 * Moves media folder location
	 * 
	 * @param fromFolder Source folder
	 * @param targetFolder Target folder
	 */
	public static void moveMediaFolder(final String fromFolder, final String targetFolder) {
		// relocate tracks
		TrackRepository.getInstance().moveTracks(fromFolder, targetFolder);
		
		// relocate tracks in playlists
		PlaylistManager.getInstance().relocatePlaylists(fromFolder, targetFolder);
		
		// replace bookmarks, history references
		BookmarkStore.renameBookmarkPaths(fromFolder, targetFolder);
		BookmarkStore.replaceInHistory(fromFolder, targetFolder);
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// Returning false for any other preference tells the framework not to persist the new
		// value.
		boolean processed = false;

		if (preference == preferences.engineList) {
			// set summary
			preferences.engineList.setSummary((String) newValue);
			processed = true;

			// if engine is Advanced
			if (newValue.toString().equals(getString(R.string.ADVANCED_PLAYER))) {
				// Switching engine also switches Options.equalizerMode at once (advanced to
				// mpg123, standard to android), before updateEqualizerState reads it.
				Options.equalizerMode = "mpg123";
			} else {
				Options.equalizerMode = "android";
			}
			
			updateEqualizerState(newValue.toString());
		} else if (preference == preferences.equalizerList) {
			// Only the summary and band enabling change here. Options.equalizerMode is written
			// from the list value in saveSettings.
			if (newValue.equals("mpg123")) {
				preferences.equalizerList.setSummary(getString(R.string.EQUALIZER_MPG123));
				preferences.boundsList.setEnabled(false);
			} else {
				preferences.equalizerList.setSummary(getString(R.string.EQUALIZER_ANDROID));
				preferences.boundsList.setEnabled(true);
			}

			processed = true;
		} else if (preference == preferences.boundsList) {
			// Written immediately so saveSettings sees the difference from originalBandsNumber.
			// For example, open with 5 and pick "10": Options becomes 10, 5 differs from 10, and
			// the options are saved. The value must be a numeric string.
			Options.equalizerBandsNumber = Integer.valueOf((String) newValue);
			
			preferences.boundsList.setValue((String) newValue);
			preferences.boundsList.setSummary(newValue + " " + getString(R.string.BANDS) + " " + getString(R.string.EFFECTIVE_ON_RESTART));
			
			processed = true;
		}

		return processed;
	}

	@Override
	protected void onStart() {
		super.onStart();
		AnalyticsTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		AnalyticsTracker.getInstance(this).activityStop(this);
	}
}
