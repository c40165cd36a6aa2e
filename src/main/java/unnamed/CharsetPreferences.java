/*
 * Builds a character-set chooser as a preference tree. It has three information rows for the
 * selected charset, the UTF-8 default and the given locale, then one sub-screen per region group
 * with a row per charset name. buildPreferences must run before addAllPreferences, as the
 * constructor ensures, because it creates rootScreen and fills the parallel lists, where
 * groupScreens index i and groupPreferences index i both belong to groupNames index i. Rows carry
 * only titles, with no keys or listeners, and the selected row's title is fixed when the object is
 * built.
 */
package unnamed;

import android.content.Context;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.bridenex.R;
import com.bridenex.components.options.Options;

import java.util.ArrayList;

public class CharsetPreferences {

	private PreferenceManager preferenceManager;
	public Preference defaultPreference;
	public Preference selectedPreference;
	public Preference localePreference;
	public Context context;
	public PreferenceScreen rootScreen;
	/**
	 * Index i titles the group in charsetGroups index i, so the two arrays must keep the same
	 * length and order.
	 */
	private String[] groupNames = {
			"West European", "East European", "East Asian", "SE & SW Asian", "Middle Eastern"
	};
	/**
	 * Display labels only, a region or language followed by the encoding in parentheses; they are
	 * shown as titles and not parsed here.
	 */
	private String[][] charsetGroups = {
			/* west european */ {
					"Western (cp-1252)",
					"Western (ISO-8859-1)",
					"Western (ISO-8859-15)",
					"Western (MavRoman)",
					"Western (IBM-850)",
					"Celtic (ISO-8859-15)",
					"Greek (ISO-8859-7)",
					"Greek (MacGreek)",
					"Greek (Windows-1253)",
					"Icelandic (MacIcelandic)",
					"Nordic (ISO-8859-10)",
					"South European (ISO-8859-3)"
					},
			/* east european */	{
				"Baltic (ISO-8859-4)",
				"Baltic (ISO-8859-13)",
				"Baltic (Windows-1257)",
				"Central European (IBM-852)",
				"Central European (ISO-8859-2)",
				"Central European (MacCE)",
				"Central European (Windows-1250)",
				"Croatian (MacCroatian)",
				"Cyrillic (Windows-1251)",
				"Cyrillic (IBM-855)",
				"Cyrillic (ISO-8859-5)",
				"Cyrillic (ISO-IR-111)",
				"Cyrillic (KOI8-R)",
				"Cyrillic (MacCyrillic)",
				"Cyrillic (cp-866)",
				"Cyrillic (KOI8-U)",
				"Romanian (ISO-8859-16)",
				"Romanian (MacRomanian)"
				},
			/* east asian */ {
				"Chinese Simplified (GBK)",
				"Chinese Simplified (GB18030)",
				"Chinese Simplified (HZ)",
				"Chinese Simplified (ISO-2022-CN)",
				"Chinese Simplified (GB2312)",
				"Chinese Simplified (GB2312)",
				"Chinese Traditional (Big5)",
				"Chinese Traditional (Big5-HKSCS)",
				"Chinese Traditional (EUC-TW)",
				"Japanese (ISO-2022-JP)",
				"Japanese (SHIFT-JIS)",
				"Japanese (EUC-JP)",
				"Korean( EUC-KR)",
				"Korean (MS949)",
				"Korean (UHC)",
				"Korean (JOHAB)",
				"Korean (ISO-2022-KR)"
				},
			/* southeast/southwest asian */ {
				"Armenian (ARMSCII-8)",
				"Georgia (GEOSTD8)",
				"THAI (TIS-620)",
				"THAI (ISO-8859-11)",
				"THAI (Windows-874)",
				"Turkish (Windows-1254)",
				"Turkish (IBM-857)",
				"Turkish (MacTurkish)",
				"Turkish (ISO-8859-9)",
				"Vietnamese (TCVN)",
				"Vietnamese (VISCII)",
				"Vietnamese (VPS)",
				"Vietnamese (Windows-1258)",
				"Hindi (MacHindi)",
				"Gujarati (MacGujarati)",
				"Gurmukhi (MacHindi)"
				},
			/* middle east */ {
				"Arabic (cp-1256)",
				"Arabic (ISO-8859-6)",
				"Arabic (IBM-864)",
				"Hebrew (ISO-8859-8-I)",
				"Hebrew (Windows-1255)",
				"Hebrew Visual (ISO-8859-8)",
				"Hebrew (IBM-862)",
				"Hebrew (MacHebrew)"
				}

	};
	/**
	 * One list of charset rows per group, in groupNames order.
	 */
	public ArrayList<ArrayList<Preference>> groupPreferences;
	/**
	 * Field initializers run before the constructor body, so this list exists when
	 * buildPreferences appends to it.
	 */
	public ArrayList groupScreens = new ArrayList();
	private String locale;

	public CharsetPreferences(PreferenceManager manager, Context context, String locale) {
		this.context = context;
		this.preferenceManager = manager;
		this.locale = locale;
		buildPreferences();
		addAllPreferences();
	}

	/* Add all preferences to the root screen, in order */
	private void addAllPreferences() {
		// Information rows go first, so they sit above the group screens.
		rootScreen.addPreference(selectedPreference);
		rootScreen.addPreference(defaultPreference);
		rootScreen.addPreference(localePreference);

		// Indexes groupPreferences in step with groupScreens, relying on both holding one entry
		// per group.
		for (int i = 0; i < groupScreens.size(); i++) {
			PreferenceScreen group = (PreferenceScreen) groupScreens.get(i);
			ArrayList prefs = (ArrayList) groupPreferences.get(i);
			for (Preference pref : (ArrayList<Preference>) prefs)
				group.addPreference(pref);
			rootScreen.addPreference(group);
		}
	}

	private void buildPreferences() {
		rootScreen = preferenceManager.createPreferenceScreen(context);

		selectedPreference = new Preference(context);
		selectedPreference.setLayoutResource(R.layout.preference);
		// getSelectedCharset is read once here, so a later change to the setting does not update
		// this title.
		selectedPreference.setTitle("Selected: " + getSelectedCharset());

		defaultPreference = new Preference(context);
		defaultPreference.setLayoutResource(R.layout.preference);
		defaultPreference.setTitle("Default: " + "UTF-8");

		localePreference = new Preference(context);
		localePreference.setLayoutResource(R.layout.preference);
		localePreference.setTitle("Locale: " + locale);

		groupPreferences = new ArrayList();
		for (int i = 0; i < groupNames.length; i++) {
			// For groupNames index 1, "East European", this makes a screen that gets the 18 rows
			// of charsetGroups index 1.
			PreferenceScreen group = preferenceManager.createPreferenceScreen(context);
			group.setLayoutResource(R.layout.preference);
			group.setTitle(groupNames[i]);
			groupScreens.add(group);
			ArrayList prefs = new ArrayList();
			for (String charset : charsetGroups[i]) {
				Preference p = new Preference(context);
				p.setLayoutResource(R.layout.preference);
				p.setTitle(charset);
				prefs.add(p);
			}
			groupPreferences.add(prefs);
		}
	}

	public String getSelectedCharset() {
		// With the system-encoding option on the answer is "UTF-8"; otherwise the user's stored
		// encoding is returned as it is.
		if (Options.useSystemCharsetEncoding)
			return "UTF-8";
		else {
			return Options.userCharsetEncoding;
		}
	}

}
