/*
 * Shared machinery for the widget providers. It caches one RemoteViews per widget id, builds
 * missing ones through the subclass hooks, and pushes them to the widget manager. The host calls
 * onUpdate and onDeleted. The player service calls updateAll, updateProgress and updateCover, and
 * each of these goes through getViews, then the subclass applyPlayerState or applyProgress, then
 * updateWidgetViews. Click targets reuse PendingIntents that are held by weak references and
 * rebuilt once collected. The static fields are shared by all subclasses, while the view cache
 * belongs to each provider instance.
 */
package com.bridenex.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.bridenex.MainActivity;
import com.bridenex.R;
import com.bridenex.playback.PlayerService;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

import unnamed.MediaUtils;
import unnamed.ExceptionReporter;

public abstract class WidgetProviderBase extends AppWidgetProvider {
	/**
	 * Refreshed on each onUpdate. Because it is held weakly, it may read as null later.
	 */
	public static WeakReference lastContext;
	public static WeakReference lastAppWidgetManager;
	
	private static WeakReference cachedMainIntent = new WeakReference(null);
	private static WeakReference cachedServiceIntents = new WeakReference(null);
	/**
	 * Maps a widget id to its last built views. Keys are held weakly, so entries can vanish, and
	 * getViews then rebuilds them.
	 */
	private final Map viewCache = new WeakHashMap();
	
	public abstract RemoteViews buildViews(Context context, int widgetId);
	protected abstract void setupClicks(Context context, RemoteViews views);
	protected abstract void applyProgress(RemoteViews views, Context context, int widgetId, int duration, int position);
	protected abstract void applyPlayerState(RemoteViews views, Context context, int widgetId, PlayerService playerService);
	
	public boolean hasWidgets(Context context) {
		boolean ret = false;
		int[] i = getWidgetIds(context);
		if(i != null && i.length > 0) {
			ret = true;
		}
		return ret;
	}

	protected int[] getWidgetIds(Context context) {
		// Uses the runtime class name, so each subclass lists only the widgets bound to itself in
		// the com.bridenex package.
		return getAppWidgetManager(context).getAppWidgetIds(new ComponentName("com.bridenex", getClass().getName()));
	}

	/**
	 * Records the context and manager first, so that later calls from the player service can reuse
	 * the manager.
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] widgetIds) {
		WidgetProviderBase.lastContext = new WeakReference(context);
		WidgetProviderBase.lastAppWidgetManager = new WeakReference(appWidgetManager);
		updateWidgets(context, widgetIds);
	}

	/**
	 * Makes sure every id has views, building and pushing any that are not cached. It then asks
	 * registered receivers to refresh the same ids.
	 */
	void updateWidgets(Context context, int[] widgetIds) {
		for (int i : widgetIds) {
			getViews(context, i);
		}
		sendWidgetUpdateBroadcast(context, widgetIds);
	}

	/**
	 * The order of rids must follow the action order in getServiceIntents. Play/pause maps to
	 * togglepause, down to next, up to previous and bookmark to bookmark.
	 */
	protected void setClickIntents(final Context context, final RemoteViews views) {
		int[] rids = {
			R.id.button_playpause_id,
			R.id.button_down_id,
			R.id.button_up_id,
			R.id.button_bookmark_id
		};
		PendingIntent[] pis = getServiceIntents(context, rids);
		for (int i = 0; i < rids.length; i++) {
			if (pis[i] != null) {
				views.setOnClickPendingIntent(rids[i], pis[i]);
			}
		}
	}

	public static void sendWidgetUpdateBroadcast(final Context context, final int[] widgetIds) {
		Intent updateIntent = new Intent("com.bridenex.playerservicecommand");
		updateIntent.putExtra("command", "widget_update");
		updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds);
		// Only receivers registered at runtime get this broadcast, so no manifest-declared
		// receiver is started by it.
		updateIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
		context.sendBroadcast(updateIntent);
	}
	
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		// Drops the stored flags for each removed widget before the default handling runs.
		for (final int i : appWidgetIds) {
			WidgetConfigure.deleteSettings(i);
		}
		super.onDeleted(context, appWidgetIds);
	}
	
	protected PendingIntent getMainPendingIntent(Context context) {
		PendingIntent pendingIntent = (PendingIntent) cachedMainIntent.get();
		if (pendingIntent == null) {
			Intent buttonIntent = new Intent(context, MainActivity.class);
			// SINGLE_TOP reuses an instance of the main screen that is already on top instead of
			// stacking another.
			buttonIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			pendingIntent = PendingIntent.getActivity(context, 0, buttonIntent, 0);
			cachedMainIntent = new WeakReference(pendingIntent);
		}
		return pendingIntent;
	}
	
	/**
	 * The cached array is returned for any later rids, so every caller must pass the same ids in
	 * the same order. More than four ids would run past the actions table. The intents differ only
	 * by action, which is enough for the system to keep separate PendingIntents even though they
	 * share request code 0.
	 */
	protected static synchronized PendingIntent[] getServiceIntents(final Context context, final int[] rids) {
		PendingIntent[] pendingIntents = (PendingIntent[]) cachedServiceIntents.get();
		if (pendingIntents == null) {
			ComponentName service = new ComponentName(context, PlayerService.class);
			Intent intent;
			String[] actions = {
					"com.bridenex.playerservicecommand.togglepause",
					"com.bridenex.playerservicecommand.next",
					"com.bridenex.playerservicecommand.previous",
					"com.bridenex.playerservicecommand.bookmark"};
			pendingIntents = new PendingIntent[rids.length];
			for (int i = 0; i < rids.length; i++) {
				intent = new Intent(actions[i]);
				intent.setComponent(service);
				pendingIntents[i] = PendingIntent.getService(context, 0, intent, 0);
			}
			cachedServiceIntents = new WeakReference(pendingIntents);
		}
		return pendingIntents;
	}
	
	void updateWidgetViews(Context context, int[] appWidgetIds, RemoteViews views) {
		// Failures from the widget manager are reported and not rethrown, so a caller looping over
		// widgets carries on.
		try {
			getAppWidgetManager(context).updateAppWidget(appWidgetIds, views);
		} catch (RuntimeException e) {
	        ExceptionReporter.handleException(e);
		}
	}

	void updateWidgetView(Context context, int appWidgetId, RemoteViews views) {
		try {
			getAppWidgetManager(context).updateAppWidget(appWidgetId, views);
		} catch (RuntimeException e) {
	        ExceptionReporter.handleException(e);
		}
	}
	
	protected AppWidgetManager getAppWidgetManager(Context context) {
		AppWidgetManager appWidgetManager = null;
		// lastAppWidgetManager stays null until onUpdate or the first call here sets it.
		if (lastAppWidgetManager != null) {
			appWidgetManager = (AppWidgetManager) lastAppWidgetManager.get();
		}
		if (appWidgetManager == null) {
			appWidgetManager = AppWidgetManager.getInstance(context);
			lastAppWidgetManager = new WeakReference(appWidgetManager);
		}
		return appWidgetManager;
	}
	
	public static int visibilityOf(boolean b) {
		return b ? View.VISIBLE : View.GONE;
	}
	
	/**
	 * Returns null when playback info should be shown. Otherwise it returns a message. A shared or
	 * unmounted card gives the busy text, a removed card gives the missing text, and a null player
	 * name gives the empty-playlist text. The storage checks are made before the player check.
	 */
	public String getStatusText(Context context, String player) {
		String status = null;
		String state = Environment.getExternalStorageState();
		if (state != null && (state.equals(Environment.MEDIA_SHARED) || state.equals(Environment.MEDIA_UNMOUNTED))) {
			status = context.getString(R.string.SDCARD_BUSY);
		} else if (state != null && state.equals(Environment.MEDIA_REMOVED)) {
			status = context.getString(R.string.SDCARD_MISSING);
		} else if (player == null) {
			status = context.getString(R.string.PLAYLIST_IS_EMPTY);
		}
		return status;
	}

	/**
	 * Returns an empty array when the widget service cannot be reached.
	 */
	public static int[] getWidgetIdsFor(final Context context, ComponentName service) {
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		int[] widgetIds = new int[0];
		try {
			widgetIds = appWidgetManager.getAppWidgetIds(service);
		} catch (RuntimeException e) {
			Log.e("ASTROPLAYER", "widgets error: system service is unreachable");
			ExceptionReporter.handleException(e);
		}
		return widgetIds;
	}

	/**
	 * Only widgets whose cover flag is on are touched, and the length check skips the empty
	 * marker. Evicting the cached views makes getViews build and push a fresh layout. After that,
	 * player state and a 50 by 55 scaled copy of the bitmap are applied and pushed. The scaling
	 * works on a mutable copy, not on the caller's bitmap.
	 */
	public void updateCover(final Bitmap rawCoverBitmap, Context context, PlayerService srv) {
		if (rawCoverBitmap != null) {
			final int[] widgetIds = getWidgetIds(context);
			Bitmap scaledBitmap;
			for (int i : widgetIds) {
				boolean[] options = WidgetConfigure.loadSettings(i);
				if (options != null && options.length > 0 && options[0]) {
					viewCache.remove(i);
					RemoteViews views = getViews(context, i);
					applyPlayerState(views, context, i, srv);
					scaledBitmap = MediaUtils.scaleBitmap(rawCoverBitmap.copy(rawCoverBitmap.getConfig(), true), 50, 55);
					views.setImageViewBitmap(R.id.w_cover_id, scaledBitmap);
					updateWidgetViews(context, new int[]{i}, views);
				}
			}
		}
	}

	/**
	 * Refreshes every widget of this provider with the current player state. Widgets whose views
	 * cannot be built are skipped.
	 */
	public void updateAll(PlayerService srv) {
		Context context = srv.getApplicationContext();
		final int[] widgetIds = getWidgetIds(context);
		RemoteViews playerView;
		for (int i : widgetIds) {
			playerView = getViews(context, i);
			if (playerView != null) {
				applyPlayerState(playerView, context, i, srv);
				updateWidgetViews(context, new int[]{i}, playerView);
			}
		}
	}

	/**
	 * Looks up the widget ids a second time after the hasWidgets check. What progress shows is up
	 * to each subclass's applyProgress.
	 */
	public void updateProgress(Context context, int duration, int position) {
		if (hasWidgets(context)) {
			RemoteViews views;
			for (int i : getWidgetIds(context)) {
				views = getViews(context, i);
				if (views != null) {
					applyProgress(views, context, i, duration, position);
				}
			}
		}
	}

	protected void removeViews(int widgetId) {
		viewCache.remove(widgetId);
	}

	/**
	 * A cache miss goes through createViews, which also pushes the fresh layout to the widget
	 * before returning it.
	 */
	protected RemoteViews getViews(Context context, final int widgetId) {
		RemoteViews playerView = (RemoteViews) viewCache.get(widgetId);
		if (playerView == null) {
			playerView = createViews(context, widgetId);
		}
		return playerView;
	}

	/**
	 * Builds the views through the subclass hook, sends the result to the widget at once, and
	 * caches it under the id.
	 */
	public RemoteViews createViews(Context context, final int widgetId) {
		RemoteViews playerView;
		playerView = buildViews(context, widgetId);
		updateWidgetView(context, widgetId, playerView);
		viewCache.put(widgetId, playerView);
		return playerView;
	}
	
}
