/*
 * Passes a clicked view to ActionProcessor.perform with an empty string; MediaControls.onClick
 * runs it on a new thread.
 */
package unnamed;

import android.view.View;

import com.bridenex.actions.ActionProcessor;

class ClickRunnable implements Runnable {

	final MediaControls owner;
	final View view;
	
	ClickRunnable(MediaControls owner,View v) {
		this.owner = owner;
		view = v;
	}
	
	@Override
	public void run() {
		ActionProcessor.perform(view,"");
	}
 
}
