/*
 * Funnels the scanner's database tasks through one shared single-thread executor, so they run one
 * at a time in submission order. register initialises DatabaseHelper with the application context.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One worker thread for the tag scanner's database tasks.
 */
public class ThreadHelper {
	/**
	 * One thread serves all callers, so tasks never run concurrently.
	 */
	private static final ExecutorService worker = Executors.newSingleThreadExecutor();

	/** Opens the library database for the scanner, which runs in its own process. */
	public static void register(Context context) {
		DatabaseHelper.init(context.getApplicationContext());
	}

	public static void execute(Runnable task) {
		worker.execute(task);
	}

	/** Runs the task on the worker and waits for its result; a failed task gives null. */
	public static Object submit(Callable task) {
		try {
			// Blocks the caller until the task ends. An exception from the task, or an interrupt
			// while waiting, is reported and turned into null.
			return worker.submit(task).get();
		} catch (Exception e) {
			ExceptionReporter.handleException(e);
			return null;
		}
	}
}
