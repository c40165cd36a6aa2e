package com.bridenex.gui.rss.feedly;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.Html;
import android.util.Log;

import com.bridenex.components.options.Options;
import com.bridenex.rss.Article;
import com.bridenex.rss.Feed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.OptionsStore;
import unnamed.StringUtils;
import unnamed.ExceptionReporter;

/**
 * Class is responsible for communication with feedly HTTP API.
 */

public class FeedlyData extends ResultReceiver {
	
	private static final String ENCLOSURE_KEY = "enclosure";
	private static final String HREF_KEY = "href";
	private static final String LENGTH_KEY = "length";
	private static final String TYPE_KEY = "type";
	private static final String TITLE_KEY = "title";
	private static final String PUBLISHED_KEY = "published";
	
	private static final int HTTP_OK = 200;
	private static final int HTTP_UNAUTHORIZED = 401;

	private static final long TOKEN_REFRESH_MARGIN_MS = 15 * 60000;
	
	/** The service address; the system property "feedly.base" points it elsewhere (a local stand-in). */
	static String baseUrl() {
		return System.getProperty("feedly.base", "https://cloud.feedly.com");
	}

	static final String EXTRA_STOP = "stop";
	static final String EXTRA_RESULT_RECEIVER = "resultReceiver";
	static final String EXTRA_RESULT = "result";
	static final int FETCH_ALL = 0;
	static final int FETCH_PREVIEW = 1;
	
	private static final String SEARCH_FEEDS_PATH = "/v3/search/feeds";
	private static final String QUERY_PARAM = "q=";
	private static final String COUNT_PARAM = "n=";
	private static final int DEFAULT_SEARCH_COUNT = 100;
	private static final int MAX_SEARCH_FEEDS = 10;
	private static final int MIN_FEEDS_BEFORE_TIMEOUT = 3;
	private static final int SEARCH_TIMEOUT_MS = 20000;
	
	private static final String STREAM_CONTENTS_PATH = "/v3/streams/contents";
	private static final String COUNT_QUERY_PARAM = "count=";
	private static final int DEFAULT_STREAM_COUNT = 100;
	private static final String STREAM_ID_PARAM = "streamId=";
	private static final String SUBSCRIPTIONS_PATH = "/v3/subscriptions";
	
	private static final String RESULTS_KEY = "results";
	private static final String TITLE_FIELD_KEY = "title";
	private static final String FEED_ID_KEY = "feedId";
	private static final String ID_KEY = "id";
	private static final String ID_FIELD_KEY = "id";
	private static final String ITEMS_KEY = "items";
	private static final String SUMMARY_KEY = "summary";
	private static final String CONTENT_KEY = "content";
	
	private DefaultHttpClient httpClient = new DefaultHttpClient();
	private Context context;
	// obtained access token
	private String accessToken;
	/**
	 * A CountDownLatch cannot be reset, so a fresh one is created before each full login and
	 * every await waits for its own token.
	 */
	private volatile CountDownLatch tokenLatch = new CountDownLatch(1);

	public FeedlyData(Handler handler) {
		super(handler);
	}
	
	public FeedlyData() {
		this(new Handler());
	}

	private HttpGet buildAuthorizedGet(String url) {
		HttpGet get = buildGetRequest(url);
		// feedly API uses OAuth header for authentication
		get.addHeader("Authorization", "OAuth " + accessToken);
		return get;
	}

	private HttpGet buildGetRequest(String url) {
		boolean question = url.indexOf("?") > 0;
		// append a cache key with the current time to every request
		url += (question ? "&" : "?") + "ck=" + System.currentTimeMillis();
		Log.d("ASTROPLAYER", "feedly url: " + url);
		return new HttpGet(url);
	}

	/*
	 * The method checks if current saved access token is still valid. If not
	 * (or if token absent), refreshes the access token or starts the feedly
	 * login activity for the full login procedure. Return value true shows that
	 * we already have a valid token and return value false - we don't have such
	 * a token.
	 */
	private boolean ensureAccessToken(Context context) {
		this.context = context;
		OptionsStore.load();

		accessToken = Options.feedlyAccessToken;
		String refreshToken = Options.feedlyRefreshToken;
		long expiresIn = Options.feedlyExpiresIn;
		// if a token is present and not under refreshing margin
		if (accessToken != null
				&& expiresIn - TOKEN_REFRESH_MARGIN_MS >= System
						.currentTimeMillis()) {
			Log.d("ASTROPLAYER", "feedly: looks like access token is OK");
		} else {
			accessToken = null;
			if (refreshToken != null) {
				// we have refresh token, let's do it
				try {
					accessToken = FeedlyActivity.refreshAccessToken();
				} catch (Exception e) {
					ExceptionReporter.handleException(e);
				}
			} else {
				// we have no refresh token, let's do a full login
				tokenLatch = new CountDownLatch(1);
				context.startActivity(createLoginIntent().putExtra(
						EXTRA_RESULT_RECEIVER, this));
				try {
					// wait for the token
					tokenLatch.await();
				} catch (InterruptedException e) {
					Log.e("ASTROPLAYER", "", e);
				}
			}
			if (accessToken == null) {
				Log.e("ASTROPLAYER", "feedly: token is null");
				return false;
			}
		}
		return true;
	}

	private Intent createLoginIntent() {
		Intent intent = new Intent(context, FeedlyActivity.class);
		// Required because the context may be a non-activity context, from which starting an
		// activity needs a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	/*
	 * After we have requested an access token, this method will be used to get
	 * it. If there was successful login we have stored token into resultData
	 * argument.
	 */
	@Override
	protected void onReceiveResult(int resultCode, Bundle resultData) {
		Log.d("ASTROPLAYER", "feedly: onReceiveResult, resultCode " + resultCode);
		// Stored before the latch is released so the waiting ensureAccessToken thread sees the
		// token, or null on failure.
		accessToken = resultData.getString(EXTRA_RESULT);
		Log.d("ASTROPLAYER", "feedly: onReceiveResult, token " + (accessToken != null ? "received" : "null"));
		tokenLatch.countDown();
		// Result code 1 means a successful login; any other code relaunches the login activity
		// with EXTRA_STOP so it closes.
		if (resultCode != 1) {
			// login was not OK, tell the login activity to stop
			context.startActivity(createLoginIntent().putExtra(EXTRA_STOP,
					true));
		}
	}

	/*
	 * Search feeds on feedly service, using keyword in topic parameter, or page URL.
	 */
	public List searchFeeds(String topic, Context context) {
		List feeds = null;
		if (!StringUtils.isBlank(topic)) {
			try {
				// search the feeds using feedly API
				List found = new ArrayList();
				fillSearchResults(topic, found);
				feeds = found;
			} catch (JSONException e) {
				ExceptionReporter.handleException(e);
			}
		} else {
			Log.d("ASTROPLAYER", "feedly: topic is null");
		}
		return feeds;
	}

	/*
	 * Get feed (channel) by specified url. The url is prefixed with "feed/" to
	 * form the feedly stream id. This method is used when we have a feed url
	 * that was returned by searchFeeds(...) method.
	 */
	public Feed getFeed(String url, Context context) {
		Feed feed = null;

		try {
			Feed loaded = new Feed();
			boolean done = populateFeed("feed/" + url, loaded, FETCH_ALL);
			if (done) {
				feed = loaded;
			}
		} catch (JSONException e) {
			ExceptionReporter.handleException(e);
		}

		return feed;
	}

	/*
	 * Get feed (channel) by position in feeds list
	 */
	public Feed getFeedAt(List feeds, int position, Context context) {
		return getFeed(((Feed) feeds.get(position)).getUrl(), context);
	}



	private void fillSearchResults(String topic, List feeds) throws JSONException {

		feeds.clear();
		
		// if the topic is a web URL (starts with 'http:' or 'https:'),
		// make it lower case only before the first ':' character.
		boolean webUrl = topic.toLowerCase().startsWith("http:") || topic.toLowerCase().startsWith("https:");
		if (webUrl) {
			int posOfColon = topic.indexOf(":");
			if (posOfColon > 0) {
				// Only the scheme is lowercased here, yet the whole topic is lowercased again when
				// building the query below.
				topic = topic.substring(0,posOfColon).toLowerCase() + topic.substring(posOfColon);
			}
		}

		
		
		// composing the get request
		String requestStr = String.format("%s%s?%s%d&%s%s",
				baseUrl(), SEARCH_FEEDS_PATH, COUNT_PARAM,
				DEFAULT_SEARCH_COUNT, QUERY_PARAM,
				Uri.encode(topic.toLowerCase()));
		
		Log.v("ASTROPLAYER", "FEEDLY request: " + requestStr);
		
		HttpGet get = buildGetRequest(requestStr);
		// execute it
		String response = executeRequest(httpClient, get);

		if (response == null) {
			Log.d("ASTROPLAYER", "feedly searchFeeds: response is null");
		} else {
			JSONObject object = new JSONObject(response);
			long startTime = System.currentTimeMillis();
			JSONArray results = object.optJSONArray(RESULTS_KEY);
			if (results == null) {
				results = new JSONArray();
			}
			// optJSONArray returns null when "results" is absent; that is treated as no results.
			Log.d("ASTROPLAYER", "feedly searchFeeds: results.length() "
					+ results.length());
			try {
				for (int i = 0; i < results.length(); i++) {
					JSONObject o = results.getJSONObject(i);
					String title = stripHtml(o.optString(TITLE_FIELD_KEY));
					String id = o.optString(FEED_ID_KEY);
					// we don't need feed id in our feeds, only url. So we cut 'feed/' phrase
					// (we add tham back in getFeed())
					String url = id.substring(5);
					Log.d("ASTROPLAYER", "i: " + i + ", title: " + title
							+ ", feedId " + id);
					Feed f = new Feed();
					f.setTitle(title);
					f.setUrl(url);
					boolean done = populateFeed(id, f, FETCH_PREVIEW);
					// With FETCH_PREVIEW only one item is fetched, so a feed is kept only if its
					// newest item has an audio or video first enclosure.
					if (done && f.getArticles().size() > 0) {
						feeds.add(f);
						if (feeds.size() >= MAX_SEARCH_FEEDS) {
							Log.i("ASTROPLAYER", "feedly: found " + MAX_SEARCH_FEEDS
									+ " feeds, it's enough");
							break;
						}
					} else {
						Log.i("ASTROPLAYER", "feedly: no multimedia MIME types for feed "
								+ f.getTitle() + ", feed skipped");
					}
					// The timeout is only checked once at least MIN_FEEDS_BEFORE_TIMEOUT feeds
					// have been found, so with fewer hits the loop runs through every result
					// however long it takes.
					if (feeds.size() >= MIN_FEEDS_BEFORE_TIMEOUT
							&& System.currentTimeMillis() - startTime >= SEARCH_TIMEOUT_MS) {
						Log.i("ASTROPLAYER", "feedly: found " + feeds.size()
								+ " feeds, search timeout (" + SEARCH_TIMEOUT_MS
								+ " ms) expired");
						break;
					}
				}
			} catch (JSONException e) {
				ExceptionReporter.handleException(e);
			}
		}
	}

	/*
	 * Executes HTTP get request for feed items. If succeeds fills feed instance with items.
	 * Only items having an audio or video enclosure are added to the feed.
	 * Returns false if there was no response.
	 */
	private boolean populateFeed(String streamId, Feed feed, int mode) throws JSONException {
		boolean res = false;
		String requestStr = String.format("%s%s?%s%d&%s%s",
				baseUrl(), STREAM_CONTENTS_PATH, COUNT_QUERY_PARAM,
				mode <= 0 ? DEFAULT_STREAM_COUNT : mode, STREAM_ID_PARAM,
				Uri.encode(streamId));
		HttpGet get = buildGetRequest(requestStr);
		String response = executeRequest(httpClient, get);
		if (response == null) {
			Log.w("ASTROPLAYER", "Can't populate feed items");
		} else {
			JSONObject object = new JSONObject(response);
			feed.setTitle(stripHtml(object.optString(TITLE_KEY)));
			// see comment in fillSearchResults(), regarding cropping out 'feed/' phrase
			feed.setUrl(object.optString(ID_KEY).substring(5));
			JSONArray results = object.optJSONArray(ITEMS_KEY);
			if (results == null) {
				results = new JSONArray();
			}
			Log.d("ASTROPLAYER", "feedly getItems: items.length() " + results.length());
			try {
				for (int i = 0; i < results.length(); i++) {
					JSONObject o = results.getJSONObject(i);
					Article a = new Article();
					a.setTitle(stripHtml(o.optString(TITLE_KEY)));
					// A missing or non-numeric "published" is read as 0.
					a.setPublished(o.optLong(PUBLISHED_KEY));
					JSONObject summaryObject = null;
					try {
						// An article without a summary is still kept, just without a description,
						// despite the log text.
						summaryObject = o.getJSONObject(SUMMARY_KEY);
					} catch (JSONException e) {
						Log.i("ASTROPLAYER", "", e);
					}
					if (summaryObject == null) {
						Log.i("ASTROPLAYER", "feedly getItems: no summary found for article "
								+ a.getTitle() + ", article skipped");
					} else {
						a.setDescription(stripHtml(summaryObject.optString(CONTENT_KEY)
								.replaceAll("<img\\s[^>]*>(?:\\s*?</img>)?",
										" ")));
					}
					JSONArray enclosureArray = o.optJSONArray(ENCLOSURE_KEY);
					if (enclosureArray == null || enclosureArray.length() == 0) {
						Log.i("ASTROPLAYER", "feedly getItems: no url found for article "
								+ a.getTitle() + ", article skipped");
						continue;
					}
					Log.d("ASTROPLAYER", "feedly getItems: enclosureArray.length() "
							+ enclosureArray.length());
					// get only first url
					int j = 0;
					// An empty enclosure array has already been skipped above.
					JSONObject oo = enclosureArray.getJSONObject(j);
					String mimeType = oo.optString(TYPE_KEY).toLowerCase();
					if (!mimeType.startsWith("audio/")
							&& !mimeType.startsWith("video/")) {
						Log.i("ASTROPLAYER", "feedly getItems: not supported MIME type "
								+ mimeType + " for article " + a.getTitle()
								+ ", article skipped");
						continue;
					}
					a.setUrl(oo.optString(HREF_KEY));
					try {
						// A missing length leaves the size unset; the article is still added.
						a.setSize(Long.parseLong(oo.optString(LENGTH_KEY)));
					} catch (NumberFormatException e) {
						ExceptionReporter.handleException(e);
					}
					a.setFeedUrl(feed.getUrl());
					Log.d("ASTROPLAYER", "i: " + i + ", j: " + j + ", url " + a.getUrl());
					feed.addArticle(a);
				}
			} catch (JSONException e) {
				ExceptionReporter.handleException(e);
			}
			// set last update from the newest article
			feed.setLastUpdate(0L);
			for (Article a : (List<Article>) feed.getArticles()) {
				if (a.getPublished() > feed.getLastUpdate()) {
					feed.setLastUpdate(a.getPublished());
				}
			}
			// sort articles
			Collections.sort(feed.getArticles());
			res = true;
		}
		return res;
	}

	/*
	 * Get user's subcriptions list
	 */
	public List getSubscriptionFeeds(Context context) {
		List result = new ArrayList();
		try {
			if (ensureAccessToken(context)) {
				HttpGet get = buildAuthorizedGet(String.format("%s%s",
						baseUrl(), SUBSCRIPTIONS_PATH));
				String response = executeRequest(httpClient, get);
				// A null result means the request failed at the IO level; an empty list means no
				// token could be obtained.
				if (response == null) {
					result = null;
				} else {
					JSONArray resultArray = new JSONArray(response);
					for (int i = 0; i < resultArray.length(); i++) {
						JSONObject o = resultArray.getJSONObject(i);
						String title = stripHtml(o.optString(TITLE_FIELD_KEY));
						String id = o.optString(ID_FIELD_KEY);
						Log.d("ASTROPLAYER", "getSubscriptionFeeds i: " + i
								+ ", title: " + title + ", feedId " + id);
						Feed f = new Feed();
						boolean c = populateFeed(id, f, FETCH_ALL);
						// One subscription whose stream cannot be fetched turns the whole result
						// into null.
						if (!c) {
							result = null;
							break;
						}
						result.add(f);
					}
				}
			}
		} catch (JSONException e) {
			ExceptionReporter.handleException(e);
		}
		return result;
	}

	/*
	 * Perform actual HTTP request
	 */
	static String executeRequest(DefaultHttpClient client, HttpUriRequest request) {
		String responseString = null;
		try {
			HttpResponse response = client.execute(request);
			Log.d("ASTROPLAYER",
					"feedly HTTP status: " + response.getStatusLine());
			for (Header header : response.getAllHeaders()) {
				Log.d("ASTROPLAYER",
						"feedly header: " + header.getName() + ", "
								+ header.getValue());
			}
			responseString = readStream(response.getEntity().getContent());
			Log.d("ASTROPLAYER", "feedly response: " + responseString);
			int statusCode = response.getStatusLine().getStatusCode();
			// A 401 clears all three stored token values and saves them, so the next
			// ensureAccessToken call finds no refresh token and starts the full login.
			if (statusCode == HTTP_UNAUTHORIZED) {
				// if we got a response code 401, deleting invalid tokens to do full login 
				Options.feedlyAccessToken = null;
				Options.feedlyRefreshToken = null;
				Options.feedlyExpiresIn = 0;
				OptionsStore.save();
			}
			if (statusCode != HTTP_OK) {
				// Thrown only to reach the generic catch below; the body read above has already
				// been logged but is discarded by that catch.
				throw new RuntimeException("feedly error");
			}
		} catch (IOException ex) {
			Log.w("ASTROPLAYER", "IOException occurred", ex);
			responseString = null;
		} catch (Exception e) {
			ExceptionReporter.handleException(e);
			// Any non-IO failure, including the thrown non-200 status, yields "" rather than null,
			// so callers see a response and then fail parsing it as JSON; only IOException yields
			// null.
			responseString = "";
		}
		return responseString;
	}

	/*
	 * Read all characters from input stream
	 */
	private static String readStream(InputStream stream) throws IOException {
		// Always decoded as UTF-8, whatever charset the response declares.
		Reader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
		Writer writer = new StringWriter();
		char[] buffer = new char[1024];
		while (true) {
			int n = reader.read(buffer);
			if (n == -1) {
				break;
			}
			writer.write(buffer, 0, n);
		}
		return writer.toString();		
	}

	/*
	 * Converts HTML to plain text, if the string is not blank
	 */
	private String stripHtml(String html) {
		if (!StringUtils.isBlank(html)) {
			// Blank input, including null, is returned unchanged.
			html = Html.fromHtml(html).toString();
		}
		return html;
	}

}
