/*
 * Lists the skins of a SkinSelectorModel through a SkinAdapter. A click makes the chosen skin
 * current in the model, applies it, asks the player screen to rebuild and closes the list. The
 * static applySkin, getSelectedSkin and getResourceProvider share one process-wide field. Any
 * screen can therefore ask which skin is in use and get its resources, falling back to the app's
 * defaults when none was applied.
 */
package com.bridenex.gui.skin;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bridenex.AstroPlayerActivity;
import com.bridenex.MainActivity;
import com.bridenex.components.options.Options;

import java.io.File;

import unnamed.AppConstants;
import unnamed.OptionsStore;
import unnamed.ResourceProvider;
import unnamed.ResourceProviderFactory;
import unnamed.SkinAdapter;
import unnamed.SkinDescriptor;
import unnamed.SkinSelectorModel;

/**
 * The skin selector screen: lists the built-in, favourite and custom skins and applies the one
 * clicked. Its static part keeps the skin in use for the views that draw it.
 */
public class SkinSelectorController extends AstroPlayerActivity implements AdapterView.OnItemClickListener {

	/**
	 * Static, so it outlives this screen; only applySkin writes it, and it stays null until that
	 * first runs in this process.
	 */
	private static SkinDescriptor selectedSkin;

	private SkinSelectorModel model;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		model = new SkinSelectorModel(this);
		final ListView list = new ListView(this);
		list.setAdapter(new SkinAdapter(this, model));
		list.setOnItemClickListener(this);
		setContentView(list);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final SkinDescriptor skin = model.getSkin(position);
		model.setCurrentSkin(skin);
		applySkin(skin);
		// the player screen is built anew from the options the skin set: the Vega view has a controller of its own
		if (MainActivity.instance != null)
			MainActivity.instance.recreate();
		// The selector closes after the player screen was asked to recreate, so the user comes
		// back to the rebuilt player.
		finish();
	}

	/**
	 * Applies the skin to the options and keeps it as the selected one; a custom skin's layout file
	 * becomes the favourite skin shown first in the selector.
	 */
	public static void applySkin(SkinDescriptor skin) {
		selectedSkin = skin;
		skin.apply(AppConstants.getAppContext());
		if (skin.isCustom()) {
			// Orientation 0 picks the landscape layout file and any other value the portrait one;
			// a custom skin without that file stores an empty path as the favourite.
			final File layout = MainActivity.getOrientation() == 0 ? skin.getLandscapeFile() : skin.getPortraitFile();
			Options.favoriteSkin = layout != null ? layout.getPath() : "";
			// Only custom skins change the favourite, so only they persist the options here.
			OptionsStore.saveAsync();
		}
	}

	/**
	 * The skin applied in this process, or null when none was.
	 */
	public static SkinDescriptor getSelectedSkin(Context context) {
		// The context argument is not used; the static field alone decides the result.
		return selectedSkin;
	}

	/**
	 * Resources of the selected skin, else the app's own; never null.
	 */
	public static ResourceProvider getResourceProvider(Context context) {
		// Two cases fall back to the defaults: no skin applied yet, or an applied skin whose
		// getSkinResources returns null.
		final ResourceProvider provider = selectedSkin != null ? selectedSkin.getSkinResources() : null;
		return provider != null ? provider : ResourceProviderFactory.defaultResources(context);
	}
}
