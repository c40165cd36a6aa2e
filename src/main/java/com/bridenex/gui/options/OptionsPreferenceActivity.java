/*
 * Links preference rows to public Options fields by name, using reflection. bind records the field
 * name, shows the field's current value in the row and registers this activity as the row's change
 * listener. onPreferenceChange writes the new value back through OptionsStore, refreshes a list's
 * summary and then calls the subclass hook. Subclasses must give list rows their entries before
 * binding them.
 */
package com.bridenex.gui.options;

import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;

import com.bridenex.AstroPlayerPreferenceActivity;
import com.bridenex.components.options.Options;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import unnamed.ExceptionReporter;
import unnamed.NumberPickerPreference;
import unnamed.OptionsStore;

/**
 * A preference screen whose rows show Options fields: bind copies a field into its row, and a
 * change in the row is stored in the field and then handed to onOptionChanged.
 */
public abstract class OptionsPreferenceActivity extends AstroPlayerPreferenceActivity implements
		Preference.OnPreferenceChangeListener {
	/** The Options field name of each bound row. */
	private final Map<Preference, String> fields = new HashMap<Preference, String>();

	/**
	 * Shows the value of an Options field in a row and stores the row's changes there; a name
	 * starting with "!" binds a check box to the negation of the field.
	 */
	protected void bind(Preference preference, String field) {
		// The name is kept with its "!" prefix so that onPreferenceChange knows to negate the
		// value on the way back.
		fields.put(preference, field);
		String value = OptionsStore.fieldToString(getField(field));
		// Example: for field false with negate true, parseBoolean("false") != true gives true, so
		// the box is checked.
		boolean negate = field.startsWith("!");
		if (preference instanceof CheckBoxPreference) {
			((CheckBoxPreference) preference).setChecked(Boolean.parseBoolean(value) != negate);
		} else if (preference instanceof ListPreference) {
			ListPreference list = (ListPreference) preference;
			list.setValue(value);
			// The summary shows the label that matches the stored value. It is null if the value
			// is not among the entries.
			list.setSummary(list.getEntry());
		} else if (preference instanceof NumberPickerPreference) {
			((NumberPickerPreference) preference).setValue(Integer.parseInt(value));
		} else if (preference instanceof EditTextPreference) {
			((EditTextPreference) preference).setText(value);
		}
		// Rows that are not bound never reach onPreferenceChange through this listener.
		preference.setOnPreferenceChangeListener(this);
	}

	private static Field getField(String name) {
		try {
			// Class.getField finds only public fields. The "!" is removed before the lookup, and
			// an unknown name fails at bind time as an IllegalArgumentException.
			return Options.class.getField(name.startsWith("!") ? name.substring(1) : name);
		} catch (NoSuchFieldException e) {
			throw new IllegalArgumentException(e);
		}
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		String name = fields.get(preference);
		String value = newValue.toString();
		if (name.startsWith("!")) {
			// Example: checking the box (true) on "!saveSkinWithOrientation" stores "false".
			value = Boolean.toString(!(Boolean) newValue);
		}
		try {
			OptionsStore.setFieldValue(getField(name), value);
		} catch (NumberFormatException e) {
			// A value the field cannot hold is refused and the row keeps its old value.
			ExceptionReporter.handleException(e);
			// Returning false tells the framework not to take the new value, so the row keeps its
			// old one.
			return false;
		}
		if (preference instanceof ListPreference) {
			ListPreference list = (ListPreference) preference;
			// The summary is looked up through the index of the new value in the entry values.
			list.setSummary(list.getEntries()[list.findIndexOfValue(value)]);
		}
		onOptionChanged(preference);
		// Returning true lets the row keep the new value it displays.
		return true;
	}

	/** Runs after the value of a bound row was stored in its field; saves the options. */
	protected abstract void onOptionChanged(Preference preference);
}
