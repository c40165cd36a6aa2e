/*
 * Executes a prepared HTTP POST on whichever thread runs it; ExceptionReporter starts it on a new
 * thread. Any exception or OutOfMemoryError is logged through handleException, which does not
 * upload.
 */
package unnamed;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

final class StackTraceUploader implements Runnable {
	final DefaultHttpClient httpClient;
	final HttpPost request;

	StackTraceUploader(final DefaultHttpClient aHttpClient, final HttpPost aRequest) {
		this.httpClient = aHttpClient;
		this.request = aRequest;
	}

	@Override
	public void run() {
		try {
			httpClient.execute(request);
		} catch (final Exception lException) {
			ExceptionReporter.handleException(lException);
		} catch (final OutOfMemoryError lException) {
			ExceptionReporter.handleException(lException);
		}
	}
}
