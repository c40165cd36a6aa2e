/*
 * processResponse stores the digest of the response code under lastResponse, and allowAccess
 * recomputes the digest of LICENSED and compares the two; if nothing is stored, or another code
 * was stored, the result is false.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.vending.licensing.PlayLicensing;

/**
 * Keeps the last answer of Google Play's licensing service, obfuscated, and allows access only
 * when that answer was LICENSED.
 */
public class LicensePolicy {
    private static final String KEY = "lastResponse";
    private final SharedPreferences prefs;
    private final LicenseConfig config;

    public LicensePolicy(Context context, LicenseConfig config) {
        this.prefs = context.getSharedPreferences("com.bridenex.LicensePolicy", Context.MODE_PRIVATE);
        this.config = config;
    }

    void processResponse(int response) {
        prefs.edit().putString(KEY, config.obfuscate(String.valueOf(response))).commit();
    }

    boolean allowAccess() {
        // The comparison works because the same config always gives the same digest for the same
        // code; a change of salt, package or device makes a stored LICENSED fail.
        return config.obfuscate(String.valueOf(PlayLicensing.LICENSED)).equals(prefs.getString(KEY, null));
    }
}
