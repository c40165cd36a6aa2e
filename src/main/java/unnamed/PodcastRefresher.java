/*
 * Holds a process-wide binding to SubscriptionService: the connection stores the binder's
 * interface and releases the latch, and getInstance binds on demand and blocks until that happens.
 * unbind and onServiceDisconnected clear the interface and replace the latch, so the next
 * getInstance waits again. The other methods start SubscriptionService or UpdateService with their
 * mode extras and set an inexact repeating wake-up alarm for RepeatingAlarmReceiver.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;

import com.bridenex.components.options.Options;
import com.bridenex.gui.rss.ISubscriptionService;
import com.bridenex.gui.rss.ISubscriptionService$Stub;
import com.bridenex.gui.rss.RepeatingAlarmReceiver;
import com.bridenex.gui.rss.SubscriptionService;
import com.bridenex.gui.rss.UpdateService;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Client side of SubscriptionService: starts and binds it and hands out its interface. Also
 * starts UpdateService and schedules its repeating alarm.
 */
public class PodcastRefresher
{
	private static ISubscriptionService service;
	/**
	 * A CountDownLatch cannot be reset, so a new one is put here after each disconnect or unbind.
	 */
	private static CountDownLatch connected = new CountDownLatch(1);

	private static final ServiceConnection connection = new ServiceConnection()
	{
		public void onServiceConnected(ComponentName name, IBinder binder)
		{
			// asInterface gives the remote proxy, or the local object when the binder is in this
			// process.
			service = ISubscriptionService$Stub.asInterface(binder);
			connected.countDown();
		}

		public void onServiceDisconnected(ComponentName name)
		{
			service = null;
			connected = new CountDownLatch(1);
		}
	};

	/**
	 * In the service's own process the local implementation is returned. Elsewhere the service is
	 * bound if needed and waited for up to 10 s, so this must not run on the main thread before a
	 * bind has connected.
	 */
	public static ISubscriptionService getInstance() throws RemoteException
	{
		if (SubscriptionService.instance != null)
		{
			return SubscriptionService.getLocalService();
		}
		if (service == null)
		{
			bind(AppConstants.getAppContext());
			try
			{
				// The result of await is ignored; after a timeout or an interrupt the null check
				// below decides.
				connected.await(10, TimeUnit.SECONDS);
			}
			catch (InterruptedException e)
			{
				// Restores the interrupt flag so callers further up still see the interruption.
				Thread.currentThread().interrupt();
			}
			if (service == null)
			{
				throw new RemoteException("SubscriptionService is not connected");
			}
		}
		return service;
	}

	public static void bind(Context context)
	{
		context.bindService(new Intent(context, SubscriptionService.class), connection, Context.BIND_AUTO_CREATE);
	}

	public static void unbind(Context context)
	{
		// Unbinds only once a connection has delivered the interface.
		if (service != null)
		{
			context.unbindService(connection);
			service = null;
			connected = new CountDownLatch(1);
		}
	}

	/**
	 * Starts the download service; a background start runs it in foreground mode and lets it stop
	 * once the queue is done.
	 */
	public static void start(Context context, boolean background)
	{
		Intent intent = new Intent(context, SubscriptionService.class);
		// Both extras follow the same flag: a background start is also an auto-stopping one.
		intent.putExtra(SubscriptionService.START_IN_FOREGROUND_MODE_PARAMETER_NAME, background);
		intent.putExtra(SubscriptionService.AUTO_STOP_MODE_PARAMETER_NAME, background);
		context.startService(intent);
	}

	public static void refreshPodcasts(Context context, boolean manualDownloadMode)
	{
		context.startService(new Intent(context, UpdateService.class)
				.putExtra(UpdateService.MANUAL_DOWNLOAD_MODE, manualDownloadMode));
	}

	/**
	 * (Re)sets the alarm that fires RepeatingAlarmReceiver every Options.podcastUpdateInterval ms.
	 */
	public static void scheduleRefresh(Context context)
	{
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Same request code and intent with FLAG_UPDATE_CURRENT, so a second call replaces the
		// earlier alarm instead of adding another.
		PendingIntent pi = PendingIntent.getBroadcast(context, 0,
				new Intent(context, RepeatingAlarmReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
		// First fires one interval from now and wakes the device if it is asleep; later firings
		// may be batched by the system.
		am.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
				SystemClock.elapsedRealtime() + Options.podcastUpdateInterval, Options.podcastUpdateInterval, pi);
	}
}
