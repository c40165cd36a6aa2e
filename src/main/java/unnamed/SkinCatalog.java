/*
 * Lists the built-in skins as SkinEntry objects, each built from a skin file name followed by
 * further file names.
 */
package unnamed;

public class SkinCatalog {
	
	SkinEntry skins[] = new SkinEntry[] {
		new SkinEntry("minimalalpha.xml", "minimalalpha_description.xml", "minimalalpha_ma_btn_add.png"),
		new SkinEntry("coldlight.xml", "coldlight_description.xml", "coldlight_description.xml", "coldlight_ma_btn_add.png"),
	};

}
