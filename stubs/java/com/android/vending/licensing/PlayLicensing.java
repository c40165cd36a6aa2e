package com.android.vending.licensing;

/**
 * Stand-in for Google Play's licensing service (the Play Store app's ILicensingService, which is
 * not here). It answers every request as the real service answers for an unlicensed user.
 */
public class PlayLicensing {

	public static final int LICENSED = 0x0;
	public static final int NOT_LICENSED = 0x1;

	/** Asks for the licence of the package; the answer is always NOT_LICENSED. */
	public static int checkLicense(long nonce, String packageName) {
		// The nonce and package name are ignored; the Play service's checkLicense returns nothing
		// and sends its answer to a listener callback instead.
		return NOT_LICENSED;
	}
}
