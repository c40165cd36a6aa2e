/*
 * Static accessors over android.os.Build. getAndroidVersion and getOsVersion return the same
 * release string, and getPhoneModel joins the manufacturer and the model with a space.
 */
package unnamed;

import android.os.Build;

/**
 * What the device says of itself, from android.os.Build.
 */
public class BuildInfo {

	/**
	 * Read once when the class loads. It is public and not final.
	 */
	public static int sdkVersion = Build.VERSION.SDK_INT;

	public static String getAndroidVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	public static String getPhoneModel() {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	public static String getDeviceName() {
		return Build.DEVICE;
	}

	public static String getProductName() {
		return Build.PRODUCT;
	}
}
