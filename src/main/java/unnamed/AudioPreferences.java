/*
 * Builds the audio settings in code. The tree is a titled root screen followed by choosers for
 * player engine, equalizer and number of bounds, then a stereo-to-mono checkbox, all added in that
 * order to containerScreen. The constructor does all the work, so every public field is set once
 * it returns. No preference gets a key or a listener here, so storing and reacting to choices is
 * left to the caller.
 */
package unnamed;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.bridenex.R;
import com.bridenex.Strings;
import com.bridenex.components.dialogs.VegaListPreference;

public class AudioPreferences {

	public ListPreference engineList;
	public ListPreference equalizerList;
	public ListPreference boundsList;
	public CheckBoxPreference stereoToggle;

	Context context;
	PreferenceManager preferenceManager;
	public PreferenceScreen rootScreen;
	/**
	 * The screen callers attach; rootScreen is its first child and serves as a heading entry.
	 */
	public PreferenceScreen containerScreen;
	Preference spacer;

	public AudioPreferences(PreferenceManager preferenceManager, Context context) {
		super();
		this.context = context;
		this.preferenceManager = preferenceManager;
		buildScreen();
	}

	private void buildScreen() {
		rootScreen = preferenceManager.createPreferenceScreen(context);
		rootScreen.setLayoutResource(R.layout.preference);
		rootScreen.setTitle(R.string.AUDIO_FOLDER);


		engineList = new VegaListPreference(context);
		engineList.setLayoutResource(R.layout.preference);
		engineList.setTitle(R.string.MP3PLAYER_ENGINE);
		final String[] engineValues = {
				context.getString(R.string.STANDARD_PLAYER),
				context.getString(R.string.ADVANCED_PLAYER)
		};
		// The localized titles double as the stored values, so the engine value saved depends on
		// the device language.
		engineList.setEntryValues(engineValues);
		engineList.setEntries(engineValues);


		equalizerList = new VegaListPreference(context);
		equalizerList.setLayoutResource(R.layout.preference);
		equalizerList.setTitle(R.string.EQUALIZER_SELECT);
		final String[] equalizerValues = {
				EqualizerConstants.ANDROID_EQUALIZER,
				EqualizerConstants.MPG123_EQUALIZER,
		};
		final String[] equalizerTitles = {
				context.getString(R.string.EQUALIZER_ANDROID),
				context.getString(R.string.EQUALIZER_MPG123)
		};
		// Unlike the engine list, the stored values are the fixed EqualizerConstants identifiers
		// while the localized titles are shown, value i pairing with title i.
		equalizerList.setEntryValues(equalizerValues);
		equalizerList.setEntries(equalizerTitles);


		boundsList = new VegaListPreference(context);
		boundsList.setLayoutResource(R.layout.preference);
		boundsList.setTitle(Strings.getResource( context.getString( R.string.SELECT_NUMBER_OF_BOUNDS)));
		// The values are the strings "5", "10" and "18", shown as they are; a reader has to parse
		// them into numbers.
		final String[] boundsValues = { "5", "10", "18" };
		boundsList.setEntryValues( boundsValues );
		boundsList.setEntries( boundsValues );

		stereoToggle = new CheckBoxPreference(context);
		stereoToggle.setLayoutResource(R.layout.preference);
		stereoToggle.setTitle(Strings.getResource(context.getString(R.string.STEREO_TO_MONO)));


		containerScreen = preferenceManager.createPreferenceScreen(context);
		containerScreen.addPreference(rootScreen);
		containerScreen.addPreference(engineList);
		containerScreen.addPreference(equalizerList);
		containerScreen.addPreference(boundsList);
		containerScreen.addPreference(stereoToggle);
	}

}
