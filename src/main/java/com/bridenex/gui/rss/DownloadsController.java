/*
 * Fragment that shows the download list through DownloadsView and lets the user pause or resume
 * downloading and open the options screen. The pause flag lives in the PodcastRefresher singleton,
 * and both the options menu and the list-item dialog toggle it. Other code reaches the latest
 * instance through getInstance() and calls updateGui or notifyDataChanged, which post view work
 * onto the UI thread. Lifecycle callbacks switch the view's updates on and off and stop its thread
 * on destroy.
 */
package com.bridenex.gui.rss;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.bridenex.R;
import com.bridenex.rss.options.DARfmOptionsController;
import com.bridenex.rss.options.PodcastOptionsController;

import unnamed.ExceptionReporter;
import unnamed.PlayerFragment;
import unnamed.PodcastRefresher;
import unnamed.ToastDialogs;

public class DownloadsController extends PlayerFragment implements AdapterView.OnItemClickListener 
{
	DownloadsView view;
	
	private Dialog dialog;
	
	/**
	 * Set in onCreate to the most recently created fragment; getInstance returns null before any
	 * onCreate has run.
	 */
	private static DownloadsController instance =null;
	
	private final static int MENU_PAUSE_RESUME = 0;
	private final static int MENU_OPTIONS = 1;

	private final static int DIALOG_ITEM_CONTEXT_MENU = 0;
	
	final private PodcastsTabHost tabHost;
	
	/**
	 * Used when the framework recreates the fragment: there is no tab host and the category is
	 * podcasts (0).
	 */
	public DownloadsController() {
		super();
		category = 0;
		tabHost = null;
	}

	public DownloadsController(PodcastsTabHost tabHost) {
		super();
		this.tabHost = tabHost;
		// Category 1 is chosen when the tab host is in DarFm mode, and it stays fixed for the
		// fragment's lifetime.
		this.category = tabHost.isDarFmMode() ? 1 : 0;
	}

	/**
	 * Field initializers run before constructor bodies, so the value a constructor assigns stands.
	 */
	private int category = 0;
	
	@Override
	public void onCreate(Bundle icicle) 
	{
		super.onCreate(icicle);
		instance = this;
		
		view = new DownloadsView(getActivity(),category,tabHost);

		//hookup listener
		view.setListViewListener(this);
		
		
		setupView();

		setHasOptionsMenu(true);
	}
	
	
	@Override
	public void onStart() {
		super.onStart();

	}

	
	@Override
	public void onResume() {
		// GUI updates are enabled only between onResume and onPause.
		view.setUpdateGui(true);
		super.onResume();
	}
	

	
	@Override
	public void onPause() {
		view.setUpdateGui(false);
		super.onPause();
	}

	@Override
	public void onDestroy() {
		view.setStopThread(true);
		super.onDestroy();
	}
	

	public void startDownloadUpdate(){};
	public void stopDownloadUpdate(){};
	
	
	
	public void setupView(){
		setupViewInner();
	}

	
	public void setupViewInner(){
			setContentView(view);
	}
	
	public static DownloadsController getInstance() {
		return instance;
	}
	
	@Override
	public void onPrepareOptionsMenu(Menu menu) {

		// The menu is rebuilt on every prepare, so its label and icon follow the current pause
		// state; while paused it shows RESUME_DOWN with the play icon.
		menu.clear();

		boolean isPauseOpt = isManualPaused();

		int[] msgIds = new int[] { R.string.PAUSE_DOWN, R.string.RESUME_DOWN };

		final int res = isPauseOpt ? R.drawable.ic_media_play
				: R.drawable.ic_media_pause;
		menu.add(Menu.NONE, MENU_PAUSE_RESUME, Menu.NONE,
				msgIds[isPauseOpt ? 1 : 0]).setIcon(res);

		menu.add(Menu.NONE, MENU_OPTIONS, Menu.NONE, R.string.OPTIONS)
				.setIcon(android.R.drawable.ic_menu_preferences);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{

			switch (item.getItemId()) {
			case MENU_PAUSE_RESUME:
				setManualPause(!isManualPaused());
				return true;
			case MENU_OPTIONS:
				actionOptions();
				return true;
			}
		return false;
	}

	private void actionOptions() {
		// Category 1 opens the DARfm options and 0 the podcast options; any other value throws.
		if (category == 1) {
			startActivity(new Intent(getActivity(),
					DARfmOptionsController.class));
		} else if (category == 0) {
			startActivity(new Intent(getActivity(),
					PodcastOptionsController.class));
		} else {
			throw new RuntimeException("Illegal category " + category);
		}
	}
	
	/**
	 * A RemoteException is reported and false is returned, so the UI then shows downloads as not
	 * paused.
	 */
	private boolean isManualPaused()
	{
		boolean isManualPaused = false;
		try{
			isManualPaused = PodcastRefresher.getInstance().isManualPaused();
		}catch (RemoteException e) 
		{
			ExceptionReporter.handleException(e);
		}
		
		return isManualPaused;
	}

	
	
	/**
	 * Any exception is reported and swallowed, so the pause state may stay unchanged.
	 */
	final void setManualPause(boolean isManualPaused)
	{
		try
		{
			PodcastRefresher.getInstance().setManualPause(isManualPaused);
		}catch (Exception e) 
		{
			ExceptionReporter.handleException(e);
		}
	}

	
	 /**
	  * Runs the update on the UI thread, and does nothing if the fragment is detached and
	  * getActivity is null.
	  */
	 public void updateGui(final ItemGroup group) {
		 if(getActivity()!=null){
		 getActivity().runOnUiThread(new Runnable()  {
			 public void run()    {
				 view.updateLine(group);
		 } });
		} 
	  }

 
	 public void notifyDataChanged() {
		 if(getActivity()!=null){
		 getActivity().runOnUiThread(new Runnable()  {
			 public void run()    {
				 view.rebuildList();
			 } });
		 }
	 }




		/**
		 * The dialog is kept in a field so that dismissDialog can close it later.
		 */
		private void showDialog(int id)
		{
			dialog = onCreateDialog(id);
			if(dialog != null)
			{
				dialog.show();
			}
		}

		private void dismissDialog()
		{
			if(dialog != null)
			{
				dialog.dismiss();
			}
		}

		/**
		 * Every row opens the same menu, which acts on the global pause state rather than on the
		 * clicked row.
		 */
		public void onItemClick(AdapterView parent, View view, int position, long id) 
		{
			dismissDialog();		
			showDialog(DIALOG_ITEM_CONTEXT_MENU);
		}
		
		
		public Dialog onCreateDialog(int id) {
		
			Dialog dialog = null;
			
			switch(id)
			{
				case DIALOG_ITEM_CONTEXT_MENU:
			
	
					// The pause state is read once, when the dialog is built, so the single entry
					// toggles relative to that value.
					final boolean isPauseOpt = isManualPaused();
					final String msgs[]= new String[] { 
							isPauseOpt ? getString(R.string.RESUME_DOWN)
										: getString(R.string.PAUSE_DOWN)		
							};
					dialog =  ToastDialogs.createListDialog(getActivity(), "", msgs, new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface dialog, int which) 
						{
	
							switch (which) {
							case 0: 
								setManualPause(!isPauseOpt);
								break;
							default:break;
							}
							
						}
					});
					
				}
			
			return dialog;
		}




}
