/*
 * Only fixes the constructor arguments of LicenseServiceCallback; every check and broadcast
 * happens in the superclass.
 */
package unnamed;

import com.bridenex.licensing.LicenseService;

/**
 * Callback of the Google Play licence check. Despite its name it allows only what Play allows:
 * a refusal is broadcast as GOOGLE_CALLBACK_NO.
 */
public class AlwaysAllowCallback extends LicenseServiceCallback {

    public AlwaysAllowCallback(LicenseService service) {
        super(service, LicenseService.GOOGLE_CALLBACK_NO);
    }
}
