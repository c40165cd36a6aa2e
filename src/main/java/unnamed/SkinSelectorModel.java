/*
 * Builds the flat list that a skin picker walks. The list holds four built-in skins, then the
 * current favourite skin, a separator slot, and external skins taken from a custom folder and from
 * installed apps' metadata. The constructor fails unless BundledSkinInstaller reports
 * installation, then loads all three sources. getSkin, getSkinCount and isSeparatorPosition map
 * adapter positions onto these arrays. setCurrentSkin moves the selected flag from the old current
 * skin to the new one.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.bridenex.MainActivity;
import com.bridenex.R;
import com.bridenex.components.options.Options;
import com.bridenex.gui.skin.SkinSelectorController;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SkinSelectorModel {
	
	private final SkinDescriptor[] builtinSkins;
	
	private SkinDescriptor[] externalSkins;
	
	private SkinDescriptor currentSkin;
	
	public SkinSelectorModel(final Context context) {
		if (!BundledSkinInstaller.isInstalled()) {
			throw new IllegalStateException("SkinSelectorModel can be used only after SkinInitializer is initialized");
		}
		builtinSkins = createBuiltinSkins(context);
		externalSkins = loadExternalSkins(context);
		currentSkin = loadFavoriteSkin(context);
	}
	
	private SkinDescriptor[] createBuiltinSkins(final Context context) {
		// This order fixes adapter positions 0 to 3. The position maths in getSkin and
		// isSeparatorPosition relies on this array's length of four.
		return new SkinDescriptor[] {
			SkinDescriptor.createBuiltIn(context, "Music", R.raw.music_preview),
			SkinDescriptor.createBuiltIn(context, "Music White", R.raw.music_white_preview),
			SkinDescriptor.createBuiltIn(context, "Vega", R.raw.vega_preview),
			SkinDescriptor.createBuiltIn(context, "Plain", R.raw.plain_preview)
		};
	}
	
	/**
	 * Custom-folder skins are added before installed-app skins, so they take the lower positions
	 * after the separator.
	 */
	private SkinDescriptor[] loadExternalSkins(final Context context) {
		final List<SkinDescriptor> result = new LinkedList<SkinDescriptor>();
		
		// Load skins from custom directory, they come first in the list
		result.addAll(loadCustomSkins());
		
		// Load skins from all applications installed in the device
		result.addAll(findInstalledSkins(context));
		
		final SkinDescriptor[] descriptors = new SkinDescriptor[result.size()];
		result.toArray(descriptors);
		
		return descriptors;
	}
	
	private List<SkinDescriptor> loadCustomSkins() {
		final List<SkinDescriptor> result = new LinkedList<SkinDescriptor>();
		
		final File customSkinsFolder = new File(Options.customViewsFolder);
		if (customSkinsFolder.exists() && customSkinsFolder.isDirectory()) {
			final File[] customSkinFolders = customSkinsFolder.listFiles(new SkinFolderFilter());
			// listFiles returns null if the path cannot be listed, so an empty array is used in
			// that case and the loop does nothing.
			for (final File customSkinFolder : customSkinFolders != null ? customSkinFolders : new File[0]) {
				try {
					// A SkinException skips only this folder: it is reported and the scan moves on
					// to the next folder. A null descriptor is skipped silently.
					final SkinDescriptor skinDescriptor = SkinDescriptor.loadCustom(customSkinFolder);
					// Orientation 0 keeps only skins with a landscape file and orientation 1 keeps
					// only those with a portrait file. Any other orientation value adds nothing.
					if (skinDescriptor != null) {
						// Add only skins that have a layout for the current orientation
						if (MainActivity.getOrientation() == 0 &&
								skinDescriptor.getLandscapeFile() != null) {
							result.add(skinDescriptor);
						} else if (MainActivity.getOrientation() == 1 &&
								skinDescriptor.getPortraitFile() != null) {
							result.add(skinDescriptor);
						}
					}
				} catch (SkinException ex) {
					ExceptionReporter.handleException(ex);
				}
			}
		}
		return result;
	}
	
	private List<SkinDescriptor> findInstalledSkins(final Context context) {
		final List<SkinDescriptor> result = new ArrayList<SkinDescriptor>();
		final PackageManager manager = context.getPackageManager();
		for (ApplicationInfo app : manager.getInstalledApplications(PackageManager.GET_META_DATA)) {
			final Bundle metaData = app.metaData;
			// Bundle.getBoolean returns false when the key is absent. Only apps whose metadata
			// sets Skin to true are turned into descriptors.
			if (metaData != null && metaData.getBoolean("Skin")) {
				result.add(SkinDescriptor.fromApplication(context, app));
			}
		}
		return result;
	}
	
	private SkinDescriptor loadFavoriteSkin(final Context context) {
		// Try to load favourite skin
		SkinDescriptor favouriteSkin = null;
		if (!StringUtils.isBlank(Options.favoriteSkin)) {
			// Both load failures are only logged. They leave favouriteSkin null, which triggers
			// the Vega fallback below.
			try {
				favouriteSkin = SkinDescriptor.loadCustomFromPath(Options.favoriteSkin);
				favouriteSkin.setSelected(true);
			} catch (FileNotFoundException ex) {
				Log.w(SkinSelectorController.class.getName(), "An attempt to load favorite skin is failed, default skin will be used", ex);
			} catch (SkinException ex) {
				Log.w(SkinSelectorController.class.getName(), "An attempt to load favorite skin is failed, default skin will be used", ex);
			}
		}
		
		
		// If favourite skin is lost or broken or wasn't selected (first launch),
		// fallback to Vega skin.
		if (favouriteSkin == null) {
			// Vega skin always exists
			favouriteSkin = SkinDescriptor.createBuiltIn(context, "Vega", R.raw.vega_preview);
			// Marked selected so that a later setCurrentSkin can clear the flag on it.
			favouriteSkin.setSelected(true);
		}
		
		return favouriteSkin;
	}
	
	/**
	 * The old skin is cleared before the new one is set. Passing the current skin again therefore
	 * leaves it selected, because the set-true comes second.
	 */
	public void setCurrentSkin(final SkinDescriptor currentSkin) {
		this.currentSkin.setSelected(false);
		currentSkin.setSelected(true);
		this.currentSkin = currentSkin;
	}
	
	/**
	 * Example with 4 built-ins and 3 external skins: positions 0 to 3 are built-ins, and 4 is
	 * currentSkin. Position 5 is the separator. Positions 6 to 8 map to externalSkins[pos - 4 -
	 * 2], so 6 gives index 0 and 8 gives index 2. Callers must test isSeparatorPosition first,
	 * since position 5 would index -1 and throw.
	 */
	public SkinDescriptor getSkin(final int pos) {
		final int builtinSkinsOffset = builtinSkins.length;
		final SkinDescriptor result;
		if (pos < builtinSkinsOffset) { 
			result = builtinSkins[pos];
		} else if (pos == builtinSkinsOffset) { 
			result = currentSkin;
		} else {
			result = externalSkins[pos - builtinSkinsOffset - 2];
		}
		return result;
	}
	
	/**
	 * The extra 2 count the current-skin slot and the separator. With 4 built-ins and 3 external
	 * skins the count is 9, covering positions 0 to 8.
	 */
	public int getSkinCount() {
		return builtinSkins.length + externalSkins.length + 2;
	}
	
	/**
	 * The separator sits right after the current-skin slot: position 5 when there are four
	 * built-ins.
	 */
	public boolean isSeparatorPosition(final int pos) {
		return pos == builtinSkins.length + 1;
	}
	
}
