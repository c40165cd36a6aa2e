/*
 * Owns one BassBoost effect on an audio session: enabling it also sets a fixed strength, and
 * release disables and then frees the effect.
 */
package unnamed;

import android.media.audiofx.BassBoost;

public class BassBoostWrapper {

    private final BassBoost bassBoost;

    public BassBoostWrapper(int priority, int sessionId) {
        bassBoost = new BassBoost(priority, sessionId);
    }

    public void enable(boolean enable) {

        bassBoost.setEnabled(enable);
        if (enable) {
            // Strength is applied only on enable; BassBoost takes 0 to 1000, so this is 90
            // percent.
            bassBoost.setStrength((short)900);
        }
    }

    public void release() {
        try {
            bassBoost.setEnabled(false);
        } catch (IllegalStateException ignore) {
            ExceptionReporter.handleException(ignore);
        }
        bassBoost.release();
    }

    public static void placeholder() {}
}
