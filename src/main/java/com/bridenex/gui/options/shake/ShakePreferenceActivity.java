/*
 * Shows a preference screen for shake control: a toggle that turns shaking on or off and a list
 * that binds one action to the shake hotkey. On creation the list gets a "not assigned" entry
 * followed by each subset action, and the current bindings are scanned to preselect the action
 * already bound to shake. Both preferences save the options store on change, and the toggle also
 * broadcasts a trigger command.
 */
package com.bridenex.gui.options.shake;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;

import com.bridenex.AstroPlayerPreferenceActivity;
import com.bridenex.R;
import com.bridenex.actions.Action;
import com.bridenex.actions.ActionContainer;
import com.bridenex.actions.ActionProcessor;
import com.bridenex.components.options.Options;
import com.bridenex.hotkeys.shake.BroadShakeCommander;

import unnamed.ExceptionReporter;
import unnamed.ActionBindings;
import unnamed.HotkeyKey;
import unnamed.OptionsStore;
import unnamed.ShakePreferenceScreen;

public class ShakePreferenceActivity extends AstroPlayerPreferenceActivity 
									 implements Preference.OnPreferenceChangeListener 
{
	ShakePreferenceScreen shakePrefs;
	/**
	 * Sentinel list value for the first entry; choosing it removes the shake binding instead of
	 * assigning an action.
	 */
	private static final String CLEAR_VALUE = "_clear";
	
	private String [] entryLabels;
	private String [] entryValues;

	private String assignedAction;

	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		shakePrefs = new ShakePreferenceScreen(this, getPreferenceManager());
		setPreferenceScreen(shakePrefs.screen);
		
		setTitle(R.string.SHAKE_OPTIONS);
		
		shakePrefs.shakeToggle.setOnPreferenceChangeListener(this);
		
		shakePrefs.controllerIntent.setIntent(new Intent(this, ShakeOptionsController.class));
		
		buildEntries();
		shakePrefs.actionList.setEntries(entryLabels);
		shakePrefs.actionList.setEntryValues(entryValues);
		shakePrefs.actionList.setOnPreferenceChangeListener(this);
		
		// Leaves assignedAction null when no subset action holds the shake key, which selects the
		// clear entry below.
		findAssignedAction();

		if (assignedAction != null) {
			shakePrefs.actionList.setValue(assignedAction);
			shakePrefs.actionList.setSummary(Action.getTitle(assignedAction, this));
		}
		else {
			shakePrefs.actionList.setValue(CLEAR_VALUE);
			shakePrefs.actionList.setSummary(getString(R.string.SETUP_SHAKE_ACTION_DESCRIPTION));
		}
	}
	
	@Override 
	protected void onResume() { 
		super.onResume();
		// Re-read on every resume, not only in onCreate, so the toggle follows the stored flag
		// whenever the screen returns.
		shakePrefs.shakeToggle.setChecked(Options.shakeEnabled);
	}
	
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {

		if (preference.equals(shakePrefs.shakeToggle)) { 
			Options.shakeEnabled = (Boolean)newValue;
			OptionsStore.save();
			Intent ShakeServiceIntent = new Intent("ShakeManager.ACTION");
			ShakeServiceIntent.putExtra("COMMAND", BroadShakeCommander.CMD_TRIGGER);
			sendBroadcast(ShakeServiceIntent);
		}
		else if (preference.equals(shakePrefs.actionList)) { 
			String a = (String)newValue;
			shakePrefs.actionList.setSummary(Action.getTitle(a, this));
			shakePrefs.actionList.setValue(a);
			// Both branches drop the current shake binding first; only a real action is then
			// assigned to the shake key.
			if (a.equals(CLEAR_VALUE))
				ActionBindings.removeAction(HotkeyKey.keyShake.name());
			else {
				ActionBindings.removeAction(HotkeyKey.keyShake.name()); // delete copies
				ActionProcessor.assignKey(a, HotkeyKey.keyShake.name()); 
			}
			OptionsStore.save();
		}				
		else {
			// Returning false rejects changes from any other preference.
			return false;
		}
		return true;
	}
	
	private void buildEntries() {
		
		// One extra slot keeps the clear entry at index 0, so subset action i sits at i + 1; with
		// 3 subset actions both arrays have length 4.
		entryLabels = new String [ActionContainer.ACTION_SUBSET_NAMES.length + 1];
		entryValues = new String [ActionContainer.ACTION_SUBSET_NAMES.length + 1];
		
		// set option to clear the currently assigned action
		entryLabels[0] = getString(R.string.NOT_ASSIGNED);
		entryValues[0] = CLEAR_VALUE;
		
		for (int i = 0; i < ActionContainer.ACTION_SUBSET_NAMES.length; i++) {
			final String action = ActionContainer.ACTION_SUBSET_NAMES[i]; 
			entryLabels[i + 1] = Action.getTitle(action, this);
			entryValues[i + 1] = action;
		}
	}

	/**
	 * If several actions list the shake key, the last one in ACTION_SUBSET_NAMES wins because
	 * assignedAction is overwritten.
	 */
	private void findAssignedAction() {
		String [] assignedKeys; // array of corresponding action keys
		
		for (final String action: ActionContainer.ACTION_SUBSET_NAMES) {
			
			try {
				assignedKeys = ActionProcessor.getKeys(action);
			}
			catch (Exception e) {
				ExceptionReporter.handleException(e);
				// A failing key lookup is reported and skipped so the remaining actions are still
				// checked.
				continue;
			}
			
			for (final String key: assignedKeys) {
				if (key.equals(HotkeyKey.keyShake.name()))
					assignedAction = action;
			}
			
		}
	}	
}
