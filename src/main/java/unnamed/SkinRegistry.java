/*
 * Static registry of skin properties. populateSkins clears all state, loads a Properties set for
 * each skin name in a fixed list, and reads the current skin from the action buttons file path.
 * Then, for each given name, it records per skin which property keys have values ending in that
 * name. Until populateSkins runs, getCurrentSkin returns null and getSkinMatches finds nothing.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

public class SkinRegistry {

	private static HashMap skinMap = new HashMap();

	private static HashMap skinNames = new HashMap();

	private static HashMap skinMatches = new HashMap();

	private static String currentSkin = null;

	public static void populateSkins(ArrayList skins) {
		resetMaps();
		skinMap.put("Music", StorageUtils.loadSkinProperties("Music"));
		skinMap.put("Vega", StorageUtils.loadSkinProperties("Vega"));
		skinMap.put("Plain", StorageUtils.loadSkinProperties("Plain"));
		skinMap.put("car_skin", StorageUtils.loadSkinProperties("car_skin"));
		skinMap.put("cold_light", StorageUtils.loadSkinProperties("cold_light"));
		skinMap.put("dar_fm", StorageUtils.loadSkinProperties("dar_fm"));
		skinMap.put("dar_fm", StorageUtils.loadSkinProperties("dar_fm"));
		skinMap.put("midori", StorageUtils.loadSkinProperties("midori"));
		// Taken from a HashMap key set, so skins are visited in no fixed order.
		Object skins_iter[] = getSkinNames();
		currentSkin = StorageUtils.getSkinNameFromPath(StorageUtils.getActionButtonsFilePath());
		for (int i = 0; i < skins.size(); i++) {
			String skinName = (String) skins.get(i);
			ArrayList arr = new ArrayList<>();
			HashMap matches = new HashMap();
			if (skins_iter != null) {
				Object as[];
				int k1 = (as = skins_iter).length;
				for (int k = 0; k < k1; k++) {
					Object skin = as[k];
                    StringBuilder matchBuf = new StringBuilder();
					Properties props = (Properties) skinMap.get((String) skin);
					if (props != null) {
						Object ext[] = props.values().toArray();
						Object key[] = props.keySet().toArray();
						if (ext != null && key != null) {
							for (int l = 0; l < ext.length; l++) {
								// Example: a key action12 whose value ends with the name adds 12
								// and a space; substring(6) drops the first six characters of the
								// key.
								if (ext[l].toString().endsWith(skinName)) {
									matchBuf.append(key[l].toString()
											.substring(6));
									matchBuf.append(" ");
								}
							}
						}
					}
					if (matchBuf.toString().length() > 0) {
						matches.put(skin, matchBuf.toString());
						// Stored only when a skin matched, but the same matches map is reused for
						// this name, so later skins join the same entry.
						skinMatches.put(skinName, matches);
					}
                }
			}
		}
	}

	/**
	 * Returns null for names that matched nothing.
	 */
	public static HashMap getSkinMatches(String skin) {
		return (HashMap) skinMatches.get(skin);
	}

	public static String getCurrentSkin() {
		return currentSkin;
	}

	public static Object[] getSkinNames() {
		return skinMap.keySet().toArray();
	}

	private static void resetMaps() {
		skinMap.clear();
		skinNames.clear();
		currentSkin = null;
		skinMatches.clear();
	}
}
