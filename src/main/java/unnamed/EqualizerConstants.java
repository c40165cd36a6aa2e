/*
 * Stored identifiers for the two equalizer choices offered by AudioPreferences.
 */
package unnamed;

public class EqualizerConstants {
	public static final String ANDROID_EQUALIZER = "android";
	public static final String MPG123_EQUALIZER = "mpg123";
}
