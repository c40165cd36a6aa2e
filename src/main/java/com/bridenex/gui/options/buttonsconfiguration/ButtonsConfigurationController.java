/*
 * Lets the user pick a button from a list and a click type from a dialog, then stores the combined
 * button name for the pending action. onCreate shows the click-type dialog, and the list listener
 * records the chosen row through setClickIndex. onClick maps the dialog choice to a prefix.
 * onActionChosen joins the ButtonActionsFull entry at clickIndex with that prefix, passes it to
 * HotkeysConfigurationController.addAction, and finishes when that returns true.
 */
package com.bridenex.gui.options.buttonsconfiguration;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.bridenex.AstroPlayerActivity;
import com.bridenex.R;
import com.bridenex.Strings;
import com.bridenex.actions.ActionContainer;
import com.bridenex.actions.ActionProcessor;
import com.bridenex.gui.options.actionoptions.ActionsController;
import com.bridenex.gui.options.hotkeysconfiguration.HotkeysConfigurationController;

import java.util.Arrays;

import unnamed.AnalyticsTracker;
import unnamed.ButtonActionsFull;
import unnamed.ButtonPrefixes;
import unnamed.ButtonsConfigClickListener;
import unnamed.DialogListView;
import unnamed.OnActionChosenListener;
import unnamed.ToastDialogs;

/**
 * Lets the user pick a button and the type of click to assign to an action.
 */
public class ButtonsConfigurationController extends AstroPlayerActivity implements DialogInterface.OnClickListener, OnActionChosenListener{

	
	/**
	 * Index into ButtonActionsFull.values(). It stays 0 until the list listener sets it, so a
	 * click type chosen first pairs with the first entry.
	 */
	private int clickIndex;
	
	public DialogListView dialogListView;
	
	ButtonPrefixes buttonPrefixes;

	// Entry points for the list click listener.
	public static int setClickIndex(ButtonsConfigurationController controller, int index) {
		controller.clickIndex = index;
		return index;
	}

	public static boolean isLockScreenActionSelected(ButtonsConfigurationController controller) {
		return controller.isLockScreenAction();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTitle(R.string.BUTTONS);
		Intent data = getIntent();
		// True only when the extra names one of ActionContainer.ACTION_SUBSET_NAMES;
		// DialogListView receives this flag.
		boolean hasSubsetActions =  (data.hasExtra(ActionsController.EXTRA_SELECTED_ACTIONS)&& Arrays.asList(ActionContainer.ACTION_SUBSET_NAMES).contains(data.getStringExtra(ActionsController.EXTRA_SELECTED_ACTIONS)));
		buttonPrefixes = new ButtonPrefixes();
		dialogListView = new DialogListView(this,hasSubsetActions);
		setContentView(dialogListView);
		// The order of these labels matches onClick's cases 0 to 3.
		String[] modesText = {
			getString(R.string.DOUBLE_CLICK), 
			getString(R.string.LONG_CLICK), 
			getString(R.string.SINGLE_CLICK),
			Strings.getResource(getString(R.string.TRIPLE_CLICK))
		};
		dialogListView.showChoiceDialog(getString(R.string.CHOOSE_THE_TYPE_OF_CLICK), modesText,this);
		dialogListView.setOnItemClickListener(new ButtonsConfigClickListener(this));
	}
	
	/**
	 * Maps 0 to "Double", 1 to "Long", 2 to the empty prefix for a single click and 3 to "Triple";
	 * other values do nothing.
	 */
	public void onClick(DialogInterface dialog, int which) {
		switch(which) {
			case 0:
				onActionChosen("Double",false);
				break;
			case 1:
				onActionChosen("Long",false);
				break;	
			case 2:
				onActionChosen("",false);
				break;
			case 3:
				onActionChosen("Triple",false);
				break;
		}
	}

	@Override
	public void onActionChosen(String prefix, boolean fromList) {
		// For example, entry buttonLockScreenUp with "Long" gives "buttonLockScreenUpLong". When
		// fromList is true, prefix is used as the whole name.
		String newAction = ButtonActionsFull.values()[clickIndex].name();		
		String buttonName = (fromList)?prefix:(newAction + prefix);
		// Double and triple clicks only show a toast and save nothing, and the screen stays open.
		if(prefix.equals("Double") || prefix.equals("Triple")) {
			ToastDialogs.postToastResource(R.string.DOBLE_TRIPLE_ACTIONS_NOT_WORK, this);
		}
		else 
		{
			if(HotkeysConfigurationController.addAction(fromList, buttonName, ActionProcessor.buttonBindings, ActionProcessor.buttonActions,  this))
				finish();
		}
	}
		
	/**
	 * True only for the four lock-screen direction entries.
	 */
	private boolean isLockScreenAction()
	{
		String actionName = ButtonActionsFull.values()[clickIndex].name();
		return actionName.equals(ButtonActionsFull.buttonLockScreenLeft.name())
		|| actionName.equals(ButtonActionsFull.buttonLockScreenRight.name())
		|| actionName.equals(ButtonActionsFull.buttonLockScreenUp.name())
		|| actionName.equals(ButtonActionsFull.buttonLockScreenDown.name());
	}
	
	protected void onStart() {
		super.onStart();
		AnalyticsTracker.getInstance(this).activityStart(this);
	}
	
	protected void onStop() {
		super.onStop();
		AnalyticsTracker.getInstance(this).activityStop(this);
	}

}
