package unnamed;

import android.view.View;

/**
 * Listener in video controller that reposts the update task
 */
class RetryPostListener implements View.OnClickListener {

	final VideoMediaController owner;

	RetryPostListener(VideoMediaController controller) {
		this.owner = controller;
	}

	@Override
	public void onClick(View v) {
		
		// Removing first keeps at most one pending copy of the update task.
		owner.delayHandler.removeCallbacks(owner.updateRunnable);
		owner.delayHandler.post(owner.updateRunnable);
	}
}
