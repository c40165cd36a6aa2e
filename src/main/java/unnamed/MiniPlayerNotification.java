/*
 * Keeps one ongoing notification with id 1 whose custom RemoteViews show the current track text
 * and a cover image; on API 16 and later its buttons send explicit intents to PlayerService.
 * show() builds and posts the first notification synchronously. Later changes go through setCover,
 * setCoverUri and setPlaying, which queue a task on a private HandlerThread. Each task rebuilds
 * the views from scratch, fills them in and calls updateNotification, which builds a new
 * Notification and reposts it. The NotificationManager and the latest Notification sit in static
 * fields, so every instance overwrites them and the static getters return the latest.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.widget.RemoteViews;

import com.bridenex.MainActivity;
import com.bridenex.R;
import com.bridenex.playback.PlayerService;

/**
 * Shows the mini player as a notification with custom RemoteViews; the
 * expanded layout with playback buttons is used on API 16 and later.
 */
public class MiniPlayerNotification {

	/**
	 * Replaced, not edited, by each buildRemoteViews call; the update methods write into whichever
	 * instance is current, so they only take effect after a rebuild.
	 */
	private RemoteViews remoteViews;

	private static NotificationManager notificationManager;
	private static Notification notification;

	/**
	 * Bound to handlerThread's looper, so queued tasks run off the caller's thread, one at a time.
	 */
	private Handler handler;

	/**
	 * Null until show() runs; buildRemoteViews attaches it to the expanded cover image, and
	 * configureNotification attaches it to the whole notification below API 16.
	 */
	private PendingIntent contentIntent;

	private Service service;
	private HandlerThread handlerThread;
	/**
	 * One builder is reused for every configureNotification call, so settings made on it, such as
	 * the ongoing flag and content intent, carry over into later builds.
	 */
	private NotificationBuilder notificationHelper;

	public static NotificationManager getNotificationManager() {
		return notificationManager;
	}

	public static Notification getNotification() {
		return notification;
	}

	/**
	 * Starts the background thread at once; releaseThread stops it.
	 */
	public MiniPlayerNotification(Service service) {
		this.service = service;
		notificationManager = (NotificationManager) service
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationHelper = new NotificationBuilder(service);
		handlerThread = new HandlerThread(MiniPlayerNotification.class.getName());
		handlerThread.start();
		handler = new Handler(handlerThread.getLooper());
	}

	/**
	 * After quit, tasks posted by setCover, setCoverUri and setPlaying no longer run.
	 */
	public void releaseThread() {
		if (handlerThread != null) {
			handlerThread.quit();
		}
	}

	/**
	 * Order matters: contentIntent is created before buildRemoteViews so the expanded cover image
	 * gets a non-null click intent, and contentView is assigned after configureNotification
	 * because that call replaces the notification object.
	 */
	public void show() {
		final Intent activityIntent = new Intent(service, MainActivity.class);
		activityIntent.setData(Uri.withAppendedPath(Uri.parse("open://widget/id/"), ""));
		activityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);

		contentIntent = PendingIntent.getActivity(service, 0, activityIntent,
				PendingIntent.FLAG_IMMUTABLE);
		Log.v("miniplayer", "Version: " + BuildInfo.sdkVersion);
		buildRemoteViews();

		// Queues an asynchronous refresh with playing false on the handler thread; it runs
		// independently of the synchronous build and post that follow.
		setPlaying(false);
		configureNotification(R.drawable.ic_media_pause);
		notification.contentView = remoteViews;
		postNotification();
	}

	final void buildRemoteViews() {
		// Below API 16 the collapsed layout is used and no click intents are attached to any of
		// its views.
		if (BuildInfo.sdkVersion < 16) {
			remoteViews = new RemoteViews(service.getPackageName(),
					R.layout.mini_player);
		} else {
			ComponentName serviceName = new ComponentName(service, PlayerService.class);
			remoteViews = new RemoteViews(service.getPackageName(),
					R.layout.mini_player_expanded);
			remoteViews.setOnClickPendingIntent(R.id.miniPlayerExpandedCoverArtImage,
					contentIntent);

			// All four service PendingIntents use request code 0; their different actions keep
			// them from matching each other.
			Intent closeIntent = new Intent("close");
			closeIntent.setComponent(serviceName);
			PendingIntent closePendingIntent = PendingIntent.getService(service, 0,
					closeIntent, 0);
			remoteViews.setOnClickPendingIntent(R.id.miniPlayerExpandedCloseButton,
					closePendingIntent);

			Intent prevIntent = new Intent("com.bridenex.playerservicecommand.previous");
			prevIntent.setComponent(serviceName);
			PendingIntent prevPendingIntent = PendingIntent.getService(service, 0,
					prevIntent, 0);
			remoteViews.setOnClickPendingIntent(R.id.miniPlayerExpandedPrevButton,
					prevPendingIntent);

			Intent nextIntent = new Intent("com.bridenex.playerservicecommand.next");
			nextIntent.setComponent(serviceName);
			PendingIntent nextPendingIntent = PendingIntent.getService(service, 0,
					nextIntent, 0);
			remoteViews.setOnClickPendingIntent(R.id.miniPlayerExpandedNextButton,
					nextPendingIntent);

			Intent playIntent = new Intent("com.bridenex.playerservicecommand.togglepause");
			playIntent.setComponent(serviceName);
			PendingIntent playPendingIntent = PendingIntent.getService(service, 0,
					playIntent, 0);
			remoteViews.setOnClickPendingIntent(R.id.miniPlayerExpandedPlayButton,
					playPendingIntent);
		}
	}

	/**
	 * Uses id 1, the same id cancelNotification removes, so each post replaces the notification
	 * already shown; exceptions are only logged, so callers never see a failure.
	 */
	public void postNotification() {
		try {
			Log.v("miniplayer", "" + notification);
			notificationManager.notify(1, notification); // now, update
			Log.v("miniplayer", "Notify success: " + notification.icon);
		} catch (Exception ex) {
			Log.v("miniplayer", ex.getMessage());
		}
	}

	public void cancelNotification() {
		if (notificationManager != null) {
			notificationManager.cancel(1);
		}
	}

	/**
	 * Track fields decide the text: a missing track or one with both artist and title blank shows
	 * the app name; otherwise the artist is the header and the title the footer, either left empty
	 * when blank.
	 */
	private void updateText() {
		Track track = (TrackRepository.getInstance().getTrack(PlayerService.getTrackId()));
		String header = "";
		String footer = "";
		if (track != null) {
			if (StringUtils.isBlank(track.getArtist())
					&& StringUtils.isBlank(track.getDisplayTitle(service))) {
				header = AppUtils.getAppName(service);
			} else {
				if (!StringUtils.isBlank(track.getArtist())) {
					header = track.getArtist();
				}
				if (!StringUtils.isBlank(track.getDisplayTitle(service))) {
					footer = track.getDisplayTitle(service);
				}
			}
		} else {
			header = AppUtils.getAppName(service);
		}

		if (BuildInfo.sdkVersion < 16) {
			remoteViews.setTextViewText(R.id.miniPlayerArtistTextView, header);
			remoteViews.setTextViewText(R.id.miniPlayerTitleTextView, footer);
		} else {
			// The expanded layout has one line: artist "A" with title "T" gives "A - T", while a
			// blank artist leaves just "T" and a blank title just "A".
			if (header.equals("")) {
				remoteViews.setTextViewText(R.id.miniPlayerExpandedArtistTitleTextView,
						footer);
			} else if (footer.equals("")) {
				remoteViews.setTextViewText(R.id.miniPlayerExpandedArtistTitleTextView,
						header);
			} else {
				remoteViews.setTextViewText(R.id.miniPlayerExpandedArtistTitleTextView,
						header + " - " + footer);
			}

		}
	}

	/**
	 * The button image shows the action a tap would take, pause while playing, while the small
	 * icon passed to configureNotification is the play drawable while playing and the pause
	 * drawable otherwise.
	 */
	private void updatePlayButton(boolean isPlaying) {
		Log.v("miniplayer", "Player play? " + isPlaying);
		if (isPlaying) {
			if (BuildInfo.sdkVersion >= 16) {
				remoteViews.setImageViewResource(R.id.miniPlayerExpandedPlayButton,
						R.drawable.ic_media_pause);
			}
			configureNotification(R.drawable.ic_media_play);
		} else {
			if (BuildInfo.sdkVersion >= 16) {
				remoteViews.setImageViewResource(R.id.miniPlayerExpandedPlayButton,
						R.drawable.ic_media_play);
			}
			configureNotification(R.drawable.ic_media_pause);
		}
	}

	/**
	 * A null bitmap falls back to a drawable chosen by AppConstants.isLiteBuild(); the view id
	 * depends on which layout buildRemoteViews inflated, so both must use the same API 16 split.
	 */
	void updateCover(Bitmap cover) {
		if (BuildInfo.sdkVersion < 16) {
			if (cover == null) {
				if (AppConstants.isLiteBuild()) {
					remoteViews.setImageViewResource(R.id.miniPlayerCoverArtImage,
							R.drawable.darlogo);
				} else {
					remoteViews.setImageViewResource(R.id.miniPlayerCoverArtImage,
							R.drawable.des_cover_planet);
				}
			} else {
				remoteViews.setImageViewBitmap(R.id.miniPlayerCoverArtImage, cover);
			}
		} else {
			if (cover == null) {
				if (AppConstants.isLiteBuild()) {
					remoteViews.setImageViewResource(R.id.miniPlayerExpandedCoverArtImage,
							R.drawable.darlogo);
				} else {
					remoteViews.setImageViewResource(R.id.miniPlayerExpandedCoverArtImage,
							R.drawable.des_cover_planet);
				}
			} else {
				remoteViews.setImageViewBitmap(R.id.miniPlayerExpandedCoverArtImage, cover);
			}
		}
	}

	/**
	 * Same choices as updateCover, but a non-null cover is loaded from the Uri by the RemoteViews.
	 */
	void updateCoverUri(Uri cover) {
		if (BuildInfo.sdkVersion < 16) {
			if (cover == null) {
				if (AppConstants.isLiteBuild()) {
					remoteViews.setImageViewResource(R.id.miniPlayerCoverArtImage,
							R.drawable.darlogo);
				} else {
					remoteViews.setImageViewResource(R.id.miniPlayerCoverArtImage,
							R.drawable.des_cover_planet);
				}
			} else {
				remoteViews.setImageViewUri(R.id.miniPlayerCoverArtImage, cover);
			}
		} else {
			if (cover == null) {
				if (AppConstants.isLiteBuild()) {
					remoteViews.setImageViewResource(R.id.miniPlayerExpandedCoverArtImage,
							R.drawable.darlogo);
				} else {
					remoteViews.setImageViewResource(R.id.miniPlayerExpandedCoverArtImage,
							R.drawable.des_cover_planet);
				}
			} else {
				remoteViews.setImageViewUri(R.id.miniPlayerExpandedCoverArtImage, cover);
			}
		}
	}

	public void setCover(final Bitmap cover, final boolean isPlaying) {
		// Dropping every pending message before posting at the front means only the newest request
		// runs; a cover update still waiting when setPlaying is called is discarded, and a
		// play-state update sets no cover.
		handler.removeCallbacksAndMessages(null);
		handler.postAtFrontOfQueue(new CoverUpdateTask(this, cover, isPlaying));
	}

	public void setCoverUri(final Uri cover, final boolean isPlaying) {
		handler.removeCallbacksAndMessages(null);
		handler.postAtFrontOfQueue(new UriUpdateTask(this, cover, isPlaying));
	}

	public void setPlaying(final boolean isPlaying) {
		handler.removeCallbacksAndMessages(null);
		handler.postAtFrontOfQueue(new PlayStateUpdateTask(this, isPlaying));
	}

	/**
	 * Runs on the handler thread; contentView is assigned after updatePlayButton because that call
	 * builds a new Notification that would otherwise lack the views.
	 */
	final void updateNotification(boolean isPlaying) {
		Log.v("miniplayer", "Changing notification");
		updateText();
		updatePlayButton(isPlaying);
		notification.contentView = remoteViews;
		postNotification();
	}

	/**
	 * This configures notification's PendingIntent and the notification icon
	 * 
	 * @param notificationIcon
	 */
	private void configureNotification(int notificationIcon) {
		// Each call starts from the shared builder and ends by replacing the static notification.
		notificationHelper.setSmallIcon(notificationIcon).setOngoing(true);
		// From API 16 on, the content intent is never set on the builder; tapping the expanded
		// cover image opens the app instead.
		if (BuildInfo.sdkVersion < 16) {
			Log.v("miniplayer", "setContentIntent");
			notificationHelper.setContentIntent(contentIntent);
		}
		notification = notificationHelper.build();
	}
}
