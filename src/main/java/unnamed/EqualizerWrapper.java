/*
 * Owns one Equalizer on an audio session, letting callers enable it, set one band from a fraction
 * of the level range, and release it after disabling.
 */
package unnamed;

import android.media.audiofx.Equalizer;

public class EqualizerWrapper {

    private final Equalizer equalizer;

    public EqualizerWrapper(int priority, int sessionId) {
        equalizer = new Equalizer(priority, sessionId);
    }

    public void enable(boolean enable) {

        equalizer.setEnabled(enable);
    }

    public void setBandLevelFraction(short band, double fraction) {

        // Get the equalizer band levels (in millibels)
        try {
            final short lowerEqualizerBandLevel = equalizer.getBandLevelRange()[0];
            final short upperEqualizerBandLevel = equalizer.getBandLevelRange()[1];

            // The level is the lower bound plus fraction times the upper bound, capped at the
            // upper bound and truncated to short; e.g. a range of -1500 to 1500 with fraction 0.5
            // gives -750.
            equalizer.setBandLevel(band, (short)Math.min(upperEqualizerBandLevel, lowerEqualizerBandLevel + upperEqualizerBandLevel * fraction));
        } catch (Exception ignore) {
            // Any exception from reading the range or setting the level is reported here instead
            // of reaching the caller.
            ExceptionReporter.handleException(ignore);
        }

    }

    public void release() {
        try {
            equalizer.setEnabled(false);
        } catch (IllegalStateException ignore) {
            ExceptionReporter.handleException(ignore);
        }
        equalizer.release();
    }

    public static void placeholder() {}

}
