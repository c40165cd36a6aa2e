/*
 * Carries an authorization code into FeedlyActivity's exchange step. FeedlyWebViewClient runs it
 * on a new thread, so the exchange happens away from the WebView callback.
 */
package unnamed;

import com.bridenex.gui.rss.feedly.FeedlyActivity;

class FeedlyAuthCodeRunnable implements Runnable {

	final FeedlyWebViewClient owner;

	final String code;

	FeedlyAuthCodeRunnable(FeedlyWebViewClient webViewClient, String codeParameter) {

		this.owner = webViewClient;
		this.code = codeParameter;
	}

	public void run() {

		FeedlyActivity.exchangeAuthCodeFor(owner.activity, code);
	}
}
