/*
 * Holds app-wide constants, such as file suffixes, storage paths, preference keys, skin names,
 * broadcast actions and playback speed labels, together with static helpers used across the app.
 * Path constants are computed once at class load from StorageUtils.EXTERNAL_ROOT_PATH, the data
 * directory and, for the hidden directory, the device model. getAppContext probes static instances
 * of the app's components in a fixed order, and getContext, showToast, showToastResource and
 * getCurrentProcessName all build on it; ExceptionReporter uses getCurrentProcessName for its log
 * header. Other helpers derive a device identifier, check the device model and build type, and
 * query connectivity and running processes.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.bridenex.MainActivity;
import com.bridenex.appwidget.WidgetConfigure;
import com.bridenex.appwidget.WidgetProvider;
import com.bridenex.appwidget.WidgetProviderLarge;
import com.bridenex.gui.coverart.CoverArtController;
import com.bridenex.gui.rss.PodcastsTabHost;
import com.bridenex.gui.rss.SubscriptionService;
import com.bridenex.gui.rss.UpdateService;
import com.bridenex.lockscreen.AstroLockScreen;
import com.bridenex.playback.PlayerService;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AppConstants {
	public static final String TEMP_SUFFIX = ".tmp";

	public static final String PROPERTIES_SUFFIX = ".properties";

	public static final String EQ_SUFFIX = ".eq";

	public static final int PREFS_VERSION = 11;

	public static final String MARKET_DETAILS_URL = "https://market.android.com/details?id=com.bridenex";

	public static final String BUY_PAGE_URL = "http://www.vendor.example/Buy.shtml";

	public static final String STORAGE_FOLDER_NAME = "astroplayerstorage";

	public static final String DARFM_TAG = "DARfm";

	/**
	 * getDeviceHash starts the device id and MAC with this value, so a missing system service
	 * leaves them empty rather than unset.
	 */
	public static final String EMPTY_STRING = "";
	public static final String SPACE = " ";

	public static final String PARENT_PATH = "..";
	/**
	 * Sentinel for no position; it differs from NO_ID (-2), so the two sentinels never compare
	 * equal.
	 */
	public static final int NO_INDEX = -1;

	public static final String EXTRA_LYRIC_TEXT = "LYRIC_TEXT";

	/**
	 * ExceptionReporter logs under this tag, and logDebug and logError use the same string as a
	 * literal, so all these messages share one logcat filter.
	 */
	public static final String LOG_TAG = "ASTROPLAYER";

	/**
	 * ExceptionReporter uses this as the separator between its header, the messages and the stack
	 * trace, and between the upload prefixes and the trace.
	 */
	public static final String NEWLINE = "\n";

	/**
	 * Destination of the form POST built in ExceptionReporter.uploadStackTrace.
	 */
	public static final String CLIENT_TRACE_URL = "http://www.vendor.example/traces/client.php";

	public static final String SERVER_TRACE_URL = "http://www.vendor.example/traces/server.php";

	public static final String LOG_TRACE_URL = "http://www.vendor.example/traces/log.php";

	public static final String ACTION_UNINSTALL = "Uninstall";

	public static final String DEVELOPMENT_BUILD = "Development";

	public static final String HTTP_PREFIX = "http://";

	public static final int ONE_MINUTE_MS = 60 * 1000;

	public static final int MODE_NONE = 0, MODE_ONE = 1, MODE_TWO = 2;
	public static final int SIZE_14 = 14, SIZE_18 = 18, SIZE_26 = 26;

	public static final int ONE_SECOND_MS = 1000;

	public static final String ACTION_BUTTONS_FILE = "/actionbuttons.properties";
	public static final String IMAGE_BUTTONS_FILE = "/imagesbuttons.properties";
	public static final String SKINS_DIR = "/skins";
	public static final String VIEWS_DIR = "/views";

	public static final String PRIVACY_POLICY_URL = "http://vendor.example/privacy-policy.htm";

	public static final String XML_SUFFIX = ".xml";

	public static final boolean FEATURE_ENABLED = true;

	public static final String DAR_PREFIX = "DAR";
	public static final String SUBSCRIPTION_CATEGORY = "subscription category";
	public static final String SUBSCRIPTION_DOWNLOADING = "subscription downloading";

	/**
	 * ORDER_ONE and ORDER_ONE_ALT share the value 1, so a comparison cannot tell them apart.
	 */
	public static final int DEFAULT_ORDER = 0, ORDER_ONE = 1, ORDER_ONE_ALT = 1;

	public static final int SCROLL_DELAY_MS = 3500;

	public static final String EXTERNAL_PROGRAM_KEY = "EXTERNAL_PROGRAMM";

	public static final String CONTENT_URI_PREFIX = "content://";

	public static final String RADIO_STATIONS_FILE = "radiostations.txt";

	public static final String LOCK_SUFFIX = ".lock";

	public static final String DAR_FM_XML = "dar_fm.xml";

	public static final String FORMAT_MP3 = "MP3";
	public static final String FORMAT_FLAC = "FLAC";

	public static final String PATTERN_ARTIST = "%artist%";
	public static final String PATTERN_ALBUM = "%album%";
	public static final String PATTERN_TITLE = "%title%";
	public static final String PATTERN_TRACK_NUMBER = "%tracknumber%";
	public static final String PATTERN_DURATION = "%duration%";
	public static final String PATTERN_FILENAME = "%filename%";
	public static final String PATTERN_FILENAME_EXT = "%filenameAndExt%";

	public static final int NO_ID = -2;

	public static final String TYPE_LONG = "Long", TYPE_DOUBLE = "Double",
			TYPE_TRIPLE = "Triple";

	public static final String KEY_BUTTON = "button", KEY_KEY = "key";

	public static final String PLAYLIST_ROOT_KEY = "Playlist_Root",
			PLAYLIST_NAME_KEY = "PlayList_Name";

	/**
	 * COMMENT_CHAR and COMMENT_STRING hold the same '#', one as a char and one as a String, for
	 * character checks and string checks respectively.
	 */
	public static final char COMMENT_CHAR = '#';
	public static final String COMMENT_STRING = "#";
	public static final String ASSIGN_SIGN = "=";

	public static final int SIZE_14_ALT = 14;

	public static final String M3U_SUFFIX = ".m3u";

	public static final String INBOX_NAME = "inbox", FAVOURITES_NAME = "favourites";

	public static final String MNT_PATH = "/mnt";

	public static final String SPEED_2_5X = "2.5x", SPEED_3_0X = "3.0x",
			SPEED_4_0X = "4.0x", SPEED_5_0X = "5.0x", SPEED_6_0X = "6.0x";

	public static final String MP3TUNES_URL = "http://mp3tunes.com";

	public static final String PODCAST_AUTO_DOWNLOAD = "PODCAST auto download";
	public static final String DARFM_AUTO_DOWNLOAD = "DARfm auto download";

	public static final String SUBSCRIPTION_USE_DARFM = "Subscription use DAR.fm";
	public static final String SUBSCRIPTION_DARFM_AUTO_SYNC = "Subscription DAR.fm auto sync";
	public static final String SUBSCRIPTION_DARFM_AUTO_DELETE = "Subscription DAR.fm auto delete";

	public static final String PODCAST_NOTIFICATION = "Podcasts show notification";
	public static final String DARFM_NOTIFICATION = "DAR.fm show notification";

	public static final String NEW_ARTICLES_DOWNLOAD_COUNT = "New articles download count";

	public static final String MESSAGES_PATH = "/messages/";

	public static final String TEXET_BUILD = "teXet build";

	public static final String EXTRA_FILE_NAME = "FILE_NAME";

	public static final String MUSIXMATCH_PLAY_URL = "https://play.google.com/store/apps/details?id=com.musixmatch.android.lyrify";

	public static final String NO_LYRICS = "NO_LYRICS";

	public static final int DIM_12 = 12;
	public static final int DIM_14 = 14;
	public static final int DIM_20 = 20;
	public static final int DIM_26 = 26;
	public static final int DIM_42 = 42;
	public static final int DIM_34 = 34;

	public static final String COLD_LIGHT_LANDSCAPE_SKIN = "cold_light_landscape";
	public static final String COLD_LIGHT_SKIN = "cold_light";
	public static final String LANDSCAPE_SUFFIX = "_landscape";

	public static final String MIDORI_SKIN = "midori";

	public static final String CAR_SKIN = "car_skin";
	/**
	 * DARFM_SKIN and DARFM_SKIN_ID hold the same string, so either one matches the same skin name.
	 */
	public static final String DARFM_SKIN = "dar_fm", DARFM_SKIN_ID = "dar_fm";
	public static final String MUSIC_SKIN = "Music";
	public static final String MUSIC_WHITE_SKIN = "Music White";

	public static final String SKIN_DESCRIPTION_FILE = "description.xml";

	public static final String PLAIN_SKIN = "Plain";

	public static final String VEGA_SKIN = "Vega";

	public static final String STANDARD_LANDSCAPE_SKIN = "standard_landscape";

	public static final String CUSTOM_SKIN = "Custom";

	/**
	 * Also used by isKindle as the lowercase substring it looks for in the device model.
	 */
	public static final String KINDLE_SKIN = "kindle";

	public static final String ACTION_QUIT = "ActionQuit";

	public static final String SPEED_1_35X = "1.35x", SPEED_1_5X = "1.5x",
			SPEED_1_75X = "1.75x", SPEED_2_0X = "2.0x";

	public static final String COMMON_CLASS_TAG = "class Common";

	public static final String ACTION_STARTED = "astro.started";
	public static final String ACTION_STOPPED = "astro.stopped";

	public static final String PLAYLIST_UPDATED_ACTION = "playlist.model.updated";

	public static final String FEEDS_UPDATED_ACTION = "feeds.updated";
	public static final String ARTICLES_UPDATED_ACTION = "articles.updated";

	public static final String WIDGET_PREFIX = "astro_player_";

	/**
	 * isTm7010Device compares this exactly, with case, against the device model. Because it is a
	 * compile-time constant, it is already set when HIDDEN_DIR_SUFFIX calls isTm7010Device during
	 * class initialisation.
	 */
	private static final String TM7010_MODEL = "TM-7010";

	/**
	 * PACKAGE_NAME equals PACKAGE_NAME_ALT, and RINGSTATION_PACKAGE equals
	 * RINGSTATION_PACKAGE_ALT. PACKAGE_NAME also forms APP_DATA_DIR and the package_name field of
	 * uploaded traces.
	 */
	public static final String PACKAGE_NAME = "com.bridenex", RINGSTATION_PACKAGE = "com.ringstation",
			CONTACTS_TAB_ACTIVITY = "com.ringstation.gui.assigncontact.ContactsTabActivity",
			RINGSTATION_PACKAGE_ALT = "com.ringstation", EXTRA_CONTACT_TO_ASSIGN = "CONTACT_TO_ASSIGN",
			ASTROPLAYER_PACKAGE = "com.astroplayer",
			PACKAGE_NAME_ALT = "com.bridenex";

	public static final boolean DEBUG_MODE = false;

	public static final String PRO_SUFFIX = "_AstroPlayerPro";

	public static final String DATABASE_NAME = "astroplayerpro.db";

	/**
	 * ANDROID_MODE has a non-null link prefix, so STORE_MODE.isMarketAvailable() returns true.
	 */
	public static final StoreMode STORE_MODE = StoreMode.ANDROID_MODE;

	/**
	 * These are evaluated once at class load. If StorageUtils.EXTERNAL_ROOT_PATH is R, APP_DIR is
	 * R + "/astroplayerpro", CACHE_DIR adds "/cache" to that, and SETTINGS_FILE is the properties
	 * file inside APP_DIR. A later change to R does not change these strings.
	 */
	public static final String APP_DIR = StorageUtils.EXTERNAL_ROOT_PATH + "/astroplayerpro",
			CACHE_DIR = APP_DIR + "/cache",
			SETTINGS_FILE = APP_DIR + "/astroplayerpro.properties";

	public static final StoreType STORE = StoreType.GOOGLE_PLAY;

	/**
	 * For example "/data" + "/data/" + "com.bridenex" gives "/data/data/com.bridenex".
	 */
	public static final String DATA_DIRECTORY = Environment.getDataDirectory().getAbsolutePath(),
			APP_DATA_DIR = DATA_DIRECTORY + "/data/" + PACKAGE_NAME;

	/**
	 * The hidden directory name depends on the device: on a TM-7010, COMMON_DIR ends in
	 * "/.common", and on any other model it ends in "/.general". The model is read only once,
	 * during class initialisation. Every path in this group is built from APP_DIR, so APP_DIR must
	 * be declared above them.
	 */
	public static final String HIDDEN_DIR_SUFFIX = isTm7010Device() ? "/.common" : "/.general",
			COMMON_DIR = APP_DIR + HIDDEN_DIR_SUFFIX, LANGUAGES_DIR = APP_DIR + "/languages",
			COVER_ART_DIR = APP_DIR + "/CoverArts",
			NO_COVER_BIG_FILE = APP_DIR + "/nocover_big.png",
			NO_COVER_CUSTOM_FILE = APP_DIR + "/nocover_custom.png",
			NO_COVER_DES_FILE = APP_DIR + "/des_no_cover.png",
			WIDGET_PROPERTIES_FILE = APP_DIR + "/astrowidget.properties";

	/**
	 * Unlike most fields here it is not final, so any code can change it at runtime; the logging
	 * helpers below do not read it.
	 */
	public static boolean LOGGING_ENABLED = true;

	/**
	 * The extensions are lowercase and start with a dot, so a file name must be compared including
	 * the dot, for example ".png".
	 */
	public static final String[] IMAGE_EXTENSIONS = {".jpeg", ".jpg", ".png", ".gif"};

	/**
	 * 24 × 60 × 60 × 1000 = 86,400,000. This is computed in int arithmetic, which stays below
	 * Integer.MAX_VALUE, and then widened to long.
	 */
	public static long ONE_DAY_MS = 24 * 60 * 60 * 1000;
	public static int DAYS_SHORT = 7, DAYS_LONG = 30;

	public static int CODE_KEY_A = 20111983, CODE_KEY_B = 38911102;

	/**
	 * 5 × 60 × 1000 = 300,000 ms, which is five minutes. Being non-final, it can be reassigned at
	 * runtime.
	 */
	public static int UPDATE_INTERVAL_MS = 5 * 60 * 1000;

	public static boolean FLAG_A = false;

	public static boolean FLAG_B = false;

	public static boolean FLAG_C = false;

	public static int COUNTER = 0;

	/**
	 * Logs a debug message.
	 *
	 * @param aMessage
	 */
	public static void logDebug(final String aMessage) {
		Log.d("ASTROPLAYER", aMessage);
	}

	/**
	 * Logs an error message.
	 *
	 * @param aMessage
	 */
	public static void logError(final String aMessage) {
		Log.e("ASTROPLAYER", aMessage);
	}

	/**
	 * Logs a debug message prefixed with the object's class name.
	 *
	 * @param aObject
	 * @param aMessage
	 */
	public static void logDebugWithClass(final Object aObject, final String aMessage) {
		// For example, a StorageCheckTask instance with "started" logs "StorageCheckTask:
		// started". A null object throws NullPointerException before anything is logged.
		logDebug(aObject.getClass().getSimpleName() + ": " + aMessage);
	}

	/**
	 * Logs a debug message with specified tag.
	 *
	 * @param aTag
	 * @param aMessage
	 */
	public static void logDebugTagged(final String aTag, final String aMessage) {
		Log.d(aTag, aMessage);
	}

	/**
	 * Checks if device is TM-7010.
	 *
	 * @return <code>true</code> if device is TM-7010 <code>false</code> otherwise.
	 */
	public static boolean isTm7010Device() {
		// equals is called on the constant, so a null model gives false instead of an exception.
		return TM7010_MODEL.equals(BuildInfo.getDeviceModel());
	}

	/**
	 * Retrieves a context, falling back to other live components. Throws if none is available.
	 *
	 * @return The context.
	 */
	public static Context getContext() {
		// The ordinary lookup is tried first. The rarer components are tried only when it finds
		// nothing, and that case is reported before the fallback.
		Context lContext = getAppContext();
		if (lContext == null) {
			// report the missing context
			ExceptionReporter.handleException(new Exception(
					"Context differs from MainActivity and PlayerService"));
			// handleException only logs and never uploads. Its process-name lookup goes through
			// getAppContext, which returns null here instead of calling back into getContext, so
			// the report does not recurse.
			if (WidgetConfigure.instance != null) {
				lContext = WidgetConfigure.instance;
			} else if (CoverArtController.instance != null) {
				lContext = CoverArtController.instance;
			} else if (AstroLockScreen.getInstance() != null) {
				lContext = AstroLockScreen.getInstance();
			} else {
				// The podcasts tab is held behind a reference whose get() can return null. If the
				// holder exists but is empty, control still reaches the exception below.
				if (PodcastsTabHost.instance != null) {
					lContext = (Context) PodcastsTabHost.instance.get();
					if (lContext != null) {
						return lContext;
					}
				}
				// Unlike getAppContext, this method never returns null: callers get an unchecked
				// exception instead.
				throw new RuntimeException("no context available!");
			}
		}
		return lContext;

	}

	/**
	 * Retrieves the context.
	 *
	 * @return The context.
	 */
	public static Context getAppContext() {
		// Returns the first non-null context in this priority order: main activity, player
		// service, subscription service, the two widget providers' cached references, then the
		// update service. It returns null if none is available. Changing the order changes which
		// context the toasts and process lookups use.
		Context lContext = null;
		if (MainActivity.instance != null) {
			lContext = MainActivity.instance;
		} else if (PlayerService.context != null) {
			lContext = PlayerService.context;
		} else if (SubscriptionService.instance != null) {
			lContext = SubscriptionService.instance;
		} else if (WidgetProvider.lastContext != null && WidgetProvider.lastContext.get() != null) {
			lContext = (Context) WidgetProvider.lastContext.get();
		} else if (WidgetProviderLarge.cachedRef != null
				&& WidgetProviderLarge.cachedRef.get() != null) {
			lContext = (Context) WidgetProviderLarge.cachedRef.get();
		} else if (UpdateService.instance != null) {
			lContext = UpdateService.instance;
		}
		return lContext;
	}

	/**
	 * Shows a toast in context of caller.
	 *
	 * @param aMessage
	 */
	public static void showToast(final String aMessage) {
		// Uses getAppContext rather than getContext, so when no component is alive the toast is
		// silently dropped instead of throwing or being reported.
		final Context lContext = getAppContext();
		if (lContext != null) {
			ToastDialogs.postToast(aMessage, lContext);
		}
	}

	/**
	 * Loads a string from resources and displays it.
	 *
	 * @param aResource
	 *        Resource ID.
	 */
	public static void showToastResource(int aResource) {
		final Context lContext = getAppContext();
		if (lContext != null) {
			ToastDialogs.postToastResource(aResource, lContext);
		}
	}

	/**
	 * Retrieves device identification hash.
	 *
	 * @param aContext
	 *        The context.
	 * @return Device identification hash.
	 */
	public static String getDeviceHash(final Context aContext) {
		// Returns the telephony device id when it is non-blank. Otherwise it returns the last 15
		// characters of an uppercase MD5 hex digest of several device values.
		final TelephonyManager lTelephonyManager = (TelephonyManager) aContext
				.getSystemService(Context.TELEPHONY_SERVICE);

		// Get Device ID from Telephony Service
		String lDeviceId = EMPTY_STRING;
		// Without a telephony service the id stays empty, which forces the digest-based result at
		// the end.
		if (lTelephonyManager != null) {
			lDeviceId = lTelephonyManager.getDeviceId();
		}

		// Builds fifteen digits: "35" followed by one digit for each of the 13 Build fields, each
		// being that field's string length modulo 10. For example, a 7-character BOARD adds "7"
		// and a 12-character MODEL adds "2".
		final String lUUID = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10)
				+ (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10)
				+ (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10)
				+ (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10)
				+ (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10)
				+ (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10)
				+ (Build.USER.length() % 10);

		String lDeviceUuid = Settings.Secure.getString(aContext.getContentResolver(),
				Settings.Secure.ANDROID_ID);

		final WifiManager lWifiManager = (WifiManager) aContext
				.getSystemService(Context.WIFI_SERVICE);
		String lMacAddress = EMPTY_STRING;
		if (lWifiManager != null) {
			final WifiInfo lWifiInfo = lWifiManager.getConnectionInfo();
			lMacAddress = lWifiInfo.getMacAddress();
		}

		// MAC address combined with other identification
		lDeviceUuid = lDeviceId + lUUID + lDeviceUuid + lMacAddress;

		MessageDigest lCrypt = null;
		try {
			lCrypt = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// The hashed text joins the device id, the digit string, ANDROID_ID and the MAC address. A
		// null part, such as an absent device id, enters through string concatenation as the four
		// characters "null".
		lCrypt.update(lDeviceUuid.getBytes(), 0, lDeviceUuid.length());

		final byte[] lMd5 = lCrypt.digest();

		// hex-encode the digest
		String lCrcBase = EMPTY_STRING;
		for (final byte lB : lMd5) {
			// Masking turns the signed byte into 0 to 255. Values up to 15 get a leading zero so
			// each byte yields exactly two hex digits: byte 10 gives "0a" and byte -1 gives "ff".
			// The 16-byte digest therefore yields 32 digits.
			final int lA = lB & 0xFF;
			if (lA <= 15) {
				lCrcBase += "0";
			}
			lCrcBase += Integer.toHexString(lA);
		}
		lCrcBase = lCrcBase.toUpperCase();
		// With 32 hex digits this is substring(17, 32), the last 15 characters. This fallback is
		// used only when the telephony id is blank.
		if (StringUtils.isBlank(lDeviceId)) {
			lDeviceId = lCrcBase.substring(lCrcBase.length() - 15, lCrcBase.length());
		}

		return lDeviceId;
	}

	/**
	 * Checks if device is Amazon Kindle.
	 *
	 * @return <code>true</code> if device is Amazon Kindle <code>false</code> otherwise.
	 */
	public static boolean isKindle() {
		// The model is lowercased first, so the word matches in any capitalisation and at any
		// position in the model string.
		return BuildInfo.getDeviceModel().toLowerCase().contains(KINDLE_SKIN);
	}

	/**
	 * Checks if build is lite version.
	 *
	 * @return <code>true</code> if build is lite version.
	 */
	public static boolean isLiteBuild() {
		// Always returns false, so isFullBuild and isLicenseCheckNeeded both return true in this
		// build.
		return false;
	}

	/**
	 * Checks if build is full (non-lite) version.
	 *
	 * @return <code>true</code> if build is full (non-lite) version.
	 */
	public static boolean isFullBuild() {
		return !isLiteBuild();
	}

	/**
	 * The licence is checked in every full build; a lite build needs no licence.
	 *
	 * @return <code>true</code> if the licence must be checked.
	 */
	public static boolean isLicenseCheckNeeded() {
		return isFullBuild();
	}

	/**
	 * Checks network connectivity.
	 *
	 * @param aContext
	 *        The context.
	 * @return <code>true</code> if there is connectivity otherwise <code>false</code>.
	 */
	public static boolean isNetworkAvailable(final Context aContext) {
		final ConnectivityManager lConnectivityManager = (ConnectivityManager) aContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network, as when there is no connection, yields false rather than a
		// NullPointerException.
		final NetworkInfo lActiveNetworkInfo = lConnectivityManager.getActiveNetworkInfo();
		return lActiveNetworkInfo != null && lActiveNetworkInfo.isConnected();
	}

	/**
	 * Retrieves currently running process name.
	 *
	 * @return Currently running process name.
	 */
	public static String getCurrentProcessName() {
		String lName = "unknown";
		final Context lContext = getAppContext();
		final java.util.List<ActivityManager.RunningAppProcessInfo> lProcesses = lContext == null ? null
				: ((ActivityManager) lContext.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
		// Returns "unknown" when there is no context, no process list (null when none is running),
		// or no process entry matches this pid.
		if (lProcesses != null) {
			for (final ActivityManager.RunningAppProcessInfo lProcess : lProcesses) {
				// Matches on this process's pid and stops at the first match.
				if (lProcess.pid == android.os.Process.myPid()) {
					lName = lProcess.processName;
					break;
				}
			}
		}
		return lName;
	}

	/**
	 * Checks if process is currently running.
	 *
	 * @param aContext
	 *        The context.
	 * @param aProcessName
	 *        Expected process name.
	 * @return <code>true</code> if specified process is running otherwise <code>false</code>.
	 */
	public static boolean isProcessRunning(final Context aContext, final String aProcessName) {
		final ActivityManager lActivityManager = (ActivityManager) aContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		for (final ActivityManager.RunningAppProcessInfo lProcess : lActivityManager.getRunningAppProcesses()) {
			// The comparison is exact and case-sensitive, and the method returns at the first
			// match without scanning the rest.
			if (lProcess.processName.equals(aProcessName)) {
				return true;
			}
		}
		return false;
	}
}
