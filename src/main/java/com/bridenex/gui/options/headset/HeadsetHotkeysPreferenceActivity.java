/*
 * Lets the user assign a player action to single, double and triple presses of the wired headset
 * button and of the Bluetooth play/pause, next and previous keys. onCreate first builds the list
 * of selectable actions and a map from binding key to action using ActionProcessor, then fills
 * each of the twelve list preferences from them, so those two steps must come before any
 * setupPreference call. A binding key is key.name() followed by the click type, which is "",
 * "Double" or "Triple". A selection either replaces or removes the binding for its key through
 * ActionBindings and ActionProcessor, and OptionsStore.save persists the result.
 */
package com.bridenex.gui.options.headset;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;

import com.bridenex.AstroPlayerPreferenceActivity;
import com.bridenex.R;
import com.bridenex.actions.Action;
import com.bridenex.actions.ActionContainer;
import com.bridenex.actions.ActionProcessor;

import java.util.HashMap;
import java.util.Map;

import unnamed.ExceptionReporter;
import unnamed.ActionBindings;
import unnamed.HeadsetPreferenceHolder;
import unnamed.OptionsStore;
import unnamed.HotkeyKey;

public class HeadsetHotkeysPreferenceActivity extends AstroPlayerPreferenceActivity
    implements Preference.OnPreferenceChangeListener {

  /**
   * Entry value meaning no action; selecting it removes the binding instead of assigning one.
   */
  private static final String CLEAR_VALUE = "_clear";

  HeadsetPreferenceHolder prefs;
  private String[] actionEntries;
  private String[] actionEntryValues;
  /**
   * Maps a binding key to an action name, rebuilt from ActionProcessor each time onCreate runs.
   */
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
    setupPreference(prefs.headsetPress, HotkeyKey.keyHeadset, "");
    setupPreference(prefs.headsetDoublePress, HotkeyKey.keyHeadset, "Double");
    setupPreference(prefs.headsetTriplePress, HotkeyKey.keyHeadset, "Triple");

    // Bluetooth - Play/Pause
    setupPreference(prefs.btPlayPausePress, HotkeyKey.keyBluetoothPlayPause, "");
    setupPreference(prefs.btPlayPauseDoublePress, HotkeyKey.keyBluetoothPlayPause, "Double");
    setupPreference(prefs.btPlayPauseTriplePress, HotkeyKey.keyBluetoothPlayPause, "Triple");

    // Bluetooth - Next
    setupPreference(prefs.btNextPress, HotkeyKey.keyBluetoothNext, "");
    setupPreference(prefs.btNextDoublePress, HotkeyKey.keyBluetoothNext, "Double");
    setupPreference(prefs.btNextTriplePress, HotkeyKey.keyBluetoothNext, "Triple");

    // Bluetooth - Previous
    setupPreference(prefs.btPreviousPress, HotkeyKey.keyBluetoothPrevious, "");
    setupPreference(prefs.btPreviousDoublePress, HotkeyKey.keyBluetoothPrevious, "Double");
    setupPreference(prefs.btPreviousTriplePress, HotkeyKey.keyBluetoothPrevious, "Triple");
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  public boolean onPreferenceChange(Preference preference, Object newValue) {
    // Returning true lets the preference framework keep the new value; only the twelve known
    // preferences return true. Each branch passes the same preference, key and click type that
    // setupPreference received in onCreate, so a change is written back to the binding it was read
    // from.
    boolean modified = true;
    String action;

    // Pressing a headset button once
    if (preference.equals(prefs.headsetPress)) {
      action = (String) newValue;
      updatePreference(prefs.headsetPress, HotkeyKey.keyHeadset, "", action);
    }
    // Double pressing a headset button
    else if (preference.equals(prefs.headsetDoublePress)) {
      action = (String) newValue;
      updatePreference(prefs.headsetDoublePress, HotkeyKey.keyHeadset, "Double", action);
    }
    // Triple pressing a headset button
    else if (preference.equals(prefs.headsetTriplePress)) {
      action = (String) newValue;
      updatePreference(prefs.headsetTriplePress, HotkeyKey.keyHeadset, "Triple", action);
    }
    // Bluetooth - play/pause
    else if (preference.equals(prefs.btPlayPausePress)) {
      action = (String) newValue;
      updatePreference(prefs.btPlayPausePress, HotkeyKey.keyBluetoothPlayPause, "", action);
    } else if (preference.equals(prefs.btPlayPauseDoublePress)) {
      action = (String) newValue;
      updatePreference(prefs.btPlayPauseDoublePress, HotkeyKey.keyBluetoothPlayPause, "Double", action);
    } else if (preference.equals(prefs.btPlayPauseTriplePress)) {
      action = (String) newValue;
      updatePreference(prefs.btPlayPauseTriplePress, HotkeyKey.keyBluetoothPlayPause, "Triple", action);
    }
    // Bluetooth - next
    else if (preference.equals(prefs.btNextPress)) {
      action = (String) newValue;
      updatePreference(prefs.btNextPress, HotkeyKey.keyBluetoothNext, "", action);
    } else if (preference.equals(prefs.btNextDoublePress)) {
      action = (String) newValue;
      updatePreference(prefs.btNextDoublePress, HotkeyKey.keyBluetoothNext, "Double", action);
    } else if (preference.equals(prefs.btNextTriplePress)) {
      action = (String) newValue;
      updatePreference(prefs.btNextTriplePress, HotkeyKey.keyBluetoothNext, "Triple", action);
    }
    // Bluetooth - previous
    else if (preference.equals(prefs.btPreviousPress)) {
      action = (String) newValue;
      updatePreference(prefs.btPreviousPress, HotkeyKey.keyBluetoothPrevious, "", action);
    } else if (preference.equals(prefs.btPreviousDoublePress)) {
      action = (String) newValue;
      updatePreference(prefs.btPreviousDoublePress, HotkeyKey.keyBluetoothPrevious, "Double", action);
    } else if (preference.equals(prefs.btPreviousTriplePress)) {
      action = (String) newValue;
      updatePreference(prefs.btPreviousTriplePress, HotkeyKey.keyBluetoothPrevious, "Triple", action);
    } else {
      modified = false;
    }
    return modified;
  }

  /**
   * Updates the shown title and value, then writes the change: CLEAR_VALUE drops the binding and
   * any other value replaces it.
   */
  private void updatePreference(ListPreference preference, HotkeyKey key, String clickType, String action) {
    String displayName = Action.getTitle(action, this);
    preference.setSummary(displayName);
    preference.setValue(action);

    if (action.equals(CLEAR_VALUE)) {
      clearMapping(key, clickType);
    } else {
      saveMapping(key, clickType, action);
    }
  }

  private void setupPreference(ListPreference preference, HotkeyKey key, String clickType) {
    // Populate the preferences with the supported actions.
    preference.setEntries(actionEntries);
    preference.setEntryValues(actionEntryValues);
    preference.setOnPreferenceChangeListener(this);

    restorePreference(preference, key, clickType);
  }

  private void restorePreference(ListPreference preference, HotkeyKey key, String clickType) {
    // For an enum constant keyHeadset and a double press, the lookup key is "keyHeadsetDouble". A
    // key with no binding is set to CLEAR_VALUE, which matches the not-assigned entry, and gets an
    // empty summary.
    String className = (String) actionByKey.get(key.name() + clickType);

    if (className != null) {
      preference.setValue(className);
      preference.setSummary(Action.getTitle(className, this));
    } else {
      preference.setValue(CLEAR_VALUE);
      preference.setSummary("");
    }
  }

  private void buildActionLists() {
    // Both arrays have one more slot than the action list: index 0 holds the not-assigned entry
    // and action i sits at i + 1, so three actions give four entries.
    actionEntries = new String[ActionContainer.ACTION_SUBSET_NAMES.length + 1];
    actionEntryValues = new String[ActionContainer.ACTION_SUBSET_NAMES.length + 1];
    actionEntries[0] = getString(R.string.NOT_ASSIGNED);
    actionEntryValues[0] = CLEAR_VALUE;
    String action;
    for (int i = 0; i < ActionContainer.ACTION_SUBSET_NAMES.length; i++) {
      action = ActionContainer.ACTION_SUBSET_NAMES[i];
      String displayName = Action.getTitle(action, this);
      actionEntries[i + 1] = displayName;
      actionEntryValues[i + 1] = action;
    }
  }

  private void mapKeysToActions() {
    String actionList[] = ActionContainer.ACTION_SUBSET_NAMES;

    actionByKey = new HashMap();

    // Only gestures that begin with "key" are mapped. If two actions list the same gesture, the
    // later one in the list wins, because put replaces the earlier entry. An action whose keys
    // cannot be read is reported and skipped.
    for (String action : actionList) {
      String[] gestures;
      try {
        gestures = ActionProcessor.getKeys(action);
      } catch (Exception e) {
        ExceptionReporter.handleException(e);
        continue;
      }
      for (String gesture : gestures) {
        if (gesture.startsWith("key")) {
          actionByKey.put(gesture, action);
        }
      }
    }
  }

  private void saveMapping(final HotkeyKey key, final String clickType, final String action) {
    // This runs the same removal as clearMapping before assigning, so choosing a new action for a
    // key always goes through a clear first.
    ActionBindings.removeAction(key.name() + clickType);
    ActionProcessor.assignKey(action, key.name() + clickType);
    OptionsStore.save();
  }

  private void clearMapping(final HotkeyKey key, final String clickType) {
    ActionBindings.removeAction(key.name() + clickType);
    OptionsStore.save();
  }
}
