/*
 * Drives the sign-in page in a WebView and catches the redirect that carries the authorization
 * code. The redirect arrives as a load error. The client reads the code from the failing URL's
 * query and passes it to a worker thread for exchange. Without a code, or on any exception,
 * FeedlyActivity is sent a cancelled result. The auth callbacks only log.
 */
package unnamed;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bridenex.gui.rss.feedly.FeedlyActivity;

public class FeedlyWebViewClient extends WebViewClient {

	final FeedlyActivity activity;

	public FeedlyWebViewClient(FeedlyActivity activity) {

		this.activity = activity;
	}

	/**
	 * Every link loads inside this same WebView; returning true stops the system browser from
	 * taking the URL.
	 */
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// The failing URL is logged with its query and fragment removed, so the code never reaches
		// the log.
		Log.d("ASTROPLAYER", "feedly onReceivedError: " + description + ", failingUrl " + (failingUrl == null ? null : Uri.parse(failingUrl).buildUpon().clearQuery().fragment(null).build()) + ", errorCode " + errorCode);
		try {
			// Example: a failing URL ending "?code=abc" yields "abc" and starts the exchange
			// thread. A URL with only "?error=..." takes the cancel branch instead.
			String codeParameter = Uri.parse(failingUrl).getQueryParameter("code");
			// the authorization code itself is not written to the log
			Log.d("ASTROPLAYER", "feedly onReceivedError: code present " + (codeParameter != null));
			if (codeParameter == null) {
				Log.e("ASTROPLAYER", "feedly onReceivedError: error " + Uri.parse(failingUrl).getQueryParameter("error"));
				FeedlyActivity.sendResultFor(activity, Activity.RESULT_CANCELED, null);
			} else {
				new Thread(new FeedlyAuthCodeRunnable(FeedlyWebViewClient.this, codeParameter)).start();
			}
		} catch (Exception e) {
			ExceptionReporter.handleException(e);
			FeedlyActivity.sendResultFor(activity, Activity.RESULT_CANCELED, null);
		}
	}

	@Override
	public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
		Log.d("ASTROPLAYER", "feedly onReceivedHttpAuthRequest: host " + host + ", realm " + realm);
	}

	@Override
	public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
		Log.d("ASTROPLAYER", "feedly onReceivedLoginRequest: account " + account + ", realm " + realm + ", args " + args);
	}


}
