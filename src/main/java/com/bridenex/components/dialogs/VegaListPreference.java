package com.bridenex.components.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;

import com.bridenex.R;

import unnamed.VegaPreferenceClickListener;

/**
 * 
 * Podstawowa implementacja, dostarczajaca mechanizm zmiany listy wyboru w zaleznosci od wersji systemu.
 * 
 */
public class VegaListPreference extends ListPreference {

	public VegaListPreference(Context context) {
		super(context);
	}

	public VegaListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Zmiana sposobu konstruowania okna dialogowego. Wymuszenie innego niz domyslny layoutu.
	 */
	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		// Below API 11 the custom row layout is used. From 11 on, the platform single-choice row
		// is used.
		int resId = Build.VERSION.SDK_INT < 11 ?
				R.layout.list_preference_item : android.R.layout.simple_list_item_single_choice;
		// The rows show the entries, not the entry values.
		ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(getContext(), resId,
				getEntries());
		builder.setAdapter(adapter, new VegaPreferenceClickListener(this));
		
		// Super runs last, so its own settings are applied to the builder after the adapter.
		super.onPrepareDialogBuilder(builder);
	}

}
