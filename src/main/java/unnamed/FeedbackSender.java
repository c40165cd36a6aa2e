/*
 * A Runnable that sends a prepared HTTP POST with the given client and reports the result through
 * FeedbackController.showMessage; client.execute blocks, so on Android this must run off the main
 * thread.
 */
package unnamed;

import com.bridenex.R;
import com.bridenex.gui.feedback.FeedbackController;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class FeedbackSender implements Runnable {
	final FeedbackController controller;
	final HttpPost post;
	final DefaultHttpClient client;

	public FeedbackSender(FeedbackController controller,
			DefaultHttpClient client, HttpPost post) {
		this.controller = controller;
		this.client = client;
		this.post = post;
	}

	@Override
	public void run() {
		try {
			HttpResponse response = client.execute(post);
			int status = response.getStatusLine().getStatusCode();
			// Only 2xx statuses count as success; any other status, such as 404 or 500, shows the
			// connection-failure text, and so does an IOException after it has been reported.
			if (status >= 200 && status < 300) {
				FeedbackController.showMessage(controller,
						R.string.THANKS_FOR_YOUR_FEEDBACK);
			} else {
				FeedbackController.showMessage(controller,
						R.string.FEEDBACK_FAILED_CHECK_CONNECTION);
			}
		} catch (IOException e) {
			ExceptionReporter.handleException(e);
			FeedbackController.showMessage(controller,
					R.string.FEEDBACK_FAILED_CHECK_CONNECTION);
		}
	}

}
