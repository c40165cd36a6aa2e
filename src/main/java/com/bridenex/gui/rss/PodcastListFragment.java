/*
 * Lists podcast feeds from a SQLite query in a cursor-backed list and keeps that list current by
 * re-running the query whenever one of the registered broadcasts arrives. onCreateView starts and
 * binds PodcastRefresher on a background thread and registers the receiver, and onDestroyView
 * unbinds and unregisters, so the two must stay paired. Menu ids 64 to 67 map to subscribe, update
 * all, options and sync; update and sync start UpdateService and put a progress view on the
 * update-all item, which the "astro.update.finished" broadcast clears. Tapping a row opens its
 * episodes, and a long press offers open or remove.
 */
package com.bridenex.gui.rss;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bridenex.R;
import com.bridenex.components.options.Options;
import com.bridenex.gui.mediabrowser.EpisodeListActivity;
import com.bridenex.gui.rss.podcasts.AddPodcastActivity;
import com.bridenex.rss.options.PodcastOptionsController;

import java.io.File;
import java.util.ArrayList;

import unnamed.AppUtils;
import unnamed.BaseAdapterListFragment;
import unnamed.DownloadsDbHelper;
import unnamed.StorageUtils;
import unnamed.IoUtils;
import unnamed.ListSetup;
import unnamed.MenuBuilder;
import unnamed.MenuCompat;
import unnamed.NamedAction;
import unnamed.OptionsStore;
import unnamed.PodcastRefresher;
import unnamed.ExceptionReporter;
import unnamed.ToastDialogs;

public class PodcastListFragment extends BaseAdapterListFragment implements android.widget.AdapterView.OnItemLongClickListener
{

    private static final int LAYOUT = com.bridenex.R.layout.podcast_list_item;
    /**
     * One row per feed with is_mp3_tune = 0, aliased to _id for the adapter; downloaded_inqueue
     * joins the count of state 2 articles and the count of state 1 articles with an underscore,
     * for example "5_2", which beforeSetViewText splits back apart. The trailing space lets an
     * ORDER BY clause be appended directly.
     */
    private static final String QUERY = "select f.id _id, f.title, f.last_update, f.path,  (select count(id) from articles where feed_id=f.id and state = 2) || '_' || " +
            " (select count(id) from articles where feed_id=f.id and state = 1) as downloaded_inqueue from feeds f where is_mp3_tune = 0 ";
    private static final String FEED_TITLE_ORDER = "order by f.title";
    private static final String LAST_UPDATE_ORDER = "order by last_update DESC";
    /**
     * FROM and TO pair by index: title goes to name, last_update to last_update, and
     * downloaded_inqueue to state.
     */
    private static final String[] FROM = new String[] {"title", "last_update", "downloaded_inqueue"};
    private static final int[] TO = new int[] {com.bridenex.R.id.name, com.bridenex.R.id.last_update, com.bridenex.R.id.state};

    /**
     * The first %s receives the downloaded count and the second the queue count; the result is
     * rendered through Html.fromHtml.
     */
    private static final String COLORED_STATE = "<font color='green'>%s</font>  ( \u2193 <font color='yellow'>%s</font> )";
    
    /**
     * Assigned in onPrepareOptionsMenu and null before that, which is why setRefreshProgress
     * checks it.
     */
    private MenuItem updateAllMenuItem;

    /**
     * The finish action clears the progress view and shows a toast; every other registered action
     * re-queries the feeds so counts and titles refresh.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
        	//disable refresh button
        	if (intent.getAction().equals("astro.update.finished"))
        	{
        		getActivity().runOnUiThread(new Runnable()
        		{
					@Override
					public void run()
					{
						setRefreshProgress(false);
						Toast.makeText(getActivity(), getString(R.string.UPDATE_FINISHED), 2000).show();						
					}
        		});
        	}
        	else
        	{
        		Cursor cursor = createCursor();
        		// swapCursor hands back the previous cursor, which is closed here; the new cursor
        		// is now owned by the adapter.
        		Cursor oldCursor = getAdapter().swapCursor(cursor);
        		if (oldCursor !=null)
        			oldCursor.close();
        	}
        }
    };

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Long presses go to onItemLongClick, which returns true so the press does not also count
		// as a click.
		getListView().setOnItemLongClickListener(this);		
		setEmptyText(getActivity().getString(R.string.EMPTY_PODCASTS_LIST));
	}
    
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		(new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// Starting, binding and scheduling the refresher run in this order off the UI
				// thread.
				Context context = getActivity().getApplicationContext();
				PodcastRefresher.start(context, false);
				PodcastRefresher.bind(context);
				PodcastRefresher.scheduleRefresh(context);
			}
		})).start();
		
		
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("astrp.player.podcast.config.changed");
        intentFilter.addAction("feeds.updated");
        intentFilter.addAction("articles.updated");
        intentFilter.addAction("astro.update.finished");
        // Registered on every view creation and unregistered in onDestroyView, so each view
        // lifetime holds exactly one registration.
        getActivity().registerReceiver(receiver, intentFilter);

		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		PodcastRefresher.unbind(getActivity().getApplicationContext());
		getActivity().unregisterReceiver(receiver);
	}
	
	@Override
	public void onPrepareOptionsMenu(Menu menu)
	{
		Activity act = getActivity();
		if (act != null)
		{
			// Clearing first lets the menu be rebuilt on every prepare without duplicating items.
			menu.clear();
			// Ids 64 to 67 must match the cases in onOptionsItemSelected.
			MenuCompat.setShowAsAction(menu.add(0, 64, 0, com.bridenex.R.string.SUBSCRIBE).setIcon(com.bridenex.R.drawable.ic_action_bar_add), 2);
			updateAllMenuItem = menu.add(0, 65, 0, com.bridenex.R.string.UPDATE_ALL);
			updateAllMenuItem.setIcon(android.R.drawable.ic_popup_sync);
			MenuCompat.setShowAsAction(updateAllMenuItem, 2);
			MenuCompat.setShowAsAction(menu.add(0, 66, 0, com.bridenex.R.string.OPTIONS).setIcon(android.R.drawable.ic_menu_preferences), 0);
			MenuCompat.setShowAsAction(menu.add(0, 67,
					0, com.bridenex.R.string.SYNC_FEEDLY)
					.setIcon(android.R.drawable.ic_popup_sync), 0);
			MenuBuilder.addMainMenuItems(getActivity(), menu, true);
			// Rebuilding the menu drops any earlier action view, so the progress view is
			// re-applied while UpdateService is still running.
			if (UpdateService.isServiceInProgress(getActivity()))
				setRefreshProgress(true);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean res = true;
		switch (item.getItemId())
		{
			case 64:
				actionAddPodcast();
				break;

			case 65:
				actionUpdatePodcasts();
				break;

			case 66:
				actionOptions();
				break;
			case 67:
				actionSyncWithFeedly();
				break;

			default:
				// Ids not handled here, such as the main menu items, go to the superclass.
				res = super.onOptionsItemSelected(item);
				break;
		}
		return res;
	}

	private void actionAddPodcast()
	{
		// When downloads are not allowed, the dialog offers to turn off the Wi-Fi-only option;
		// accepting saves options asynchronously, unpauses the refresher and then opens the add
		// screen. A RemoteException is reported and the add screen is not opened.
		if (IoUtils.isPodcastDownloadAllowed(getActivity()))
			startActivity((new Intent(getActivity(), AddPodcastActivity.class)));
		else
		{
			Dialog dlg = ToastDialogs.createCancelableDialog(getActivity(),
					getString(R.string.WARNING),
					getString(R.string.USE_PODCASTS_WITHOUT_WIFI),
					new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							Options.podcastDownloadOnlyWhenWiFi = false;
							OptionsStore.saveAsync();
							try
							{
								PodcastRefresher.getInstance().setPause(false, false);
								startActivity((new Intent(getActivity(),
										AddPodcastActivity.class)));
							} catch (RemoteException e)
							{
								ExceptionReporter.handleException(e);
							}
						}
					});
			AppUtils.showDialogSafely(dlg);
		}
    }

	private void actionUpdatePodcasts()
	{
		// Refusal shows a hint that names Wi-Fi or the connection, depending on the option.
		if (IoUtils.isPodcastDownloadAllowed(getActivity()))
		{
			Intent intent = new Intent(getActivity(), UpdateService.class);
			getActivity().startService(intent);
			setRefreshProgress(true);
			ToastDialogs.postToastResource(R.string.UPDATE_SUBSCRITPTION,
					getActivity());
		} else
			showNoConnectionHint();
    }
    
    /**
     * Puts the progress layout in place of the update-all icon when on, and clears the action view
     * to restore the icon when off; it does nothing before the menu exists.
     */
    final void setRefreshProgress(boolean isOn) 
    {
		if (updateAllMenuItem != null)
		{
			if (isOn) 
			{
				MenuCompat.setActionViewResource(updateAllMenuItem, R.layout.action_bar_progress);
			} else 
			{
				MenuCompat.setActionView(updateAllMenuItem, null);
			}
		}
    }

    private void showNoConnectionHint()
    {
    	if (Options.podcastDownloadOnlyWhenWiFi)
    		ToastDialogs.postToastResource(R.string.MSG_WIFI_DISABLED, this.getActivity());
    	else
    		ToastDialogs.postToastResource(R.string.MSG_CONNECTION_DISABLED, this.getActivity());
    }

	private void actionOptions()
	{
		startActivity((new Intent(getActivity(), PodcastOptionsController.class)));
    }

	/**
	 * Same flow as update all, except that the service intent carries the "syncWithFeedly" extra
	 * set to true.
	 */
	private void actionSyncWithFeedly() {
		if (IoUtils.isPodcastDownloadAllowed(getActivity())) {
			Intent intent = new Intent(getActivity(), UpdateService.class);
			intent.putExtra("syncWithFeedly", true);
			getActivity().startService(intent);
			setRefreshProgress(true);
			ToastDialogs.postToastResource(R.string.UPDATE_SUBSCRITPTION,
					getActivity());
		} else {
			showNoConnectionHint();
		}
	}
    
	@Override
	protected ListSetup getAdapterParams()
	{
    	Cursor c = createCursor();
		// The layout, cursor and column mapping feed the base list adapter, with a flag value of
		// 0.
		return new ListSetup(LAYOUT, c, FROM, TO, 0);
	}

	final Cursor createCursor() 
	{
		// Options.sortToName is read on every call, so re-queries from the receiver follow the
		// current setting: by title, or newest last_update first.
		String query = Options.sortToName ? QUERY + FEED_TITLE_ORDER : QUERY + LAST_UPDATE_ORDER;
		SQLiteDatabase db = DownloadsDbHelper.openDatabase(getActivity());
    	// This cursor is not closed here; the adapter keeps it until the receiver swaps it out.
    	Cursor c = db.rawQuery(query, null);
		return c;
    }

	@Override
	public String beforeSetViewText(TextView tv, String text)
	{
		// The last-update column is parsed with Long.decode and formatted; any failure, including
		// null or non-numeric text, leaves the field empty.
		if (tv.getId() == R.id.last_update)
		{
			try
			{
				text = SubscriptionHelper.getLastPublication(getActivity(), Long.decode(text));
			}
			catch (Exception e)
			{
				text = "";
			}
		}
		else if (tv.getId() == R.id.state)
		{
			// For "5_2", idx is 1, downloaded is "5" and inQueue is "2", giving green 5 and a
			// yellow 2 after the arrow. For "3_0", the field is blank. When the HTML is set
			// directly on the view, null is returned in place of text.
			int idx = text.indexOf("_");
			String downloaded = text.substring(0, idx);
			String inQueue = text.substring(idx + 1);
			if (inQueue.equals("0"))
				text = "";
			else
			{
				text = null;
				tv.setText(Html.fromHtml(String.format(COLORED_STATE, downloaded, inQueue)));
			}
		}
		else
			text = super.beforeSetViewText(tv, text);
		
		return text;
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id)
	{
		// getItem returns the adapter's cursor moved to this row; id is the feed's _id.
		Cursor item = (Cursor)getAdapter().getItem(position);
		actionOpenEpisodes(id,
				item.getString(item.getColumnIndex("title")),
				item.getString(item.getColumnIndex("path")));
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position, long id)
	{
		Cursor item = (Cursor)getAdapter().getItem(position);
		String title = item.getString(item.getColumnIndex("title"));
		Dialog dlg = getFeedContextMenu(id, item.getString(item.getColumnIndex("path")), title);
		if (!dlg.isShowing())
			dlg.show();
		return true;
	}

	private Dialog getFeedContextMenu(final long feedId, final String feedPath, final String feedTitle)
	{
		// Actions and item labels are built in the same order, so the clicked index selects the
		// matching action.
		final ArrayList<NamedAction> menu = new ArrayList<NamedAction>();
		menu.add(new NamedAction(getString(R.string.OPEN))
			{@Override public void run(){actionOpenEpisodes(feedId, feedTitle, feedPath);}});

		menu.add(new NamedAction(getString(R.string.REMOVE))
			{@Override public void run(){actionRemovePodcast(feedId, feedPath);}});

		String[] items = new String[menu.size()];
		int i = 0;
		for (NamedAction action : menu)
			items[i++] = action.name;

		return ToastDialogs.createArrayListDialog(this.getActivity(), feedTitle, items,
			new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					menu.get(which).run();
				}
			}, null);
	}

	/** Remove subscription */
	final void actionRemovePodcast(final long feedId, final String path)
	{
		String msg = getString(R.string.MSG_REMOVE_SUBSCRIPTION_CONFIRMATION);
		// The checkbox is tied to the "subscriptionRemoveFiles" key, and the click handler reads
		// Options.subscriptionRemoveFiles when the button is pressed, not when the dialog was
		// built.
		Dialog dlg = ToastDialogs.createOptionCheckDialog(
			this.getActivity(),                           
			getString(R.string.CONFIRMATION),
			msg,
			getString(R.string.COM_REMOVE_DOWNLOADED_FILES),
			Options.subscriptionRemoveFiles,
			new DialogInterface.OnClickListener()
			{@Override public void onClick(DialogInterface dialog, int which){removeFeed(feedId, Options.subscriptionRemoveFiles, path);}},
			"subscriptionRemoveFiles").create();
		dlg.show();
	}

	final void removeFeed(final long feedId, final boolean removeFiles, final String path)
	{
		// Removal runs on a worker thread: the feed leaves the database first, then its folder is
		// deleted recursively if requested.
		Thread t = new Thread()
		{
			@Override
			public void run()
			{
				removeFeedFromDb(feedId);
				if (removeFiles)
				{
					File dir = new File(path);
					StorageUtils.deleteRecursively(dir);
				}
			}
		};
		t.start();
	}

	final void removeFeedFromDb(final long feedId)
	{
		try
		{
			// Removal goes through the refresher instance; a RemoteException is reported, and file
			// deletion in removeFeed still follows.
			PodcastRefresher.getInstance().removeFeed(feedId);
		} 
		catch (RemoteException e)
		{
			ExceptionReporter.handleException(e);
		}
	}

	final void actionOpenEpisodes(final long feedId, final String feedTitle, final String feedPath)
	{
		Intent intent = new Intent(this.getActivity(), EpisodeListActivity.class);
		// parentTag is this class's simple name; the other extras identify the feed for the
		// episode list.
		intent.putExtra("parentTag", getClass().getSimpleName());
		intent.putExtra("title", feedTitle);
		intent.putExtra("feed_id", feedId);
		intent.putExtra("feed_path", feedPath);

		this.startActivity(intent);
	}
}
