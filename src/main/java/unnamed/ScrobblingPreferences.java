/*
 * Creates the scrobbling settings as preference objects and appends them to a given screen in a
 * fixed order: enable, type, an optional download-app entry, username, password, test connection,
 * account, Wi-Fi only. Each uses the shared preference layout with a string-resource title and
 * summary. No keys, defaults, entries or listeners are set here; the public fields let callers
 * attach them.
 */
package unnamed;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.text.InputType;

import com.bridenex.R;
import com.bridenex.components.dialogs.VegaListPreference;

public class ScrobblingPreferences {
    /**
     * The root screen passed in; the preferences are added directly to it, not to a nested screen.
     */
    public PreferenceScreen screen;
    public CheckBoxPreference enablePref;
    public ListPreference typePref;
    public EditTextPreference usernamePref;
    public EditTextPreference passwordPref;
    public Preference testConnectionPref;
    public Preference accountPref;
    public Preference downloadAppPref;
    public CheckBoxPreference wifiOnlyPref;

    public ScrobblingPreferences(PreferenceScreen rootScreen, Context context) {
        this.screen = rootScreen;
        enablePref = new CheckBoxPreference(context);
        enablePref.setLayoutResource(R.layout.preference);
        enablePref.setTitle(R.string.SCROBBLING_ACTIVATE_TITLE);
        enablePref.setSummary(context.getString(R.string.SCROBBLING_ACTIVATE_DESCRIPTION));

        wifiOnlyPref = new CheckBoxPreference(context);
        wifiOnlyPref.setLayoutResource(R.layout.preference);
        wifiOnlyPref.setTitle(R.string.SCROBBLING_USE_WITH_WIFI_ONLY);
        wifiOnlyPref.setSummary(context.getString(R.string.SCROBBLING_USE_WITH_WIFI_ONLY_DESCRIPTION));

        // A VegaListPreference, given only title and summary here; no entries or values are set.
        typePref = new VegaListPreference(context);
        typePref.setLayoutResource(R.layout.preference);
        typePref.setTitle(R.string.SCROBBLING_TYPE_TITLE);
        typePref.setSummary(context.getString(R.string.SCROBBLING_TYPE_DESCRIPTION));

        usernamePref = new EditTextPreference(context);
        usernamePref.setLayoutResource(R.layout.preference);
        usernamePref.setTitle(R.string.SCROBBLING_USERNAME_TITLE);
        usernamePref.setSummary(context.getString(R.string.SCROBBLING_USERNAME_DESCRIPTION));
        usernamePref.setDialogTitle(R.string.SCROBBLING_USERNAME_TITLE);

        passwordPref = new EditTextPreference(context);
        passwordPref.setLayoutResource(R.layout.preference);
        passwordPref.setTitle(R.string.SCROBBLING_PASSWORD_TITLE);
        passwordPref.setSummary(context.getString(R.string.SCROBBLING_PASSWORD_DESCRIPTION));
        passwordPref.setDialogTitle(R.string.SCROBBLING_PASSWORD_TITLE);
        // Adds the password variation to the edit field's current input type so typed characters
        // are masked.
        passwordPref.getEditText().setInputType(passwordPref.getEditText().getInputType() | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        testConnectionPref = new Preference(context);
        testConnectionPref.setLayoutResource(R.layout.preference);
        testConnectionPref.setTitle(context.getString(R.string.SCROBBLING_TEST_CONNECTION_TITLE));
        testConnectionPref.setSummary(R.string.SCROBBLING_TEST_CONNECTION_DESCRIPTION);

        accountPref = new Preference(context);
        accountPref.setLayoutResource(R.layout.preference);
        accountPref.setTitle(R.string.SCROBBLING_GO_TO_YOUR_ACCOUNT_TITLE);
        accountPref.setSummary(context.getString(R.string.SCROBBLING_GO_TO_YOUR_ACCOUNT_DESCRIPTION));

        downloadAppPref = new Preference(context);
        downloadAppPref.setLayoutResource(R.layout.preference);
        downloadAppPref.setTitle(R.string.DOWNLOAD_LASTFM_APP_TITLE);
        downloadAppPref.setSummary(context.getString(R.string.DOWNLOAD_LASTFM_APP_DESCRIPTION));

        // Insertion order is display order.
        rootScreen.addPreference(enablePref);
        rootScreen.addPreference(typePref);
        // The download entry is listed only when the store mode reports a market; its field is
        // created either way.
        if (AppConstants.STORE_MODE.isMarketAvailable()) {
            rootScreen.addPreference(downloadAppPref);
        }
        rootScreen.addPreference(usernamePref);
        rootScreen.addPreference(passwordPref);
        rootScreen.addPreference(testConnectionPref);
        rootScreen.addPreference(accountPref);
        // Created second but added last, so Wi-Fi only sits at the bottom.
        rootScreen.addPreference(wifiOnlyPref);
    }
}
