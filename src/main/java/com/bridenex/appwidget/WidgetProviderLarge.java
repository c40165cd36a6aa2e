/*
 * Runs the large widget, which shows play/pause, next, previous, bookmark, repeat and shuffle
 * controls plus a big cover, and never reads the per-widget flags. buildViews and applyPlayerState
 * both read the static Options fields to pick the shuffle and repeat icons. updateCover rebuilds
 * each widget before attaching a 294 by 294 cover. It keeps its own six-entry PendingIntent cache
 * next to the four-entry one in the base class, and progress updates do nothing here.
 */
package com.bridenex.appwidget;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import com.bridenex.R;
import com.bridenex.components.options.Options;
import com.bridenex.playback.PlayerService;

import java.lang.ref.WeakReference;

import unnamed.MediaUtils;

public class WidgetProviderLarge extends WidgetProviderBase {
	private static WidgetProviderLarge instance;
	private static final ComponentName componentName = new ComponentName("com.bridenex", "com.bridenex.appwidget.WidgetProviderLarge");
	private static WeakReference cachedServiceIntents2 = new WeakReference(null);
	public static WeakReference cachedRef;
	
	public static synchronized WidgetProviderLarge getInstance() {
		if (instance == null) {
			instance = new WidgetProviderLarge();
		}
		return instance;
	}
	
	/**
	 * There is no status text and no flag check here. The play icon, toggle icons and both text
	 * lines are set straight from the service.
	 */
	@Override
	protected void applyPlayerState(RemoteViews views, Context context, int widgetId, PlayerService srv) {
		String player = srv.getCurrentDisplayName();
		String track = srv.getCurrentAlbum();
		
		boolean canPlay = srv.canPause();
		if (canPlay)
			views.setImageViewResource(R.id.large_widget_play, R.drawable.black_appwidget_pause);
		else
			views.setImageViewResource(R.id.large_widget_play, R.drawable.black_appwidget_play);
		
		setShuffleIcon(views);
		setRepeatIcon(views);
		
		views.setTextViewText(R.id.large_widget_album, player);
		views.setTextViewText(R.id.large_widget_artist_and_track, track);
	}

	/**
	 * Built without consulting saved flags, so it never returns null.
	 */
	@Override
	public RemoteViews buildViews(Context context, int widgetId) {
		RemoteViews views = createLayout(context);
		
		// play/pause icon from the current playback state
		if(PlayerService.getInstance() != null && PlayerService.getInstance().canPause()) {
			views.setImageViewResource(R.id.large_widget_play, R.drawable.black_appwidget_pause);
		} else {
			views.setImageViewResource(R.id.large_widget_play, R.drawable.black_appwidget_play);
		}
		
		setShuffleIcon(views);
		setRepeatIcon(views);
		
		return views;
	}
	
	private RemoteViews createLayout(Context context) {
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.large_appwidget_provider);
		setupClicks(context, views);
		return views;
	}
	
	/**
	 * Covers every widget of this provider, with no flag check. removeViews forces getViews to
	 * build and push a fresh layout before the player state and the scaled copy are applied.
	 */
	@Override
	public void updateCover(final Bitmap rawCoverBitmap, Context context, PlayerService service) {
		if (rawCoverBitmap != null) {
			final int[] widgetIds = getWidgetIds(context);
			Bitmap scaledBitmap;
			for (int i : widgetIds) {
				removeViews(i);
				RemoteViews views = getViews(context, i);
				applyPlayerState(views, context, i, service);
				scaledBitmap = MediaUtils.scaleBitmap(rawCoverBitmap.copy(rawCoverBitmap.getConfig(), true), 294, 294);
				views.setImageViewBitmap(R.id.large_widget_cover_id, scaledBitmap);
				updateWidgetViews(context, new int[]{i}, views);
			}
		}
	}
	
	@Override
	protected void setupClicks(Context context, RemoteViews views) {
		views.setOnClickPendingIntent(R.id.large_widget_cover_id, getMainPendingIntent(context));
		// Pairs with the actions in getServiceIntents2 by index, so this order must match that
		// list.
		int[] rids = {
			R.id.large_widget_play,
			R.id.large_widget_next,
			R.id.large_widget_prev,
			R.id.large_widget_bookmark,
			R.id.large_widget_toggle_repeat,
			R.id.large_widget_toggle_shuffle
		};
		PendingIntent[] pis = getServiceIntents2(context, rids);
		for (int i = 0; i < rids.length; i++) {
			if (pis[i] != null) {
				views.setOnClickPendingIntent(rids[i], pis[i]);
			}
		}
	}

	/**
	 * Kept apart from the base cache, which holds only four intents while this layout wires six.
	 * The array is built once and then returned for any later rids.
	 */
	protected static PendingIntent[] getServiceIntents2(final Context context, final int[] rids) {
		PendingIntent[] pendingIntents = (PendingIntent[]) cachedServiceIntents2.get();
		if (pendingIntents == null) {
			ComponentName service = new ComponentName(context, PlayerService.class);
			Intent intent;
			String[] actions = {
					"com.bridenex.playerservicecommand.togglepause",
					"com.bridenex.playerservicecommand.next",
					"com.bridenex.playerservicecommand.previous",
					"com.bridenex.playerservicecommand.bookmark",
					"com.bridenex.playerservicecommand.tooglerepeat",
					"com.bridenex.playerservicecommand.shuffle"};
			pendingIntents = new PendingIntent[rids.length];
			for (int i = 0; i < rids.length; i++) {
				intent = new Intent(actions[i]);
				intent.setComponent(service);
				pendingIntents[i] = PendingIntent.getService(context, 0, intent, 0);
			}
			cachedServiceIntents2 = new WeakReference(pendingIntents);
		}
		return pendingIntents;
	}
	
	/**
	 * The large widget draws no progress, so progress updates change nothing.
	 */
	@Override
	protected void applyProgress(RemoteViews views, Context context, int widgetId, int duration, int position) {
	}
	
	private static void setShuffleIcon(RemoteViews layout) {
		// Reads the global shuffle setting, so every large widget shows the same state.
		if (Options.shuffle) {
			layout.setInt(R.id.large_widget_toggle_shuffle, "setImageResource", R.drawable.shuffle_on);
		} else {
			layout.setInt(R.id.large_widget_toggle_shuffle, "setImageResource", R.drawable.shuffle_off);
		}
	}

	private static void setRepeatIcon(RemoteViews layout) {
		// Values 0, 1 and 2 pick the off, repeat-all and repeat-one icons. Any other value leaves
		// the current icon in place.
		switch (Options.repeatType) {
		case 0:
			layout.setInt(R.id.large_widget_toggle_repeat, "setImageResource", R.drawable.repeat_off);
			break;
		case 1:
			layout.setInt(R.id.large_widget_toggle_repeat, "setImageResource", R.drawable.repeat_all);
			break;
		case 2:
			layout.setInt(R.id.large_widget_toggle_repeat, "setImageResource", R.drawable.repeat_one);
			break;
		}
	}
}
