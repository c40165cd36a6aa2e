/*
 * Builds a charset selection screen and writes the user's choice into static Options fields,
 * saving them with OptionsStore.saveAsync. onCreate must detect the default charset first, because
 * CharsetPreferences is built with it. Taps on the default, locale and group entries set
 * userCharsetEncoding, useSystemCharsetEncoding and changeEncoding, then refresh the "Selected"
 * title.
 */
package com.bridenex.gui.options.encoding;

import android.os.Bundle;
import android.preference.Preference;
import android.widget.AbsListView;
import android.widget.Toast;

import com.bridenex.AstroPlayerPreferenceActivity;
import com.bridenex.components.options.Options;

import java.util.ArrayList;
import java.util.Locale;

import unnamed.AnalyticsTracker;
import unnamed.CharsetDetector;
import unnamed.CharsetPreferences;
import unnamed.DisplayOptions;
import unnamed.OptionsStore;
import unnamed.ToastDialogs;

/**
 * Lets the user choose the text encoding. The default encoding depends on the user's country.
 */
public class EncodingController extends AstroPlayerPreferenceActivity implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener  {
	
	protected CharsetPreferences charsetPreferences;

	protected AbsListView.LayoutParams layoutParams;
	
	protected String country;
	protected String defaultCharset;

	private DisplayOptions displayOptions;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		detectCharset();
		charsetPreferences = new CharsetPreferences(getPreferenceManager(), this, defaultCharset);
		displayOptions = new DisplayOptions(this);
		registerListeners();
		setPreferenceScreen(charsetPreferences.rootScreen);
	}
	
	private void detectCharset() {
		CharsetDetector detector = new CharsetDetector();
		// Uses the country code of the default locale. When the detector has no entry for that
		// country, the fallback is Windows-1251.
		country = Locale.getDefault().getCountry();								
		if(detector.hasCountry(country)) {
			defaultCharset = detector.getCharset(country);
		} else {
			defaultCharset = "Windows-1251";
		}
	}

	private void registerListeners() {
		charsetPreferences.selectedPreference.setOnPreferenceClickListener(this);
		charsetPreferences.defaultPreference.setOnPreferenceClickListener(this);
		charsetPreferences.localePreference.setOnPreferenceClickListener(this);
		for (ArrayList<Preference> group : charsetPreferences.groupPreferences) {
			for (Preference preference : group) {
				preference.setOnPreferenceClickListener(this);
			}
		}
	}
	
	/**
	 * Returning false tells Android not to store the new value.
	 */
	public boolean onPreferenceChange(Preference preference, Object newValue) {
				
		return false;
	}

	/**
	 * The selected entry only shows a toast. The default entry stores defaultCharset with
	 * useSystemCharsetEncoding true, and the locale entry stores it with false. A group entry
	 * stores its mapped encoding, or falls back to the default settings when its title is not in
	 * the map. Every path except the toast sets changeEncoding, and all return true.
	 */
	public boolean onPreferenceClick(Preference pref) {
		if ( charsetPreferences.selectedPreference == pref ) {
			Toast.makeText(this, "Curently selected " + charsetPreferences.getSelectedCharset() + " encoding", Toast.LENGTH_SHORT).show();
		}
		else if ( charsetPreferences.defaultPreference == pref ) {
			Options.userCharsetEncoding = defaultCharset;
			Options.useSystemCharsetEncoding = true;
			Options.changeEncoding = true;			
			OptionsStore.saveAsync();
			updateSelectedTitle();
			
		}
		else if ( charsetPreferences.localePreference == pref ) {
			Options.userCharsetEncoding = defaultCharset;
			Options.useSystemCharsetEncoding = false;
			Options.changeEncoding = true;									
			OptionsStore.saveAsync();
			updateSelectedTitle();
		}
		else {
			// The lookup uses the preference's title text, so titles must match the keys of
			// displayOptions.encodings exactly.
			if ( displayOptions.encodings.containsKey(pref.getTitle().toString()) ) {
				Options.userCharsetEncoding = (String) displayOptions.encodings.get(pref.getTitle().toString());
				Options.useSystemCharsetEncoding = false;
				Options.changeEncoding = true;		
				OptionsStore.saveAsync();
			}
			else {
				Options.userCharsetEncoding = defaultCharset;
				Options.useSystemCharsetEncoding = true;
				Options.changeEncoding = true;		
				OptionsStore.saveAsync();
			}
			updateSelectedTitle();				
			
			ToastDialogs.postToast("2131493780" + charsetPreferences.getSelectedCharset(), this);
		}
		return true;
	}	
	
	/**
	 * Reads getSelectedCharset after Options has been updated, so the title shows the new choice.
	 */
	public void updateSelectedTitle() {
		charsetPreferences.selectedPreference.setTitle("Selected: " + charsetPreferences.getSelectedCharset());
	}
	
	/**
	 * Reports activity start and stop to AnalyticsTracker.
	 */
	protected void onStart() {
		super.onStart();
		AnalyticsTracker.getInstance(this).activityStart(this);
	}
	protected void onStop() {
		super.onStop();
		AnalyticsTracker.getInstance(this).activityStop(this);
	}	
}
