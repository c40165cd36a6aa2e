package com.bridenex.gui.options.headset;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;

import com.bridenex.AstroPlayerPreferenceActivity;
import com.bridenex.R;
import com.bridenex.actions.Action;
import com.bridenex.actions.ActionContainer;

import java.util.HashMap;
import java.util.Map;

import unnamed.ErrorLogger;
import unnamed.EqualizerManager;
import unnamed.HeadsetPreferenceHolder;
import unnamed.HeadsetKey;

public class HeadsetHotkeysPreferenceActivity extends AstroPlayerPreferenceActivity
    implements Preference.OnPreferenceChangeListener {

  /**
   * The value of the first list entry, "not assigned"; choosing it removes the binding instead of
   * storing an action.
   */
  private static final String CLEAR_VALUE = "_clear";

  HeadsetPreferenceHolder prefs;
  private String[] actionEntries;
  private String[] actionEntryValues;
  private Map actionByKey;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    prefs = new HeadsetPreferenceHolder(this, getPreferenceManager());
    setPreferenceScreen(prefs.screen);

    setTitle(R.string.HEADSET_HOTKEYS_TITLE);

    // Populate the preferences with the current settings.
    buildActionLists();
    mapKeysToActions();

    // Headset Button
    setupPreference(prefs.headsetPress, HeadsetKey.keyHeadset, "");
    setupPreference(prefs.headsetDoublePress, HeadsetKey.keyHeadset, "Double");
    setupPreference(prefs.headsetTriplePress, HeadsetKey.keyHeadset, "Triple");

    // Bluetooth - Play/Pause
    setupPreference(prefs.btPlayPausePress, HeadsetKey.keyBluetoothPlayPause, "");
    setupPreference(prefs.btPlayPauseDoublePress, HeadsetKey.keyBluetoothPlayPause, "Double");
    setupPreference(prefs.btPlayPauseTriplePress, HeadsetKey.keyBluetoothPlayPause, "Triple");

    // Bluetooth - Next
    setupPreference(prefs.btNextPress, HeadsetKey.keyBluetoothNext, "");
    setupPreference(prefs.btNextDoublePress, HeadsetKey.keyBluetoothNext, "Double");
    setupPreference(prefs.btNextTriplePress, HeadsetKey.keyBluetoothNext, "Triple");

    // Bluetooth - Previous
    setupPreference(prefs.btPreviousPress, HeadsetKey.keyBluetoothPrevious, "");
    setupPreference(prefs.btPreviousDoublePress, HeadsetKey.keyBluetoothPrevious, "Double");
    setupPreference(prefs.btPreviousTriplePress, HeadsetKey.keyBluetoothPrevious, "Triple");
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  public boolean onPreferenceChange(Preference preference, Object newValue) {
    // Returns true so the ListPreference keeps the new value; unknown preferences return false.
    boolean modified = true;
    String action;

    // Pressing a headset button once
    if (preference.equals(prefs.headsetPress)) {
      action = (String) newValue;
      updatePreference(prefs.headsetPress, HeadsetKey.keyHeadset, "", action);
    }
    // Double pressing a headset button
    else if (preference.equals(prefs.headsetDoublePress)) {
      action = (String) newValue;
      updatePreference(prefs.headsetDoublePress, HeadsetKey.keyHeadset, "Double", action);
    }
    // Triple pressing a headset button
    else if (preference.equals(prefs.headsetTriplePress)) {
      action = (String) newValue;
      updatePreference(prefs.headsetTriplePress, HeadsetKey.keyHeadset, "Triple", action);
    }
    // Bluetooth - play/pause
    else if (preference.equals(prefs.btPlayPausePress)) {
      action = (String) newValue;
      updatePreference(prefs.btPlayPausePress, HeadsetKey.keyBluetoothPlayPause, "", action);
    } else if (preference.equals(prefs.btPlayPauseDoublePress)) {
      action = (String) newValue;
      updatePreference(prefs.btPlayPauseDoublePress, HeadsetKey.keyBluetoothPlayPause, "Double", action);
    } else if (preference.equals(prefs.btPlayPauseTriplePress)) {
      action = (String) newValue;
      updatePreference(prefs.btPlayPauseTriplePress, HeadsetKey.keyBluetoothPlayPause, "Triple", action);
    }
    // Bluetooth - next
    else if (preference.equals(prefs.btNextPress)) {
      action = (String) newValue;
      updatePreference(prefs.btNextPress, HeadsetKey.keyBluetoothNext, "", action);
    } else if (preference.equals(prefs.btNextDoublePress)) {
      action = (String) newValue;
      updatePreference(prefs.btNextDoublePress, HeadsetKey.keyBluetoothNext, "Double", action);
    } else if (preference.equals(prefs.btNextTriplePress)) {
      action = (String) newValue;
      updatePreference(prefs.btNextTriplePress, HeadsetKey.keyBluetoothNext, "Triple", action);
    }
    // Bluetooth - previous
    else if (preference.equals(prefs.btPreviousPress)) {
      action = (String) newValue;
      updatePreference(prefs.btPreviousPress, HeadsetKey.keyBluetoothPrevious, "", action);
    } else if (preference.equals(prefs.btPreviousDoublePress)) {
      action = (String) newValue;
      updatePreference(prefs.btPreviousDoublePress, HeadsetKey.keyBluetoothPrevious, "Double", action);
    } else if (preference.equals(prefs.btPreviousTriplePress)) {
      action = (String) newValue;
      updatePreference(prefs.btPreviousTriplePress, HeadsetKey.keyBluetoothPrevious, "Triple", action);
    } else {
      modified = false;
    }
    return modified;
  }

  /**
   * Summary and value are set before the binding is stored; CLEAR_VALUE removes the binding and
   * saves without adding one.
   */
  private void updatePreference(ListPreference preference, HeadsetKey key, String clickType, String action) {
    String displayName = Action.getDisplayName(action, this);
    preference.setSummary(displayName);
    preference.setValue(action);

    if (action.equals(CLEAR_VALUE)) {
      clearMapping(key, clickType);
    } else {
      saveMapping(key, clickType, action);
    }
  }

  /**
   * buildActionLists and mapKeysToActions must run first, since this reads actionEntries and
   * actionByKey.
   */
  private void setupPreference(ListPreference preference, HeadsetKey key, String clickType) {
    // Populate the preferences with the supported actions.
    preference.setEntries(actionEntries);
    preference.setEntryValues(actionEntryValues);
    preference.setOnPreferenceChangeListener(this);

    restorePreference(preference, key, clickType);
  }

  private void restorePreference(ListPreference preference, HeadsetKey key, String clickType) {
    // Map keys are the key name followed by the click type, for example a key name plus "Double";
    // "" means a single press.
    String className = (String) actionByKey.get(key.name() + clickType);

    if (className != null) {
      preference.setValue(className);
      preference.setSummary(Action.getDisplayName(className, this));
    } else {
      // No binding found: show the "not assigned" entry with an empty summary.
      preference.setValue(CLEAR_VALUE);
      preference.setSummary("");
    }
  }

  /**
   * Index 0 is reserved for "not assigned", so action i is stored at i + 1 and both arrays hold
   * actionNames.length + 1 entries.
   */
  private void buildActionLists() {
    actionEntries = new String[ActionContainer.actionNames.length + 1];
    actionEntryValues = new String[ActionContainer.actionNames.length + 1];
    actionEntries[0] = getString(R.string.NOT_ASSIGNED);
    actionEntryValues[0] = CLEAR_VALUE;
    String action;
    for (int i = 0; i < ActionContainer.actionNames.length; i++) {
      action = ActionContainer.actionNames[i];
      String displayName = Action.getDisplayName(action, this);
      actionEntries[i + 1] = displayName;
      actionEntryValues[i + 1] = action;
    }
  }

  /**
   * Builds a gesture to action map from the stored bindings; only gestures starting with "key" are
   * kept.
   */
  private void mapKeysToActions() {
    String actionList[] = ActionContainer.actionNames;

    actionByKey = new HashMap();

    for (String action : actionList) {
      String[] gestures;
      try {
        // An action whose bindings fail to load is logged and skipped, so the others still map.
        gestures = EqualizerManager.getKeyBindings(action);
      } catch (Exception e) {
        ErrorLogger.log(e);
        continue;
      }
      for (String gesture : gestures) {
        if (gesture.startsWith("key")) {
          // If two actions share a gesture, the later one in actionNames wins.
          actionByKey.put(gesture, action);
        }
      }
    }
  }

  private void saveMapping(final HeadsetKey key, final String clickType, final String action) {
    // The old binding for this key and click type is removed first so that each gesture stays
    // bound to one action only.
    EqualizerManager.removeKeyBinding(key, clickType);
    EqualizerManager.addKeyBinding(action, key, clickType);
    EqualizerManager.saveKeyBindings();
  }

  private void clearMapping(final HeadsetKey key, final String clickType) {
    EqualizerManager.removeKeyBinding(key, clickType);
    EqualizerManager.saveKeyBindings();
  }
}
