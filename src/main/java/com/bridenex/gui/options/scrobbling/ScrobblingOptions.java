/*
 * Builds the scrobbling screen in code and binds the enable, type, user and Wi-Fi rows to Options
 * fields. The password row bypasses the normal binding and stores only an MD5 hash. Every stored
 * change starts a ScrobblingResetRunnable on a new thread. The click rows test the connection in
 * the background or open a web page in a viewer.
 */
package com.bridenex.gui.options.scrobbling;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.bridenex.components.options.Options;
import com.bridenex.gui.options.OptionsPreferenceActivity;

import unnamed.AppConstants;
import unnamed.Md5Util;
import unnamed.ScrobblerOptions;
import unnamed.ScrobblingPreferences;
import unnamed.ScrobblingResetRunnable;
import unnamed.ScrobblingTestRunnable;

/**
 * Scrobbling options: on/off, internal Last.fm scrobbler or an external one, the Last.fm account
 * and Wi-Fi only. Each change is saved and the player picks the scrobbler again.
 */
public class ScrobblingOptions extends OptionsPreferenceActivity implements Preference.OnPreferenceClickListener {
	private ScrobblingPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The screen is created empty here, and ScrobblingPreferences adds its rows to it.
		PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
		prefs = new ScrobblingPreferences(screen, this);
		ScrobblerOptions types = new ScrobblerOptions(this);
		// The scrobbler types get their entries before bind, so bind can find the label for the
		// stored type.
		prefs.typePref.setEntries(types.displayNames);
		prefs.typePref.setEntryValues(types.values);
		bind(prefs.enablePref, "scrobblingActive");
		bind(prefs.typePref, "scrobblingType");
		bind(prefs.usernamePref, "scrobblingUser");
		bind(prefs.wifiOnlyPref, "scrobbleOnlyOnWifi");
		// The password row is not bound, so it has no Options field name in the base map. The
		// override below handles it before the base class can look it up.
		prefs.passwordPref.setOnPreferenceChangeListener(this);
		prefs.testConnectionPref.setOnPreferenceClickListener(this);
		prefs.accountPref.setOnPreferenceClickListener(this);
		prefs.downloadAppPref.setOnPreferenceClickListener(this);
		setPreferenceScreen(screen);
	}

	/** The password itself is not kept, only its MD5 hash, which the Last.fm handshake signs. */
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		if (preference != prefs.passwordPref) {
			return super.onPreferenceChange(preference, newValue);
		}
		Options.scrobblingPasswordMD5 = Md5Util.md5Hex(newValue.toString());
		onOptionChanged(preference);
		// Returning false keeps the plain password out of the row's own storage, and only the hash
		// set above remains.
		return false;
	}

	@Override
	protected void onOptionChanged(Preference preference) {
		// The reset runs on a new thread for every change, so the preference callback returns at
		// once.
		new Thread(new ScrobblingResetRunnable(this)).start();
	}

	/** Test connection logs in off the UI thread; the other two rows open the account or the Last.fm app's store page. */
	@Override
	public boolean onPreferenceClick(Preference preference) {
		if (preference == prefs.testConnectionPref) {
			new Thread(new ScrobblingTestRunnable(this, this)).start();
		} else {
			// The account row encodes the user name into the profile address. The other row
			// appends the package name to the store's details link.
			String url = preference == prefs.accountPref ? "http://www.last.fm/user/" + Uri.encode(Options.scrobblingUser)
					: AppConstants.STORE_MODE.getDetailsLink() + "fm.last.android";
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		}
		return true;
	}
}
