/*
 * Logs handled exceptions to logcat and, when asked, posts them to a trace server. logException
 * builds the text; with upload requested, uploadStackTrace prepares a form POST and hands it to
 * StackTraceUploader on a new thread. handleException never uploads, so the reporting paths use it
 * for their own failures.
 */
package unnamed;

import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class ExceptionReporter {

	public static void handleException(final Throwable aException) {
		handleExceptionWithUpload(aException, false);
	}

	public static void handleExceptionWithUpload(final Throwable aException, final boolean aUpload) {
		logException(aException, aUpload, null);
	}

	/**
	 * The text is built in this order: a header with the process name, the user message and then
	 * the exception message (each on its own line when non-null), and finally the trace.
	 */
	public static void logException(final Throwable aException, final boolean aUpload,
			final String aUserMessage) {
		final String lProcessName = AppConstants.getCurrentProcessName();
		final StringBuilder lBuilder = new StringBuilder("ExceptionHandled in ");
		lBuilder.append(lProcessName).append(AppConstants.NEWLINE);
		if (aUserMessage != null) {
			lBuilder.append(aUserMessage).append(AppConstants.NEWLINE);
		}
		if (aException.getMessage() != null) {
			lBuilder.append(aException.getMessage()).append(AppConstants.NEWLINE);
		}
		// Rendering the full trace can itself run out of memory. The fallback keeps half of the
		// frames, and if that also fails the entry is logged without any trace.
		try {
			lBuilder.append(Log.getStackTraceString(aException));
		} catch (final OutOfMemoryError lError) {
			try {
				lBuilder.append(cutStackTrace(aException, 2));
			} catch (final OutOfMemoryError lNested) {
			}
		}
		Log.e(AppConstants.LOG_TAG, lBuilder.toString());
		if (aUpload) {
			uploadStackTrace(aException, aUserMessage);
		}
	}

	/**
	 * Keeps the first length/lStep frames: 40 frames with step 2 gives 20. On OutOfMemoryError it
	 * retries with step 4, giving 10. Once the step exceeds the frame count, only the header
	 * remains.
	 */
	private static String cutStackTrace(final Throwable aException, final int lStep) {
		final StringBuilder lBuilder = new StringBuilder("Cutted stacktrace:\n");
		try {
			for (int x = 0; x < aException.getStackTrace().length / lStep; x++) {
				lBuilder.append(aException.getStackTrace()[x].toString()).append(AppConstants.NEWLINE);
			}
		} catch (final OutOfMemoryError lError) {
			handleException(lError);
			return cutStackTrace(aException, lStep * 2);
		}
		return lBuilder.toString();
	}

	/**
	 * Logs the file length when it can be read. If reading it throws a SecurityException, the path
	 * is logged instead. Both variants upload.
	 */
	public static void handleDecodeFailure(final String aFilePath, final OutOfMemoryError aException) {
		Log.w(AppConstants.LOG_TAG, "Unable to decode byte array - out of memory");
		try {
			logException(aException, true, "File length: " + new File(aFilePath).length());
		} catch (final SecurityException lSecurityException) {
			logException(aException, true, "File name: " + aFilePath);
		}
	}

	public static void logMessage(final String aMessage) {
		final String lMessage = (aMessage == null) ? "null" : aMessage;
		Log.d(AppConstants.LOG_TAG, lMessage);
	}

	public static void logStackTrace(final Throwable aException) {
		try {
			Log.e(AppConstants.LOG_TAG, Log.getStackTraceString(aException));
		} catch (final OutOfMemoryError lError) {
			handleException(lError);
			Log.e(AppConstants.LOG_TAG, cutStackTrace(aException, 2));
		}
	}

	private static void uploadStackTrace(final Throwable aException, final String aUserMessage) {
		try {
			// Nothing is uploaded when AppUtils.isDebug is set.
			if (!AppUtils.isDebug) {
				final String lOsVersion = BuildInfo.getAndroidVersion();
				final String lVersion = AppUtils.versionName + " internalhandler";
				final String lModel = BuildInfo.getDeviceModel();
				String lStackTrace;
				try {
					lStackTrace = Log.getStackTraceString(aException);
				} catch (final OutOfMemoryError lError) {
					handleException(lError);
					lStackTrace = cutStackTrace(aException, 2);
				}
				// The version code is left out when it is -1. Because each part is prepended in
				// turn, the final text reads: user message, version code line, trace.
				if (AppUtils.versionCode != -1) {
					lStackTrace = "Version code: " + AppUtils.versionCode + AppConstants.NEWLINE
							+ lStackTrace;
				}
				if (aUserMessage != null) {
					lStackTrace = aUserMessage + AppConstants.NEWLINE + lStackTrace;
				}
				Log.d(AppConstants.LOG_TAG, "Transmitting stack trace: " + lStackTrace);
				final DefaultHttpClient lClient = new DefaultHttpClient();
				final HttpPost lRequest = new HttpPost(AppConstants.CLIENT_TRACE_URL);
				final List<BasicNameValuePair> lParameters = new ArrayList<BasicNameValuePair>();
				lParameters
						.add(new BasicNameValuePair("package_name", AppConstants.PACKAGE_NAME));
				lParameters.add(new BasicNameValuePair("package_version", lVersion));
				lParameters.add(new BasicNameValuePair("phone_model", lModel));
				lParameters.add(new BasicNameValuePair("android_version", lOsVersion));
				lParameters.add(new BasicNameValuePair("stacktrace", lStackTrace));
				final UrlEncodedFormEntity entity = new UrlEncodedFormEntity(lParameters, "UTF-8");
				lRequest.setEntity(entity);
				new Thread(new StackTraceUploader(lClient, lRequest)).start();
			}
		} catch (final Throwable lError) {
			handleException(lError);
		}
	}
}
