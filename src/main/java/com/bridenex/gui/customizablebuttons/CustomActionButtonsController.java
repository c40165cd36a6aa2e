/*
 * Shows the actions list as a screen whose item clicks go to a CustomButtonItemClickListener built
 * with this controller, and reports each start and stop to AnalyticsTracker. The static buttonView
 * and selectedTitle fields are shared by all instances and are not written here.
 */
package com.bridenex.gui.customizablebuttons;

import android.widget.ImageButton;

import com.bridenex.R;
import com.bridenex.gui.options.actionslist.ActionsListController;

import unnamed.ActionsListView;
import unnamed.AnalyticsTracker;
import unnamed.CustomButtonItemClickListener;

public class CustomActionButtonsController extends ActionsListController
{
	public static ImageButton buttonView;
	public static String selectedTitle;

	/**
	 * Static, so code holding a controller can reach its protected list.
	 */
	public static ActionsListView getActionsList(
			CustomActionButtonsController controller) {
				return controller.actionsList;
			}
	
	@Override
	protected void setupList()
	{
		this.actionsList = new ActionsListView(this);
		actionsList.setOnItemClickListener(new CustomButtonItemClickListener(this));
		setTitle(R.string.ACTIONS);
		setContentView(actionsList);
		
		
	}

	@Override
	public void onStart()
	{
		super.onStart();
		AnalyticsTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop()
	{
		super.onStop();
		AnalyticsTracker.getInstance(this).activityStop(this);
	}

}
