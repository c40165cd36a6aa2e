/*
 * Drives the standard horizontal widget. It builds the layout from the per-widget flags saved by
 * WidgetConfigure, and later fills in track text, play state and a progress bar when the base
 * class pushes player updates. Both the build step and the state step stop early when a widget has
 * no stored flags. One shared instance is handed out by getInstance.
 */
package com.bridenex.appwidget;

import android.app.PendingIntent;
import android.content.Context;
import android.view.View;
import android.widget.RemoteViews;

import com.bridenex.R;
import com.bridenex.playback.PlayerService;

import unnamed.StorageUtils;
import unnamed.ExceptionReporter;

public class WidgetProvider extends WidgetProviderBase {
	private static WidgetProvider instance;
	
	public static synchronized WidgetProvider getInstance() {
		if (instance == null) {
			instance = new WidgetProvider();
		}
		return instance;
	}

	/**
	 * Leaves the views untouched when the widget has no flags. That case is only reported as an
	 * error when external storage is not mounted. A status message, such as a busy or missing
	 * card, replaces the song text and hides the playlist line. Otherwise the play icon, both text
	 * lines and the progress bar are set. The button shows the pause icon whenever the service can
	 * pause.
	 */
	@Override
	protected void applyPlayerState(RemoteViews views, Context context, int widgetId, PlayerService srv) {
		String player = srv.getCurrentDisplayName();
		String track = srv.getCurrentAlbum();
		boolean canPlay = srv.canPause();
		
		int duration = srv.getDuration();
		int position = srv.getCurrentPosition();
		boolean[] options = WidgetConfigure.loadSettings(widgetId);
		if (options == null || options == WidgetConfigure.emptySettings) {
			if (!StorageUtils.isExternalStorageMounted()) {
				ExceptionReporter.handleException(
						new Exception("initWidgetView was called with no options: " + 
							widgetId + 
							" sd card was unmounted"));
			}
			return;
		}

		String status = getStatusText(context, player);
		if (status != null) {
			views.setViewVisibility(R.id.play_list_name_id, View.GONE);
			views.setTextViewText(R.id.song_name_id, status);
		} else {
			views.setViewVisibility(R.id.play_list_name_id, View.VISIBLE);
			if (canPlay)
				views.setImageViewResource(R.id.button_playpause_id, R.drawable.black_appwidget_pause);
			else
				views.setImageViewResource(R.id.button_playpause_id, R.drawable.black_appwidget_play);
			
			views.setTextViewText(R.id.song_name_id, track);
			views.setTextViewText(R.id.play_list_name_id, player);
			setProgressBar(duration, position, views);
		}
	}

	/**
	 * Returns null when there are no flags, and the base class callers of getViews must allow for
	 * that. Flag 4 picks the transparent layout. Flags 0 to 3 set the visibility of the cover, up,
	 * down and bookmark views.
	 */
	@Override
	public RemoteViews buildViews(Context context, int widgetId) {
		RemoteViews views = null;
		boolean[] options = WidgetConfigure.loadSettings(widgetId);
		if (options == null || options == WidgetConfigure.emptySettings) {
			if (!StorageUtils.isExternalStorageMounted()) {
				ExceptionReporter.handleException(
						new Exception("initWidgetView was called with no options: " + widgetId + 
								" sd card was unmounted"));
			}
			return views;
		}
		
		views = createLayout(context, options[4]);
		views.setViewVisibility(R.id.play_list_name_id, View.VISIBLE);

		// play/pause icon from the current playback state
		if(PlayerService.getInstance() != null && PlayerService.getInstance().canPause()) {
			views.setImageViewResource(R.id.button_playpause_id, R.drawable.black_appwidget_pause);
		} else {
			// This branch also runs when the service has no instance yet, so the play icon is
			// shown.
			views.setImageViewResource(R.id.button_playpause_id, R.drawable.black_appwidget_play);
		}

		views.setViewVisibility(R.id.w_cover_id, visibilityOf(options[0]));
		views.setViewVisibility(R.id.button_up_id, visibilityOf(options[1]));
		views.setViewVisibility(R.id.button_down_id, visibilityOf(options[2]));
		views.setViewVisibility(R.id.button_bookmark_id, visibilityOf(options[3]));
	
		return views;
	}
	
	private RemoteViews createLayout(Context context, boolean transparent) {
		RemoteViews views = null;
		if (transparent)
			views = new RemoteViews(context.getPackageName(), R.layout.appwidget_provider_transparent);
		else
			views = new RemoteViews(context.getPackageName(), R.layout.appwidget_provider);
		setupClicks(context, views);
		return views;
	}

	/**
	 * Both the whole widget and the cover open the main screen. The buttons get the shared service
	 * intents.
	 */
	@Override
	protected void setupClicks(Context context, RemoteViews views) {
		PendingIntent main = getMainPendingIntent(context);
		views.setOnClickPendingIntent(R.id.widget_id, main);
    	views.setOnClickPendingIntent(R.id.w_cover_id, main);
    	setClickIntents(context, views);
	}

	@Override
	protected void applyProgress(RemoteViews views, Context context, int widgetId, int duration, int position) {
		setProgressBar(duration, position, views);
		// Pushes the update to this widget only, so other widgets keep their current state.
		updateWidgetViews(context, new int[]{widgetId}, views);
	}
	
	/**
	 * Converts the position into a percentage of the duration. For a duration of 200000 and a
	 * position of 50000, the bar gets 5000000 / 200000 = 25. A zero duration leaves the bar at 0
	 * instead of dividing by zero.
	 */
	private void setProgressBar(int duration, int position, RemoteViews views) {
		int position100 = 0;
		if (duration != 0)
			position100 = position * 100 / duration;
		views.setProgressBar(R.id.w_progress_horizontal, 100, position100, false);
	}
}
