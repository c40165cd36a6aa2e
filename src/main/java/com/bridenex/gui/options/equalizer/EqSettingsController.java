/*
 * Preference screen for the equalizer mode, the band count and the stereo-to-mono option, which
 * are kept in static Options fields. onCreate copies Options into the preferences and remembers
 * the band count it started with. A band change goes straight into Options from the change
 * listener, while mode and stereo are copied into Options by saveSettings on every pause. If any
 * of the three differs from its starting or stored value, the equalizer is reset through
 * PlayerController.
 */
package com.bridenex.gui.options.equalizer;

import android.os.Bundle;
import android.preference.Preference;

import com.bridenex.AstroPlayerPreferenceActivity;
import com.bridenex.R;
import com.bridenex.components.options.Options;

import unnamed.PlayerController;
import unnamed.EqPreferenceHolder;
import unnamed.AnalyticsTracker;

public class EqSettingsController extends AstroPlayerPreferenceActivity implements Preference.OnPreferenceChangeListener,
    Preference.OnPreferenceClickListener {
  private int bandsNumber;
  private EqPreferenceHolder prefs;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle(R.string.EQUALIZER_SETTINGS);
    prefs = new EqPreferenceHolder(getPreferenceManager(), this);
    prefs.modePref.setOnPreferenceChangeListener(this);
    prefs.bandsPref.setOnPreferenceChangeListener(this);

    // bandsNumber keeps the count as it was when the screen opened, so saveSettings can tell
    // whether onPreferenceChange later wrote a different value into Options.
    final int bandsnumber = Options.equalizerBandsNumber;
    String callValue = bandsnumber + " " + getString(R.string.BANDS);

    prefs.bandsPref.setValue(Integer.toString(bandsnumber));
    prefs.bandsPref.setSummary(callValue);
    bandsNumber = bandsnumber;
    // Any mode other than "android" is shown as the second entry, with the mpg123 summary.
    if ("android".equals(Options.equalizerMode)) {
      prefs.modePref.setValueIndex(0);
      prefs.modePref.setSummary(getString(R.string.EQUALIZER_ANDROID));
    } else {
      prefs.modePref.setValueIndex(1);
      prefs.modePref.setSummary(getString(R.string.EQUALIZER_MPG123));
    }

    prefs.stereoPref.setChecked(Options.isStereo2Mono);
    prefs.stereoPref.setOnPreferenceClickListener(this);
    setPreferenceScreen(prefs.screen);
  }

  /**
   * Returning false reports the click as not handled here; the stereo state is read later, in
   * saveSettings.
   */
  @Override public boolean onPreferenceClick(Preference preference) {
    return false;
  }

  @Override protected void onPause() {
    super.onPause();
    saveSettings();
  }

  private void saveSettings() {
    boolean reloadSettings = false;
    // retrieve the settings from the view; if the settings have changed, store them
    // and reload the equalizer settings
    String mode = prefs.modePref.getValue();
    if (mode != null) {
      if (!Options.equalizerMode.equals(mode)) {
        Options.equalizerMode = mode;
        reloadSettings = true;
      }
    }
    // Example: opened with 10 bands and changed to 5, Options now holds 5 while bandsNumber still
    // holds 10, so the reset runs.
    if (bandsNumber != Options.equalizerBandsNumber) {
      reloadSettings = true;
    }
    boolean stereo = prefs.stereoPref.isChecked();
    if (Options.isStereo2Mono != stereo) {
      Options.isStereo2Mono = stereo;
      reloadSettings = true;
    }

    if (reloadSettings) {
      PlayerController.resetEqualizer();
    }
  }

  @Override public boolean onPreferenceChange(Preference preference, Object newValue) {
    boolean updated = false;
    if (preference.equals(prefs.modePref)) {
      // Choosing mpg123 removes the band count preference from the screen, and any other mode adds
      // it back. The mode itself reaches Options only in saveSettings.
      if (newValue.equals("mpg123")) {
        prefs.modePref.setSummary(getString(R.string.EQUALIZER_MPG123));
        prefs.screen.removePreference(prefs.bandsPref);
      } else {
        prefs.modePref.setSummary(getString(R.string.EQUALIZER_ANDROID));
        prefs.screen.addPreference(prefs.bandsPref);
      }
      updated = true;
    } else if (preference.equals(prefs.bandsPref)) {
      Options.equalizerBandsNumber = Integer.valueOf((String) newValue);
      prefs.bandsPref.setValue((String) newValue);
      prefs.bandsPref.setSummary(newValue + " " + getString(R.string.BANDS));
      updated = true;
    }
    return updated;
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
