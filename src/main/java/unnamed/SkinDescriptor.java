/*
 * Describes one selectable skin and applies it by writing the player's view options. Built-in
 * skins come from createBuiltIn with a preview drawable. Custom skins are read from an XML file or
 * a skin folder, whose first start tag supplies author, version, display name, preview and view
 * files. External skins come from an installed application's info and meta-data. The skin type is
 * set only by the static factories after construction, and apply switches on it to update Options
 * for the current orientation before resetting the player skin views.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Xml;

import com.bridenex.MainActivity;
import com.bridenex.R;
import com.bridenex.components.options.Options;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class SkinDescriptor {
	public static final String SKIN_TYPE_NAME = "Skin";
	/**
	 * External skins are applied only when their version equals this; others get a name prefix and
	 * a toast.
	 */
	public static final String SUPPORTED_VERSION = "1.0";
	private static final String DEFAULT_AUTHOR = "Example Studio";
	private static final String UNKNOWN_DESCRIPTION = "Unknown";
	/**
	 * Meta-data key read from an external skin's application info to get its version.
	 */
	private static final String VERSION_META_KEY = "com.bridenex.gui.skin.Version";
	private static final String EMPTY_STRING = "";
	private static final String UNSUPPORTED_PREFIX = "UNSUPPORTED SKIN: ";

	private String displayName = EMPTY_STRING;
	private String packageName = EMPTY_STRING;
	private String author = EMPTY_STRING;
	private String version = EMPTY_STRING;
	private String description = EMPTY_STRING;
	/**
	 * Stays null unless the folder constructor finds a density subfolder that matches the current
	 * screen scale.
	 */
	private String density;
	private String previewPath = EMPTY_STRING;

	/**
	 * Custom skins overwrite this from the changable_skin attribute, and an absent attribute
	 * parses to false.
	 */
	private boolean changeable = true;

	/**
	 * Changed only through setSelected; SkinAdapter shows selected skins with a favorite prefix.
	 */
	private boolean selected = false;

	private SkinType skinType;
	/**
	 * Provider handed out by getSkinResources: the default resources for built-in skins, the skin
	 * application's resources for external ones, and unset for custom skins.
	 */
	private ResourceProvider skinResources;
	private ResourceProvider resources;

	private Drawable previewDrawable;
	private Date modifiedDate = null;
	/**
	 * View files per orientation; left null for built-in and external skins.
	 */
	private File landscapeFile = null;
	private File portraitFile = null;

	private SkinDescriptor(String displayName, String author, Drawable preview) {
		this.displayName = displayName;
		this.author = author;
		this.previewDrawable = preview;
	}

	/**
	 * Loads the preview drawable by resource id and keeps the same provider as the skin's
	 * resources.
	 */
	private SkinDescriptor(Context context, String displayName, String author, int previewId) {
		this(displayName, author, null);
		// resources is still null on entry to a fresh object, so the default provider is loaded
		// here.
		if (resources == null) {
			resources = ResourceProviderFactory.defaultResources(context);
		}
		this.previewDrawable = resources.getDrawable(previewId);
		this.skinResources = resources;
	}

	/**
	 * A plain file must end in .xml and is parsed as its own description; its name minus the
	 * four-character extension becomes the skin name, so cold_light.xml gives cold_light. A
	 * directory is scanned instead: every top-level .xml file is parsed, later ones overwriting
	 * fields set by earlier ones, and a SkinException is thrown if none is found. Either way a
	 * blank displayed name falls back to the skin name.
	 */
	private SkinDescriptor(File modelFile) throws SkinException {
		String skinName;
		if (modelFile.isFile()) {
			if (!modelFile.getName().endsWith(".xml")) {
				throw new SkinException(modelFile.getName() + " is not skin file.");
			}
			skinName = modelFile.getName().substring(0, modelFile.getName().length() - 4);
			parseDescription(modelFile);
		} else {
			skinName = modelFile.getName();
			boolean hasDescription = false;
			final File[] files = modelFile.listFiles();
			// A null listing is treated as empty, which ends in the missing-description exception.
			for (File file : files != null ? files : new File[0]) {
				if (file.isDirectory()) {
					// mdpi only needs scale 1; the other densities also need a file named after
					// the skin, matched without regard to case, inside their subfolder.
					if (file.getName().equalsIgnoreCase("mdpi")) {
						if (ScreenUtils.scale == 1) {
							this.density = "mdpi";
						}
					} else if (file.getName().equalsIgnoreCase("hdpi")) {
						if (ScreenUtils.scale == 1.5f) {
							File skinFile = findFile(file, skinName + ".xml");
							if (skinFile != null) {
								if (ScreenUtils.scale == 1.5f) {
									this.density = "hdpi";
								}
							}
						}
					} else if (file.getName().equalsIgnoreCase("ldpi")) {
						if (ScreenUtils.scale == 0.75f) {
							File skinFile = findFile(file, skinName + ".xml");
							if (skinFile != null) {
								if (ScreenUtils.scale == 0.75f) {
									this.density = "ldpi";
								}
							}
						}
					} else if (file.getName().equalsIgnoreCase("xhdpi")) {
						if (ScreenUtils.scale == 2f) {
							File skinFile = findFile(file, skinName + ".xml");
							if (skinFile != null) {
								if (ScreenUtils.scale == 2f) {
									this.density = "xhdpi";
								}
							}
						}
					}
				} else {
					if (file.isFile()) {
						if (file.getName().endsWith(".xml")) {
							hasDescription = true;
							parseDescription(file);
						}
					}
				}
			}
			if (!hasDescription) {
				throw new SkinException(skinName + " description.xml not found.");
			}
			if (StringUtils.isBlank(displayName)) {
				displayName = skinName;
			}
		}

		if (StringUtils.isBlank(displayName)) {
			displayName = skinName;
		}
	}

	/**
	 * Looks for a direct child by name, ignoring case; null when it is absent or the folder cannot
	 * be listed.
	 */
	private File findFile(File directory, String name) {
		File[] files = directory.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.getName().equalsIgnoreCase(name)) {
					return file;
				}
			}
		}
		return null;
	}

	/**
	 * Reads only the first start tag; when it is LinearLayout or SkinInfo its attributes fill the
	 * fields, and absent ones become empty strings. Parser, missing-file and IO errors are wrapped
	 * in SkinException.
	 */
	private void parseDescription(File descriptionFile) throws SkinException {
		try {
			XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = xmlPullParserFactory.newPullParser();
			parser.setInput(new FileReader(descriptionFile));

			loop: for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {

				switch (event) {
				case XmlPullParser.START_TAG: {
					String tagName = parser.getName();
					AttributeSet attrs = Xml.asAttributeSet(parser);
					if (tagName.equals("LinearLayout") || tagName.equals("SkinInfo")) {
						author = getAttribute(attrs, "author_name");
						version = getAttribute(attrs, "version");
						description = getAttribute(attrs, "description");
						displayName = getAttribute(attrs, "displayed_name");
						previewPath = getAttribute(attrs, "preview");
						if (!StringUtils.isBlank(previewPath)) {
							// A preview name is resolved against the description file's folder, so
							// preview.png next to /skins/x/description.xml becomes
							// /skins/x/preview.png.
							previewPath = descriptionFile.getParent() + "/" + previewPath;
						}

						changeable = Boolean.parseBoolean(getAttribute(attrs, "changable_skin"));

						String dpiName = ScreenUtils.getDpiName();

						// In a file named description.xml, xml_landscape names a file inside the
						// current density subfolder, and that file must exist. In any other XML,
						// the described file itself is the landscape view.
						if (!(getAttribute(attrs, "xml_landscape").equals(EMPTY_STRING))) {
							if (descriptionFile.getName().equals("description.xml")) {
								File f = new File(descriptionFile.getParent() + File.separator + dpiName + File.separator + getAttribute(attrs, "xml_landscape"));
								if (!f.exists()) {
									throw new SkinException("description.xml contains 'xml_landscape' attribute but corresponding file is not found.");
								}
								landscapeFile = f;
							} else {
								landscapeFile = descriptionFile;
							}
						}
						// Same rule as above, for the portrait view.
						if (!(getAttribute(attrs, "xml_portrait").equals(EMPTY_STRING))) {
							if (descriptionFile.getName().equals("description.xml")) {
								File f = new File(descriptionFile.getParent() + File.separator + dpiName + File.separator + getAttribute(attrs, "xml_portrait"));
								if (!f.exists()) {
									throw new SkinException("description.xml contains 'xml_portrait' attribute but corresponding file is not found.");
								}
								portraitFile = f;
							} else {
								portraitFile = descriptionFile;
							}
						}
						// Applies only when both are still null; with exactly one attribute the
						// other orientation stays null.
						if (landscapeFile == null && portraitFile == null) {
							landscapeFile = descriptionFile;
							portraitFile = descriptionFile;
						}
					}
					// Any other first tag leaves every field untouched.
					break loop;
				}
				default:
					break;
				}
			}
		} catch (XmlPullParserException e) {
			throw new SkinException(e);
		} catch (FileNotFoundException e) {
			throw new SkinException(e);
		} catch (IOException e) {
			throw new SkinException(e);
		}
	}

	/**
	 * Scans attributes in order; the first matching name wins, and a missing name yields the empty
	 * string.
	 */
	public static String getAttribute(AttributeSet attrs, String name) {
		for (int i = 0; i < attrs.getAttributeCount(); ++i) {
			if (attrs.getAttributeName(i).equals(name)) {
				return attrs.getAttributeValue(i);
			}
		}

		return EMPTY_STRING;
	}

	@Override
	public String toString() {
		return displayName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getAuthor() {
		return author;
	}

	public File getLandscapeFile() {
		return landscapeFile;
	}

	public File getPortraitFile() {
		return portraitFile;
	}

	public String getPreviewPath() {
		return previewPath;
	}

	public Drawable getPreviewDrawable() {
		return previewDrawable;
	}

	public boolean isSelected() {
		return selected;

	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getVersion() {
		return version;
	}

	public boolean isBuiltIn() {
		return SkinType.builtIn.equals(skinType);
	}

	public boolean isCustom() {
		return SkinType.custom.equals(skinType);
	}

	public boolean isExternal() {
		return SkinType.external.equals(skinType);
	}

	public SkinType getSkinType() {
		return skinType;
	}

	public boolean isChangeable() {
		return changeable;
	}

	public ResourceProvider getSkinResources() {
		return skinResources;
	}

	public void apply(Context context) {
		// Built-in skins go through applyBuiltIn, except that the skin named Vega is refused with
		// a toast when the device reports no OpenGL ES 2.0 support and the build fingerprint does
		// not start with generic. Custom skins need nothing more; external skins need the
		// supported version; any other type is only logged.
		switch (this.getSkinType()) {
		case builtIn: {
			// Allow OpenGl ES 2.0 devices
			final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			final ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
			final boolean supportsEs2 = configurationInfo.reqGlEsVersion >= 0x20000 || Build.FINGERPRINT.startsWith("generic");
			if (!supportsEs2 && getDisplayName().equals("Vega")) {
				ToastDialogs.postToastResource(R.string.VEGA_DESIGN_OPENGLES20_IS_NOT_SUPPORTED, context);
			} else {
				applyBuiltIn(this.getDisplayName());
			}
			break;
		}
		case custom: {
			applyCustom();
			break;
		}

		case external:
			if (SUPPORTED_VERSION.equals(getVersion())) {
				applyExternal(this.getPackageName());
			} else {
				ToastDialogs.postToastResource(R.string.EXTERNAL_SKIN_IS_NOT_SUPPORTED, context);
			}
			break;
		default:
			Log.e(SkinDescriptor.class.getName(), "Unknown skin type: " + this.getSkinType());
			break;
		}

	}

	/**
	 * Turns off the music and new view modes and sets only the current orientation's file name.
	 * The other orientation's name keeps its old value, and so does the current one when that
	 * orientation has no file.
	 */
	private void applyCustom() {
		Options.showMusicView = false;
		Options.newVegaViewEnabled = false;
		// orientation 0 selects the landscape view file
		if (MainActivity.getOrientation() == 0) {
			if (getLandscapeFile() != null) {
				Options.customViewFileNameLandscape = getLandscapeFile().getPath();
			}
		} else if (getPortraitFile() != null) {
			Options.customViewFileNamePortrait = getPortraitFile().getPath();
		}
		PlayerSkinView.resetInstances();
	}

	/**
	 * Marks the new view as external, records the package name and points the current
	 * orientation's view name at Vega.
	 */
	private void applyExternal(String packageName) {
		Options.newVegaViewEnabled = true;
		Options.externalVegaView = true;
		Options.externalVegaViewName = packageName;
		Options.showMusicView = false;
		if (MainActivity.getOrientation() == 0) {
			Options.customViewFileNameLandscape = "Vega";
		} else {
			Options.customViewFileNamePortrait = "Vega";
		}
		PlayerSkinView.resetInstances();
	}

	/**
	 * Names are compared exactly. Music and Music White differ only in showDefaultMusicColor;
	 * Plain and Vega set just the current orientation's name; any other name falls back to
	 * cold_light for both orientations.
	 */
	private void applyBuiltIn(String name) {
		if ("Music".equals(name)) {
			Options.showDefaultMusicColor = true;
			Options.showMusicView = true;
			Options.newVegaViewEnabled = false;
		} else if ("Music White".equals(name)) {
			Options.showDefaultMusicColor = false;
			Options.showMusicView = true;
			Options.newVegaViewEnabled = false;
		} else if ("Plain".equals(name)) {
			Options.showMusicView = false;
			Options.newVegaViewEnabled = false;
			if (MainActivity.getOrientation() == 0) {
				Options.customViewFileNameLandscape = "Plain";
			} else {
				Options.customViewFileNamePortrait = "Plain";
			}
		} else if ("Vega".equals(name)) {
			Options.newVegaViewEnabled = true;
			Options.externalVegaView = false;
			Options.externalVegaViewName = "";
			Options.showMusicView = false;
			if (MainActivity.getOrientation() == 0) {
				Options.customViewFileNameLandscape = "Vega";
			} else {
				Options.customViewFileNamePortrait = "Vega";
			}
		} else {
			Options.newVegaViewEnabled = false;
			applyColdLight();
		}
		PlayerSkinView.resetInstances();
	}

	private void applyColdLight() {
		Options.showMusicView = false;
		String dpiName = ScreenUtils.getDpiName();
		// For dpi name hdpi, for example, this gives customViewsFolder/cold_light/hdpi/, and the
		// portrait file is cold_light.xml inside it.
		String coldlightFolder = Options.customViewsFolder + File.separator + "cold_light" + File.separator + dpiName + File.separator;
		Options.customViewFileNameLandscape = coldlightFolder + "cold_light_landscape.xml";
		Options.customViewFileNamePortrait = coldlightFolder + "cold_light.xml";
	}

	public static SkinDescriptor createBuiltIn(Context context, String name, int resourceId) {
		// Built-in skins get the default author and their preview from the given resource id.
		SkinDescriptor skin = new SkinDescriptor(context, name, DEFAULT_AUTHOR, resourceId);
		skin.skinType = SkinType.builtIn;
		return skin;
	}

	public static SkinDescriptor loadCustom(File modelFile) throws SkinException {
		// The type is assigned only if the constructor succeeds; it throws SkinException for a
		// non-XML file or a folder without any XML description.
		SkinDescriptor skin = new SkinDescriptor(modelFile);
		skin.skinType = SkinType.custom;
		return skin;
	}

	public static SkinDescriptor loadCustomFromPath(String path) throws FileNotFoundException, SkinException {
		// A blank path or a path that does not exist raises FileNotFoundException before any
		// parsing.
		File f = !StringUtils.isBlank(path) ? new File(path) : null;
		if (f == null || !f.exists()) {
			throw new FileNotFoundException("Skin file cannot be found: " + path);
		}
		SkinDescriptor skin = new SkinDescriptor(f);
		skin.skinType = SkinType.custom;
		return skin;
	}

	public static SkinDescriptor fromApplication(Context context, ApplicationInfo info) {
		// Without application info, the built-in Vega skin is returned instead.
		if (info == null) {
			return SkinDescriptor.createBuiltIn(context, "Vega", R.raw.vega_preview);
		}

		PackageManager pm = context.getPackageManager();
		String version = EMPTY_STRING;
		// Version stays empty when there is no meta-data, and empty does not equal
		// SUPPORTED_VERSION, so such a skin is unsupported.
		if (info.metaData != null) {
			version = info.metaData.get(VERSION_META_KEY).toString();
		}

		String prefix = SUPPORTED_VERSION.equals(version) ? "" : UNSUPPORTED_PREFIX; // need
																						// for
																						// distinguish
																						// unsupported
																						// skin
		CharSequence label = info.loadLabel(pm);
		// Falls back to the package name when no label loads; the application's description
		// becomes the author, or Unknown when absent.
		String name = prefix + ((label != null) ? label.toString() : info.packageName);

		CharSequence skinDescription = info.loadDescription(pm);
		String author = (skinDescription != null) ? skinDescription.toString() : UNKNOWN_DESCRIPTION;

		ResourceProvider extResources = ResourceProviderFactory.forSkin(context, info);
		// The placeholder preview is requested by id from the skin application's own resource
		// provider.
		Drawable preview = extResources.getDrawable(R.raw.place_holder_preview);
		SkinDescriptor skin = new SkinDescriptor(name, author, preview);
		skin.skinType = SkinType.external;
		skin.skinResources = extResources;
		skin.packageName = info.packageName;
		skin.version = version;
		return skin;
	}

}
