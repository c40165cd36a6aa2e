/*
 * Builds the root settings screen from the rows of SettingsPreferences. Each list row first gets
 * its choices, then bind ties each row to an Options field by name, and rows that have their own
 * screen get an Intent that starts that activity. When a row changes, OptionsPreferenceActivity
 * stores the new value in the field and then calls onOptionChanged here, which reloads the
 * language if needed and saves. The reset-skin-buttons row is the only one with a click listener,
 * and it asks for confirmation first. Intent extras decide which page is shown first.
 */
package com.bridenex.gui.options;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.bridenex.R;
import com.bridenex.actions.ActionProcessor;
import com.bridenex.components.options.Options;
import com.bridenex.gui.options.actionslist.ActionsListController;
import com.bridenex.gui.options.encoding.EncodingController;
import com.bridenex.gui.options.general.GeneralController;
import com.bridenex.gui.options.headset.HeadsetHotkeysPreferenceActivity;
import com.bridenex.gui.options.menuconfiguration.PlaylistMenuConfigurationController;
import com.bridenex.gui.options.menuconfiguration.SpeedMenuConfigurationController;
import com.bridenex.gui.options.playbackspeed.PlaybackSpeedOptions;
import com.bridenex.gui.options.scrobbling.ScrobblingOptions;
import com.bridenex.gui.options.shake.ShakePreferenceActivity;
import com.bridenex.rss.options.PodcastOptionsController;

import java.util.ArrayList;
import java.util.Collection;

import unnamed.AdjustmentsChangedListener;
import unnamed.CoverArtLoader;
import unnamed.DisplayOptions;
import unnamed.LanguageManager;
import unnamed.OptionsStore;
import unnamed.SettingsPreferences;
import unnamed.StorageUtils;

/**
 * The root options screen. It shows the settings tree of SettingsPreferences, copies each row to
 * and from the Options field of the same meaning, saves every change, and opens the screens that
 * have an activity of their own.
 */
public class OptionsController extends OptionsPreferenceActivity implements Preference.OnPreferenceClickListener {
	/**
	 * Created in onCreate. onOptionChanged and onPreferenceClick compare against its rows by
	 * identity, so it must be the same instance the rows were bound from.
	 */
	private SettingsPreferences prefs;

	/**
	 * Resets the skin buttons, after the user confirmed it: the action file of the skin is emptied
	 * and the actions are loaded again.
	 */
	public static void refreshSession(OptionsController controller) {
		// The action file is emptied before ActionProcessor is initialized again, so the reload
		// reads the emptied file and not the old button settings.
		StorageUtils.saveEmptyActionProperties();
		ActionProcessor.initialize();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every row used below comes from this object, so it must exist before any setChoices,
		// bind or open call.
		prefs = new SettingsPreferences(getPreferenceManager(), this);
		DisplayOptions display = new DisplayOptions(this);

		ArrayList languages = LanguageManager.availableLanguages;
		// The language list is copied into a String array and used both as values and as labels,
		// because the labels argument is null.
		setChoices(prefs.languagePref, (String[]) languages.toArray(new String[languages.size()]), null);
		setChoices(prefs.ratingPref, display.ratingModes.values(), display.ratingModes.keySet());
		setChoices(prefs.coverArtOptionsPref, display.customCoverModes.keySet(), display.customCoverModes.values());
		setChoices(prefs.backupRotationPref, display.rotationModes.keySet(), display.rotationModes.values());
		// The three click-delay lists share display.sizes, with each size serving as both value
		// and label.
		setChoices(prefs.doubleClickDelaysPref, display.sizes, null);
		setChoices(prefs.longClickDelaysPref, display.sizes, null);
		setChoices(prefs.longClickDelaysRepeatPref, display.sizes, null);
		// For these maps the keys become the stored values and the map's values the labels shown.
		setChoices(prefs.trackInfoFontSizePref, display.smallFontSizes.keySet(), display.smallFontSizes.values());
		setChoices(prefs.systemInfoFontSizePref, display.largeFontSizes.keySet(), display.largeFontSizes.values());
		setChoices(prefs.playlistFontSizePref, display.fontSizes.keySet(), display.fontSizes.values());
		setChoices(prefs.headerFontSizePref, display.fontSizes.keySet(), display.fontSizes.values());
		setChoices(prefs.lyricFontSizePref, display.fontSizes.keySet(), display.fontSizes.values());

		// The lists get their choices before any bind call on purpose: bind sets the list value
		// and reads getEntry for the summary, and getEntry can only find a label once the entries
		// exist.
		bind(prefs.showLyricsAutoPref, "showLyricAutomatically");
		// The "!" prefix binds this check box to the negated field, so the box is checked when
		// saveSkinWithOrientation is false.
		bind(prefs.oneSkinPref, "!saveSkinWithOrientation");
		bind(prefs.advancePrevBehaviourPref, "isAdvancedPrevBehavour");
		bind(prefs.longClickRepeatPref, "isLongClickRepeat");
		bind(prefs.startByHeadsetPref, "isStartByHeadsetClick");
		bind(prefs.beepSignalPref, "isBeepSignal");
		bind(prefs.languagePref, "language");
		bind(prefs.coverArtOptionsPref, "customCoverMode");
		bind(prefs.ratingPref, "showRatingInMusicView");
		bind(prefs.doubleClickDelaysPref, "doubleClickDelay");
		bind(prefs.longClickDelaysPref, "longClickDelay");
		bind(prefs.longClickDelaysRepeatPref, "longClickRepeatDelay");
		bind(prefs.rememberTrackPositionPref, "rememberTrackPosition");
		bind(prefs.continuesPlayingPref, "continuesPlaying");
		bind(prefs.headsetPlugResumePref, "headsetPlugResume");
		bind(prefs.autoBookmarksPref, "autoBookmark");
		bind(prefs.tagScannerFixEncodingPref, "fixEncoding");
		bind(prefs.useSystemScannerPref, "useSystemScanner");
		bind(prefs.pieControlPref, "menuMainPieViewEnabled");
		bind(prefs.pieLabelsPref, "menuMainPieViewLablesEnabled");
		bind(prefs.allowCoverArtPref, "coverDownloadFlag");
		bind(prefs.wifiCoverPref, "onlyWiFiCoverDownload");
		bind(prefs.autoBackupPref, "autoBackup");
		bind(prefs.backupRotationPref, "autoBackupRotationMode");
		bind(prefs.pauseIconPref, "isPauseIconVisible");
		bind(prefs.skipExitConfirmationPref, "skipExitConfirmation");
		bind(prefs.skipExitHideConfirmationPref, "skipExitHideConfirmation");
		bind(prefs.skipDeleteSdCardConfirmationPref, "skipDeleteFromSdCardConfirmation");
		bind(prefs.skipRestartConfirmationPref, "skipRestartNeededConfirmation");
		bind(prefs.skipDeleteHotkeyPref, "skipDeleteControlConfirmation");
		bind(prefs.skipDeleteStaleBookmarksPref, "skipDeleteStaleBookmarksConfirmation");
		bind(prefs.skipDeleteAllBookmarksPref, "skipDeleteAllBookmarksConfirmation");
		bind(prefs.skipHotkeyConflictPref, "skipHotkeyConflictConfirmation");
		bind(prefs.skipPlaylistDeletingPref, "skipPlaylistDeletingConfirmation");
		bind(prefs.showModesHintPref, "showModesHint");
		bind(prefs.activateLockScreenPref, "astroLockScreen");
		bind(prefs.trackInfoFontSizePref, "lockScreenTrackInfoFontSizeMedium");
		bind(prefs.systemInfoFontSizePref, "lockScreenSystemInfoFontSizeMedium");
		bind(prefs.playlistFontSizePref, "playlistItemFontSize");
		bind(prefs.headerFontSizePref, "headerFontSize");
		bind(prefs.lyricFontSizePref, "lyricFontSize");
		bind(prefs.customLockScreenHomePref, "astroUnlockHomeButton");
		bind(prefs.drawTextLockScreenPref, "drawTextInLockscreen");
		bind(prefs.forwardRewindIntervalPref, "seekInterval");
		bind(prefs.autoRewindAfterCallPref, "rewindOnCall");
		bind(prefs.afterCallRewindIntervalPref, "intervalRewindOnCall");
		bind(prefs.autoRewindLongPausePref, "rewindOnPause");
		bind(prefs.longPauseDelayPref, "delayRewindOnPause");
		bind(prefs.longPauseIntervalPref, "intervalRewindOnPause");
		bind(prefs.autoRewindOpeningBookmarkPref, "rewindOnBookmark");
		bind(prefs.openingBookmarkIntervalPref, "intervalRewindOnBookmark");
		bind(prefs.activateCustomButtonsPref, "enableCustomButtonsMode");
		bind(prefs.subtitlesPref, "subtitlesEnabled");
		bind(prefs.backgroundVideoPref, "backgroundVideoPlayback");

		// Screens that have an activity of their own open it instead of a nested page.
		open(prefs.generalScreen, GeneralController.class);
		open(prefs.charsetScreen, EncodingController.class);
		open(prefs.hotkeysScreen, ActionsListController.class);
		// Two rows, the hotkeys page and the go-to-actions row, open the same activity.
		open(prefs.goToActionsPref, ActionsListController.class);
		open(prefs.shakeScreen, ShakePreferenceActivity.class);
		open(prefs.playbackSpeedScreen, PlaybackSpeedOptions.class);
		open(prefs.scrobblingScreen, ScrobblingOptions.class);
		open(prefs.podcastsScreen, PodcastOptionsController.class);
		open(prefs.playlistMenuScreen, PlaylistMenuConfigurationController.class);
		open(prefs.playbackSpeedMenuScreen, SpeedMenuConfigurationController.class);
		// This row is created in code rather than taken from SettingsPreferences. It gets the
		// shared row layout so it looks like its siblings, and then it is appended to the headset
		// page.
		Preference headsetHotkeys = new Preference(this);
		headsetHotkeys.setLayoutResource(SettingsPreferences.layoutResId);
		headsetHotkeys.setTitle(R.string.HEADSET_HOTKEYS_TITLE);
		open(headsetHotkeys, HeadsetHotkeysPreferenceActivity.class);
		prefs.headsetScreen.addPreference(headsetHotkeys);
		// The summary is set only once, when the screen is created, so a cover path changed
		// elsewhere shows only after the screen is rebuilt.
		prefs.coverArtCurrentFilePref.setSummary(Options.customCoverPath);
		// Only this row uses a click listener. The other rows either report through the change
		// listener set by bind or start their Intent.
		prefs.resetSkinButtonsPref.setOnPreferenceClickListener(this);

		// After a language change or a cover download prompt the matching page is shown at once.
		PreferenceScreen first = prefs.rootScreen;
		// The language extra is checked first, so if both extras are present the user interface
		// page wins over the cover art page.
		if (getIntent().hasExtra("language changed")) {
			first = prefs.userInterfaceScreen;
		} else if (getIntent().hasExtra(CoverArtLoader.COVER_EXTRA_KEY)) {
			first = prefs.coverArtScreen;
		}
		setPreferenceScreen(first);
	}

	/**
	 * A Preference that carries an Intent starts that activity when tapped, so these rows need no
	 * listener.
	 */
	private void open(Preference preference, Class<?> screen) {
		preference.setIntent(new Intent(this, screen));
	}

	/** Sets the values of a list and the labels shown for them; null labels show the values. */
	private static void setChoices(ListPreference list, Object values, Object labels) {
		// Values and labels may each be a String[] or a Collection, such as a map's keySet or
		// values, and toArray turns either into a String[].
		String[] v = toArray(values);
		list.setEntryValues(v);
		// With null labels the values are shown as they are: values {"a", "b"} appear as "a" and
		// "b".
		list.setEntries(labels == null ? v : toArray(labels));
	}

	/**
	 * A String[] is returned unchanged and any Collection is copied in iteration order. Any other
	 * type throws ClassCastException.
	 */
	private static String[] toArray(Object items) {
		if (items instanceof String[]) {
			return (String[]) items;
		}
		Collection c = (Collection) items;
		return (String[]) c.toArray(new String[c.size()]);
	}

	@Override
	protected void onOptionChanged(Preference preference) {
		// By the time this runs the base class has already stored the new language, so
		// loadLanguage reads the new choice.
		if (preference == prefs.languagePref) {
			LanguageManager.loadLanguage(this);
		}
		// Every stored change, including a language change, ends in an asynchronous save of all
		// options.
		OptionsStore.saveAsync();
	}

	/** Reset skin buttons: asks first, then AdjustmentsChangedListener does the reset. */
	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Only the positive button does anything: it hands this controller to
		// AdjustmentsChangedListener. The null negative listener just closes the dialog.
		new AlertDialog.Builder(this).setTitle(R.string.RESET_SKIN_BUTTONS).setMessage(R.string.RESET_SKIN_BUTTONS_DESCRIPTION)
				.setPositiveButton(R.string.YES, new AdjustmentsChangedListener(this)).setNegativeButton(R.string.NO, null).show();
		// Returning true marks the click as handled, so no further handling runs for this row.
		return true;
	}
}
