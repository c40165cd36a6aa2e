package com.bridenex.gui.options.hotkeysconfiguration;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.bridenex.AstroPlayerActivity;
import com.bridenex.R;
import com.bridenex.Strings;
import com.bridenex.actions.Action;
import com.bridenex.actions.ActionProcessor;
import com.bridenex.components.options.Options;

import java.util.HashMap;

import unnamed.AnalyticsTracker;
import unnamed.ActionBindings;
import unnamed.ConfirmClickListener;
import unnamed.ExceptionReporter;
import unnamed.HotkeyItemClickListener;
import unnamed.HotkeyKey;
import unnamed.HotkeyListView;
import unnamed.HotkeyUtils;
import unnamed.OnActionChosenListener;
import unnamed.StringUtils;
import unnamed.ToastDialogs;

public class HotkeysConfigurationController extends AstroPlayerActivity implements DialogInterface.OnClickListener, OnActionChosenListener {
	HotkeyUtils hotkeyModel;
	public HotkeyListView listView;
	public int clickTypeIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.HOTKEYS_AND_ACTIONS);

		hotkeyModel = new HotkeyUtils();
		listView = new HotkeyListView(this, hotkeyModel);
		setContentView(listView);

		// set listener
		final String[] values = new String[] { getString(R.string.DOUBLE_CLICK), getString(R.string.LONG_CLICK), getString(R.string.SINGLE_CLICK),
				Strings.getResource(getString(R.string.TRIPLE_CLICK)) };
		listView.showDialog(getString(R.string.CHOOSE_THE_TYPE_OF_CLICK), values, this);

		// set click event for each item
		listView.setOnItemClickListener(new HotkeyItemClickListener(this));
	}

	@Override
	public void onActionChosen(String actionName, boolean checked) {
		// result
		final String label = (HotkeyKey.values()[clickTypeIndex]).name();
		String code = actionName;

		// check for single action
		if (checked == false) {
			code = label + actionName;
		}

		// Double and triple clicks are accepted only for headset, search, camera and back keys.
		if ((actionName.equals("Double") || actionName.equals("Triple")) && !(HotkeyKey.values()[clickTypeIndex] == HotkeyKey.keyHeadset) && !(HotkeyKey.values()[clickTypeIndex] == HotkeyKey.keySearch) && !(HotkeyKey.values()[clickTypeIndex] == HotkeyKey.keyCamera) && !(HotkeyKey.values()[clickTypeIndex] == HotkeyKey.keyBack)) {
			// toast DOUBLE-TRIPLE actions are not working for ALL hotkeys
			ToastDialogs.postToastResource(R.string.DOBLE_TRIPLE_ACTIONS_NOT_WORK, this);
		} else if (actionName.equals("") == true && HotkeyKey.values()[clickTypeIndex] == HotkeyKey.keyBack) {
			// toast SINGLE ACTIONS are not working
			ToastDialogs.postToastResource(R.string.SINGLE_ACTIONS_NOT_WORK, this);
		} else {
			if (addAction(checked, code, ActionProcessor.hotkeyBindings, ActionProcessor.keyActions, this)) {
				// close dialog
				finish();
			}
		}
	}

	/**
	 * Adds new action to defined code with hint shown
	 * 
	 * @param checked Skip the hotkey conflict check
	 * @param code Action code
	 * @param names Mapping from keys to captions shown
	 * @param actions Mapping from action codes to action classes
	 * @param context Activity context attached to
	 * @return Did we really add the action
	 */
	public static boolean addAction(final boolean checked, final String code, final HashMap names, final HashMap actions, final Context context) {
		boolean result = false;
		
		// checked skips the conflict check; otherwise isFree may show a dialog and return false,
		// adding nothing now.
		if (checked || isFree(code, context, actions)) {
			final String codeLabel = ActionBindings.getBindingLabel(code);

			// prevent removing the last unlock action
			if (codeLabel.equals("ActionUnlock") && ActionBindings.countBindings(codeLabel) <= 1) {
				ToastDialogs.postToastResource(R.string.CAN_NOT_REMOVE_CURRENT, context);
			} else {
				// store the binding
				ActionBindings.appendOption(context, code);
	
				// display name of the action
				final String actionName = HotkeyUtils.displayName(code);
	
				// current caption for the pending key
				final String label = ActionBindings.pendingKey;
				// The caption lookup uses pendingKey, not code, so pendingKey must be set before
				// this call.
				final String text = (String) names.get(label);
	
				String result_name = actionName;
	
				if (!StringUtils.isEmpty((CharSequence) text)) {
					// Existing caption is appended after the action name with a space.
					result_name += " " + text.trim();
				}
	
				// store the new caption
				names.put(label, result_name);
	
				// bind the action class to the code
				try {
					// retrieve specific class
					actions.put(code, ActionProcessor.getActionClass(label));
				} catch (ClassNotFoundException e) {
					ExceptionReporter.handleException(e);
				}
	
				result = true;
			}
		}
		
		return result;
	}

	/**
	 * Check whether hotkey is free, if not, offer to use it anyway
	 * 
	 * @param code Action code
	 * @param context Runtime context
	 * @param actions Actions mapping
	 * @return Is the hotkey free
	 */
	private static boolean isFree(final String code, final Context context, final HashMap actions) {
		boolean result = true;
		
		// A bound code is never free: either a confirmation dialog is shown, or with confirmations
		// skipped the action is re-chosen with checked true.
		if (actions.get(code) != null) {
			if (!Options.skipHotkeyConflictConfirmation) {
				// ask whether to rebind the hotkey
				final String title = context.getString(R.string.HOTKEY_IN_USE);
				final String message = context.getString(R.string.HOTKEY_IN_USE_DESCRIPTION) + ":\n" + Action.getTitle(Action.getName((Class) actions.get(code)), context);
				final String option = context.getString(R.string.DONT_ASK_AGAIN);
				final boolean skip = Options.skipHotkeyConflictConfirmation;
				final ConfirmClickListener listener = new ConfirmClickListener(context, code);

				// generate the confirmation dialog to allow selection
				final Dialog confirmDialog = ToastDialogs.createOptionCheckDialog(context, title, message, option, skip, listener, "skipHotkeyConflictConfirmation").create();
				confirmDialog.show();
			} else {
				// Requires the context to implement OnActionChosenListener, else
				// ClassCastException.
				final OnActionChosenListener actionChosenListener = (OnActionChosenListener) context;
				actionChosenListener.onActionChosen(code, true);
			}

			result = false;
		}

		return result;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Indexes follow the dialog order set in onCreate: double, long, single, triple.
		switch (which) {
		case 0:
			onActionChosen("Double", false);
			break;
		case 1:
			onActionChosen("Long", false);
			break;
		case 2:
			onActionChosen("", false);
			break;
		case 3:
			onActionChosen("Triple", false);
			break;
		}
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
