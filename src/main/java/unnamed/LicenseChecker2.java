/*
 * First checks that the base64 public key decodes to an RSA key, refusing on any failure. It then
 * passes the Play licensing answer for a random nonce and this package to the policy, and reports
 * the policy's decision to the callback.
 */
package unnamed;

import android.content.Context;
import android.util.Base64;

import com.android.vending.licensing.PlayLicensing;

import java.security.KeyFactory;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;

/**
 * Google Play licence check: asks the Play licensing service about this package, lets the policy
 * judge the answer and tells the callback. A public key that cannot be read refuses at once.
 */
public class LicenseChecker2 {
    private final Context context;
    private final LicensePolicy policy;
    private final String publicKey;

    public LicenseChecker2(Context context, LicensePolicy policy, String base64PublicKey) {
        this.context = context;
        this.policy = policy;
        this.publicKey = base64PublicKey;
    }

    public void checkAccess(LicenseServiceCallback callback) {
        try {
            // The parsed key is not kept; this only proves that the string can be read as one.
            KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
        } catch (Exception e) {
            ExceptionReporter.handleException(e);
            callback.onResult(false);
            return;
        }
        policy.processResponse(PlayLicensing.checkLicense(new SecureRandom().nextLong(), context.getPackageName()));
        callback.onResult(policy.allowAccess());
    }
}
