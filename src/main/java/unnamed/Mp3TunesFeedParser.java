/*
 * Talks to a remote music-locker web service: it logs in to get a session id, lists the user's
 * playlists as Feed objects and lists each playlist's tracks as Article objects. All state is
 * static and shared, namely the session id and a state code that is 201 (CODE_NOT_LOGGED_IN)
 * without a session and 0 with one. Every request goes through requestJson, which logs in first
 * when no session exists, retries once after a logged-out reply, and fetches through fetchUrl with
 * repeated attempts. Calls are expected in the order init or login, then getFeeds, then
 * getArticlesForFeed for a returned feed; reset clears everything.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.bridenex.components.options.Options;
import com.bridenex.gui.rss.FeedParser;
import com.bridenex.rss.Article;
import com.bridenex.rss.Feed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;

import javax.security.auth.login.LoginException;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Mp3TunesFeedParser implements FeedParser {
   /**
    * Parses each playlist's dateModified value in toFeeds.
    */
   private static final SimpleDateFormat dateFormat = new SimpleDateFormat(
         "yyyy-MM-dd HH:mm:ss");

   /**
    * An empty value means there is no session; it is appended as the sid parameter to every locker
    * request.
    */
   static String sessionId = "";

   /**
    * Holds the last result of getFeeds, which may be null after a failed request; reset puts back
    * NO_FEEDS.
    */
   private static Feed[] feeds = NO_FEEDS;
   /**
    * Starts at 201, the same value as CODE_NOT_LOGGED_IN, and becomes 0 only after a session id is
    * accepted.
    */
   private static int state = 201;

   public final static String LOGIN_URL = "https://shop.mp3tunes.com/api/v1/login?output=json&";
   public final static String LOGOUT_URL = "http://ws.mp3tunes.com/api/v1/logout?output=xml&";
   public final static String LOCKER_DATA_URL = "https://ws.mp3tunes.com/api/v1/lockerData?output=json&";
   public final static String PLAYLIST_DELETE_URL = "https://ws.mp3tunes.com/api/v1/playlistDelete?output=json&";

   /** The system property "mp3tunes.base" points both service hosts at one other address (a local stand-in). */
   public static String at(String url) {
      String base = System.getProperty("mp3tunes.base");
      return base == null ? url : url.replaceFirst("^https?://[^/]+", base);
   }

   public final static String PARTNER_TOKEN = "YOUR_PARTNER_TOKEN";

   public final static String PLAYLIST_LIST_KEY = "playlistList";
   public static final String PLAYLIST_TITLE_KEY = "playlistTitle";
   public static final int CODE_NOT_LOGGED_IN = 201;
   public static final int CODE_SESSION_EXPIRED = 202;
   public final static String SESSION_ID_KEY = "session_id";

   private static final String ERROR_CODE_KEY = "errorCode";
   private static final String ERROR_MESSAGE_KEY = "errorMessage";

   private static long sessionTime = 0;

   private static Mp3TunesFeedParser instance = new Mp3TunesFeedParser();

   public final static int MAX_ATTEMPTS = 10;
   public final static int MAX_LOGIN_RETRIES = 2;
   /**
    * fetchUrl makes up to 10 attempts and sleeps 15 s after each failure, so one unreachable
    * request can block its thread for about 150 s; requestJson runs at most 2 such fetches.
    */
   public final static int RETRY_DELAY_MS = 15000;

   public static Mp3TunesFeedParser getInstance() {
      return instance;
   }

   public static String getSessionId() {
      return sessionId;
   }

   /**
    * Setting an id marks the state as not logged in; getState then raises it to 0 through
    * updateState if the id is not blank.
    */
   public static void setSessionId(String sessionId) {
      Mp3TunesFeedParser.sessionId = sessionId;
      state = CODE_NOT_LOGGED_IN;
   }

   /**
    * The server is contacted only when there is no session and the state is 201; in every other
    * case this returns true. On a LoginException the session is cleared and false is returned;
    * otherwise the result is whatever acquireSession returns.
    */
   public static synchronized boolean login() {
      if (StringUtils.isBlank(sessionId)
            && (state == CODE_NOT_LOGGED_IN)) {
         try {
            // Loads the stored options so the user name and password read next from Options are
            // current.
            OptionsStore.load();
            return acquireSession(Options.darFmUserName,
                  Options.darFmPassword);
         } catch (LoginException e) {
            sessionId = ""; // clear session id
            state = CODE_NOT_LOGGED_IN;
            ExceptionReporter.handleException(e);
         }
         return false;
      }
      Log.d("ASTROPLAYER", "sessionID already exist");
      return true;
   }

   /**
    * Makes getState consistent after setSessionId by treating a non-blank id with state 201 as
    * logged in.
    */
   private static void updateState() {
      if (!StringUtils.isBlank(sessionId)
            && (state == CODE_NOT_LOGGED_IN)) {
         state = 0;
      }
   }

   @Override
   public int getState() {
      updateState();
      return state;
   }

   /**
    * Returns the response body, or null once every attempt has failed. Any exception counts as a
    * failure, including a non-2xx status, which BasicResponseHandler throws. After an interrupt
    * the flag stays set, so later sleeps throw at once and the remaining attempts run without
    * delay.
    */
   private static String fetchUrl(String url) {
      // the query holds the password or the session id, so it is not logged
      String loggedUrl = (url == null || url.indexOf('?') < 0) ? url : url
            .substring(0, url.indexOf('?'));
      for (int attempts = 0; attempts < MAX_ATTEMPTS; attempts++) {
         Log.v("ASTROPLAYER", "Mp3TunesFeedParser: " + loggedUrl
               + ". Attempt " + attempts);
         try {
            HttpClient client = new DefaultHttpClient();
            HttpGet request = new HttpGet(url);
            BasicResponseHandler handler = new BasicResponseHandler();
            return client.execute(request, handler);
         } catch (Exception e) {
            Log.i("ASTROPLAYER",
                  "Error in Mp3TunesFeedParser.getResponse() : "
                        + e.getMessage(), e);

            try {
               Thread.sleep(RETRY_DELAY_MS);
            } catch (InterruptedException ie) {
               Thread.currentThread().interrupt();
            }
         }
      }
      return null;
   }

   /**
    * Returns the parsed reply, or null when the first login, a fetch or JSON parsing fails. An
    * authorization error clears the session, logs in again and fetches the same URL once more; if
    * the login fails, that error reply is returned instead.
    */
   static JSONObject requestJson(String url) {
      try {
         // check to try to login if we have no session id
         if (!url.contains(at(LOGIN_URL)) && StringUtils.isEmpty(sessionId)) {
            Log.w("ASTROPLAYER",
                  "Mp3TunesFeedParser: sessionId is empty, login");
            if (!login()) {
               Log.i("ASTROPLAYER",
                     "Mp3TunesFeedParser: login failed");
               return null;
            }
            Log.i("ASTROPLAYER", "Mp3TunesFeedParser: login ok");
         }
         for (int attempts = 0; attempts < MAX_LOGIN_RETRIES; attempts++) {
            String resultString = fetchUrl(url);

            if (resultString == null) {
               break;
            }

            JSONObject hasSessionResult = new JSONObject(resultString);

            // Three replies count as logged out: errorCode 201 (CODE_NOT_LOGGED_IN), errorCode 202
            // (CODE_SESSION_EXPIRED), or errorMessage equal to "Not logged in".
            if (((hasSessionResult.has(ERROR_CODE_KEY)) && ((hasSessionResult
                  .getInt(ERROR_CODE_KEY) == CODE_NOT_LOGGED_IN) || (hasSessionResult
                  .getInt(ERROR_CODE_KEY) == CODE_SESSION_EXPIRED)))
                  || ((hasSessionResult.has(ERROR_MESSAGE_KEY)) && (hasSessionResult
                        .get(ERROR_MESSAGE_KEY)
                        .equals("Not logged in")))) {
               Log.e("ASTROPLAYER",
                     "Mp3TunesFeedParser: authorization failed. Re-login attempt ");
               // Keep trying to login twice
               sessionId = "";
               state = CODE_NOT_LOGGED_IN;
               if (!login()) {
                  return hasSessionResult;
               }
            } else {
               return hasSessionResult;
            }
         }
      } catch (JSONException e) {
         ExceptionReporter.logException(e, false, "Mp3TunesFeedParser: error");
      }
      return null;
   }

   public static void attachContext(Context activity, String action) {
   }

   /**
    * The user name and password are URL-encoded into the login query. No reply or an unparsable
    * reply throws LoginException, and a reply without session_id returns false. A session_id of
    * "", "null" or "0" clears the session but still returns true, and any other value is stored
    * with state 0.
    */
   public static synchronized boolean acquireSession(String username,
         String password) throws LoginException {
      Log.d("ASTROPLAYER", "Dar.fm: obtain session id");

      try {
         String body = fetchUrl(at(LOGIN_URL) + "username="
               + Uri.encode(username) + "&password=" + Uri.encode(password)
               + "&partner_token=" + PARTNER_TOKEN);
         if (body == null) {
            state = CODE_NOT_LOGGED_IN;
            sessionId = "";
            throw new LoginException("Mp3tunes authorization failed");
         }
         JSONObject json = new JSONObject(body);
         if (!json.has(SESSION_ID_KEY)) {
            state = CODE_NOT_LOGGED_IN;
            sessionId = "";
            Log.d("ASTROPLAYER",
                  "Error in Mp3TunesFeedParser.acquireSessionID() can't get SESSIONID!");
            return false;
         }
         sessionId = json.get(SESSION_ID_KEY).toString();

         if (!StringUtils.isEmpty(sessionId)
               && !"null".equalsIgnoreCase(sessionId)
               && !"0".equals(sessionId)) {
            state = 0;
            Log.d("ASTROPLAYER",
                  "In Mp3TunesFeedParser.acquireSessionID() get SESSIONID success!");
            return true;
         } else {
            state = CODE_NOT_LOGGED_IN;
            sessionId = "";
            Log.d("ASTROPLAYER",
                  "Error in Mp3TunesFeedParser.acquireSessionID() can't get SESSIONID!");
            return true;
         }
      } catch (JSONException e) {
         Log.d("ASTROPLAYER",
               "In Mp3TunesFeedParser.acquireSessionID() catch JSONException: "
                     + e.getMessage());
         state = CODE_NOT_LOGGED_IN;
         sessionId = "";
         ExceptionReporter.handleException(e);
         throw new LoginException("Mp3tunes authorization failed");
      }
   }

   /**
    * Reads sessionId when called, so the URL carries whatever session is current at that moment.
    */
   private static String buildPlaylistsUrl() {
      return at(LOCKER_DATA_URL) + "sid=" + sessionId + "&partner_token="
            + PARTNER_TOKEN + "&type=playlist";
   }

   /**
    * Returns null when the request fails. Otherwise only playlists whose title starts with "DAR"
    * are kept, and a JSON error part way returns those collected so far.
    */
   private static ArrayList getDarPlaylists() {
      final JSONObject playlistsResult = requestJson(buildPlaylistsUrl());

      if (playlistsResult == null) {
         Log.d("ASTROPLAYER",
               "Error in Mp3TunesFeedParser.getDarPlaylists() JSONObject for playlistsResult is NULL");
         return null;
      }

      final ArrayList obtainedPlaylists = new ArrayList();

      try {
         Log.d("ASTROPLAYER",
               "Try create playlist in Mp3TunesFeedParser.getDarPlaylists()");
         if (playlistsResult.has(PLAYLIST_LIST_KEY)) {
            JSONArray rawPlaylists = playlistsResult
                  .getJSONArray(PLAYLIST_LIST_KEY);
            for (int i = 0; i < rawPlaylists.length(); i++) {
               final JSONObject playlist = rawPlaylists.getJSONObject(i);
               if (playlist.getString(PLAYLIST_TITLE_KEY).startsWith("DAR")) {
                  obtainedPlaylists.add(playlist);
               }
            }
         }
      } catch (JSONException e) {
         Log.d("ASTROPLAYER",
               "Error in Mp3TunesFeedParser.getDarPlaylists() close with JSONException");
         ExceptionReporter.handleException(e);
      }
      return obtainedPlaylists;
   }

   /**
    * Returns null when the request fails, and marks the feed's download as failed only if that
    * happened because no session exists. A summary with totalResults "0" gives an empty list, and
    * a reply with no summary also gives an empty list.
    */
   private static ArrayList getTracksForPlaylist(Feed f) {
      String playlistId = f.getMp3tunePlaylistID();
      String getTracksUrl = at(LOCKER_DATA_URL) + "sid=" + sessionId
            + "&partner_token=" + PARTNER_TOKEN + "&type=track"
            + "&playlist_id=" + playlistId + "&mindata=false";

      ArrayList tracks = new ArrayList();

      // tracks for playlist contain in field "trackList"
      final JSONObject tracksObject = requestJson(getTracksUrl);

      if (tracksObject == null) {
         if (StringUtils.isEmpty(sessionId)) {
            f.downloadArticlesSuccess.set(false);
         }
         return null;
      }

      try {
         // any tracks?
         if (tracksObject.has("summary")) {
            if (tracksObject.getJSONObject("summary")
                  .getString("totalResults").equals("0")) {
               AppConstants.logDebug("internal dar.fm playlist is empty");
            } else {
               // array of tracks
               JSONArray rawTracks = tracksObject.getJSONArray("trackList");

               int n = rawTracks.length();

               for (int i = 0; i < n; i++) {
                  JSONObject trackObject = rawTracks.getJSONObject(i);
                  tracks.add(trackObject);
               }
            }
         }
      } catch (JSONException e) {
         // A malformed reply marks the download as failed but still returns the tracks collected
         // before the error.
         f.downloadArticlesSuccess.set(false);
         ExceptionReporter.handleException(e);
         Log.d("ASTROPLAYER", tracksObject.toString());
      }
      return tracks;
   }

   /**
    * Synchronized so that only one playlist listing runs at a time; the result is null when the
    * playlist request fails.
    */
   private static synchronized Feed[] obtainUserPlaylists() {
      Log.v("ASTROPLAYER", "Dar.fm: obtain user's playlists");
      ArrayList jo = getDarPlaylists();
      if (jo == null) {
         Log.d("ASTROPLAYER",
               "Error in Mp3TunesFeedParser.obtainUserPlaylists() ArrayList<JSONObject> jo = NULL");
         return null;
      }
      ArrayList jal = toFeeds(jo);
      return jal != null ? ((Feed[]) jal.toArray(new Feed[jal.size()])) : null;
   }

   /**
    * Turns each playlist object into a Feed whose URL is built from its fileName. A JSON or date
    * error stops the loop, and the feeds built up to that point are returned.
    */
   private static ArrayList toFeeds(ArrayList jo) {
      ArrayList jal = new ArrayList();
      try {
         for (Iterator it = jo.iterator(); it.hasNext();) {
            JSONObject jo_i = (JSONObject) it.next();
            Feed r = new Feed();
            r.setTitle(jo_i.getString("title"));
            r.setLastUpdate(dateFormat.parse(jo_i.getString("dateModified")));
            r.setMp3tunesFeed(true);
            r.setMp3tunePlaylistID(jo_i.getString("playlistId"));
            r.setUrl("http://mp3tunes.com/playlists/"
                  + jo_i.getString("fileName"));
            r.setTotalSize(Integer.parseInt(jo_i.getString("fileCount")));
            r.initPath();
            jal.add(r);
         }
      } catch (JSONException ex) {
         ExceptionReporter.handleException(ex);
      } catch (ParseException e) {
         ExceptionReporter.handleException(e);
      }
      return jal;
   }

   /**
    * Wraps loadArticles only to log how long loading took in milliseconds.
    */
   @Override
   public ArrayList getArticlesForFeed(Feed feed) {
      String feedTitle = feed.getTitle();
      long startTime = System.currentTimeMillis();
      Log.d("ASTROPLAYER", "loading articles for feed: " + feedTitle);
      ArrayList list = loadArticles(feed);
      long endTime = System.currentTimeMillis();
      long loadTime = endTime - startTime;
      Log.d("ASTROPLAYER", "loading articles for feed: " + feedTitle
            + " took " + loadTime + "ms");
      return list;
   }

   /**
    * Returns null when the track request fails, and an empty list when there are no tracks or any
    * conversion fails.
    */
   public ArrayList loadArticles(Feed feed) {
      ArrayList jo = getTracksForPlaylist(feed);
      if (jo == null) {
         return null;
      }

      // result array
      ArrayList ja = new ArrayList(jo.size());

      try {
         for (Iterator it = jo.iterator(); it.hasNext();) {
            JSONObject jo_i = (JSONObject) it.next();
            Article item = new Article();
            item.setTitle(jo_i.getString("trackTitle"));
            String link = jo_i.getString("downloadURL");
            // Backslashes left from escaped slashes are removed, then the query is cut off, so
            // "a\/b.mp3?x=1" becomes "a/b.mp3". A link without '?' makes substring throw, which
            // falls into the catch below.
            link = link.replace("\\", "");
            item.setUrl(link.substring(0, link.indexOf("?")));
            item.setSize(Long.valueOf(jo_i.getString("trackFileSize")));
            // Spaces in the file name become underscores, so "My Song.mp3" is saved as
            // "My_Song.mp3".
            item.setFilename(jo_i.getString("trackFileName").replace(" ", "_"));
            item.setFeedUrl(feed.getUrl());
            ja.add(item);
         }
      } catch (Exception e) {
         feed.downloadArticlesSuccess.set(false);
         ExceptionReporter.handleException(e);
         // Articles parsed before the error are discarded, so failure always yields an empty list
         // together with a false success flag.
         ja.clear();
      }

      return ja;
   }

   /**
    * Runs the delete request on a new thread and returns at once; the reply is ignored.
    */
   public void deleteRemotePlaylist(Feed feed) {
      new Thread(new PlaylistDeleteTask(this, feed)).start();
   }

   @Override
   public int init() {
      login();
      if (!Options.darFmUse) {
         return 666;
      } else if (state == CODE_NOT_LOGGED_IN) {
         return CODE_NOT_LOGGED_IN;
      }
      return 0;
   }

   /**
    * Clears the shared session, so the next request or init logs in from scratch.
    */
   @Override
   public void reset() {
      state = CODE_NOT_LOGGED_IN;
      sessionId = "";
      feeds = NO_FEEDS;
   }

   /**
    * Queries the server on every call and stores the result, which is null if the request failed.
    */
   @Override
   public Feed[] getFeeds() {
      feeds = Mp3TunesFeedParser.obtainUserPlaylists();
      AppConstants.logDebug("Playlist download finished");
      return feeds;
   }

}
