/*
 * Builds a preference screen in code: four categories, each holding three list preferences for
 * single, double and triple presses, exposed as public fields so the caller can fill and bind
 * them. The constructor depends on call order. Each addCategory replaces the current category, and
 * every addPress after it attaches to that category. A press added before its heading would
 * therefore land in the previous group.
 */
package unnamed;

import android.content.Context;
import android.preference.ListPreference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.bridenex.R;
import com.bridenex.components.dialogs.VegaListPreference;

/**
 * The headset hotkeys screen: an action list for each single, double and triple press of the
 * headset button and of the bluetooth play/pause, next and previous buttons.
 */
public class HeadsetPreferenceHolder {
	private final Context context;
	/**
	 * The category that addPress attaches to; it is null until the first addCategory call, so
	 * addPress must not run before that.
	 */
	private PreferenceCategory category;
	public final PreferenceScreen screen;
	public final ListPreference headsetPress, headsetDoublePress, headsetTriplePress;
	public final ListPreference btPlayPausePress, btPlayPauseDoublePress, btPlayPauseTriplePress;
	public final ListPreference btNextPress, btNextDoublePress, btNextTriplePress;
	public final ListPreference btPreviousPress, btPreviousDoublePress, btPreviousTriplePress;

	public HeadsetPreferenceHolder(Context context, PreferenceManager preferenceManager) {
		this.context = context;
		screen = preferenceManager.createPreferenceScreen(context);
		addCategory(context.getString(R.string.HEADSET_TITLE));
		headsetPress = addPress(R.string.SINGLE_CLICK);
		headsetDoublePress = addPress(R.string.DOUBLE_CLICK);
		headsetTriplePress = addPress(R.string.TRIPLE_CLICK);
		// Bluetooth headings join a fixed "Bluetooth: " prefix with the localized name of the
		// button.
		addCategory("Bluetooth: " + context.getString(R.string.PLAY));
		btPlayPausePress = addPress(R.string.SINGLE_CLICK);
		btPlayPauseDoublePress = addPress(R.string.DOUBLE_CLICK);
		btPlayPauseTriplePress = addPress(R.string.TRIPLE_CLICK);
		addCategory("Bluetooth: " + context.getString(R.string.NEXT_TRACK_BUTTON));
		btNextPress = addPress(R.string.SINGLE_CLICK);
		btNextDoublePress = addPress(R.string.DOUBLE_CLICK);
		btNextTriplePress = addPress(R.string.TRIPLE_CLICK);
		addCategory("Bluetooth: " + context.getString(R.string.PREVIOUS_TRACK_BUTTON));
		btPreviousPress = addPress(R.string.SINGLE_CLICK);
		btPreviousDoublePress = addPress(R.string.DOUBLE_CLICK);
		btPreviousTriplePress = addPress(R.string.TRIPLE_CLICK);
	}

	/** The presses added next go under this heading. */
	private void addCategory(String title) {
		category = new PreferenceCategory(context);
		category.setTitle(title);
		screen.addPreference(category);
	}

	private ListPreference addPress(int title) {
		// Each press uses the app's VegaListPreference with the shared preference row layout; no
		// key, entries or default value are set here.
		ListPreference preference = new VegaListPreference(context);
		preference.setLayoutResource(R.layout.preference);
		preference.setTitle(title);
		// The category is already on the screen, so the order of addPress calls is the order in
		// which the rows are shown.
		category.addPreference(preference);
		return preference;
	}
}
