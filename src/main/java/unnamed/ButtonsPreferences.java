/*
 * Holds a root preference screen and, once buildCategories runs, two titled sub-screens for
 * hotkeys and buttons. The constructor creates only the root, so buttonsScreen and hotkeysScreen
 * are null until buildCategories is called, and each further call adds another pair.
 */
package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.bridenex.R;

public class ButtonsPreferences {
	public PreferenceScreen buttonsScreen;
	public PreferenceScreen hotkeysScreen;

	PreferenceManager preferenceManager;

	private Context context;
	public PreferenceScreen rootScreen;

	public ButtonsPreferences(Context context, PreferenceManager manager) {
		super();
		this.context = context;
		this.preferenceManager = manager;
		rootScreen = preferenceManager.createPreferenceScreen(context);
	}

	/**
	 * Builds the buttons and hotkeys screens and adds them to the root screen
	 */
	public void buildCategories() {
		buttonsScreen = preferenceManager.createPreferenceScreen(context);
		buttonsScreen.setLayoutResource(R.layout.preference);
		buttonsScreen.setTitle(R.string.BUTTONS);

		hotkeysScreen = preferenceManager.createPreferenceScreen(context);
		hotkeysScreen.setLayoutResource(R.layout.preference);
		hotkeysScreen.setTitle(R.string.HOTKEYS);

		// Hotkeys go in before buttons, so they appear above them.
		rootScreen.addPreference(hotkeysScreen);
		rootScreen.addPreference(buttonsScreen);

	}
}
