package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

public class HandlerFactory {
	
	static final String THREAD_NAME_PREFIX = "HandlerFactoryObject";

	/**
	 * Not synchronized, so concurrent callers can get the same name.
	 */
	static int counter = 0;
	
	/**
	 * Just create new Handler. Thread name is automatically created.
	 */
	public static Handler createHandler() {
		return createHandler(THREAD_NAME_PREFIX+counter++);
	}
	
	/**
	 * Create new Handler running on a new thread with the given name.
	 */
	public static Handler createHandler(String threadName) {
		// Each call starts a new looper thread that keeps running until its looper is quit.
		HandlerThread thread = new HandlerThread(threadName);
		thread.start();
		return new Handler(thread.getLooper());
	}
	
}
