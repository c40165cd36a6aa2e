/*
 * Owns one Virtualizer effect on an audio session: enabling it also sets a fixed strength, and
 * release disables and then frees it.
 */
package unnamed;

import android.media.audiofx.Virtualizer;

public class VirtualizerWrapper {

    private final Virtualizer virtualizer;

    public VirtualizerWrapper(int priority, int sessionId) {
        virtualizer = new Virtualizer(priority, sessionId);
    }

    public void enable(boolean enable) {

        virtualizer.setEnabled(enable);
        if (enable) {
            // 1000 is the top of the Virtualizer strength range of 0 to 1000, applied only when
            // enabling.
            virtualizer.setStrength((short)1000);
        }
    }

    public void release() {
        try {
            virtualizer.setEnabled(false);
        } catch (IllegalStateException ignore) {
            ExceptionReporter.handleException(ignore);
        }
        virtualizer.release();
    }

    public static void placeholder() {}
}
