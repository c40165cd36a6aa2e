/*
 * Turns a yes/no result into a single broadcast from the given context, with no extras attached.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.bridenex.licensing.LicenseService;

/**
 * Hands the answer of a licence check on as the service's broadcast: CALLBACK_YES when allowed,
 * the refusal action (CALLBACK_NO for the licence server) when not.
 */
public class LicenseServiceCallback {
    private final Context context;
    private final String refusal;

    public LicenseServiceCallback(LicenseService service) {
        // The public constructor fixes the refusal to CALLBACK_NO; the package-private one lets
        // other checks supply their own refusal action.
        this(service, LicenseService.CALLBACK_NO);
    }

    LicenseServiceCallback(Context context, String refusal) {
        this.context = context;
        this.refusal = refusal;
    }

    public void onResult(boolean allowed) {
        context.sendBroadcast(new Intent(allowed ? LicenseService.CALLBACK_YES : refusal));
    }
}
