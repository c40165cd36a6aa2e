/*
 * Builds a video settings PreferenceScreen in code. The constructor first creates the screen, two
 * categories and three preferences, then nests them. A background-playback checkbox goes under the
 * video category, and the tap-screen and back-button lists go under the screen category. The
 * public fields hold the screen and preferences once the constructor returns.
 */
package unnamed;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.bridenex.R;
import com.bridenex.Strings;
import com.bridenex.components.dialogs.VegaListPreference;
import com.bridenex.gui.video.options.OptionsController;
import com.bridenex.components.options.Options;

import java.util.Map;

/**
 * Suppresses deprecation warnings from the android.preference classes used throughout.
 */
@SuppressWarnings({"deprecation"})
public class VideoControlPreferences {

  // One row layout applied to all three preferences so they render alike.
  static final int PREFERENCE_LAYOUT = R.layout.preference;

  public PreferenceScreen screen;

  public CheckBoxPreference backgroundPlayback;

  public ListPreference tapScreen;

  public ListPreference backButton;

  private PreferenceCategory videoCategory;

  private PreferenceCategory screenCategory;

  private Context context;

  private PreferenceManager preferenceManager;

  public static String[] getTapOptions(Context cxt) {
    String[] result = new String[] { cxt.getString(R.string.TAP_SETTINGS_SHOW_CONTROL_PANEL),
        cxt.getString(R.string.TAP_SETTINGS_SHOW_CONTROL_PANEL_AND_PLAY_PAUSE) };
    return result;
  }

  public static String[] getBackButtonOptions(Context cxt) {
    String result[] = new String[] {
        cxt.getString(R.string.BACK_BUTTON_SETTINGS_ACTION_GO_TO_MAIN_SKIN),
        cxt.getString(R.string.BACK_BUTTON_SETTINGS_ACTION_HIDE) };
    return result;
  }

  public VideoControlPreferences(Context cxt, PreferenceManager manager) {
    context = cxt;
    preferenceManager = manager;
    initPreferences();
  }

  private void initPreferences() {
    // Creation must come first, since addPreferences reads the fields createPreferences assigns.
    createPreferences();
    addPreferences();
  }

  private void createPreferences() {
    screen = preferenceManager.createPreferenceScreen(context);

    videoCategory = new PreferenceCategory(context);
    videoCategory.setTitle(R.string.VIDEO_PLAYBACK);

    screenCategory = new PreferenceCategory(context);
    screenCategory.setTitle(R.string.SCREEN_SETTINGS);

    backgroundPlayback = new CheckBoxPreference(context);
    backgroundPlayback.setLayoutResource(PREFERENCE_LAYOUT);
    backgroundPlayback.setTitle(Strings.getResource(context
        .getString(R.string.BACKGROUND_VIDEO_PLAYBACK_TITLE)));
    backgroundPlayback.setSummary(context.getString(R.string.BACKGROUND_VIDEO_PLAYBACK_SUMMARY));

    tapScreen = new VegaListPreference(context);
    tapScreen.setLayoutResource(PREFERENCE_LAYOUT);
    tapScreen.setTitle(R.string.TAP_SCREEN_SETTINGS_TITLE);
    tapScreen.setSummary(context.getString(R.string.TAP_SCREEN_SETTINGS_SUMMARY));
    // Entries and entry values come from the same localized array, so the stored value is the
    // label shown in the current language.
    tapScreen.setEntries(getTapOptions(context));
    tapScreen.setEntryValues(getTapOptions(context));

    backButton = new VegaListPreference(context);
    backButton.setLayoutResource(PREFERENCE_LAYOUT);
    backButton.setTitle(R.string.BACK_BUTTON_SETTINGS_TITLE);
    // The summary is built once from the current back-button option, lowercased and appended after
    // a space, so it shows the value at construction time.
    Map<Integer, String> actionsMap = OptionsController.createIndexToSecondLabelMap(context);
    // Requires a map entry for the current index, or it throws NullPointerException.
    String text = actionsMap.get(Options.currentBackButtonSettingsForVideoScreen).toLowerCase();
    String backButtonSummary = context.getString(R.string.BACK_BUTTON_SETTINGS_SUMMARY) + " "
        + text;
    backButton.setSummary(backButtonSummary);
    backButton.setEntries(getBackButtonOptions(context));
    backButton.setEntryValues(getBackButtonOptions(context));
  }

  private void addPreferences() {
    // Each category joins the screen before its children are added, so it is already attached to
    // the preference manager when they are added to it.
    screen.addPreference(videoCategory);
    videoCategory.addPreference(backgroundPlayback);
    screen.addPreference(screenCategory);
    screenCategory.addPreference(tapScreen);
    screenCategory.addPreference(backButton);
  }
}
