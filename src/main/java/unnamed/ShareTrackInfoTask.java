/*
 * onResumeView posts this task. It toasts the header title and subtitle on two lines, and only
 * when both views exist; otherwise nothing is shown.
 */
package unnamed;

class ShareTrackInfoTask implements Runnable {
	final MainButtonController controller;

	ShareTrackInfoTask(MainButtonController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		// show title and subtitle
		if (controller.playerView != null
			&& controller.viewHolder.getHeaderTitle() != null
			&& controller.viewHolder.getHeaderSubtitle() != null) {
			ToastDialogs.postToast
				(controller.viewHolder.getHeaderTitle()
				.getText().toString() + "\n"
				+ controller.viewHolder.getHeaderSubtitle()
					.getText().toString(), controller.activity);
		}
	}
}
