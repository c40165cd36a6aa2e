/*
 * Runnable that, when run, calls ActionProcessor.perform with the view given at construction and
 * an empty second argument, on whatever thread runs it.
 */
package unnamed;

import android.view.View;

import com.bridenex.actions.ActionProcessor;
import com.bridenex.lockscreen.AstroLockScreen;

/**
 * Runs the action bound to a view of the lock screen, off the UI thread.
 */
public class ProcessActionRunnable implements Runnable {
	private final View view;

	public ProcessActionRunnable(AstroLockScreen screen, View view) {
		this.view = view;
	}

	public void run() {
		ActionProcessor.perform(view, "");
	}
}
