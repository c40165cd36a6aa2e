/*
 * Builds the full audio preference set and cuts its container screen down to the equalizer rows.
 * The remaining rows are exposed as fields, so callers can attach them to a screen of their own
 * and add listeners.
 */
package unnamed;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

/**
 * The equalizer rows of the audio preferences (mode, band count, stereo to mono) on a screen of
 * their own.
 */
public class EqPreferenceHolder {
	public final PreferenceScreen screen;
	public final ListPreference modePref;
	public final ListPreference bandsPref;
	public final CheckBoxPreference stereoPref;

	public EqPreferenceHolder(PreferenceManager preferenceManager, Context context) {
		AudioPreferences audio = new AudioPreferences(preferenceManager, context);
		screen = audio.containerScreen;
		// Removing the root screen and the engine list from the container leaves only the
		// equalizer rows shown on this screen.
		screen.removePreference(audio.rootScreen);
		screen.removePreference(audio.engineList);
		modePref = audio.equalizerList;
		bandsPref = audio.boundsList;
		stereoPref = audio.stereoToggle;
	}
}
