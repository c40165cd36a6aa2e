/*
 * Tells whether the phone is busy, meaning ringing or off-hook. isPhoneBusy asks the
 * TelephonyManager for the call state and passes it to isInCallState. A missing service, or a
 * NullPointerException such as one from a null context, gives false.
 */
package unnamed;

import android.content.Context;
import android.telephony.TelephonyManager;

public class PhoneState {
    public static boolean isPhoneBusy(final Context context) {
        try {
            final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                return isInCallState(telephonyManager.getCallState());
            }
        } catch (NullPointerException e) {
            ExceptionReporter.handleException(e);
        }
        return false;
    }

    public static boolean isInCallState(int callState) {
        return callState == TelephonyManager.CALL_STATE_OFFHOOK || callState == TelephonyManager.CALL_STATE_RINGING;
    }
}
