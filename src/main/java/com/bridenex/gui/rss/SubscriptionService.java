/*
 * Runs the podcast subscription work as an Android service. onCreate publishes the static
 * instance, loads options, registers a receiver for player and config broadcasts, creates the
 * storage manager and the binder implementation, then releases a latch. Each start request reloads
 * options, takes foreground mode and the auto-stop flag from the intent extras, and starts the
 * processing thread if it is not running. Code in the same process reaches the binder through
 * getLocalService, which blocks until onCreate has finished, while bound clients get a new binder
 * each time. onDestroy releases resources and ends the process.
 */
package com.bridenex.gui.rss;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import com.bridenex.R;
import com.bridenex.StartupActivity;
import com.bridenex.components.options.Options;
import com.bridenex.gui.mediabrowser.MediaBrowserTabActivity;

import java.util.concurrent.CountDownLatch;

import unnamed.AppConstants;
import unnamed.AppUtils;
import unnamed.DownloadManagerStorage;
import unnamed.ForegroundCompat;
import android.support.v4.app.NotificationCompat;
import unnamed.OptionsStore;
import unnamed.DatabaseErrorHandler;

public class SubscriptionService extends Service
{
	/**
	 * The implementation returned by getLocalService, assigned in onCreate.
	 */
	private SubscriptionService$SubscriptionServiceImpl subscriptionServiceImpl = null;
	public static final String START_IN_FOREGROUND_MODE_PARAMETER_NAME = "foreground";
	public static final String AUTO_STOP_MODE_PARAMETER_NAME = "autostop";
    
	// NOTIFICATION
    static NotificationManager notificationManager;
    private static final int SERVICE_NOTIFICATION_ID = 12345;
    
	public static SubscriptionService instance = null;

    /**
     * Whether the service is in foreground mode. The binder reads it before updating the status
     * notification.
     */
    boolean foreground = false;

    DatabaseErrorHandler storageManager;
    
    @Override
	public boolean onUnbind(Intent intent)
	{
		Log.v("ASTROPLAYER", "SubscriptionService.onUnbind");
		return super.onUnbind(intent);
	}
	@Override
    public IBinder onBind(Intent intent)
    {
		Log.v("ASTROPLAYER", "SubscriptionService.onBind");
		// Each bind gets a new implementation with its own progress counters, separate from the
		// one getLocalService returns.
		return new SubscriptionService$SubscriptionServiceImpl(this);
    }
	  
	final private BroadcastReceiver receiver = new SubscriptionService$1(this);
	
	@Override
    public void onCreate()
    {
		super.onCreate();
		Log.d("ASTROPLAYER", "SubscriptionService onCreate!");
		
		instance = this;
		OptionsStore.load();
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		IntentFilter filter = new IntentFilter();
		filter.addAction("astro.started");
		filter.addAction("astro.stopped");
		filter.addAction("astro.callback.no");
		filter.addAction("google.play.callback.no");
		filter.addAction("astrp.player.podcast.config.changed");
		registerReceiver(this.receiver, filter);
	    
	    storageManager = DatabaseErrorHandler.createInstance();
	    subscriptionServiceImpl = new SubscriptionService$SubscriptionServiceImpl(this);
	    
	    // Counted down last so that waiting callers see both instance and subscriptionServiceImpl
	    // assigned.
	    latch.countDown();	// now subscriptionServiceImpl can be accessible
    }
	
	/**
	 * A single-use latch with count 1: once onCreate has run, later awaits return at once. Being
	 * static, it is never re-armed within a process, and onDestroy ends the process with
	 * System.exit.
	 */
	private static CountDownLatch latch = new CountDownLatch(1);
    public static ISubscriptionService getLocalService()
    {
    	try
    	{
    		latch.await();
    	}
    	catch (final InterruptedException e)
    	{
    	        // The interrupt flag is restored and the method goes on to return the current
    	        // implementation.
    	        Thread.currentThread().interrupt(); // keep interrupt state, let the caller decide
    	}
    	return instance.subscriptionServiceImpl;
    }

	@Override
	public void onStart(Intent intent, int startId)
	{
		// Older platform entry point; both start paths share onServiceStartImpl.
		onServiceStartImpl(intent, startId);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
	    onServiceStartImpl(intent, startId);
	    // Not sticky, so after the system kills the service it does not restart until a new start
	    // request arrives.
	    return START_NOT_STICKY;
	}
    
    @Override
    public void onDestroy()
    {
    	Log.d("ASTROPLAYER", "SubscriptionService destroy");
        // DownloadManagerStorage is released only when the download manager is available.
        if (DatabaseErrorHandler.isDownloadManagerAvailable())
       	 DownloadManagerStorage.getInstance().release();
        super.onDestroy();
        if (notificationManager != null)
            ForegroundCompat.stopForeground(this, SERVICE_NOTIFICATION_ID, notificationManager);
        unregisterReceiver(this.receiver);

        notificationManager = null;

        // Ends the whole process, which also resets the static fields and the latch.
        System.exit(0);
    }
    private void onServiceStartImpl(Intent intent, int startId)
    {
   	   	OptionsStore.load();
       // Foreground is asked for by the "foreground" extra but refused while the com.bridenex
       // process runs, so extra true with that process up gives false. The receiver later switches
       // to foreground on astro.stopped.
       boolean wantForeground = intent.getBooleanExtra(START_IN_FOREGROUND_MODE_PARAMETER_NAME, false);
       if (isProgramStarted())
           wantForeground = false;
       setForegroundMode(wantForeground);
       boolean autostopMode = intent.getBooleanExtra(AUTO_STOP_MODE_PARAMETER_NAME, false);
       // On every start, the "autostop" extra (default false) becomes the storage manager's
       // wait-for-network flag.
       storageManager.setWaitForNetwork(autostopMode);
       
       Log.v("ASTROPLAYER", "SubscriptionService onServiceStartImpl foreground = " + wantForeground + ", autoStop = " + autostopMode);
       
       // Repeated start requests do not start a second thread, because startProcessing checks
       // first.
       startProcessing();
    }
    final void setForegroundMode(boolean flag)
    {
    	Log.v("ASTROPLAYER", "SubscriptionService setForeground( " + flag + " )");
    	// The flag is set before the notification calls so showNotification sees the new mode.
    	foreground = flag;
    	if (foreground)
    		startForeground();
    	else
    		stopForeground();
    }
    
    private void startForeground()
    {
	    Log.v("ASTROPLAYER", "startForeground Options.showDownloadingProgress = " + Options.showDownloadingProgress);
		// up to API 17, unless progress is shown, the invisible notification is used
		Notification notification = Build.VERSION.SDK_INT <= 17
									&& !Options.showDownloadingProgress ? createInvisibleNotification() : createServiceStatusNotification(getString(R.string.CHECKING_FOR_NEW_EPISODES));
		// resolveMethods is called with this class before each startForeground call.
		ForegroundCompat.resolveMethods(this.getClass());
		ForegroundCompat.startForeground(this, SERVICE_NOTIFICATION_ID, notificationManager, notification);
    }
    private void stopForeground()
    {
		ForegroundCompat.stopForeground(this, SERVICE_NOTIFICATION_ID, notificationManager);
	}
 	
    private void startProcessing()
    {
    	Log.d("ASTROPLAYER", "SubscriptionService: startProcessing()...");
        if (!storageManager.isProcessingThreadStarted())
        {
            storageManager.startProcessingThread();
        	Log.d("ASTROPLAYER", "SubscriptionService: startProcessing() done.");
        }
        else
        	Log.d("ASTROPLAYER", "SubscriptionService: already started");
    }
        
    final Notification createServiceStatusNotification(String statusString)
    {
        	Intent notificationIntent = new Intent(this, MediaBrowserTabActivity.class);
        	// Opens the media browser with the podcast list fragment's simple class name as the
        	// parentTag extra.
        	notificationIntent.putExtra("parentTag", PodcastListFragment.class.getSimpleName());
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
			return
				new NotificationCompat.Builder(this).setContentTitle(AppUtils.getAppName(this)).setContentText(statusString).setSmallIcon(android.R.drawable.ic_popup_sync).setContentIntent(pendingIntent).build();
    }
    private Notification createInvisibleNotification()
    {
        Notification notification = new Notification();
        notification.contentView = new RemoteViews(getPackageName(), R.layout.notification);
        // The ongoing flag keeps the user from clearing the foreground notification.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
		Intent notificationIntent = new Intent(this, StartupActivity.class);
		// NEW_TASK lets the notification start the activity from outside an activity context, and
		// CLEAR_TOP brings back an existing StartupActivity.
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
        notification.contentIntent = pendingIntent;
        return notification;
    }
    
    final Notification createNotification(String statusString)
    {
    	Notification notification = createServiceStatusNotification(statusString);
    	// Auto-cancel means messages posted through the binder are dismissed when tapped.
    	notification.flags |= Notification.FLAG_AUTO_CANCEL;
    	return notification;
    }
    private boolean isProgramStarted()
    {
   	    // Checks through AppConstants for a running process named com.bridenex.
   	    return AppConstants.isProcessRunning(this, "com.bridenex");
	}
}
