/*
 * Builds a preference screen for editing the controls bound to one action, whose name is kept in
 * the static ActionBindings.pendingKey. onCreate sets that key from the intent extra, then
 * populateScreen does the rest. It reads the action's hotkey and button binding strings from
 * ActionProcessor and the per-skin matches from SkinRegistry, adds one preference per bound
 * control, and registers this activity as the click listener. Tapping a bound control stores it in
 * the static selectedPreference and opens a removal dialog, whose listeners call back through
 * rebuildScreen and reloadActionNames. Any result from a launched configuration activity finishes
 * this screen.
 */
package com.bridenex.gui.options.actionoptions;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.Preference;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.bridenex.AstroPlayerPreferenceActivity;
import com.bridenex.R;
import com.bridenex.actions.ActionContainer;
import com.bridenex.actions.ActionProcessor;
import com.bridenex.components.options.Options;
import com.bridenex.gui.options.buttonsconfiguration.ButtonsConfigurationController;
import com.bridenex.gui.options.hotkeysconfiguration.HotkeysConfigurationController;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.AnalyticsTracker;
import unnamed.ActionBindings;
import unnamed.ButtonActionListener;
import unnamed.ButtonsPreferences;
import unnamed.DeleteActionListener;
import unnamed.SkinRegistry;
import unnamed.StringUtils;
import unnamed.ToastDialogs;

public class ActionsController extends AstroPlayerPreferenceActivity implements Preference.OnPreferenceClickListener {

	/**
	 * Set by onPreferenceClick to the tapped control and reset to null on every rebuild. It is
	 * static so onCreateDialog and the dialog listeners can read it.
	 */
	public static Preference selectedPreference = null;

	/**
	 * Removed from the selected key before that key is shown in the delete confirmation text.
	 */
	private static final String OTHER_SKIN_PREFIX = "other_Skin";
	private static final String CURRENT_SKIN_PREFIX = "current_Skin";
	
	private static final String KEY_HOTKEY = "hotkey";
	private static final String KEY_BUTTON = "button";
	
	private static final int DIALOG_DELETE_CONTROL = 1;
	public static String EXTRA_SELECTED_ACTIONS = "SELECTED_ACTIONS";

	ActionBindings actionData;
	
	ButtonsPreferences preferenceBuilder;

	// Entry points for the dialog listeners.
	public static void rebuildScreen(ActionsController controller) {
		controller.populateScreen();
	}

	public static void reloadActionNames(ActionsController controller) {
		controller.loadActionNames();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// Without the extra, pendingKey keeps whatever value it already held, and the screen is
		// built for that action.
		boolean hasExtra = intent.hasExtra(EXTRA_SELECTED_ACTIONS);
		if (hasExtra) {
			ActionBindings.pendingKey = intent.getStringExtra(EXTRA_SELECTED_ACTIONS);			
		}
		actionData = new ActionBindings();
		populateScreen();
	}

	private void populateScreen() {
		// Each rebuild makes a new builder, and its rootScreen is the one installed by
		// setPreferenceScreen below.
		preferenceBuilder = new ButtonsPreferences(this, getPreferenceManager());
		// Both binding values are space-separated lists of control names, split apart in
		// addAssignedPreferences.
		String actionNamesButtons = (String) ActionProcessor.buttonBindings.get(ActionBindings.pendingKey);
		String actionNamesHotkeys = (String) ActionProcessor.hotkeyBindings.get(ActionBindings.pendingKey);
		HashMap<String, String> controls = SkinRegistry.getSkinMatches(ActionBindings.pendingKey);
		preferenceBuilder.buildCategories();
		
		// Hotkeys are added before buttons, so they appear first on the screen.
		this.addAssignedPreferences(actionNamesHotkeys, KEY_HOTKEY);
		this.addAssignedPreferences(actionNamesButtons, KEY_BUTTON);
		Object[] skinNames = SkinRegistry.getSkinNames();
		
		// If the action has no skin matches, the whole per-skin section is skipped. Skins are
		// visited in getSkinNames order, and a skin absent from the map adds nothing.
		if(controls != null)
		{
			for(Object skinObj:skinNames){
				String key = (String) skinObj;
				String buttonAssignments = controls.get(key);
				if (buttonAssignments != null) {
					addButtonPreferences(key, buttonAssignments);
				}
			}
		}
		setPreferenceScreen(preferenceBuilder.rootScreen);
		registerClickListeners();
		setTitle("Edit: "+ActionBindings.pendingKey);
	}

	private void loadActionNames() {

		// Copies every name in ActionContainer.ALL_ACTION_NAMES into a list and hands it to
		// SkinRegistry.populateSkins.
		ArrayList<String> actionNames = new ArrayList<String>();
		for(String name : ActionContainer.ALL_ACTION_NAMES) {
			actionNames.add(name);
		}
		SkinRegistry.populateSkins(actionNames);
	}

	/**
	 * A blank list yields a single keyless placeholder showing NO_CONTROL; because it has no key,
	 * onPreferenceClick ignores taps on it. Otherwise each non-blank token becomes one preference,
	 * and empty tokens from repeated spaces are skipped. For example, type "hotkey" with token
	 * "play" gives the title "hotkey: play" and the key "keyplay".
	 */
	private void addAssignedPreferences(String actionNames, String type) {
		String summary;
		String prefix = keyPrefix(type);
		if(StringUtils.isBlank(actionNames)) {
			Preference emptyPreference = new Preference(this);
			emptyPreference.setLayoutResource(R.layout.preference);
			emptyPreference.setTitle("Assigned " + type + "s:");
			summary = getString(R.string.NO_CONTROL);
			emptyPreference.setSummary(summary);
			preferenceBuilder.rootScreen.addPreference(emptyPreference);
			emptyPreference.setOnPreferenceClickListener(this);					
		}
		else {
			String[] actionsList = actionNames.split(" ");
			for(String currentAction:actionsList) {
				if(!StringUtils.isBlank(currentAction))
				{
					Preference actionPreference = new Preference(this);
					actionPreference.setLayoutResource(R.layout.preference);
					actionPreference.setTitle(type + ": " + currentAction);
					actionPreference.setSummary(currentAction);
					actionPreference.setKey(prefix + currentAction);
					actionPreference.setOnPreferenceClickListener(this);		
					preferenceBuilder.rootScreen.addPreference(actionPreference);
				}					
			}
		}
	}
		
	/**
	 * Adds one preference per space-separated button of a skin, keyed as the lower-cased skin
	 * name, a space, "button" and the button name. For example, skin "Dark" with button "Up" gives
	 * the key "dark buttonUp" and the title "button (dark): Up". Entries for the current skin,
	 * compared case-insensitively, get a yellow title.
	 */
	private void addButtonPreferences(String name, String buttons) {
		
		String[] assignedButtons = buttons.split(" ");
		if (assignedButtons != null) {
			
			String prefix = keyPrefix(KEY_BUTTON);
			
			for(String buttonName : assignedButtons)
			{
				Preference btnPreference = new Preference(this);
				btnPreference.setLayoutResource(R.layout.preference);
				if(name.toLowerCase().equals(SkinRegistry.getCurrentSkin().toLowerCase())) {
					Spannable wordtoSpan = new SpannableString(KEY_BUTTON + " (" + name.toLowerCase() + "): " + buttonName);	        
					wordtoSpan.setSpan(new ForegroundColorSpan(Color.YELLOW), 0, wordtoSpan.length(), 0);
					btnPreference.setTitle(wordtoSpan);
					btnPreference.setKey(name.toLowerCase() + " " + prefix + buttonName + " ");
				}
				else
				{
					btnPreference.setTitle(KEY_BUTTON + " (" + name.toLowerCase() + "): " + buttonName);
				}
				btnPreference.setSummary(buttonName);
				btnPreference.setKey(name.toLowerCase() + " " + prefix + buttonName);
				btnPreference.setOnPreferenceClickListener(this);		
				preferenceBuilder.rootScreen.addPreference(btnPreference);
			}				
		}
	}
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog creation;
		switch(id)
		{
		case DIALOG_REMOVE_CURRENT:
			Integer[] dialogOptions = {
					R.string.REMOVE_CURRENT
			};
			
			creation = ToastDialogs.createListDialogFromIds(this, null, dialogOptions, new DeleteActionListener(this));
			break;
		case DIALOG_DELETE_CONTROL:
			String remove = getString(R.string.DELETE_CONTROL_CONFIRMATION);
			// The confirmation resource is used as a format string, with the selected key as its
			// argument, so selectedPreference must be set before this dialog is requested.
			remove = String.format(remove, selectedPreference.getKey().replace(OTHER_SKIN_PREFIX, ""));
			creation = ToastDialogs.createOptionCheckDialog(this, getString(R.string.DELETE), remove, getString(R.string.DONT_ASK_AGAIN), Options.skipDeleteControlConfirmation, new ButtonActionListener(this), "skipDeleteControlConfirmation").setIcon(android.R.drawable.ic_dialog_alert).show();
			break;
		default:
			creation = super.onCreateDialog(id);
			break;
		}
		return creation;
	}
	
	private static final int DIALOG_REMOVE_CURRENT = 2;
	
	/**
	 * Clears any earlier selection, because the previous screen's preferences no longer exist
	 * after a rebuild.
	 */
	private void registerClickListeners() {
		selectedPreference = null;
		preferenceBuilder.buttonsScreen.setOnPreferenceClickListener(this);
		preferenceBuilder.hotkeysScreen.setOnPreferenceClickListener(this);
	}



	/**
	 * Returns true only for the two sub-screen entries; the removal path returns false. The last
	 * binding of ActionUnlock cannot be removed, so a toast is shown instead of the dialog.
	 * removeDialog before showDialog drops Android's cached dialog for that id, so onCreateDialog
	 * runs again for the newly selected control.
	 */
	public boolean onPreferenceClick(Preference preference) {
		boolean handled = false;
		if(preference == preferenceBuilder.hotkeysScreen)
		{
			Intent openHotkeys = new Intent(this, HotkeysConfigurationController.class);
			// Request code 1 is not checked; onActivityResult finishes this screen whatever comes
			// back.
			this.startActivityForResult(openHotkeys, 1);
			handled = true;
		}
		else if(preference == preferenceBuilder.buttonsScreen)
		{
			Intent openButtons = new Intent(this, ButtonsConfigurationController.class);
			openButtons.putExtra(EXTRA_SELECTED_ACTIONS, ActionBindings.pendingKey);
			this.startActivityForResult(openButtons, 1);
			handled = true;
		}
		else if(preference.getKey() != null)
		{
			selectedPreference = preference;
			String key = ActionBindings.getBindingLabel(selectedPreference.getKey());
			if(key.equals("ActionUnlock") && ActionBindings.countBindings(key) <= 1)
				ToastDialogs.postToastResource(R.string.CAN_NOT_REMOVE_CURRENT, this);
			else
			{
				removeDialog(DIALOG_REMOVE_CURRENT);
				showDialog(DIALOG_REMOVE_CURRENT);
			}
		}
		return handled;
	}



	/**
	 * Hotkey keys use the prefix "key"; any other type is returned unchanged as its own prefix.
	 */
	private String keyPrefix(String type) {
		String prefix;
		if( KEY_HOTKEY.equals(type)) {
			prefix = "key";
		} else {
			prefix = type;
		}
		return prefix;
	}	

	/**
	 * Whatever result code the child returns, this screen closes, so the user returns to the
	 * screen that launched it.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		finish();
	}
	
	/**
	 * Reports activity start and stop to AnalyticsTracker, paired across onStart and onStop.
	 */
	protected void onStart() {
		super.onStart();
		AnalyticsTracker.getInstance(this).activityStart(this);
	}
	protected void onStop() {
		super.onStop();
		AnalyticsTracker.getInstance(this).activityStop(this);
	}

}
