/*
 * All instances share one started HandlerThread, so their messages run in order on that thread.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

public class BackgroundHandler extends Handler {

	static HandlerThread handlerThread = new HandlerThread("CommonHandlerThread");
	static {
		handlerThread.start();
	}

	public BackgroundHandler() {
		super(handlerThread.getLooper());
	}
}
