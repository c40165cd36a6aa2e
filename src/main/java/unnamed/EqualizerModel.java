/*
 * Converts between slider positions (0–100, with 50 as flat) and gain factors (0–2, with 1.0 as
 * flat), and keeps the current positions for the UI. Gains are read from and written to static
 * Options fields by name through reflection: "preAmp" and "eqBand1", "eqBand2" and so on. The
 * constructor loads the stored gains into slider form. The set methods store the slider values and
 * write the converted gains back. The static notify methods persist the options and then call the
 * player to apply them.
 */
package unnamed;

import com.bridenex.components.options.Options;

public class EqualizerModel {

    public static final int MIN_SLIDER = 0;
    public static final int MAX_SLIDER = 100;
    public static final int DEFAULT_SLIDER = MAX_SLIDER / 2;
    static final int bandsNumber = Options.equalizerBandsNumber;
    int sliderValues[];
    public int preampValue;
    public static final int MODE_STANDARD = 0;
    public static final int MODE_EXPERIMENTAL = 1;
    /**
     * Upper gain factor, which maps to slider position MAX_SLIDER. Gain 1.0 sits at
     * DEFAULT_SLIDER.
     */
    public static final int MAX_GAIN = 2;
    public static String shortBandLabels[] = {
            "60 Hz", "120 Hz", "230 Hz", "910 Hz", "3 600 Hz", "14 000 Hz"
    };
    /**
     * Has ten entries, matching the count getBandCount returns in "mpg123" mode.
     */
    public static String bandLabels[] = {
            "60 Hz", "170 Hz", "310 Hz", "600 Hz", "1 kHz", "3 kHz", "6 kHz", "12 kHz", "14 kHz",
            "16 kHz"
    };
    public static String fineBandLabels[] = {
            "55 Hz", "77 Hz", "110 Hz", "156 Hz", "220 Hz", "311 Hz", "440 Hz", "622 Hz", "880 Hz",
            "1.2 kHz", "1.8 kHz", "2.5 kHz", "3.5 kHz", "5 kHz", "7 kHz", "10 kHz", "14 kHz",
            "20 kHz"
    };

    public static void notifyStandardChanged() {
        OptionsStore.save();
        PlayerController.activateEqualizer();
    }

    public static void notifyExperimentalChanged() {
        OptionsStore.save();
        PlayerController.activateBassBoost();
    }

    public static void notifyCustomChanged() {
        OptionsStore.save();
        PlayerController.activateVirtualizer();
    }

    public EqualizerModel() {
        // readBandGains returns null when a field lookup fails, and setGains then falls back to
        // flat gains.
        setGains(readPreampGain(), readBandGains());
    }

    public void setGains(float preamp, float values[]) {
        if (values == null) {
            // Flat gain 1.0 per band, so every slider starts at 50.
            values = createFlatGains();
        }
        sliderValues = null;
        // Sized by the band count at this moment. setBandValues later writes into this same array.
        sliderValues = new int[getBandCount()];
        for (int i = 0; i < getBandCount(); i++) {
            sliderValues[i] = gainToSlider(values[i]);
        }

        preampValue = gainToSlider(preamp);
    }

    /**
     * A shorter input is padded with flat bands, and entries past the band count are ignored. With
     * 6 bands and values {80, 20, 50, 50}, bands 5 and 6 become slider 50 and gain 1.0.
     */
    public void setBandValues(int values[]) {
        int bandsAvailable = Math.min(getBandCount(), values.length);
        float gains[] = new float[getBandCount()];
        for (int i = 0; i < bandsAvailable; i++) {
            gains[i] = sliderToGain(values[i]);
            // The slider values are kept exactly as given. Only the stored gains go through
            // conversion.
            sliderValues[i] = values[i];
        }

        for (int i = bandsAvailable; i < getBandCount(); i++) {
            gains[i] = 1.0F;
            sliderValues[i] = DEFAULT_SLIDER;
        }

        applyBandGains(gains);
    }

    public void setPreampValue(int value) {
        preampValue = value;
        applyPreampGain(sliderToGain(value));
    }

    /**
     * Writes each gain to the Options field named eqBand plus its 1-based index. A missing or
     * inaccessible field is reported, and the loop goes on with the next band.
     */
    private void applyBandGains(float values[]) {
        for (int i = 0; i < getBandCount(); i++) {
            try {
                java.lang.reflect.Field f = Options.class.getField((new StringBuilder())
                        .append("eqBand").append(i + 1).toString());
                f.setFloat(Options.class, values[i]);
            } catch (NoSuchFieldException ex) {
                ExceptionReporter.handleException(ex);
            } catch (IllegalAccessException ex) {
                ExceptionReporter.handleException(ex);
            }
        }

    }

    private void applyPreampGain(float preamp) {
        try {
            java.lang.reflect.Field f = Options.class.getField("preAmp");
            f.setFloat(Options.class, preamp);
        } catch (NoSuchFieldException ex) {
            ExceptionReporter.handleException(ex);
        } catch (IllegalAccessException ex) {
            ExceptionReporter.handleException(ex);
        }
    }

    /**
     * A single failed lookup discards every value read so far and returns null, not a partial
     * array.
     */
    public static float[] readBandGains() {
        float values[] = new float[getBandCount()];
        try {
            for (int i = 0; i < getBandCount(); i++) {
                java.lang.reflect.Field f = Options.class.getField((new StringBuilder())
                        .append("eqBand").append(i + 1).toString());
                values[i] = f.getFloat(Options.class);
            }

        } catch (NoSuchFieldException ex) {
            ExceptionReporter.handleException(ex);
            values = null;
        } catch (IllegalAccessException ex) {
            ExceptionReporter.handleException(ex);
            values = null;
        }
        return values;
    }

    public static float readPreampGain() {
        // The default of 1.0 is flat gain, and it is kept if the reflective read fails.
        float preamp = 1.0F;
        try {
            java.lang.reflect.Field f = Options.class.getField("preAmp");
            preamp = f.getFloat(Options.class);
        } catch (NoSuchFieldException ex) {
            ExceptionReporter.handleException(ex);
        } catch (IllegalAccessException ex) {
            ExceptionReporter.handleException(ex);
        }
        return preamp;
    }

    /**
     * Piecewise linear mapping. Gains 0–1 fill slider 0–50 and gains 1–2 fill 50–100. Results are
     * truncated by the int cast. For example, 0.5 gives 25, 1.5 gives (0.5 × 50) / 1 + 50 = 75,
     * and any gain above 2 gives 100.
     */
    private static int gainToSlider(float gain) {
        if (gain <= 0.0F) {
            return 0;
        }
        if (gain > MAX_GAIN) {
            return MAX_SLIDER;
        }
        if (gain <= 1.0F) {
            return (int) (gain * (float) (DEFAULT_SLIDER));
        } else {
            return (int) ((gain - 1.0F) * ((float) (DEFAULT_SLIDER)) / (MAX_GAIN - 1.0F) + (float) (DEFAULT_SLIDER));
        }
    }

    /**
     * Inverse of gainToSlider. Slider 25 gives 0.5, and slider 75 gives (25 / 50) × 1 + 1 = 1.5.
     * Values above 100 give MAX_GAIN, and values of 0 or below give 0.
     */
    public static float sliderToGain(int value) {
        if (value <= 0) {
            return 0.0F;
        }
        if (value > MAX_SLIDER) {
            return MAX_GAIN;
        }
        if (value <= DEFAULT_SLIDER) {
            return (float) value / (float) (DEFAULT_SLIDER);
        } else {
            return (float) (value - DEFAULT_SLIDER) / (float) (DEFAULT_SLIDER) * (MAX_GAIN - 1.0F)
                    + 1.0F;
        }
    }

    public float[] createFlatGains() {
        float initialValues[] = new float[getBandCount()];
        for (int i = 0; i < getBandCount(); i++) {
            initialValues[i] = 1.0F;
        }

        return initialValues;
    }

    /**
     * Returns the model's own array, so changes to it by the caller change the model.
     */
    public int[] getSliderValues() {
        return sliderValues;
    }

    public static int getBandCount() {
        // "mpg123" mode always uses 10 bands. Any other mode uses the count copied from Options
        // into bandsNumber.
        if (Options.equalizerMode.equals("mpg123")) {
            return 10;
        } else {
            return bandsNumber;
        }
    }
}
