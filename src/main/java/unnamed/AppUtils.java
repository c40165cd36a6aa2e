/*
 * Static helpers for the running app and the device's media store: cached package metadata,
 * opening a URI in another activity, checking whether a package is installed, marking an audio
 * file as ringtone, notification or alarm, running media queries, and showing or hiding dialogs
 * without letting errors escape. setAsSystemSound chains the others: it turns a file path into a
 * media id, flags that media row, queries the row again through queryMedia and then writes the
 * matching system setting. packageName is filled only as a side effect of getVersionName, so
 * loadAppInfo must run before isNotAstroPlayerPackage is used.
 */
package unnamed;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;

import com.bridenex.R;

public class AppUtils {

	/**
	 * Set by loadAppInfo; until then these hold "0" and -1, and packageName stays null.
	 */
	public static String versionName = "0";
	public static int versionCode = -1;
	public static String packageName;

	public static final boolean isDebug = AppConstants.class.toString().equals("class Common");

	/**
	 * Both calls read the same package info; the first also sets packageName.
	 */
	public static void loadAppInfo(Context context) {
		versionName = getVersionName(context);
		versionCode = getVersionCode(context);
	}

	public static String getVersionName(Context context) {
		PackageManager manager = context.getPackageManager();
		PackageInfo info;
		String appVersion = null;
		try {
			info = manager.getPackageInfo(
					context.getPackageName(), 0);
			appVersion = info.versionName;
			packageName = info.packageName;
		} catch (PackageManager.NameNotFoundException e) {
			// On NameNotFoundException the error is reported, null is returned and packageName
			// keeps its old value.
			ExceptionReporter.handleException(e);
		}
		return appVersion;
	}

	public static String getAppName(Context context) {
		return context.getString(R.string.app_name);
	}

	public static int getVersionCode(Context context) {
		PackageManager manager = context.getPackageManager();
		PackageInfo info;
		// Stays -1 when the package info cannot be read.
		int appVersionCode = -1;
		try {
			info = manager.getPackageInfo(
					context.getPackageName(), 0);
			appVersionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			ExceptionReporter.handleException(e);
		}
		return appVersionCode;
	}

	public static boolean openUri(Context context, String uriString) {
		boolean result = false;

		try {
			Uri uri = Uri.parse(uriString);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			// NEW_TASK is needed when the context is not an Activity, for example an application
			// or service context.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			result = true;
		} catch (Exception ex) {
			//ignored, will return false
		}

		return result;
	}

	public static boolean isPackageInstalled(Context context, String packageName) {

		boolean isInstalled = false;

		PackageManager packageManager = context.getPackageManager();

		try {
			// Only whether this lookup throws matters; the returned info is discarded.
			packageManager.getPackageInfo(packageName, 0);
			isInstalled = true;
		} catch (PackageManager.NameNotFoundException e) {
			isInstalled = false;
		}

		return isInstalled;

	}

	public static boolean isNotAstroPlayerPackage() {
		return !packageName.equals("com.astroplayer");
	}

	public static void setAsSystemSound(Context context, String path, int soundType) {

		// -1 when no media row has this DATA path.
		int id = getMediaIdByPath(context, path);

		ContentResolver resolver = context.getContentResolver();
		Uri uri = ContentUris.withAppendedId(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);

		try {
			ContentValues values = new ContentValues(2);

			// soundType 0 is ringtone, 1 notification, 2 alarm; any other value leaves values
			// empty and matches no case below either.
			switch (soundType) {
			case 0:
				values.put(MediaStore.Audio.Media.IS_RINGTONE, "1");
				break;
			case 1:
				values.put(MediaStore.Audio.Media.IS_NOTIFICATION, "1");
				break;
			case 2:
				values.put(MediaStore.Audio.Media.IS_ALARM, "1");
				break;
			}

			// If the provider throws UnsupportedOperationException here, the method shows an error
			// toast and returns before any system setting is written.
			resolver.update(uri, values, null, null);

		} catch (UnsupportedOperationException ex) {
			ExceptionReporter.handleException(ex);
			ToastDialogs.postToastResource(R.string.ERROR_SETTING_RINGTONE, context);
			Log.e("ASTROPLAYER", "couldn't set ringtone flag for id " + id);

			return;
		}

		String[] projection = {
				MediaStore.Audio.Media._ID,
				MediaStore.Audio.Media.DATA,
				MediaStore.Audio.Media.TITLE
		};

		// The id is an int, so it can be concatenated without quoting, giving for example "_id =
		// 42".
		String filter = MediaStore.Audio.Media._ID + " = " + id;

		Cursor cursor = queryMedia(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, filter, null, null, 0);

		try {

			// The setting is written only when exactly one row has this id.
			if (cursor != null && cursor.getCount() == 1) {

				cursor.moveToFirst();

				switch (soundType) {
				case 0:
					// The setting stores the row's content URI, not the file path.
					Settings.System.putString(resolver, Settings.System.RINGTONE, uri.toString());
					ToastDialogs.postToastResource(R.string.RINGTONE_SET, context);
					break;
				case 1:
					Settings.System.putString(resolver, Settings.System.NOTIFICATION_SOUND, uri.toString());
					ToastDialogs.postToastResource(R.string.NOTIFICATION_SET, context);
					break;
				case 2:
					Settings.System.putString(resolver, Settings.System.ALARM_ALERT, uri.toString());
					ToastDialogs.postToastResource(R.string.ALARM_SET, context);
					break;
				}

			}
		} finally {
			// Closed in finally, so the cursor is released even if a settings write throws.
			if (cursor != null) {
				cursor.close();
			}
		}

	}

	private static int getMediaIdByPath(Context context, String path) {

		int id = -1;

		String filter = MediaStore.Audio.Media.DATA + " = ?";
		String[] projection = { BaseColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME };

		// Matches on the file path in DATA, passed as a bound selection argument.
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				projection,
				filter,
				new String[] { path },
				null);

		// If several rows share the path, only the first one's id is used.
		if (cursor != null && cursor.moveToFirst()) {
			id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}

		return id;
	}

	public static Cursor queryMedia(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder, int maxResults) {

		Cursor cursor = null;

		try {
			ContentResolver resolver = context.getContentResolver();

			if (resolver == null) {
				return null;
			}

			// With maxResults 20 the URI gains ?limit=20; a value of 0 or less leaves it
			// unchanged.
			if (maxResults > 0) {
				uri = uri.buildUpon().appendQueryParameter("limit", "" + maxResults).build();
			}

			cursor = resolver.query(uri, projection, selection, selectionArgs, sortOrder);
		} catch (UnsupportedOperationException ex) {
			ExceptionReporter.handleException(ex);
		}

		// Null when there is no resolver or the provider throws UnsupportedOperationException; a
		// non-null cursor must be closed by the caller.
		return cursor;
	}

	public static void showDialogSafely(Dialog dialog) {
		try {
			// Any Throwable, such as one from showing a dialog whose window is gone, is logged and
			// not rethrown.
			dialog.show();
		} catch (Throwable ex) {
			Log.e("ASTROPLAYER", "Trying to show dialog in illegal context", ex);
		}
	}

	public static void hideDialogSafely(Dialog dialog) {

		try {
			// Same handling as showDialogSafely: any Throwable is logged and not rethrown.
			dialog.hide();
		} catch (Throwable ex) {
			Log.e("ASTROPLAYER", "Trying to hide dialog in illegal context", ex);
		}
	}

}
