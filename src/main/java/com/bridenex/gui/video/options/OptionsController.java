/*
 * Backs a preference screen for three video-screen settings that are kept in the shared Options
 * fields. onCreate builds the screen from VideoControlPreferences, copies Options into the widgets
 * and then registers this activity as their change listener. The list preferences hold display
 * labels while Options holds integer indices, so the four static builders give both directions of
 * that mapping. Any accepted change sets a dirty flag, and onPause writes the widget values back
 * into Options and saves them only when that flag is set.
 */
package com.bridenex.gui.video.options;

import android.content.Context;
import android.os.Bundle;
import android.preference.Preference;

import com.bridenex.AstroPlayerPreferenceActivity;
import com.bridenex.R;
import com.bridenex.components.options.Options;

import unnamed.OptionsStore;

import java.util.HashMap;

import unnamed.VideoControlPreferences;

public class OptionsController
        extends AstroPlayerPreferenceActivity
        implements Preference.OnPreferenceChangeListener
{
  VideoControlPreferences prefsHolder;
  /**
   * Set by any accepted change, and checked in savePreferences to decide whether anything is
   * written back.
   */
  private boolean preferenceChanged;

  /**
   * Only indices 0 and 1 have entries, so a stored index outside that range looks up null and the
   * list preference gets no matching value.
   */
  public static HashMap createIndexToFirstLabelMap(Context context)
  {
    HashMap map = new HashMap();
    map.put(Integer.valueOf(0), VideoControlPreferences.getTapOptions(context)[0]);
    map.put(Integer.valueOf(1), VideoControlPreferences.getTapOptions(context)[1]);
    return map;
  }

  /**
   * Inverse of the index-to-label map. savePreferences unboxes the lookup result, so the list's
   * value must be one of these two labels.
   */
  public static HashMap createFirstLabelToIndexMap(Context context)
  {
    HashMap map = new HashMap();
    map.put(VideoControlPreferences.getTapOptions(context)[0], Integer.valueOf(0));
    map.put(VideoControlPreferences.getTapOptions(context)[1], Integer.valueOf(1));
    return map;
  }

  public static HashMap createIndexToSecondLabelMap(Context context)
  {
    HashMap map = new HashMap();
    map.put(Integer.valueOf(0), VideoControlPreferences.getBackButtonOptions(context)[0]);
    map.put(Integer.valueOf(1), VideoControlPreferences.getBackButtonOptions(context)[1]);
    return map;
  }

  public static HashMap createSecondLabelToIndexMap(Context context)
  {
    HashMap map = new HashMap();
    map.put(VideoControlPreferences.getBackButtonOptions(context)[0], Integer.valueOf(0));
    map.put(VideoControlPreferences.getBackButtonOptions(context)[1], Integer.valueOf(1));
    return map;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // The holder must exist before the screen is set and before loadPreferences and
    // bindChangeListeners read its widgets.
    prefsHolder = new VideoControlPreferences(this, this.getPreferenceManager());
    setPreferenceScreen(prefsHolder.screen);
    loadPreferences();
    bindChangeListeners();
  }

  @Override
  protected void onPause()
  {
    savePreferences();
    super.onPause();
  }

  @Override
  public boolean onPreferenceChange(Preference preference, Object newValue)
  {
    preferenceChanged = true;
    if (preference == prefsHolder.backButton) {
      // Example: choosing a label "Pause" makes the summary the resource text followed by "
      // pause". Returning true lets the preference keep the new value.
      prefsHolder.backButton.setSummary(getString(R.string.BACK_BUTTON_SETTINGS_SUMMARY) + " " + newValue.toString().toLowerCase());
    }
    return true;
  }

  private void loadPreferences()
  {
    // Refreshes the Options fields from storage so the widgets show the saved values.
    OptionsStore.load();
    prefsHolder.backgroundPlayback.setChecked(Options.backgroundVideoPlayback);
    // Example: a stored index of 1 selects the second tap label.
    prefsHolder.tapScreen.setValue((String) createIndexToFirstLabelMap(this).get(Integer.valueOf(Options.currentTabSettingsForVideoScreen)));
    prefsHolder.backButton.setValue((String) createIndexToSecondLabelMap(this).get(Integer.valueOf(Options.currentBackButtonSettingsForVideoScreen)));
  }

  private void bindChangeListeners()
  {
    prefsHolder.backgroundPlayback.setOnPreferenceChangeListener(this);
    prefsHolder.tapScreen.setOnPreferenceChangeListener(this);
    prefsHolder.backButton.setOnPreferenceChangeListener(this);
  }

  private void savePreferences()
  {
    if (preferenceChanged) {
      Options.backgroundVideoPlayback = prefsHolder.backgroundPlayback.isChecked();
      Options.currentTabSettingsForVideoScreen = ((Integer) createFirstLabelToIndexMap(this).get(prefsHolder.tapScreen.getValue())).intValue();
      Options.currentBackButtonSettingsForVideoScreen = ((Integer) createSecondLabelToIndexMap(this).get(prefsHolder.backButton.getValue())).intValue();
      // The fields only change state in memory, so the save must come last to persist all three.
      OptionsStore.save();
    }
  }
}
