/*
 * Builds the shake options preference screen and its three rows in the constructor, in the order
 * they appear. The rows stay public so that the owning activity can give them keys, entries and
 * the sensitivity screen's intent, because none of these are set here.
 */
package unnamed;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.bridenex.R;
import com.bridenex.components.dialogs.VegaListPreference;

/**
 * The shake options screen: the shake on/off toggle, the row that opens the shake sensitivity
 * screen (its intent is set by the activity) and the action run on a shake.
 */
public class ShakePreferenceScreen {
	/**
	 * Root screen made by the given PreferenceManager; the rows below are added to it one by one.
	 */
	public final PreferenceScreen screen;
	public final CheckBoxPreference shakeToggle;
	/**
	 * Plain row that only opens another screen once an intent is attached; its summary tells the
	 * user what the row does.
	 */
	public final Preference controllerIntent;
	public final ListPreference actionList;

	public ShakePreferenceScreen(Context context, PreferenceManager preferenceManager) {
		screen = preferenceManager.createPreferenceScreen(context);

		shakeToggle = new CheckBoxPreference(context);
		shakeToggle.setLayoutResource(R.layout.preference);
		shakeToggle.setTitle(R.string.ENABLE_SHAKE);
		shakeToggle.setSummary(context.getString(R.string.SHAKE_WORKS_IF_PLAY_ONLY));
		screen.addPreference(shakeToggle);

		controllerIntent = new Preference(context);
		controllerIntent.setLayoutResource(R.layout.preference);
		controllerIntent.setTitle(R.string.SHAKE_OPTIONS);
		controllerIntent.setSummary(context.getString(R.string.SHAKE_PREF_INSTR));
		screen.addPreference(controllerIntent);

		// Created as a VegaListPreference but kept as a ListPreference, so callers see only the
		// platform list API; no entries or values are given here.
		actionList = new VegaListPreference(context);
		actionList.setLayoutResource(R.layout.preference);
		actionList.setTitle(R.string.SET_SINGLE_CLICK_ACTION);
		screen.addPreference(actionList);
	}
}
