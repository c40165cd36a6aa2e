/*
 * Runs the vertical widget. It uses the saved per-widget flags to decide which controls to show,
 * but always uses the single vertical layout. On player updates it sets only the play/pause icon
 * and hides both text lines. Widgets with no stored flags get neither views nor state. One shared
 * instance comes from getInstance, and progress updates do nothing.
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

public class WidgetProviderVertical extends WidgetProviderBase {
	private static WidgetProviderVertical instance;
	
	public static synchronized WidgetProviderVertical getInstance() {
		if (instance == null) {
			instance = new WidgetProviderVertical();
		}
		return instance;
	}

	/**
	 * Returns null when no flags are stored. Flag 4 is not read because this provider has one
	 * layout only. Flags 0 to 3 set the visibility of the cover, up, down and bookmark views.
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
		
		views = createLayout(context);
		views.setViewVisibility(R.id.play_list_name_id, View.VISIBLE);

		// play/pause icon from the current playback state
		if(PlayerService.getInstance() != null && PlayerService.getInstance().canPause()) {
			views.setImageViewResource(R.id.button_playpause_id, R.drawable.black_appwidget_pause);
		} else {
			// This branch also runs when the service has no instance yet.
			views.setImageViewResource(R.id.button_playpause_id, R.drawable.black_appwidget_play);
		}

		views.setViewVisibility(R.id.w_cover_id, visibilityOf(options[0]));
		views.setViewVisibility(R.id.button_up_id, visibilityOf(options[1]));
		views.setViewVisibility(R.id.button_down_id, visibilityOf(options[2]));
		views.setViewVisibility(R.id.button_bookmark_id, visibilityOf(options[3]));
	
		return views;
	}
	
	private RemoteViews createLayout(Context context) {
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.appwidget_provider_vertical);
		setupClicks(context, views);
		return views;
	}

	/**
	 * Only the cover opens the main screen here. The other buttons use the base service intents.
	 */
	@Override
	protected void setupClicks(Context context, RemoteViews views) {
		PendingIntent main = getMainPendingIntent(context);
    	views.setOnClickPendingIntent(R.id.w_cover_id, main);
    	setClickIntents(context, views);
	}
	
	/**
	 * This provider shows no progress, so progress updates change nothing.
	 */
	@Override
	protected void applyProgress(RemoteViews views, Context context, int widgetId, int duration, int position) {
	}

	/**
	 * Loads the flags only to stop early when none exist. It then sets the play icon and hides the
	 * song and playlist lines, which this provider never fills.
	 */
	@Override
	protected void applyPlayerState(RemoteViews views, Context context, int widgetId, PlayerService srv) {
		boolean canPlay = srv.canPause();
		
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

		if (canPlay)
			views.setImageViewResource(R.id.button_playpause_id, R.drawable.black_appwidget_pause);
		else
			views.setImageViewResource(R.id.button_playpause_id, R.drawable.black_appwidget_play);
				
		views.setViewVisibility(R.id.song_name_id, View.GONE);
		views.setViewVisibility(R.id.play_list_name_id, View.GONE);
	}
	
}
