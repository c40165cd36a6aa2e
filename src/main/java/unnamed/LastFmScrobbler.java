/*
 * Collects played tracks into a pending queue and submits them to the Last.fm scrobbling service
 * over HTTP. Playback events arrive through the PlaybackListener methods, which all run under one
 * lock. A start or stop first decides whether the last queued entry was played long enough, then
 * submits every ready entry; a start then queues the new track and sends a now-playing notice.
 * login performs the handshake that fills sessionId and the two service URLs, and a BADSESSION
 * reply clears the URLs so the next call logs in again. saveQueue and loadQueue keep ready entries
 * in a cache file between runs.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.bridenex.R;
import com.bridenex.components.options.Options;
import com.bridenex.playback.PlayerService;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class LastFmScrobbler implements PlaybackListener
{
	private static final String PROTOCOL_VERSION = "1.0";
	private static final String CLIENT_ID = "ast";

	private static final String RESPONSE_BAD_SESSION = "BADSESSION";
	private static final String RESPONSE_FAILED = "FAILED";
	private static final String RESPONSE_OK = "OK";

	private static final String RESPONSE_BANNED = "BANNED";
	private static final String RESPONSE_BAD_AUTH = "BADAUTH";
	private static final String RESPONSE_BAD_TIME = "BADTIME";

	/**
	 * After a recorded failure, login refuses to contact the server for this many milliseconds (30
	 * s).
	 */
	private static final long DEACTIVATION_MS = 30000;

	private static LastFmScrobbler instance;
	/**
	 * Static, so the saved queue file is merged into the queue at most once per process, on the
	 * first submission that gets past login.
	 */
	private static boolean needsRestore = true;

	public static final String CACHE_FILE =
			AppConstants.APP_DIR + "/scrobble.txt";

	/**
	 * A successful handshake sets all three together. The two URLs are cleared on BADSESSION and
	 * at the start of each handshake, and a null URL is what makes the senders call login.
	 */
	private String sessionId = null;
	private String nowPlayingUrl = null;
	private String submissionUrl = null;

	private boolean handshaking = false;
	private boolean nowPlayingPending = false;
	private boolean paused = false;
	/**
	 * diff between time started to play Track and time pause called
	 */
	private long pausedAt = 0;

	/**
	 * Guards the queue and pause state across the three playback callbacks.
	 */
	private final Object lock = new Object();
	/**
	 * keep all track, that user listen to, but not scrobble them yet.
	 */
	LinkedList pendingQueue;

	/**
	 * Wall-clock milliseconds of the last failure that counts toward deactivation; -1 means there
	 * has been none.
	 */
	public long lastFailureTime = -1;
	/**
	 * The weak reference lets the context be collected; getInstance replaces a cleared one with
	 * the application context.
	 */
	private WeakReference<Context> contextRef;

	private LastFmScrobbler(Context context)
	{
		this.contextRef = new WeakReference(context);
		log("initialized");
	}

	/**
	 * The first caller's context is stored as given; later calls swap in the application context
	 * only when the stored one is gone.
	 */
	public static LastFmScrobbler getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new LastFmScrobbler(context);
		}

		if (instance.contextRef == null || instance.contextRef.get() == null)
		{
			instance.contextRef = new WeakReference(
					context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Called when playback moves away from the last queued track, to settle whether that track
	 * counts.
	 */
	private void checkLastSubmission()
	{
		if (hasQueuedTracks())
		{
			long lastId = ((ScrobbleEntry) getQueue().getLast()).trackId;
			updateLastReady(lastId);
		}
	}

	private void updateLastReady(long lastId)
	{
		updateReadyState(lastId, true);
	}

	/**
	 * Only the last queued entry is judged, and only while it is not yet ready, so once
	 * submitReady becomes true it stays true. Entries whose track lacks an artist or title never
	 * become ready.
	 */
	private void updateReadyState(long lastId, boolean completed)
	{
		if (hasQueuedTracks())
		{
			ScrobbleEntry entry = (ScrobbleEntry) getQueue().getLast();
			if (entry.trackId == lastId && !entry.submitReady)
			{
				Track track = TrackRepository.getInstance().getTrackFromBase(lastId);
				if (track == null)
				{
					log("mehod checkSubmissionLegal(...): track is NULL");
					return;
				}
				if (!isValidTrack(track))
				{
					return;
				}
				long start = entry.playedAt;
				long stopped = nowSeconds();
				// A track counts once it has played longer than half its length, capped at 240.
				// Example: a length of 180 gives min(240, 90) = 90, so an entry started at 1000
				// and judged at 1100 has 100 > 90 and becomes ready.
				boolean noskip = stopped - start > Math.min(240, getTrackLength(track) / 2);
				entry.submitReady = noskip;
				log("track :" + track.getTitle() + "\nReadyToSubscribe is " +
						entry.submitReady);
			}
		}
	}

	private boolean isValidTrack(Track track)
	{
		return track != null && !StringUtils.isBlank(track.getArtist()) &&
				!StringUtils.isBlank(track.getTitle());
	}

	@Override
	public void onTrackStarted(long trackId)
	{
		synchronized (lock)
		{
			// A start after a pause is first tried as a resume of the same track, so the queue
			// gets no duplicate entry.
			if (paused && pausedAt > 0)
			{
				//fix current Track current time
				if (resumeLastTrack(trackId))
				{
					return;
				}
			}

			// track changed
			checkLastSubmission();
			// Submission runs before the new track is queued, so the new entry is never part of
			// this batch.
			submitTracks();

			if (trackId > 0)
			{
				Track track = TrackRepository.getInstance().getTrackFromBase(trackId);
				if (track != null)
				{
					// The entry is queued even when its artist or title is blank; such an entry
					// never becomes ready.
					queueTrack(track, nowSeconds());
					if (isValidTrack(track))
					{
						sendNowPlaying(track);
					}
				}
			}
		}
	}

	/**
	 * @return false if track is not last in the queue
	 */
	private boolean resumeLastTrack(long trackId)
	{
		// When any track is queued, the pause state is cleared here even if the started track
		// differs; onTrackStarted then treats the started track as new.
		if (hasQueuedTracks())
		{
			long pausedAt = this.pausedAt;
			this.paused = false;
			this.pausedAt = 0;
			if (trackId == ((ScrobbleEntry) getQueue().getLast()).trackId)
			{
				((ScrobbleEntry) getQueue().getLast()).playedAt = nowSeconds() - pausedAt;
				return true;
			}
		}
		return false;
	}

	@Override
	public void onTrackPaused(long trackId)
	{
		synchronized (lock)
		{
			if (trackId > 0 && hasQueuedTracks())
			{
				paused = true;
				// Stores the seconds already played, not a timestamp; resumeLastTrack turns this
				// back into a start time.
				pausedAt = nowSeconds() -
						((ScrobbleEntry) getQueue().getLast()).playedAt;
				// Judging at pause time lets an entry become ready from what was heard before the
				// pause.
				updateReadyState(trackId, false);
			}
		}
	}

	@Override
	public void onTrackStopped(long trackId)
	{
		synchronized (lock)
		{
			checkLastSubmission();
			submitTracks();
		}
	}

	/**
	 * Hex MD5, via Md5Util, of the stored password hash followed by the timestamp.
	 */
	private static String md5Signature(String password, String timestamp)
	{
		return Md5Util.md5Hex(password + timestamp);
	}

	private static String urlEncode(String str)
	{
		String result;
		try
		{
			result = URLEncoder.encode(str, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			ExceptionReporter.logStackTrace(e);
			// If encoding fails, the value becomes empty and the handshake still goes ahead.
			result = "";
		}
		return result;
	}

	private boolean hasSubmissionUrl()
	{
		return submissionUrl != null;
	}

	private boolean hasNowPlayingUrl()
	{
		return nowPlayingUrl != null;
	}

	private boolean sendNowPlaying(Track playing)
	{
		// A missing now-playing URL means there is no session yet, so a handshake is tried first.
		if (!hasNowPlayingUrl() && !login())
		{
			log("InternalScrobbler.notifyNowPlaying() can't get sessionID");
			return false;
		}
		log("Notifying now playing: " + playing.getFormattedName() +
				"\nURL for now playing: " + nowPlayingUrl);

		DefaultHttpClient httpClient = new DefaultHttpClient();
		boolean success = false;
		String error = null;
		HttpPost request = new HttpPost(nowPlayingUrl);
		log("create request were nowPlayingUrl is : " + nowPlayingUrl);

		try
		{
			request.setEntity(
					new UrlEncodedFormEntity(buildNowPlayingParams(playing), "UTF-8"));
			String response = (String) httpClient.execute(request,
					new BasicResponseHandler());
			if (response.startsWith(RESPONSE_OK))
			{
				success = true;
				log("nowplaying success.");
			}
			else if (response.startsWith(RESPONSE_BAD_SESSION))
			{
				error = "because of bad session.";
				// Clearing both URLs forces the next notice or submission to perform a new
				// handshake.
				submissionUrl = null;
				nowPlayingUrl = null;
			}
			else
			{
				error = "nowPlaying failed weirdly: " + response;
			}
		}
		catch (IOException ex)
		{
			ExceptionReporter.logStackTrace(ex);
			error = "connection failed";

		}
		finally
		{
			httpClient.getConnectionManager().shutdown();
		}

		if (!success)
		{
			// Every failure path, including a connection error, ends in one toast that carries the
			// collected reason.
			ToastDialogs.postToast("Last.fm Now Playing failed: " + error,
							 contextRef.get());
		}
		return success;
	}

	private List buildNowPlayingParams(Track toSend)
	{
		if (!hasNowPlayingUrl() && !login())
		{
			log("InternalScrobbler.prepareNowPlayingRequest() can't get sessionID");
		}
		List params = new LinkedList();
		params.add(new BasicNameValuePair("s", sessionId));
		params.add(new BasicNameValuePair("a", nullToEmpty(toSend.getArtist())));
		params.add(new BasicNameValuePair("t", nullToEmpty(toSend.getTitle())));
		params.add(new BasicNameValuePair("b", nullToEmpty(toSend.getAlbum())));
		params.add(new BasicNameValuePair("l",
				nullToEmpty(Long.toString(getTrackLength(toSend)))));
		params.add(new BasicNameValuePair("n", ""));
		params.add(new BasicNameValuePair("m", ""));
		return params;
	}

	private long getTrackLength(Track toSend)
	{
		long length = toSend.getDuration();
		// A zero stored length is replaced by the player's duration, but only when this track is
		// the one PlayerService is playing.
		if(length == 0 && PlayerService.getTrackId() == toSend.getId())
		{
			length = PlayerService.getInstance().getDuration();
		}
		// Lengths below 30 are raised to 30; for example, 0 becomes 30.
		return length >= 30? length: 30;
	}

	private void submitTracks()
	{
		if (!hasSubmissionUrl() && !login())
		{
			log("InternalScrobbler.submitTracks() can't get sessionID");
			return;
		}
		log("start scrobbling Tracks");
		// Entries saved by an earlier run are placed at the head of the queue before this batch is
		// built.
		if (needsRestore)
		{
			mergeSavedQueue();
		}
		if (!hasQueuedTracks())
		{
			return;
		}

		List scrobbleRequestList = new LinkedList();
		scrobbleRequestList.add(new BasicNameValuePair("s", sessionId));
		final int MAX_SCROBBLES = 50;
		List tracksToScrobble = new ArrayList();
		int current = 0;
		// At most 50 queue entries are examined per call, skipped ones included, and the loop
		// index i appears in every parameter name for an entry.
		for (int i = 0; getQueue().size() > 0 && i < MAX_SCROBBLES &&
				current < getQueue().size(); ++i)
		{
			// Entries that are not yet ready stay in the queue for a later call.
			if (!((ScrobbleEntry) getQueue().get(current)).submitReady)
			{
				++current;
				continue;
			}
			ScrobbleEntry entry = (ScrobbleEntry) getQueue().get(current);
			tracksToScrobble.add(entry);
			Track track =
					TrackRepository.getInstance().getTrackFromBase(entry.trackId);
			// A missing track adds no parameters for this entry.
			if (track == null)
			{
				++current;
				continue;
			}
			String iter = "[" + i + "]";
			log("scrobbling Track: " + nullToEmpty(track.getArtist()) + " " +
					nullToEmpty(track.getTitle()));
			scrobbleRequestList.add(new BasicNameValuePair("a" + iter,
					nullToEmpty(track.getArtist())));
			scrobbleRequestList.add(new BasicNameValuePair("b" + iter,
					nullToEmpty(track.getAlbum())));
			scrobbleRequestList.add(new BasicNameValuePair("t" + iter,
					nullToEmpty(track.getTitle())));
			scrobbleRequestList.add(new BasicNameValuePair("i" + iter,
					nullToEmpty(Long.toString(entry.playedAt))));
			scrobbleRequestList.add(new BasicNameValuePair("o" + iter, "P"));
			scrobbleRequestList.add(new BasicNameValuePair("l" + iter,
					nullToEmpty(Long.toString(getTrackLength(track)))));
			scrobbleRequestList.add(new BasicNameValuePair("n" + iter, ""));
			scrobbleRequestList.add(new BasicNameValuePair("m" + iter, ""));
			scrobbleRequestList.add(new BasicNameValuePair("r" + iter, ""));
			++current;
		}

		// Without a permitted connection nothing is sent, and the entries stay queued for the next
		// call.
		if (canScrobbleNow()) // scrobble only when a permitted connection is available
		{
			if (scrobbleRequestList.size() > 1)
			{
				if (sendScrobbles(scrobbleRequestList))
				{
					// Entries are removed only after the server answers OK, so a failed send keeps
					// them for a retry.
					getQueue().removeAll(tracksToScrobble);
				}
			}
		}

		log("method submitTracks() is closed");
	}

	private boolean sendScrobbles(List params)
	{
		if (!hasNowPlayingUrl() && !login())
		{
			log("InternalScrobbler.sendScrobblingRequest() can't get sessionID");
		}
		log("start method sendScrobblingRequest");

		DefaultHttpClient httpClient = new DefaultHttpClient();
		String error = "Unknown Error";
		try
		{
			HttpPost request = new HttpPost(submissionUrl);
			log("create request were submissionUrl is : " + submissionUrl);
			// Each track adds nine pairs and the session adds one, so fewer than ten pairs means
			// no track made it into the request.
			if (params.size() >= 10)
			{
				//For every track, parameters is 9. + 1 for sessionId
				request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));

				String response = (String) httpClient.execute(request,
						new BasicResponseHandler());
				log("getted responce : " + response);
				if (response.startsWith(RESPONSE_OK))
				{
					// Example: 19 pairs gives (19 - 1) / 9 = 2 tracks.
					int count = (params.size() - 1) / 9;
					ToastDialogs.postToast("Last.fm scrobbling " + count + " track(s) success",
									 contextRef.get());
					return true;
				}
				else
				{
					if (response.startsWith(RESPONSE_BAD_SESSION))
					{
						submissionUrl = null;
						nowPlayingUrl = null;
						error = "because of bad session. Will be scrobbled with next track";
					}
					else if (response.startsWith(RESPONSE_FAILED))
					{
						// Skips the word FAILED and the one separator character after it, keeping
						// the server's stated reason.
						error = response.substring(RESPONSE_FAILED.length() + 1);
					}
					else
					{
						error = "Scrobble failed weirdly: " + response;
						// Only an unrecognised reply starts the deactivation window that login
						// checks.
						lastFailureTime = System.currentTimeMillis();
					}
				}
			}
			else
			{
				error = "Please check tags correction";
				log("smt happen to the data");
			}
			// Reached only when sending fails; every pair except the session id is logged.
			for (Iterator iter = params.listIterator(); iter.hasNext(); )
			{
				BasicNameValuePair pair = (BasicNameValuePair) iter.next();
				// the session id is kept out of the log
				if (!"s".equals(pair.getName()))
				{
					log(pair.toString());
				}
			}
		}
		catch (IOException ex)
		{
			ExceptionReporter.handleException(ex);
		}
		finally
		{
			httpClient.getConnectionManager().shutdown();
		}
		ToastDialogs.postToast("Last.fm Scrobbling failed: " + error,
						 contextRef.get());
		log("Last.fm Scrobbling failed: " + error);
		return false;
	}

	/**
	 * Authenticates with the Last.fm servers.
	 *
	 * @return true if successful, false otherwise
	 */
	public boolean login()
	{
		// Missing credentials fail at once with a toast, before any network use.
		if (StringUtils.isBlank(Options.scrobblingUser) ||
				StringUtils.isBlank(Options.scrobblingPasswordMD5))
		{
			String msg = "Scrobbling: Authentication error: login or password is empty";
			ToastDialogs.postToast(msg, contextRef.get());
			return false;
		}

		// No handshake is tried within DEACTIVATION_MS of the last failure.
		if (lastFailureTime > 0)
		{
			if (isDeactivated())
			{
				return false;
			}
		}

		String error = null;

		// With no permitted connection, login returns false without a toast.
		if (canScrobbleNow()) // scrobble only when a permitted connection is available
		{
			String url = buildHandshakeUrl();
			HttpPost request = new HttpPost(url);
			BasicResponseHandler responseHandler = new BasicResponseHandler();
			DefaultHttpClient httpClient = new DefaultHttpClient();

			try
			{
				String response = (String) httpClient.execute(request, responseHandler);
				// A rejected handshake has already posted its own toast in parseHandshake, so
				// error stays null in that case.
				if (parseHandshake(response))
				{
					return true;
				}
			}
			catch (IOException e)
			{
				ExceptionReporter.logStackTrace(e);
				// A connection failure also starts the deactivation window.
				lastFailureTime = System.currentTimeMillis();
				error = "Last.fm login failed, check your connection";
			}
			finally
			{
				httpClient.getConnectionManager().shutdown();
			}
		}

		if (!StringUtils.isBlank(error))
		{
			ToastDialogs.postToast(error, contextRef.get());
		}
		return false;
	}

	private boolean canScrobbleNow()
	{
		return IoUtils.isNetworkConnected(contextRef.get()) && isWifiAllowed();
	}

	/**
	 * @return true if wifi-only scrobbling is off or the device is on an allowed wifi
	 */
	private boolean isWifiAllowed()
	{
		// When wifi-only is set, scrobbling needs a wifi network that IoUtils accepts as allowed.
		return !(Options.scrobbleOnlyOnWifi) ||
				IoUtils.isOnAllowedWifi(contextRef.get());

	}

	/**
	 * checks whenever scrobbling is deactivated or not
	 * it's deactivated 'DEACTIVATION_MS' ms after error occured
	 *
	 * @return true while scrobbling is deactivated
	 */
	private boolean isDeactivated()
	{
		long diff = System.currentTimeMillis() - lastFailureTime;
		// A difference that is not positive, e.g. after the clock moved backwards, does not count
		// as deactivated. Example: 12000 ms after a failure, 18 s remain.
		if (diff > 0 && diff < DEACTIVATION_MS)
		{
			Log.v("ASTROPLAYER",
					"Scrobbling was deactivated for" + DEACTIVATION_MS / 1000 +
							" sec, " + (int) ((DEACTIVATION_MS - diff) / 1000) +
							" sec left");
			return true;
		}
		return false;
	}

	private String buildHandshakeUrl()
	{
		// The same seconds timestamp goes into both the URL and the signature, so both must use
		// this one value.
		String timeStamp = Long.toString(nowSeconds());

		String signature =
				md5Signature(Options.scrobblingPasswordMD5, timeStamp);

		StringBuilder urlBuilder = new StringBuilder();
		// The system property "lastfm.base" points the handshake at another server (a local stand-in).
		urlBuilder.append(System.getProperty("lastfm.base", "http://post.audioscrobbler.com")).append("/")
				.append("?").append("hs=true").append("&").append("p=").
				append("1.2.1").append("&").append("c=").append(CLIENT_ID)
				.append("&").append("v=").append(PROTOCOL_VERSION).append("&").
				append("u=").append(urlEncode(Options.scrobblingUser)).
				append("&").append("t=").append(timeStamp).append("&").append(
				"a=").append(signature);

		return urlBuilder.toString();
	}

	private boolean parseHandshake(String response)
	{
		boolean success = true;
		String[] lines = response.split("\n");
		// Both URLs are cleared first, so a rejected handshake leaves no stale session URLs in
		// use.
		submissionUrl = null;
		nowPlayingUrl = null;
		// The reply must be exactly four lines with OK first, followed by the session id, the
		// now-playing URL and the submission URL.
		if (lines.length == 4 && lines[0].equals("OK"))
		{
			log("handshake succeeded.");
			sessionId = lines[1];
			nowPlayingUrl = lines[2];
			submissionUrl = lines[3];
		}
		else
		{
			success = false;
			ToastDialogs.postToast(contextRef.get().getString(
					R.string.SCROBBLING_ERROR_LOGIN_FAILED) + ". \n Server Response: " +
							response, contextRef.get());
		}
		return success;
	}

	public synchronized void saveQueue()
	{
		try
		{
			// Until the saved file has been merged, an empty queue must not overwrite that file.
			if (needsRestore && (pendingQueue == null || pendingQueue.size() == 0))
			{
				return;
			}
			String tmpFile = CACHE_FILE + ".tmp";
			LinkedList toDump = new LinkedList();
			// don't write not ready tracks
			for (ScrobbleEntry elem : (LinkedList<ScrobbleEntry>) getQueue())
			{
				if (elem.submitReady)
				{
					// Only ready entries are saved, as copies, and addFirst reverses their order;
					// mergeSavedQueue reverses it again. Example: a queue of A, B is written as B,
					// A and restored as A, B at the head of the queue.
					toDump.addFirst(elem.copy());
				}
			}
			ScrobbleEntry[] queueArray =
					(ScrobbleEntry[]) toDump.toArray((new ScrobbleEntry[toDump.size()]));
			// The entries are written to a temporary file first, then IoUtils.moveFile is given
			// the cache path and the temporary path.
			ObjectDumper.dump(queueArray, tmpFile);
			IoUtils.moveFile(CACHE_FILE, tmpFile);
		}
		catch (IOException e)
		{
			ExceptionReporter.handleException(e);
		}
	}

	private static synchronized LinkedList loadQueue()
	{
		LinkedList restored = new LinkedList();
		try
		{
			// A missing or unreadable file yields an empty list; errors are reported, not thrown.
			ScrobbleEntry[] tmp = (ScrobbleEntry[]) TextDeserializer.deserialize(CACHE_FILE,
					ScrobbleEntry.class);
			if (tmp != null)
			{
				restored.addAll(Arrays.asList(tmp));
			}
		}
		catch (Exception e)
		{
			ExceptionReporter.handleException(e);
		}
		return restored;
	}

	/**
	 * loads the saved queue from file and prepends it once to the head
	 */
	private void mergeSavedQueue()
	{
		LinkedList restored = loadQueue();

		for (int i = 0; i < restored.size(); i++)
		{
			getQueue().addFirst(restored.get(i));
		}
		// Set even when nothing was restored, so the file is read only once.
		needsRestore = false;
	}

	private void queueTrack(Track currentTrack, long currentTrackStarted)
	{
		getQueue().addLast(new ScrobbleEntry(currentTrackStarted,
				currentTrack.getId()));
	}

	private LinkedList getQueue()
	{
		if (pendingQueue == null)
		{
			pendingQueue = new LinkedList();
		}
		return pendingQueue;
	}

	private boolean hasQueuedTracks()
	{
		// A null last element also counts as empty, so callers can use getLast without a null
		// check.
		return !(pendingQueue == null || pendingQueue.isEmpty() ||
				pendingQueue.getLast() == null);
	}

	private static long nowSeconds()
	{
		// Whole seconds since the epoch; playedAt and the handshake timestamp both use this scale.
		return new Date().getTime() / 1000;
	}

	private String nullToEmpty(String s)
	{
		return s == null ? "" : s;
	}

	private static void log(String message)
	{
		Log.d("ASTROPLAYER", "InternalScrobbler: " + message);
	}
}
