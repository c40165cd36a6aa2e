/*
 * Runs the licence server check on the calling thread and stores its answer, or null, in
 * ResponseData.first before returning whether it is non-null.
 */
package unnamed;

import android.content.Context;

/**
 * Checks the stored registration key with the licence server for the unlock-key handshake; the
 * server's answer is kept in ResponseData.first for the reply.
 */
public class KeyChecker {

    public static boolean check(Context context) {
        ResponseData.first = new LicenseChecker(context).check();
        return ResponseData.first != null;
    }
}
