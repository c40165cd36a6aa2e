/*
 * Runs the Feedly OAuth sign-in in a WebView and reports the outcome to a ResultReceiver taken
 * from the launching intent. onCreate loads the authorization page. exchangeAuthCode posts an
 * authorization code to the token endpoint, stores the tokens and an absolute expiry in Options,
 * saves asynchronously, and sends result code 0 with the access token or null. If no result was
 * sent by the time the activity is destroyed, onDestroy sends code 1. The static
 * refreshAccessToken renews the access token from the stored refresh token without the activity.
 */
package com.bridenex.gui.rss.feedly;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.bridenex.AstroPlayerActivity;
import com.bridenex.R;
import com.bridenex.components.options.Options;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

import unnamed.OptionsStore;
import unnamed.FeedlyWebViewClient;
import unnamed.AnalyticsTracker;
import unnamed.ExceptionReporter;

public class FeedlyActivity extends AstroPlayerActivity {
    /**
     * Read from the intent extra; while it is null, results are only logged.
     */
    private ResultReceiver resultReceiver;
    private WebView webView;
    /**
     * Set only after a successful send; onDestroy checks it to send the fallback once.
     */
    private boolean resultSent;
    private String accessToken;
    private String refreshToken;
    /**
     * Lifetime in seconds as returned by the server.
     */
    private int expiresIn;

    /**
     * Appended to FeedlyData.baseUrl().
     */
    private static final String AUTH_PATH = "/v3/auth/auth";
    private static final String TOKEN_PATH = "/v3/auth/token";

    /**
     * Each parameter is already a key=value pair, URL-encoded where needed, ready to join with
     * '&'.
     */
    private static final String RESPONSE_TYPE_PARAM = "response_type=code";
    private static final String GRANT_TYPE_AUTH_CODE_PARAM = "grant_type=authorization_code";
    private static final String GRANT_TYPE_REFRESH_TOKEN_PARAM = "grant_type=refresh_token";
    private static final String CLIENT_ID_PARAM = "client_id=YOUR_CLIENT_ID";
    private static final String CLIENT_SECRET_PARAM = "client_secret=YOUR_CLIENT_SECRET";
    /**
     * Ends in '=', so callers append the token directly with no separator.
     */
    private static final String REFRESH_TOKEN_PARAM = "refresh_token=";
    private static final String REDIRECT_URI_PARAM = "redirect_uri=" + Uri.encode("http://localhost");
    private static final String SCOPE_PARAM = "scope=" + Uri.encode("https://cloud.feedly.com/subscriptions");

    /**
     * Keys of the token JSON response; CODE_KEY also names the code query parameter.
     */
    private static final String CODE_KEY = "code";
    private static final String ERROR_KEY = "error";
    private static final String ACCESS_TOKEN_KEY = "access_token";
    private static final String REFRESH_TOKEN_KEY = "refresh_token";
    private static final String EXPIRES_IN_KEY = "expires_in";
    private static final String ID_KEY = "id";
    private static final String TOKEN_TYPE_KEY = "token_type";

    public static void sendResultFor(FeedlyActivity feedlyActivity, int what, String data) {
        feedlyActivity.sendResult(what, data);
    }

    public static void exchangeAuthCodeFor(FeedlyActivity feedlyActivity, String s) {
        feedlyActivity.exchangeAuthCode(s);
    }

    private static HttpPost newJsonPost(String url) {
        // The query carries credentials, so only the part before it is logged
        int queryStart = url.indexOf('?');
        android.util.Log.d("ASTROPLAYER", "feedly url: " + (queryStart < 0 ? url : url.substring(0, queryStart)));
        HttpPost post = new HttpPost(url);
        post.addHeader("Content-type", "application/json");
        return post;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // onNewIntent reaches an instance that is already running; a true "stop" extra closes it.
        boolean stop = intent.getBooleanExtra("stop", false);
        android.util.Log.d("ASTROPLAYER", "feedly onNewIntent: stop " + stop);
        if (stop)
            finish();
    }

    /**
     * The bundle carries "result" only when it is non-null. A missing receiver is logged with a
     * RuntimeException for its stack trace, and resultSent stays false.
     */
    private void sendResult(int code, String result) {
        android.util.Log.d("ASTROPLAYER", "feedly sendResult: resultSent " + resultSent + ", has result " + (result != null));
        final Bundle resultData = new Bundle();
        if (result != null)
            resultData.putString("result", result);
        if (resultReceiver == null)
            android.util.Log.e("ASTROPLAYER", "feedly sendResult: resultReceiver == null", new RuntimeException());
        else {
            resultReceiver.send(code, resultData);
            resultSent = true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedlywebview);

        resultReceiver = (ResultReceiver) getIntent().getParcelableExtra("resultReceiver");
        android.util.Log.d("ASTROPLAYER", "feedly onCreate: resultReceiver " + resultReceiver);

        webView = (WebView) findViewById(R.id.webViewFeedly);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new FeedlyWebViewClient(this));
        // Authorization URL: base, AUTH_PATH, then response type, client id, redirect URI and
        // scope joined with '&'.
        webView.loadUrl(String.format(
                "%s%s?%s&%s&%s&%s",
                FeedlyData.baseUrl(), AUTH_PATH,
                RESPONSE_TYPE_PARAM,
                CLIENT_ID_PARAM, REDIRECT_URI_PARAM, SCOPE_PARAM));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Covers leaving without a code, for example backing out of the page; code 1 carries no
        // data.
        if (!resultSent)
            sendResult(1, null);
    }

    private void exchangeAuthCode(String code) {
        try {
            // Cleared first so every failure path reports null.
            accessToken = null;
            String response = FeedlyData.executeRequest(new DefaultHttpClient(), newJsonPost(String.format(
                    "%s%s?%s=%s&%s&%s&%s&%s",
                    FeedlyData.baseUrl(), TOKEN_PATH,
                    CODE_KEY, code,
                    CLIENT_ID_PARAM, CLIENT_SECRET_PARAM, REDIRECT_URI_PARAM,
                    GRANT_TYPE_AUTH_CODE_PARAM)));
            // An early return still runs the finally block, so the caller gets code 0 with a null
            // token.
            if (response == null)
                return;

            JSONObject json_object = new JSONObject(response);
            // optString returns "" for a missing key, so the token can be empty rather than null.
            accessToken = json_object.optString(ACCESS_TOKEN_KEY);
            refreshToken = json_object.optString(REFRESH_TOKEN_KEY);
            // A missing expires_in gives "", and parseInt throws NumberFormatException, which
            // lands in the catch and nulls the token.
            expiresIn = Integer.parseInt(json_object.optString(EXPIRES_IN_KEY));
            String id = json_object.optString(ID_KEY);
            String token_type = json_object.optString(TOKEN_TYPE_KEY);
            android.util.Log.d("ASTROPLAYER", "feedly tokens received"
                    + "\nexpires in (secs) " + expiresIn + "\nid " + id + "\ntoken type " + token_type);
            Options.feedlyAccessToken = this.accessToken;
            Options.feedlyRefreshToken = this.refreshToken;
            // Absolute expiry in epoch milliseconds: expires_in 3600 stores now + 3,600,000.
            Options.feedlyExpiresIn = System.currentTimeMillis() + (expiresIn * 1000);
            OptionsStore.saveAsync();
        } catch (Exception e) {
            accessToken = null;
            ExceptionReporter.handleException(e);
        } finally {
            // Runs after success, an early return or an exception alike, so each call sends
            // exactly one code-0 result.
            sendResult(0, accessToken);
        }
    }

    /**
     * Reloads options so the stored refresh token is current. It returns null when there is no
     * response, and parsing or request errors propagate to the caller.
     */
    static String refreshAccessToken() throws Exception {
    	OptionsStore.load();
    	String refreshToken = Options.feedlyRefreshToken;
        String access_token = null;

        // REFRESH_TOKEN_PARAM and the token are joined by "%s%s" with no separator.
        String response = FeedlyData.executeRequest(new DefaultHttpClient(), newJsonPost(String.format(
                "%s%s?%s%s&%s&%s&%s",
                FeedlyData.baseUrl(), TOKEN_PATH,
                REFRESH_TOKEN_PARAM, refreshToken,
                CLIENT_ID_PARAM, CLIENT_SECRET_PARAM,
                GRANT_TYPE_REFRESH_TOKEN_PARAM)));
        if (response == null)
            return null;

        JSONObject json_object = new JSONObject(response);
        access_token = json_object.optString(ACCESS_TOKEN_KEY);
        int expires_in_secs = Integer.parseInt(json_object.optString(EXPIRES_IN_KEY));
        String id = json_object.optString(ID_KEY);
        String token_type = json_object.optString(TOKEN_TYPE_KEY);
        android.util.Log.d("ASTROPLAYER", "feedly (after refresh) access token received"
                + "\nexpires in (secs) " + expires_in_secs
                + "\nid " + id + "\ntoken type " + token_type);
        Options.feedlyAccessToken = access_token;
        // Only the access token and expiry change; the stored refresh token is kept.
        Options.feedlyExpiresIn = System.currentTimeMillis() + (expires_in_secs * 1000);
        OptionsStore.saveAsync();

        return access_token;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through WebView history first; at the first page, default handling closes the
        // activity and onDestroy sends code 1.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    protected void onStart() {
    	super.onStart();
    	// Paired with activityStop in onStop.
    	AnalyticsTracker.getInstance(this).activityStart(this);
    }
    
    @Override
    protected void onStop() {
    	super.onStop();
    	AnalyticsTracker.getInstance(this).activityStop(this);
    }
}
