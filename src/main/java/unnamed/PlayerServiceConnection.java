/*
 * ServiceConnection callback that publishes the bound player service to PlayerController when the
 * service connects and clears it to null when it disconnects.
 */
package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.bridenex.playback.IPlayerService;

/**
 * Connection of PlayerController to PlayerService: hands the service to the controller, sets the
 * service up (resuming the last playlist when asked to, that is unless the launch opens a file or
 * playlist of its own), watches the binder for the activity (a dead service is restarted),
 * registers the activity's callback and opens the gate that threads waiting for the service block on.
 */
class PlayerServiceConnection implements ServiceConnection {
	private final boolean resume;
	private final Gate gate;
	private final Activity activity;

	PlayerServiceConnection(boolean resume, Gate gate, Activity activity) {
		this.resume = resume;
		this.gate = gate;
		this.activity = activity;
	}

	public void onServiceConnected(ComponentName name, IBinder binder) {
		final IPlayerService service = PlayerServiceStub.asInterface(binder);
		// The controller receives the service before setup runs, so it keeps the service even when
		// a remote call below throws.
		PlayerController.setService(service);
		try {
			service.setup(resume);
			// Without an activity only setup runs; death watching and the UI callback both need
			// one.
			if (activity != null) {
				binder.linkToDeath(new ActivityDeathRecipient(activity), 0);
				service.registerCallback(new PlayerCallbackImpl(activity));
			}
		} catch (RemoteException e) {
			// A RemoteException is reported, and the gate below is still opened, so waiting
			// threads are released after a failed setup as well.
			ExceptionReporter.handleException(e);
		}
		if (gate != null) {
			gate.signal();
		}
	}

	public void onServiceDisconnected(ComponentName name) {
		// Only the controller's reference is cleared here; the gate is not closed again.
		PlayerController.setService(null);
	}
}
