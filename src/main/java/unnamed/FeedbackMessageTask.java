/*
 * A Runnable that, when run, shows the string resource messageId through
 * ToastDialogs.postToastResource for the stored controller.
 */
package unnamed;

import com.bridenex.gui.feedback.FeedbackController;

public class FeedbackMessageTask implements Runnable {
	final FeedbackController controller;
	final int messageId;

	public FeedbackMessageTask(FeedbackController controller, int messageId) {
		this.controller = controller;
		this.messageId = messageId;
	}

	@Override
	public void run() {
		ToastDialogs.postToastResource(messageId, controller);

	}

}
