/*
 * Builds the player screen from a skin XML file chosen by screen orientation, and keeps at most
 * one built view per orientation in static slots that getInstance fills lazily and resetInstances
 * clears. The constructor resolves the skin folder and then runs a fixed sequence: inflate the
 * XML, bind views by name, apply backgrounds and the seek bar's progress layers, and set every
 * found button's images. Per-button artwork lives in skinEntries, keyed by ids such as
 * "@+id/id_button_playpause". Each record holds image paths plus the drawables that loadDrawable
 * decoded from them. Button images come from those records when present and otherwise from
 * built-in icon resources. The attach and detach callbacks swap the same records' pressed,
 * selected, normal and focused images in and out.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.bridenex.MainActivity;
import com.bridenex.R;
import com.bridenex.components.options.Options;
import com.bridenex.gui.skin.SkinSelectorController;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Fills and skins the button, text and layout fields inherited from PlayerControlsView. All layout
 * work happens in the constructor; setupViews is overridden with an empty body.
 */
public class PlayerSkinView extends PlayerControlsView {
	public static final String coldLightFileName = "cold_light.xml";
	public static final String coldLightLandscapeFileName = "cold_light_landscape.xml";
	/**
	 * These names are matched with String.contains against StorageUtils.getSkinDirectory(), so any
	 * directory path that contains the name counts. For example, a path ending in /NewDesign2
	 * matches NewDesign.
	 */
	public static final String minimalAlphaSkinName = "MinimalAlpha";
	public static final String defaultSkinName = "Default";
	public static final String flingDesignSkinName = "FlingDesign";
	public static final String newDesignSkinName = "NewDesign";
	private static float displayScale = 1;
	/**
	 * Static, so both orientation instances share it; setVisible and onViewDetached use its play
	 * and pause ids when a skin has no play/pause artwork.
	 */
	public static PlayerIconSet currentStyle = PlayerIconSet.NORMAL;
	/**
	 * One slot per orientation; getInstance fills a slot only while it is null, so a failed build
	 * that left null is retried on the next call.
	 */
	private static PlayerSkinView landscapeInstance = null;
	private static PlayerSkinView portraitInstance = null;
	/**
	 * Shared by both instances. Several setters below set it to true; the constructor and
	 * clearLayoutDirty reset it to false.
	 */
	public static boolean layoutDirty = false;

	/**
	 * These paths are read only by applyBackgroundsAndProgress, which the constructor runs right
	 * after inflateSkinLayout. A path set after construction has no effect on this view.
	 */
	private String headerBackgroundPath;
	private String midBackgroundPath;
	private String bottomBackgroundPath;
	private String listSelectorPath;
	private String seekLeftPath;
	private String seekRightPath;
	private String seekMiddlePath;
	private String seekEndPath;
	private String progressBackgroundPath;
	private String progressFillPath;
	private String thumbPath;
	LinearLayout bottomLayout;
	LinearLayout midLayout;
	LinearLayout midAnimationFrame2;
	LinearLayout midAnimationFrame3;
	TextView playlistNameText;
	SkinLayoutInflater layoutInflater;
	/**
	 * Kept only when the loaded image is a NinePatchDrawable and null otherwise, even though the
	 * progress layers accept any drawable type.
	 */
	private NinePatchDrawable progressBackgroundDrawable;
	private NinePatchDrawable progressFillDrawable;
	private Drawable seekLeftDrawable;
	private Drawable seekRightDrawable;
	private Drawable seekMiddleDrawable;
	private Drawable seekEndDrawable;
	private int orientationCode;
	private String nowPlayingPath;
	private String logoPath;
	/**
	 * Starts at 150 and becomes 200 on screens taller than 790 pixels. Both content-offset getters
	 * return this value.
	 */
	private int artworkSize = 150;
	/**
	 * These two sizes are passed unscaled to setMaxWidth, setMaxHeight and LayoutParams for the
	 * cover image, and are also returned by getCurrentPosition and getLayoutId.
	 */
	private final int minArtworkSizeDp = 38;
	private final int maxArtworkSizeDp = 200;
	/**
	 * Directory handed to SkinLayoutInflater. The constructor sets it to the configured skin
	 * file's parent, or to APP_DIR/skins when that parent is blank.
	 */
	public String skinFolder = "";
	private int primaryTextColor = 0xffffffff;
	private int headerFontSize = 14;
	private int backgroundColor = 0xffffd06f;
	private int lyricsTextColor = 0xffffffff;
	/**
	 * A value of -1 or any other value not above zero makes applyLyricsView fall back to
	 * Options.lyricFontSize.
	 */
	private int lyricsTextSize = -1;
	private DisplayMetrics screenMetrics = MainActivity.getCurrentDisplayMetrics();
	private LinearLayout rootLayout;
	/**
	 * Caches decoded drawables by path string. Because it is a WeakHashMap, an entry can disappear
	 * once no strong reference to its key string remains, and loadDrawable then decodes the file
	 * again.
	 */
	private Map drawableCache = new WeakHashMap();
	/**
	 * Maps button ids to ThemeBackup records. The state lookups below read artwork as the normal
	 * image, blurredArtwork as pressed, thumbnail as focused and smallThumbnail as selected.
	 * Play/pause, repeat and shuffle also use icon, iconSelected and cover.
	 */
	public HashMap skinEntries = new HashMap();
	/**
	 * Set during inflation when the header did not provide the cover view. It then selects the
	 * larger 200 size instead of 38 for the cover.
	 */
	private boolean coverMissing = false;

	/**
	 * Returns null instead of a view whose skin failed to inflate, so callers never receive an
	 * instance without a root layout.
	 */
	private static PlayerSkinView createInstance(Context context) {
		PlayerSkinView retVal = new PlayerSkinView(context);

		if (retVal.rootLayout == null) {
			return null;
		}
		return retVal;
	}

	/**
	 * Synchronized on the class, so both static slots change under one lock. When
	 * Options.saveSkinWithOrientation is on and the selected skin has both files, each call
	 * rewrites the configured paths and drops both cached views. Every such call therefore builds
	 * a fresh view. Orientation 0 uses the landscape slot; any other value uses the portrait slot.
	 */
	public static synchronized PlayerSkinView getInstance(Context context) {
		if (Options.saveSkinWithOrientation == true) {
			SkinDescriptor tmpSkin = SkinSelectorController
					.getSelectedSkin(context);
			if (tmpSkin != null && tmpSkin.getLandscapeFile() != null
					&& tmpSkin.getPortraitFile() != null) {
				Options.customViewFileNameLandscape = tmpSkin
						.getLandscapeFile().getPath();
				Options.customViewFileNamePortrait = tmpSkin
						.getPortraitFile().getPath();
				resetInstances();
			}
		}

		PlayerSkinView instance;
		if (MainActivity.getOrientation() == 0)
				{
			if (landscapeInstance == null) {
				landscapeInstance = createInstance(context);
			}

			instance = landscapeInstance;
		} else {
			if (portraitInstance == null) {
				portraitInstance = createInstance(context);
			}

			instance = portraitInstance;
		}

		return instance;
	}

	/**
	 * Forces a rebuild of the current orientation's view; the other orientation's slot stays empty
	 * until it is next requested.
	 */
	public static synchronized PlayerSkinView getInstanceAfterReset(
			Context context) {
		resetInstances();
		return getInstance(context);
	}

	/**
	 * Private, so the only way to build one is through getInstance.
	 */
	private PlayerSkinView(Context context) {
		super(context);

		if (screenMetrics.heightPixels > 790) {
			artworkSize = maxArtworkSizeDp;
		}
		// In orientation 0 with a non-blank landscape path, the landscape file's folder is used.
		// In any other case, including orientation 0 with a blank landscape path, the portrait
		// path decides. A file that does not exist leaves skinFolder empty.
		if ((MainActivity.getOrientation() == 0)
				&& (StringUtils.isBlank(Options.customViewFileNameLandscape) == false)) {
			File landscapeFile = new File(Options.customViewFileNameLandscape);
			if (landscapeFile.exists() == true) {
				skinFolder = landscapeFile.getParent();
			}
		} else {
			if (StringUtils.isBlank(Options.customViewFileNamePortrait) == false) {
				File portraitFile = new File(Options.customViewFileNamePortrait);
				if (portraitFile.exists() == true) {
					skinFolder = portraitFile.getParent();
				}
			}
		}
		if (StringUtils.isBlank(skinFolder) == true) {
			skinFolder = AppConstants.APP_DIR + "/skins";
		}

		infoPanel = new TimeFormatter();

		// Created before inflation because applyLyricsView, reached from inflateSkinLayout, adds
		// this text view into the lyrics scroll view.
		titleText = ViewFactory.newTextView(context);

		layoutDirty = false;
		// Inflation binds the header, bottom bar, playlist and seekBar fields that
		// applyBackgroundsAndProgress then styles, so the two calls must keep this order.
		rootLayout = inflateSkinLayout(context);
		// Runs even when inflation failed; each of its steps checks its target view for null
		// first.
		applyBackgroundsAndProgress();
		if (rootLayout != null) {
			// tag the button views
			tagButtons();
			// override equalizer size here
			applyEqButtonLayout();
			// override cover button size here
			applyTopButtonLayout();
			// apply button images
			applyButtonImages();
			// set cover layout
			applyCoverLayout();
			this.addView(rootLayout);

		}
	}

	@Override
	protected void setupViews() {
	}

	/**
	 * Resets the static flag that the setters below raise; the constructor does the same.
	 */
	public static void clearLayoutDirty() {
		layoutDirty = false;
	}

	/**
	 * Each button field that inflation left null is skipped. A fixed set of buttons always gets
	 * its built-in icon and background. The skinnable buttons take the normal-state drawable as
	 * their image and the focused-state drawable as their background from skinEntries. They fall
	 * back to the built-in icon and to getButtonBackgroundRes when either is absent.
	 */
	private void applyButtonImages() {
		if (forward1MinButton != null) {
			forward1MinButton.setImageResource(forward1MinIcon);
			forward1MinButton.setBackgroundResource(getButtonBackgroundRes(forward1MinButton));
		}
		if (forward2MinButton != null) {
			forward2MinButton.setImageResource(forward2MinIcon);
			forward2MinButton.setBackgroundResource(getButtonBackgroundRes(forward2MinButton));
		}
		if (forward3MinButton != null) {
			forward3MinButton.setImageResource(forward3MinIcon);
			forward3MinButton.setBackgroundResource(getButtonBackgroundRes(forward3MinButton));
		}
		if (forward15SecButton != null) {
			forward15SecButton.setImageResource(forward15SecIcon);
			forward15SecButton.setBackgroundResource(getButtonBackgroundRes(forward15SecButton));
		}
		if (rewind1MinButton != null) {
			rewind1MinButton.setImageResource(rewind1MinIcon);
			rewind1MinButton.setBackgroundResource(getButtonBackgroundRes(rewind1MinButton));
		}
		if (rewind2MinButton != null) {
			rewind2MinButton.setImageResource(rewind2MinIcon);
			rewind2MinButton.setBackgroundResource(getButtonBackgroundRes(rewind2MinButton));
		}
		if (rewind3MinButton != null) {
			rewind3MinButton.setImageResource(rewind3MinIcon);
			rewind3MinButton.setBackgroundResource(getButtonBackgroundRes(rewind3MinButton));
		}
		if (rewind15SecButton != null) {
			rewind15SecButton.setImageResource(rewind15SecIcon);
			rewind15SecButton.setBackgroundResource(getButtonBackgroundRes(rewind15SecButton));
		}
		if (goToButton != null) {
			goToButton.setImageResource(goToIcon);
			goToButton.setBackgroundResource(getButtonBackgroundRes(goToButton));
		}
		if (selectSkinButton != null) {
			selectSkinButton.setImageResource(selectSkinIcon);
			selectSkinButton.setBackgroundResource(getButtonBackgroundRes(selectSkinButton));
		}
		if (bookmarkMenuButton != null) {
			bookmarkMenuButton.setImageResource(bookmarkMenuIcon);
			bookmarkMenuButton.setBackgroundResource(getButtonBackgroundRes(bookmarkMenuButton));
		}
		if (rewindButton != null) {
			Drawable drawable = getRewindFocusedDrawable();
			if (drawable == null) {
				rewindButton.setBackgroundResource(getButtonBackgroundRes(rewindButton));
			} else {
				rewindButton.setBackgroundDrawable(drawable);
			}

			drawable = getRewindNormalDrawable();
			if (drawable == null) {
				rewindButton.setImageResource(rewindIcon);
			} else {
				rewindButton.setImageDrawable(drawable);
			}
		}
		if (fastForwardButton != null) {
			Drawable drawable = getFastForwardFocusedDrawable();
			if (drawable == null) {
				fastForwardButton.setBackgroundResource(getButtonBackgroundRes(fastForwardButton));
			} else {
				fastForwardButton.setBackgroundDrawable(drawable);
			}

			drawable = getFastForwardNormalDrawable();
			if (drawable == null) {
				fastForwardButton.setImageResource(forwardIcon);
			} else {
				fastForwardButton.setImageDrawable(drawable);
			}
		}
		if (stopButton != null) {
			stopButton.setImageResource(stopIcon);
			stopButton.setBackgroundResource(getButtonBackgroundRes(stopButton));
		}
		if (goToBeginPlaylistButton != null) {
			goToBeginPlaylistButton.setImageResource(goToBeginPlaylistIcon);
			goToBeginPlaylistButton.setBackgroundResource(getButtonBackgroundRes(goToBeginPlaylistButton));
		}
		if (previousButton != null) {
			Drawable drawable = getUpNormalDrawable();
			if (drawable == null) {
				previousButton.setImageResource(previousIcon);
			} else {
				previousButton.setImageDrawable(drawable);
			}

			drawable = getUpFocusedDrawable();
			if (drawable == null) {
				previousButton.setBackgroundResource(getButtonBackgroundRes(previousButton));
			} else {
				previousButton.setBackgroundDrawable(drawable);
			}
		}
		if (nextButton != null) {
			Drawable drawable = getDownNormalDrawable();
			if (drawable == null) {
				nextButton.setImageResource(nextIcon);
			} else {
				nextButton.setImageDrawable(drawable);
			}

			drawable = getDownFocusedDrawable();
			if (drawable == null) {
				nextButton.setBackgroundResource(getButtonBackgroundRes(nextButton));
			} else {
				nextButton.setBackgroundDrawable(drawable);
			}
		}
		if (addButton != null) {
			Drawable drawable = getOpenNormalDrawable();
			if (drawable == null) {
				addButton.setImageResource(addIcon);
			} else {
				addButton.setImageDrawable(drawable);
			}

			drawable = getOpenFocusedDrawable();
			if (drawable == null) {
				addButton.setBackgroundResource(getButtonBackgroundRes(addButton));
			} else {
				addButton.setBackgroundDrawable(drawable);
			}
		}
		if (lyricsButton != null) {
			Drawable drawable = getLyricsNormalDrawable();
			if (drawable == null) {
				lyricsButton.setImageResource(lyricsIcon);
			} else {
				lyricsButton.setImageDrawable(drawable);
			}

			drawable = getLyricsFocusedDrawable();
			if (drawable == null) {
				lyricsButton.setBackgroundResource(getButtonBackgroundRes(lyricsButton));
			} else {
				lyricsButton.setBackgroundDrawable(drawable);
			}
		}
		if (libraryButton != null) {
			Drawable drawable = getLibraryNormalDrawable();
			if (drawable == null) {
				libraryButton.setImageResource(libraryIcon);
			} else {
				libraryButton.setImageDrawable(drawable);
			}

			drawable = getLibraryFocusedDrawable();
			if (drawable == null) {
				libraryButton.setBackgroundResource(getButtonBackgroundRes(libraryButton));
			} else {
				libraryButton.setBackgroundDrawable(drawable);
			}
		}
		if (bookmarkButton != null) {
			Drawable drawable = getBookmarkNormalDrawable();
			if (drawable == null) {
				bookmarkButton.setImageResource(bookmarkIcon);
			} else {
				bookmarkButton.setImageDrawable(drawable);
			}

			drawable = getBookmarkFocusedDrawable();
			if (drawable == null) {
				bookmarkButton.setBackgroundResource(getButtonBackgroundRes(bookmarkButton));
			} else {
				bookmarkButton.setBackgroundDrawable(drawable);
			}
		}
		if (playPauseButton != null) {
			Drawable drawable = getPlayPauseFocusedDrawable();
			if (drawable == null) {
				playPauseButton.setBackgroundResource(getButtonBackgroundRes(playPauseButton));
			} else {
				playPauseButton.setBackgroundDrawable(drawable);
			}

			drawable = getPlayPauseNormalDrawable();
			if (drawable == null) {
				playPauseButton.setImageResource(playIcon);
			} else {
				playPauseButton.setImageDrawable(drawable);
			}
		}
		// Applies the repeat image for Options.repeatType and the shuffle image for
		// Options.shuffle to the repeat and shuffle buttons.
		startSpin();
		stopSpin();
		if (eqButton != null) {
			Drawable drawable = getEqNormalDrawable();
			if (drawable == null) {
				eqButton.setImageResource(eqIcon);
			} else {
				eqButton.setImageDrawable(drawable);
			}

			drawable = getEqFocusedDrawable();
			if (drawable == null) {
				eqButton.setBackgroundResource(getButtonBackgroundRes(eqButton));
			} else {
				eqButton.setBackgroundDrawable(drawable);
			}
		}
		if (coverPreviousButton != null) {
			Drawable drawable = getMusicBrowserNormalDrawable();
			if (drawable == null) {
				coverPreviousButton.setImageResource(coverPreviousIcon);
			} else {
				coverPreviousButton.setImageDrawable(drawable);
			}

			drawable = getMusicBrowserFocusedDrawable();
			if (drawable == null) {
				coverPreviousButton.setBackgroundResource(getButtonBackgroundRes(coverPreviousButton));
			} else {
				coverPreviousButton.setBackgroundDrawable(drawable);
			}
		}
		// With no skin artwork the cover button keeps whatever image inflation gave it; no
		// built-in icon replaces it.
		if (coverPlayButton != null) {
			Drawable drawable = getCoverNormalDrawable();
			if (drawable != null) {
				coverPlayButton.setImageDrawable(drawable);
			}

			drawable = getCoverFocusedDrawable();
			if (drawable == null) {
				coverPlayButton.setBackgroundResource(getButtonBackgroundRes(coverPlayButton));
			} else {
				coverPlayButton.setBackgroundDrawable(drawable);
			}
		}
		if (emptyButton != null) {
			// The empty button is looked up by its id string directly; without skin artwork it
			// falls back to customIcon.
			Drawable drawable = getNormalStateDrawable("@+id/id_button_empty");
			if (drawable != null) {
				emptyButton.setImageDrawable(drawable);
			} else {
				emptyButton.setImageResource(customIcon);
			}

			drawable = getFocusedStateDrawable("@+id/id_button_empty");
			if (drawable != null) {
				emptyButton.setBackgroundDrawable(drawable);
			} else {
				emptyButton.setBackgroundResource(getButtonBackgroundRes(emptyButton));
			}
		}
	}

	/**
	 * Shows the built-in nocover placeholder centred and sized by coverMissing. Traced:
	 * coverMissing true gives 200 by 200, false gives 38 by 38. This step also replaces the
	 * inherited layoutParams field.
	 */
	private void applyCoverLayout() {
		if (coverImage != null) {
			coverImage.setImageResource(R.drawable.nocover);
			coverImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			coverImage.setMaxWidth(coverMissing ? maxArtworkSizeDp
					: minArtworkSizeDp);
			coverImage.setMaxHeight(coverMissing ? maxArtworkSizeDp
					: minArtworkSizeDp);
			coverImage.setAdjustViewBounds(true);
			layoutParams = new LinearLayout.LayoutParams(
					coverMissing ? maxArtworkSizeDp : minArtworkSizeDp,
							coverMissing ? maxArtworkSizeDp : minArtworkSizeDp);
			coverImage.setLayoutParams(layoutParams);
		}
	}

	/**
	 * Sizes the cover button from the top_buttons_width and top_buttons_height integer resources.
	 */
	private void applyTopButtonLayout() {
		if (coverPlayButton != null) {
			int height = getResources()
					.getInteger(R.integer.top_buttons_height);
			int width = getResources().getInteger(R.integer.top_buttons_width);
			layoutParams = new LinearLayout.LayoutParams(width, height);
			coverPlayButton.setLayoutParams(layoutParams);
		}
	}

	/**
	 * Applies only to skin directories whose path contains NewDesign, FlingDesign or Default, and
	 * only when an equalizer button was bound.
	 */
	private void applyEqButtonLayout() {
		if (StorageUtils.getSkinDirectory() != null) {
			if (((StorageUtils.getSkinDirectory().contains(newDesignSkinName))
					|| (StorageUtils.getSkinDirectory()
							.contains(flingDesignSkinName)) || (StorageUtils.getSkinDirectory().contains(defaultSkinName)))
									&& eqButton != null) {
				// override equalizer size here
				ThemeBackup bk = (ThemeBackup) skinEntries.get("@+id/id_button_eq");
				// The resize is skipped only when the eq entry's normal-image path ends in
				// NewDesign/ma_btn_top_eq.png. A missing entry or missing path still resizes the
				// button.
				if (bk == null
						|| bk.artist == null
						|| bk.artist.endsWith("NewDesign/ma_btn_top_eq.png") == false) {
					// if equalizer button doesn't use the NewDesign
					// override size
					int height = getResources().getInteger(
							R.integer.top_buttons_height);
					int width = getResources().getInteger(
							R.integer.top_buttons_width);
					layoutParams = new LinearLayout.LayoutParams(width, height);
					eqButton.setLayoutParams(layoutParams);
				}
			}
		}
	}

	/**
	 * Hides the lyrics scroll view and puts titleText into it as its child. A ScrollView accepts a
	 * single direct child, so this must run at most once for a given scroll view and titleText.
	 */
	private void applyLyricsView() {
		if (scrollView != null) {
			scrollView.setVisibility(View.GONE);
			// add lyrics and set font size values and color
			titleText.setTextColor(lyricsTextColor);
			// Traced with the default lyricsTextSize of -1: the test fails, so
			// Options.lyricFontSize is used.
			if (lyricsTextSize > 0) {
				titleText.setTextSize(lyricsTextSize);
			} else {
				titleText.setTextSize(Options.lyricFontSize);
			}
			scrollView.addView(titleText);
		}
	}

	/**
	 * true selects the playing image (the play/pause entry's icon, falling back to
	 * currentStyle.pause). false selects the normal image (artwork, falling back to
	 * currentStyle.play).
	 */
	@Override
	public void setVisible(boolean visible) {
		if (playPauseButton != null) {
			if (visible) {
				Drawable drawable = getPlayPausePlayingDrawable();
				if (drawable == null) {
					playPauseButton.setImageResource(currentStyle.pause);
				} else {
					playPauseButton.setImageDrawable(drawable);
				}
			} else {
				Drawable drawable = getPlayPauseNormalDrawable();
				if (drawable == null) {
					playPauseButton.setImageResource(currentStyle.play);
				} else {
					playPauseButton.setImageDrawable(drawable);
				}
			}
		}
	}

	@Override
	public int getCurrentPosition() {
		// Returns the same cover edge length that applyCoverLayout uses: 200 when coverMissing,
		// otherwise 38.
		return coverMissing ? maxArtworkSizeDp : minArtworkSizeDp;
	}

	@Override
	public int getLayoutId() {
		return coverMissing ? maxArtworkSizeDp : minArtworkSizeDp;
	}

	/**
	 * Returns null when no skin XML could be read or it was blank. Otherwise it inflates the XML
	 * and binds the named views into the inherited fields. Header and bottom bars are searched
	 * before the whole tree for the optional views.
	 */
	private LinearLayout inflateSkinLayout(Context context) {
		// if custom views folder is empty set it
		if (skinFolder.equals("") == true) {
			skinFolder = Options.customViewsFolder;
		}

		layoutInflater = new SkinLayoutInflater(context, this,
				skinFolder);
		LinearLayout rootLayout = null;
		String xmlSkin = null;

		// Orientation 0 reads the landscape file; any other orientation reads the portrait file.
		String customViewFileName = Options.customViewFileNamePortrait;

		if (MainActivity.getOrientation() == 0)
				{
			  customViewFileName = Options.customViewFileNameLandscape;
		}
		try {
			File skinFile = new File(customViewFileName);
			if (skinFile.exists() == true) {
				xmlSkin = StorageUtils.readFileAsString(customViewFileName);
			} else {
				// Overwrites only the current orientation's configured path with the built-in
				// default.
				ensureDefaultSkinPaths();

				// In orientation 0, if the default landscape file is absent, this else-if still
				// reads the configured portrait file when it exists.
				if (MainActivity.getOrientation() == 0 && (new File(Options.customViewFileNameLandscape).exists())) {
					// use the default landscape skin
					xmlSkin = StorageUtils.readFileAsString(Options.customViewFileNameLandscape);

				}else if((new File(Options.customViewFileNamePortrait).exists())){
					// use the default portrait skin
					xmlSkin = StorageUtils.readFileAsString(Options.customViewFileNamePortrait);
				}
			}
		} catch (Exception e) {
			// Any read failure is reported and treated like a missing skin, so the method returns
			// null.
			ExceptionReporter.handleException(e);
			xmlSkin = null;
		}

		if (StringUtils.isBlank(xmlSkin) == false) {
			// The cast sits outside the try, so an XML root that does not inflate to a
			// LinearLayout throws out of the constructor.
			rootLayout = (LinearLayout) layoutInflater.inflateXml(xmlSkin);
			if (rootLayout != null) {
				LinearLayout headerLayout = (LinearLayout) layoutInflater
						.findViewByName(rootLayout, "id_top_panel");
				if (headerLayout != null) {
					// Searching the header first means views found there win over copies in the
					// bottom bar or elsewhere, because bindOptionalViews fills only fields that
					// are still null.
					bindOptionalViews(headerLayout);

					this.headerView = headerLayout;
				}

				playlistNameText = (TextView) layoutInflater.findViewByName(rootLayout,
						"id_cur_playlist_name");
				if (playlistNameText != null) {
					playlistNameText.setTextColor(Color.BLACK);
					playlistNameText.setTextSize(16);
					playlistNameText.setTypeface(playlistNameText.getTypeface(), Typeface.BOLD);
				}
				// A failed cast here is reported, and playlistView keeps its previous value.
				try {
					playlistView = (PlaylistView) layoutInflater.findViewByName(rootLayout,
							"id_tracks");
					if (playlistView != null) {
						// set customizations here
						if ((playlistView.getAdapter() != null)
								&& (Options.darFmMode == false)) {
							TextView view = playlistView.getAdapter().getEmptyText();
							if (view != null) {
								view.setTextColor(Color.GRAY);
							}
						}
					}
				} catch (Exception ex) {
					ExceptionReporter.handleException(ex);
				}

				// Reached only when the header supplied no cover. coverMissing becomes true even
				// when this tree-wide search does find a cover view.
				if (coverImage == null) {
					coverImage = (ImageView) layoutInflater.findViewByName(rootLayout,
							"id_cover");
					coverMissing = true;
				}

				if (eqButton == null) {
					eqButton = (ImageButton) layoutInflater.findViewByName(rootLayout,
							"id_button_eq");
				}

				// Bound before applyLyricsView because that method works on this field.
				scrollView = (ScrollView) layoutInflater.findViewByName(rootLayout, "id_lyrics");

				if (scrollView != null) {
					applyLyricsView();
				}

				midLayout = (LinearLayout) layoutInflater.findViewByName(rootLayout, "id_mid");

				// optional animation frames
				midAnimationFrame2 = (LinearLayout) layoutInflater.findViewByName(rootLayout, "id_midAnimationFrame2");
				midAnimationFrame3 = (LinearLayout) layoutInflater.findViewByName(rootLayout, "id_midAnimationFrame3");
				if (midAnimationFrame2 != null) {
					midAnimationFrame2.setBackgroundResource(R.drawable.fling_background);
					midAnimationFrame2.setGravity(Gravity.CENTER_VERTICAL);
				}
				if (midAnimationFrame3 != null) {
					midAnimationFrame3.setBackgroundResource(R.drawable.skin_shadow_low_2);
					midAnimationFrame3.setGravity(Gravity.CENTER_VERTICAL);
					// Shows the lyrics scroll view when the layout has one.
					if (getScrollView() != null) {
						getScrollView().setVisibility(View.VISIBLE);
					}
				}

				viewAnimator = (ViewAnimator) layoutInflater.findViewByName(rootLayout, "id_flipper");
				if (viewAnimator != null) {
					viewAnimator.setBackgroundColor(Color.BLACK);
				}

				// Runs after the header and root searches, so this fills only the optional fields
				// that are still null.
				bottomLayout = (LinearLayout) layoutInflater.findViewByName(rootLayout, "id_bottom");
				if (bottomLayout != null) {
					bindOptionalViews(bottomLayout);
				}

				// Falls back to a tree-wide search when neither the header nor the bottom bar had
				// the time text.
				if (positionText == null) {
					positionText = (TextView) layoutInflater.findViewByName(rootLayout,
							"id_timetextview");
					if (positionText != null) {
						layoutParams = (LinearLayout.LayoutParams) positionText
								.getLayoutParams();
					}
					applyHeaderFont(positionText);
				}

				LinearLayout buttonsLayout = (LinearLayout) layoutInflater
						.findViewByName(rootLayout, "id_buttons");
				// Every button field is reassigned from the whole tree, so a button absent from
				// this skin becomes null and all later steps skip it.
				bindButtons(rootLayout);

				// Bound here so that applyBackgroundsAndProgress, which runs next in the
				// constructor, can set its progress and thumb drawables.
				seekBar = (SeekBar) layoutInflater.findViewByName(rootLayout, "id_bar");
				if (seekBar != null) {
				}
			}
		}
		return rootLayout;
	}

	/**
	 * Sizes the buffer from available() and turns the bytes into a String with the platform
	 * default charset.
	 */
	protected String readRawResource(int id) throws IOException {
		InputStream inputStream = context.getApplicationContext()
				.getResources().openRawResource(id);
		byte[] buffer = new byte[inputStream.available()];
		inputStream.read(buffer);
		return new String(buffer);
	}

	/**
	 * Sets the configured path for the current orientation only. Orientation 0 gives
	 * APP_DIR/skins/plain/standard_landscape.xml. Otherwise, with a dpi name of hdpi, it gives
	 * APP_DIR/skins/cold_light/hdpi/cold_light.xml.
	 */
	public static void ensureDefaultSkinPaths() {
		String dpiPath = ScreenUtils.getDpiName();

		if ((MainActivity.getOrientation() == 0)) {
			Options.customViewFileNameLandscape = AppConstants.APP_DIR
					+ "/skins" + File.separator
					+ "Plain".toLowerCase() + File.separator
					+ "standard_landscape.xml";
		} else {
			// portrait
			Options.customViewFileNamePortrait = AppConstants.APP_DIR
					+ "/skins" + File.separator
					+ "cold_light" + File.separator
					+ dpiPath + File.separator + coldLightFileName;
		}
	}

	/**
	 * Searches the given tree by name and assigns every field unconditionally, including null for
	 * names the skin does not contain.
	 */
	private void bindButtons(ViewGroup layout) {
		lyricsButton = (ImageButton) layoutInflater.findViewByName(layout,
				"id_button_lyrics");
		previousButton = (ImageButton) layoutInflater.findViewByName(layout, "id_button_up");
		addButton = (ImageButton) layoutInflater.findViewByName(layout, "id_button_open");
		rewindButton = (ImageButton) layoutInflater.findViewByName(layout,
				"id_button_rewind");
		playPauseButton = (ImageButton) layoutInflater.findViewByName(layout,
				"id_button_playpause");
		fastForwardButton = (ImageButton) layoutInflater.findViewByName(layout,
				"id_button_fastforward");
		bookmarkButton = (ImageButton) layoutInflater.findViewByName(layout,
				"id_button_bookmark");
		nextButton = (ImageButton) layoutInflater.findViewByName(layout, "id_button_down");
		libraryButton = (ImageButton) layoutInflater.findViewByName(layout,
				"id_button_library");
		repeatButton = (ImageButton) layoutInflater.findViewByName(layout,
				"id_button_repeat");
		shuffleButton = (ImageButton) layoutInflater.findViewByName(layout,
				"id_button_shuffle");
		forward1MinButton = (ImageButton) layoutInflater.findViewByName(layout,
				"id_button_forward1min");
		coverPreviousButton = (ImageButton) layoutInflater.findViewByName(layout,
				"id_button_musicbrowser");
		forward2MinButton = (ImageButton) layoutInflater.findViewByName(layout,
				"id_button_forward2min");
		forward3MinButton = (ImageButton) layoutInflater.findViewByName(layout,
				"id_button_forward3min");
		forward15SecButton = (ImageButton) layoutInflater.findViewByName(layout,
				"id_button_forward15sec");
		rewind1MinButton = (ImageButton) layoutInflater.findViewByName(layout,
				"id_button_rewind1min");
		rewind2MinButton = (ImageButton) layoutInflater.findViewByName(layout,
				"id_button_rewind2min");
		rewind3MinButton = (ImageButton) layoutInflater.findViewByName(layout,
				"id_button_rewind3min");
		rewind15SecButton = (ImageButton) layoutInflater.findViewByName(layout,
				"id_button_rewind15sec");
		goToButton = (ImageButton) layoutInflater.findViewByName(layout,
				"id_button_goto");
		selectSkinButton = (ImageButton) layoutInflater.findViewByName(layout,
				"id_button_select_skin");
		bookmarkMenuButton = (ImageButton) layoutInflater.findViewByName(layout,
				"id_button_list_bookmarks");
		stopButton = (ImageButton) layoutInflater.findViewByName(layout,
				"id_button_stop");
		goToBeginPlaylistButton = (ImageButton) layoutInflater.findViewByName(layout,
				"id_button_goto_playlist_start");
		emptyButton = (ImageButton) layoutInflater.findViewByName(layout,
				"id_button_empty");
	}

	/**
	 * Fills each optional field only while it is still null, so the first container searched
	 * supplies the view. Each newly bound text view gets the header font rule.
	 */
	private void bindOptionalViews(ViewGroup parentLayout) {
		if (eqButton == null) {
			eqButton = (ImageButton) layoutInflater.findViewByName(parentLayout,
					"id_button_eq");
		}
		if (headerTitle == null) {
			headerTitle = (TextView) layoutInflater.findViewByName(parentLayout,
					"id_header");
			applyHeaderFont(headerTitle);
		}
		if (headerSubtitle == null) {
			headerSubtitle = (TextView) layoutInflater.findViewByName(parentLayout,
					"id_details");
			applyHeaderFont(headerSubtitle);
		}
		if (positionText == null) {
			positionText = (TextView) layoutInflater.findViewByName(parentLayout,
					"id_timetextview");
			if (positionText != null) {
				layoutParams = (LinearLayout.LayoutParams) positionText
						.getLayoutParams();
			}
			applyHeaderFont(positionText);
		}
		if (coverImage == null) {
			coverImage = (ImageView) layoutInflater.findViewByName(parentLayout,
					"id_cover");
		}

		if (coverPlayButton == null) {
			coverPlayButton = (ImageButton) layoutInflater.findViewByName(parentLayout,
					"id_button_cover");
		}

	}

	/**
	 * Changes a view only when it is still at exactly 14sp and the option differs from 14. For
	 * example, an option of 18 turns a 14sp view into 18sp, while a 16sp view stays at 16sp.
	 */
	private void applyHeaderFont(TextView view) {
		if (hasDefaultTextSize(view) == true) {
			if (Options.headerFontSize != 14) {
				view.setTextSize(Options.headerFontSize);
			}
		}
	}

	/**
	 * Compares the pixel text size against 14 scaled pixels; null gives false, so applyHeaderFont takes no action
	 * on a missing view.
	 */
	private boolean hasDefaultTextSize(TextView view) {
		boolean defaultFontSize = false;
		if (view != null) {
			float fontSize = view.getTextSize();

			// Uses exact float equality: with scaledDensity 1.5, a 14sp view reports 21.0 pixels
			// and matches.
			if (fontSize == 14 * view.getResources().getDisplayMetrics().scaledDensity) {
				defaultFontSize = true;
			}
		}

		return defaultFontSize;
	}

	/**
	 * The header, mid, bottom, progress and thumb path setters only store the path. The list
	 * selector and seek-piece setters also raise the shared layoutDirty flag.
	 */
	public void setHeaderBackgroundPath(String path) {
		headerBackgroundPath = path;
	}

	public void setMidBackgroundPath(String path) {
		midBackgroundPath = path;
	}

	public void setBottomBackgroundPath(String path) {
		bottomBackgroundPath = path;
	}

	public void setListSelectorPath(String path) {
		listSelectorPath = path;
		layoutDirty = true;
	}

	public void setSeekLeftPath(String path) {
		seekLeftPath = path;
		layoutDirty = true;
	}

	public void setSeekRightPath(String path) {
		seekRightPath = path;
		layoutDirty = true;
	}

	public void setSeekMiddlePath(String path) {
		seekMiddlePath = path;
		layoutDirty = true;
	}

	public void setSeekEndPath(String path) {
		seekEndPath = path;
		layoutDirty = true;
	}

	public void setProgressBackgroundPath(String path) {
		progressBackgroundPath = path;
	}

	public void setProgressFillPath(String path) {
		progressFillPath = path;
	}

	public void setThumbPath(String path) {
		thumbPath = path;
	}

	/**
	 * Returns null when the id has no entry, which callers read as the signal to use built-in
	 * resources. The helpers below each fix the id and the state for one button.
	 */
	private Drawable getNormalStateDrawable(String buttonResId) {
		ThemeBackup bk = (ThemeBackup) skinEntries.get(buttonResId);
		if (bk == null) {
			return null;
		}

		return bk.artwork;
	}

	private Drawable getPressedStateDrawable(String buttonResId) {
		ThemeBackup bk = (ThemeBackup) skinEntries.get(buttonResId);
		if (bk == null) {
			return null;
		}

		return bk.blurredArtwork;
	}

	private Drawable getFocusedStateDrawable(String buttonResId) {
		ThemeBackup bk = (ThemeBackup) skinEntries.get(buttonResId);
		if (bk == null) {
			return null;
		}

		return bk.thumbnail;
	}

	private Drawable getSelectedStateDrawable(String buttonResId) {
		ThemeBackup bk = (ThemeBackup) skinEntries.get(buttonResId);
		if (bk == null) {
			return null;
		}

		return bk.smallThumbnail;
	}

	private Drawable getPlayPauseNormalDrawable() {
		return getNormalStateDrawable("@+id/id_button_playpause");
	}

	/**
	 * Play/pause keeps its playing image in icon, which setVisible and onViewDetached show while
	 * playback runs.
	 */
	private Drawable getPlayPausePlayingDrawable() {
		ThemeBackup bk = (ThemeBackup) skinEntries.get("@+id/id_button_playpause");
		if (bk == null) {
			return null;
		}

		return bk.icon;
	}

	private Drawable getPlayPausePressedDrawable() {
		return getPressedStateDrawable("@+id/id_button_playpause");
	}

	/**
	 * Shown by onViewAttached while PlayerController reports playback.
	 */
	private Drawable getPlayPauseAltDrawable() {
		ThemeBackup bk = (ThemeBackup) skinEntries.get("@+id/id_button_playpause");
		if (bk == null) {
			return null;
		}

		return bk.iconSelected;
	}

	private Drawable getPlayPauseFocusedDrawable() {
		return getFocusedStateDrawable("@+id/id_button_playpause");
	}

	private Drawable getPlayPauseSelectedDrawable() {
		return getSelectedStateDrawable("@+id/id_button_playpause");
	}

	private Drawable getUpNormalDrawable() {
		return getNormalStateDrawable("@+id/id_button_up");
	}

	private Drawable getUpPressedDrawable() {
		return getPressedStateDrawable("@+id/id_button_up");
	}

	private Drawable getUpFocusedDrawable() {
		return getFocusedStateDrawable("@+id/id_button_up");
	}

	private Drawable getPrevSelectedDrawable() {
		return getSelectedStateDrawable("@+id/id_button_prev");
	}

	private Drawable getDownNormalDrawable() {
		return getNormalStateDrawable("@+id/id_button_down");
	}

	private Drawable getDownPressedDrawable() {
		return getPressedStateDrawable("@+id/id_button_down");
	}

	private Drawable getDownFocusedDrawable() {
		return getFocusedStateDrawable("@+id/id_button_down");
	}

	private Drawable getFastForwardNormalDrawable() {
		return getNormalStateDrawable("@+id/id_button_fastforward");
	}

	private Drawable getFastForwardFocusedDrawable() {
		return getFocusedStateDrawable("@+id/id_button_fastforward");
	}

	private Drawable getRewindNormalDrawable() {
		return getNormalStateDrawable("@+id/id_button_rewind");
	}

	private Drawable getRewindFocusedDrawable() {
		return getFocusedStateDrawable("@+id/id_button_rewind");
	}

	private Drawable getDownSelectedDrawable() {
		return getSelectedStateDrawable("@+id/id_button_down");
	}

	private Drawable getLyricsNormalDrawable() {
		return getNormalStateDrawable("@+id/id_button_lyrics");
	}

	private Drawable getLyricsPressedDrawable() {
		return getPressedStateDrawable("@+id/id_button_lyrics");
	}

	private Drawable getLyricsFocusedDrawable() {
		return getFocusedStateDrawable("@+id/id_button_lyrics");
	}

	private Drawable getLyricsSelectedDrawable() {
		return getSelectedStateDrawable("@+id/id_button_lyrics");
	}

	private Drawable getOpenNormalDrawable() {
		return getNormalStateDrawable("@+id/id_button_open");
	}

	private Drawable getOpenPressedDrawable() {
		return getPressedStateDrawable("@+id/id_button_open");
	}

	private Drawable getOpenFocusedDrawable() {
		return getFocusedStateDrawable("@+id/id_button_open");
	}

	private Drawable getOpenSelectedDrawable() {
		return getSelectedStateDrawable("@+id/id_button_open");
	}

	private Drawable getBookmarkNormalDrawable() {
		return getNormalStateDrawable("@+id/id_button_bookmark");
	}

	private Drawable getBookmarkPressedDrawable() {
		return getPressedStateDrawable("@+id/id_button_bookmark");
	}

	private Drawable getBookmarkFocusedDrawable() {
		return getFocusedStateDrawable("@+id/id_button_bookmark");
	}

	private Drawable getBookmarkSelectedDrawable() {
		return getSelectedStateDrawable("@+id/id_button_bookmark");
	}

	private Drawable getLibraryNormalDrawable() {
		return getNormalStateDrawable("@+id/id_button_library");
	}

	private Drawable getLibraryPressedDrawable() {
		return getPressedStateDrawable("@+id/id_button_library");
	}

	private Drawable getLibraryFocusedDrawable() {
		return getFocusedStateDrawable("@+id/id_button_library");
	}

	private Drawable getLibrarySelectedDrawable() {
		return getSelectedStateDrawable("@+id/id_button_library");
	}

	private Drawable getRepeatNormalDrawable() {
		return getNormalStateDrawable("@+id/id_button_repeat");
	}

	private Drawable getRepeatPressedDrawable() {
		return getPressedStateDrawable("@+id/id_button_repeat");
	}

	private Drawable getRepeatFocusedDrawable() {
		return getFocusedStateDrawable("@+id/id_button_repeat");
	}

	private Drawable getRepeatSelectedDrawable() {
		return getSelectedStateDrawable("@+id/id_button_repeat");
	}

	/**
	 * startSpin shows this for repeat type 2; getRepeatAllDrawable's cover field serves type 1.
	 */
	private Drawable getRepeatOneDrawable() {
		ThemeBackup bk = (ThemeBackup) skinEntries.get("@+id/id_button_repeat");
		if (bk == null) {
			return null;
		}

		return bk.icon;
	}

	private Drawable getRepeatAllDrawable() {
		ThemeBackup bk = (ThemeBackup) skinEntries.get("@+id/id_button_repeat");
		if (bk == null) {
			return null;
		}

		return bk.cover;
	}

	private Drawable getShuffleNormalDrawable() {
		return getNormalStateDrawable("@+id/id_button_shuffle");
	}

	private Drawable getShufflePressedDrawable() {
		return getPressedStateDrawable("@+id/id_button_shuffle");
	}

	private Drawable getShuffleFocusedDrawable() {
		return getFocusedStateDrawable("@+id/id_button_shuffle");
	}

	private Drawable getShuffleSelectedDrawable() {
		return getSelectedStateDrawable("@+id/id_button_shuffle");
	}

	/**
	 * Shown by stopSpin while Options.shuffle is on.
	 */
	private Drawable getShuffleActiveDrawable() {
		ThemeBackup bk = (ThemeBackup) skinEntries.get("@+id/id_button_shuffle");
		if (bk == null) {
			return null;
		}

		return bk.icon;
	}

	private Drawable getEqNormalDrawable() {
		return getNormalStateDrawable("@+id/id_button_eq");
	}

	private Drawable getEqPressedDrawable() {
		return getPressedStateDrawable("@+id/id_button_eq");
	}

	private Drawable getEqFocusedDrawable() {
		return getFocusedStateDrawable("@+id/id_button_eq");
	}

	private Drawable getEqSelectedDrawable() {
		return getSelectedStateDrawable("@+id/id_button_eq");
	}

	private Drawable getMusicBrowserNormalDrawable() {
		return getNormalStateDrawable("@+id/id_button_musicbrowser");
	}

	private Drawable getMusicBrowserPressedDrawable() {
		return getPressedStateDrawable("@+id/id_button_musicbrowser");
	}

	private Drawable getMusicBrowserFocusedDrawable() {
		return getFocusedStateDrawable("@+id/id_button_musicbrowser");
	}

	private Drawable getMusicBrowserSelectedDrawable() {
		return getSelectedStateDrawable("@+id/id_button_musicbrowser");
	}

	private Drawable getCoverNormalDrawable() {
		return getNormalStateDrawable("@+id/id_button_cover");
	}

	private Drawable getCoverPressedDrawable() {
		return getPressedStateDrawable("@+id/id_button_cover");
	}

	private Drawable getCoverFocusedDrawable() {
		return getFocusedStateDrawable("@+id/id_button_cover");
	}

	private Drawable getCoverSelectedDrawable() {
		return getSelectedStateDrawable("@+id/id_button_cover");
	}

	/**
	 * Applies the skin's background images to the inflated containers and builds the seek bar's
	 * progress drawable. It then reloads every skinEntries record from its stored paths.
	 */
	private void applyBackgroundsAndProgress() {
		if (Options.headerFontSize != 14) {
		}

		Drawable headerBackground = loadDrawable(headerBackgroundPath);
		if (headerBackground != null) {
			if (headerView != null) {
				headerView.setBackgroundDrawable(headerBackground);
			}
		}

		Drawable midBackground = loadDrawable(midBackgroundPath);
		if (midBackground != null) {
			if (midLayout != null) {
				// The mid background is applied only when the header background also loaded.
				if (headerBackground != null) {
					midLayout.setBackgroundDrawable(midBackground);
				}
			}
		}

		Drawable bottomBackground = loadDrawable(bottomBackgroundPath);
		if (bottomBackground != null) {
			if (bottomLayout != null) {
				bottomLayout.setBackgroundDrawable(bottomBackground);
			}
		}

		Drawable listSelectorDrawable = loadDrawable(listSelectorPath);
		if (listSelectorDrawable != null) {
			if (playlistView != null) {
				// A zero cache color hint keeps the list from painting a solid color over the
				// custom selector while scrolling.
				playlistView.setCacheColorHint(0);
				playlistView.setSelector(listSelectorDrawable);
				if (MainActivity.canShowCustomView() == true) {
					playlistView.setDividerHeight(0);
				}
			}
		}

		// Loaded on every build whether or not a seek bar exists; they are only handed out through
		// the getters below.
		seekLeftDrawable = loadDrawable(seekLeftPath);
		seekRightDrawable = loadDrawable(seekRightPath);
		seekMiddleDrawable = loadDrawable(seekMiddlePath);
		seekEndDrawable = loadDrawable(seekEndPath);

		// The progress fields keep only nine-patch images; any drawable type is used for the layers.
		Drawable progressBackground = loadDrawable(progressBackgroundPath);
		Drawable progressFill = loadDrawable(progressFillPath);
		progressBackgroundDrawable = (progressBackground instanceof NinePatchDrawable) ? (NinePatchDrawable) progressBackground : null;
		progressFillDrawable = (progressFill instanceof NinePatchDrawable) ? (NinePatchDrawable) progressFill : null;

		ClipDrawable clipProgress = null;

		// Clips the fill from the left edge horizontally, so the SeekBar's level setting controls
		// how much of the fill shows.
		if (progressFill != null) {
			clipProgress = new ClipDrawable(progressFill, Gravity.LEFT,
					ClipDrawable.HORIZONTAL);
		}

		// Layer ids tell the SeekBar which layer is the track and which is the fill. With only a
		// fill image, the drawable has one layer tagged as progress; with only a background, one
		// layer tagged as background. With neither, the seek bar keeps its own.
		LayerDrawable progressDrawable = null;
		if ((progressBackground != null) && (clipProgress != null)) {
			progressDrawable = new LayerDrawable(new Drawable[] {
					progressBackground, clipProgress });
			progressDrawable.setId(0, android.R.id.background);
			progressDrawable.setId(1, android.R.id.progress);
		} else if (clipProgress != null) {
			progressDrawable = new LayerDrawable(new Drawable[] { clipProgress });
			progressDrawable.setId(0, android.R.id.progress);
		} else if (progressBackground != null) {
			progressDrawable = new LayerDrawable(
					new Drawable[] { progressBackground });
			progressDrawable.setId(0, android.R.id.background);
		}

		if (seekBar != null) {
			if (progressDrawable != null) {
				seekBar.setProgressDrawable(progressDrawable);
			}

			Drawable thumbDrawable;
			thumbDrawable = new ShapeDrawable(new OvalShape());

			// With no thumb path the bar's thumb is left untouched. A path that fails to load
			// gives the plain oval shape instead.
			if (thumbPath != null) {
				Drawable loadedDrawable = loadDrawable(thumbPath);
				if (loadedDrawable != null) {
					seekBar.setThumb(loadedDrawable);
				} else {
					seekBar.setThumb(thumbDrawable);
				}
			}
		}

		// The keys are copied first because refreshSkinEntry removes and re-adds each key.
		// Iterating the live HashMap key set while doing that would fail with
		// ConcurrentModificationException.
		Set keys = skinEntries.keySet();
		ArrayList list = new ArrayList();
		for (Iterator iterator = keys.iterator(); iterator.hasNext();) {
			list.add((String) iterator.next());
		}

		for (Iterator iterator = list.iterator(); iterator.hasNext();) {
			String objectKey = (String) iterator.next();
			refreshSkinEntry(objectKey);
		}
	}

	/**
	 * Reloads all eight drawables from their path fields and snapshots them with saveState before
	 * any user override is applied. The snapshot therefore holds the skin's own images, which
	 * clearButtonMapping later restores.
	 */
	private void refreshSkinEntry(String key) {
		if (!StringUtils.isBlank(key)) {
			ThemeBackup bk = (ThemeBackup) skinEntries.get(key);
			if (bk != null) {
				// refresh cached entry
				bk.artwork = loadDrawable(bk.artist);
				bk.blurredArtwork = loadDrawable(bk.album);
				bk.thumbnail = loadDrawable(bk.genre);
				bk.smallThumbnail = loadDrawable(bk.year);
				bk.icon = loadDrawable(bk.path);
				bk.iconSelected = loadDrawable(bk.lyricsKey);
				bk.cover = loadDrawable(bk.subtitle);
				bk.coverSelected = loadDrawable(bk.description);
				bk.saveState();
				if ((ButtonIdMap.idToButtonName != null)
						&& (customProperties != null)) {
					String buttonName = (String) ButtonIdMap.idToButtonName.get(key);
					if (buttonName != null) {
						String imgUri = customProperties.getProperty(buttonName);
						// reset entries to default
						if ((imgUri != null)
								&& imgUri.startsWith("ID")) {
							bk.artwork = null;
							bk.blurredArtwork = null;
							bk.thumbnail = null;
							bk.smallThumbnail = null;
							bk.icon = null;
							bk.iconSelected = null;
							bk.cover = null;
							bk.coverSelected = null;
						} else if (imgUri != null) {
							// Any other stored value is used as both the normal and pressed image.
							// The focused and selected backgrounds become the decoded background
							// resource chosen for this id.
							bk.artwork = loadDrawable(imgUri);
							bk.blurredArtwork = loadDrawable(imgUri);
							DecodeOptions tmpOpts = new DecodeOptions();
							Bitmap tmpBmp = BitmapFactory.decodeResource(
									context.getResources(),
									getButtonBackgroundResFor(key),
									tmpOpts);
							bk.smallThumbnail = new BitmapDrawable(tmpBmp);
							bk.thumbnail = new BitmapDrawable(tmpBmp);
						}
					}
				}
				// Removing and re-adding keeps the same key; the copied key list in
				// applyBackgroundsAndProgress is what makes this safe during the refresh loop.
				skinEntries.remove(key);
				skinEntries.put(key, bk);
			}
		}
	}

	/**
	 * Returns null for a blank path. A path starting with "@" is a resource reference resolved
	 * through resolveDrawableId; any other path is read and decoded as an image file. Only
	 * successful results are cached, so a missing file or failed decode is attempted again on the
	 * next call.
	 */
	protected Drawable loadDrawable(String path) {
		Drawable retVal = null;
		if (!StringUtils.isBlank(path)) {
			if (!drawableCache.containsKey(path)) {
				if (path.startsWith("@")) {
					// An unknown resource name resolves to id 0, which Resources.getDrawable
					// rejects with a NotFoundException that is not caught here.
					retVal = context.getResources().getDrawable(
							resolveDrawableId(path));
					drawableCache.put(path, retVal);
					return retVal;
				} else {
					// load the drawable from an image file
					File imageFile = new File(path);
					if (imageFile.isFile()) {
						byte[] data = StorageUtils.readFileBytes(path);
						if (data != null) {
							Bitmap tmpBitmap = null;
							try {
								DecodeOptions tmpOpts = new DecodeOptions();
								tmpBitmap = BitmapFactory.decodeByteArray(data, 0, data.length, tmpOpts);
							} catch (Exception ex) {
								// If decoding with the prepared options throws, the same bytes are
								// decoded once more without options.
								ExceptionReporter.handleException(ex);
								tmpBitmap = BitmapFactory
										.decodeByteArray(data, 0, data.length);
							} catch (java.lang.OutOfMemoryError er) {
								// Out of memory is reported with the path and gives null without
								// caching, so a later call tries again.
								ExceptionReporter.handleDecodeFailure(path, er);
								return null;
							}

							if (tmpBitmap == null) {
								return null;
							}

							int width = tmpBitmap.getWidth();
							int height = tmpBitmap.getHeight();

							try {
								// Copies the pixels into a new ARGB_8888 bitmap. This needs width
								// times height ints: a 100 by 40 image takes 4000 ints, or 16000
								// bytes, on top of the decoded bitmap.
								int[] bmpImageArray = new int[width * height];
								tmpBitmap.getPixels(bmpImageArray, 0, width, 0, 0, width, height);
								tmpBitmap = Bitmap.createBitmap(
										bmpImageArray,
										0,
										width,
										width,
										height,
										Bitmap.Config.ARGB_8888);

								try {
									BitmapDrawable bDraw = new BitmapDrawable(
											tmpBitmap);
									final Bitmap bitmap = bDraw.getBitmap();
									// Reads the bitmap's density and
									// DisplayMetrics.DENSITY_DEFAULT (160) through reflection.
									// When the bitmap density is at most 160, the drawable's
									// target density is set to the bitmap's own density. For
									// example, a 160 bitmap gets target 160 and draws at its pixel
									// size without scaling.
									final Method getDensity = bitmap.getClass().getMethod(
											"getDensity");
									final int srcDensity = (Integer) getDensity
											.invoke(bitmap);
									final Field fld = DisplayMetrics.class
											.getField("DENSITY_DEFAULT");
									// The field is static, so the object passed to getInt is
									// ignored.
									final int defDensity = fld.getInt(bitmap);
									if (srcDensity <= defDensity) {
										final Method setTargetDensity = bDraw
												.getClass()
												.getMethod("setTargetDensity", int.class);
										setTargetDensity.invoke(bDraw,
												srcDensity);
									}
									retVal = bDraw;
								} catch (Exception ex) {
									// If any reflective step fails, the bitmap is wrapped in a
									// plain BitmapDrawable instead.
									ExceptionReporter.handleException(ex);
									retVal = new BitmapDrawable(tmpBitmap);
								}
								drawableCache.put(path, retVal);
							} catch (java.lang.OutOfMemoryError er) {
								ExceptionReporter.handleDecodeFailure(path, er);
								return null;
							}
						}
					}
				}
			}

			retVal = (Drawable) drawableCache.get(path);
		}

		return retVal;
	}

	public int resolveDrawableId(String objectKey) {
		String resourceType = objectKey.substring(1, objectKey.indexOf("/"));
		String resourceId = objectKey.substring(objectKey.indexOf("/") + 1);

		int result = context.getResources().getIdentifier(resourceId,
				resourceType, context.getPackageName());
		return result;
	}

	/**
	 * For the button that matches the given view, shows its pressed image and selected background
	 * from skinEntries. Only non-null drawables are applied, so a button without skin artwork
	 * keeps its current look.
	 */
	@Override
	public void onViewAttached(View view) {
		if ((view == getPlayPauseButton()) && (playPauseButton != null)) {
			Drawable drawable = null;

			// Play/pause shows iconSelected while playing and blurredArtwork otherwise.
			if (PlayerController.isPlaying()) {
				drawable = getPlayPauseAltDrawable();
			} else {
				drawable = getPlayPausePressedDrawable();
			}

			if (drawable != null) {
				playPauseButton.setImageDrawable(drawable);
			}

			drawable = getPlayPauseSelectedDrawable();
			if (drawable != null) {
				playPauseButton.setBackgroundDrawable(drawable);
			}
		}
		if ((view == getPreviousButton()) && (previousButton != null)) {
			Drawable drawable = getUpPressedDrawable();

			if (drawable != null) {
				previousButton.setImageDrawable(drawable);
			}

			drawable = getPrevSelectedDrawable();
			if (drawable != null) {
				previousButton.setBackgroundDrawable(drawable);
			}
		}
		if ((view == getNextButton()) && (nextButton != null)) {
			Drawable drawable = getDownPressedDrawable();

			if (drawable != null) {
				nextButton.setImageDrawable(drawable);
			}

			drawable = getDownSelectedDrawable();
			if (drawable != null) {
				nextButton.setBackgroundDrawable(drawable);
			}
		}

		if ((view == getLyricsButton()) && (lyricsButton != null)) {
			Drawable drawable = getLyricsPressedDrawable();

			if (drawable != null) {
				lyricsButton.setImageDrawable(drawable);
			}

			drawable = getLyricsSelectedDrawable();
			if (drawable != null) {
				lyricsButton.setBackgroundDrawable(drawable);
			}
		}
		if ((view == getAddButton()) && (addButton != null)) {
			Drawable drawable = getOpenPressedDrawable();

			if (drawable != null) {
				addButton.setImageDrawable(drawable);
			}

			drawable = getOpenSelectedDrawable();
			if (drawable != null) {
				addButton.setBackgroundDrawable(drawable);
			}
		}

		if ((view == getBookmarkButton()) && (bookmarkButton != null)) {
			Drawable drawable = getBookmarkPressedDrawable();

			if (drawable != null) {
				bookmarkButton.setImageDrawable(drawable);
			}

			drawable = getBookmarkSelectedDrawable();
			if (drawable != null) {
				bookmarkButton.setBackgroundDrawable(drawable);
			}
		}

		if ((view == getLibraryButton()) && (libraryButton != null)) {
			Drawable drawable = getLibraryPressedDrawable();

			if (drawable != null) {
				libraryButton.setImageDrawable(drawable);
			}

			drawable = getLibrarySelectedDrawable();
			if (drawable != null) {
				libraryButton.setBackgroundDrawable(drawable);
			}
		}

		if ((view == getEqButton()) && (eqButton != null)) {
			Drawable drawable = getEqPressedDrawable();

			if (drawable != null) {
				eqButton.setImageDrawable(drawable);
			}

			drawable = getEqSelectedDrawable();
			if (drawable != null) {
				eqButton.setBackgroundDrawable(drawable);
			}
		}

		if ((view == getMusicBrowserButton()) && (coverPreviousButton != null)) {
			Drawable drawable = getMusicBrowserPressedDrawable();

			if (drawable != null) {
				coverPreviousButton.setImageDrawable(drawable);
			}

			drawable = getMusicBrowserSelectedDrawable();
			if (drawable != null) {
				coverPreviousButton.setBackgroundDrawable(drawable);
			}
		}
		if ((view == getCoverButton()) && (coverPlayButton != null)) {
			Drawable drawable = getCoverPressedDrawable();

			if (drawable != null) {
				coverPlayButton.setImageDrawable(drawable);
			}

			drawable = getCoverSelectedDrawable();
			if (drawable != null) {
				coverPlayButton.setBackgroundDrawable(drawable);
			}
		}
		// Any view whose tag contains "Empt" takes the empty-button entry's images. Such a view
		// must be an ImageButton, or the cast below throws.
		if (view.getTag() != null) {
			String tag = view.getTag().toString();
			if ((tag != null) && (tag.contains("Empt"))) {
				Drawable drawable = getPressedStateDrawable("@+id/id_button_empty");

				if (drawable != null) {
					((ImageButton) view).setImageDrawable(drawable);
				}

				drawable = getSelectedStateDrawable("@+id/id_button_empty");
				if (drawable != null) {
					view.setBackgroundDrawable(drawable);
				}
			}
		}
	}

	/**
	 * Puts the normal image and focused background back after onViewAttached changed them.
	 * Play/pause, previous, next, lyrics, add, bookmark and library fall back to built-in icons.
	 * Eq, music browser, cover and empty views change only when skin drawables exist.
	 */
	@Override
	public void onViewDetached(View view) {
		if ((view == getPlayPauseButton()) && (playPauseButton != null)) {
			boolean playing = PlayerController.isPlaying();
			Drawable drawable = null;

			if (playing) {
				drawable = getPlayPausePlayingDrawable();
			} else {
				drawable = getPlayPauseNormalDrawable();
			}

			if (drawable == null) {
				if (playing) {
					playPauseButton.setImageResource(currentStyle.pause);
				} else {
					playPauseButton.setImageResource(currentStyle.play);
				}
			} else {
				playPauseButton.setImageDrawable(drawable);
			}

			drawable = getPlayPauseFocusedDrawable();

			if (drawable != null) {
				playPauseButton.setBackgroundDrawable(drawable);
			}
		}

		if ((view == getPreviousButton()) && (previousButton != null)) {
			Drawable drawable = getUpNormalDrawable();

			if (drawable == null) {
				previousButton.setImageResource(previousIcon);
			} else {
				previousButton.setImageDrawable(drawable);
			}

			drawable = getUpFocusedDrawable();
			if (drawable != null) {
				previousButton.setBackgroundDrawable(drawable);
			}
		}

		if ((view == getNextButton()) && (nextButton != null)) {
			Drawable drawable = getDownNormalDrawable();

			if (drawable == null) {
				nextButton.setImageResource(nextIcon);
			} else {
				nextButton.setImageDrawable(drawable);
			}

			drawable = getDownFocusedDrawable();

			if (drawable != null) {
				nextButton.setBackgroundDrawable(drawable);
			}
		}
		if ((view == getLyricsButton()) && (lyricsButton != null)) {
			Drawable drawable = getLyricsNormalDrawable();

			if (drawable == null) {
				lyricsButton.setImageResource(lyricsIcon);
			} else {
				lyricsButton.setImageDrawable(drawable);
			}

			drawable = getLyricsFocusedDrawable();

			if (drawable != null) {
				lyricsButton.setBackgroundDrawable(drawable);
			}
		}
		if ((view == getAddButton()) && (addButton != null)) {
			Drawable drawable = getOpenNormalDrawable();

			if (drawable == null) {
				addButton.setImageResource(addIcon);
			} else {
				addButton.setImageDrawable(drawable);
			}

			drawable = getOpenFocusedDrawable();

			if (drawable != null) {
				addButton.setBackgroundDrawable(drawable);
			}
		}

		if ((view == getBookmarkButton()) && (bookmarkButton != null)) {
			Drawable drawable = getBookmarkNormalDrawable();

			if (drawable == null) {
				bookmarkButton.setImageResource(bookmarkIcon);
			} else {
				bookmarkButton.setImageDrawable(drawable);
			}

			drawable = getBookmarkFocusedDrawable();

			if (drawable != null) {
				bookmarkButton.setBackgroundDrawable(drawable);
			}
		}

		if ((view == getLibraryButton()) && (libraryButton != null)) {
			Drawable drawable = getLibraryNormalDrawable();

			if (drawable == null) {
				libraryButton.setImageResource(libraryIcon);
			} else {
				libraryButton.setImageDrawable(drawable);
			}

			drawable = getLibraryFocusedDrawable();

			if (drawable != null) {
				libraryButton.setBackgroundDrawable(drawable);
			}
		}

		if ((view == getEqButton()) && (eqButton != null)) {
			Drawable drawable = getEqNormalDrawable();

			if (drawable != null) {
				eqButton.setImageDrawable(drawable);
			}

			drawable = getEqFocusedDrawable();
			if (drawable != null) {
				eqButton.setBackgroundDrawable(drawable);
			}
		}
		if ((view == getMusicBrowserButton()) && (coverPreviousButton != null)) {
			Drawable drawable = getMusicBrowserNormalDrawable();

			if (drawable != null) {
				coverPreviousButton.setImageDrawable(drawable);
			}

			drawable = getMusicBrowserFocusedDrawable();
			if (drawable != null) {
				coverPreviousButton.setBackgroundDrawable(drawable);
			}
		}
		if ((view == getCoverButton()) && (coverPlayButton != null)) {
			Drawable drawable = getCoverNormalDrawable();

			if (drawable != null) {
				coverPlayButton.setImageDrawable(drawable);
			}

			drawable = getCoverFocusedDrawable();
			if (drawable != null) {
				coverPlayButton.setBackgroundDrawable(drawable);
			}
		}
		if (view.getTag() != null) {
			String tag = view.getTag().toString();
			if ((tag != null) && (tag.contains("Empt"))) {
				Drawable drawable = getNormalStateDrawable("@+id/id_button_empty");

				if (drawable != null) {
					((ImageButton) view).setImageDrawable(drawable);
				}

				drawable = getFocusedStateDrawable("@+id/id_button_empty");
				if (drawable != null) {
					view.setBackgroundDrawable(drawable);
				}
			}
		}
	}

	@Override
	public void startSpin() {
		if (repeatButton != null) {
			Drawable drawable = null;
			// Repeat type 0 shows the off image, 1 the all image and 2 the one image. Any other
			// value leaves the image as it was.
			switch (Options.repeatType) {
			case 0:
				drawable = getRepeatNormalDrawable();
				if (drawable == null) {
					repeatButton.setImageResource(repeatOffIcon);
				} else {
					repeatButton.setImageDrawable(drawable);
				}

				break;
			case 1:
				drawable = getRepeatAllDrawable();
				if (drawable == null) {
					repeatButton.setImageResource(repeatAllIcon);
				} else {
					repeatButton.setImageDrawable(drawable);
				}

				break;
			case 2:
				drawable = getRepeatOneDrawable();
				if (drawable == null) {
					repeatButton.setImageResource(repeatOneIcon);
				} else {
					repeatButton.setImageDrawable(drawable);
				}

				break;
			default:
				break;
			}

			drawable = getRepeatFocusedDrawable();
			// Set even when null; setBackgroundDrawable(null) removes the background.
			repeatButton.setBackgroundDrawable(drawable);
		}
	}

	@Override
	public void stopSpin() {
		if (shuffleButton != null) {
			Drawable drawable = null;
			if (Options.shuffle) {
				drawable = getShuffleActiveDrawable();
			} else {
				drawable = getShuffleNormalDrawable();
			}

			// Without skin artwork, the built-in on or off icon follows Options.shuffle; the
			// background below is set even when null, as for repeat.
			if (drawable == null) {
				shuffleButton
				.setImageResource(Options.shuffle ? shuffleOnIcon
						: shuffleOffIcon);
			} else {
				shuffleButton.setImageDrawable(drawable);
			}

			drawable = getShuffleFocusedDrawable();
			shuffleButton.setBackgroundDrawable(drawable);
		}
	}

	/**
	 * @return the backgroundColor
	 */
	public int getSkinBackgroundColor() {
		return backgroundColor;
	}

	/**
	 * @param backgroundColor
	 *            the backgroundColor to set
	 */
	public void setSkinBackgroundColor(int backgroundColor) {
		// Also raises the shared layoutDirty flag, as the primary text color, font size and
		// orientation code setters do.
		this.backgroundColor = backgroundColor;
		layoutDirty = true;
	}

	/**
	 * @return the primaryTextColor
	 */
	public int getPrimaryTextColor() {
		return primaryTextColor;
	}

	/**
	 * @param primaryTextColor
	 *            the primaryTextColor to set
	 */
	public void setPrimaryTextColor(int primaryTextColor) {
		this.primaryTextColor = primaryTextColor;
		layoutDirty = true;
	}

	/**
	 * @return the fontSize
	 */
	public int getFontSize() {
		// Returns the stored headerFontSize field; applyHeaderFont reads Options.headerFontSize
		// instead, so the two can differ.
		return headerFontSize;
	}

	/**
	 * @param fontSize
	 *            the fontSize to set
	 */
	public void setFontSize(int fontSize) {
		this.headerFontSize = fontSize;
		layoutDirty = true;
	}

	/**
	 * @return the lyricsTextColor
	 */
	public int getLyricsTextColor() {
		return lyricsTextColor;
	}

	/**
	 * @param lyricsTextColor
	 *            the lyricsTextColor to set
	 */
	public void setLyricsTextColor(int lyricsTextColor) {
		// Read only by applyLyricsView during inflation, so a change here affects only a view
		// built afterwards.
		this.lyricsTextColor = lyricsTextColor;
	}

	/**
	 * @param lyricsTextSize
	 *            the lyricsTextSize to set
	 */
	public void setLyricsTextSize(int lyricsTextSize) {
		// A value of zero or less makes applyLyricsView use Options.lyricFontSize. Like the lyrics
		// color, it is read only during inflation.
		this.lyricsTextSize = lyricsTextSize;
	}

	/**
	 * @return the seekLeftDrawable
	 */
	public Drawable getSeekLeftDrawable() {
		return seekLeftDrawable;
	}

	/**
	 * @return the seekRightDrawable
	 */
	public Drawable getSeekRightDrawable() {
		return seekRightDrawable;
	}

	/**
	 * @return the seekMiddleDrawable
	 */
	public Drawable getSeekMiddleDrawable() {
		return seekMiddleDrawable;
	}

	/**
	 * @return the seekEndDrawable
	 */
	public Drawable getSeekEndDrawable() {
		return seekEndDrawable;
	}

	/**
	 * @return the orientationCode
	 */
	public int getOrientationCode() {
		return orientationCode;
	}

	/**
	 * @param orientationCode
	 *            the orientationCode to set
	 */
	public void setOrientationCode(int orientationCode) {
		// Stored only; nothing in the layout code here reads it.
		this.orientationCode = orientationCode;
		layoutDirty = true;
	}

	/**
	 * @param nowPlayingPath
	 *            the nowPlayingPath to set
	 */
	public void setNowPlayingPath(String nowPlayingPath) {
		this.nowPlayingPath = nowPlayingPath;
	}

	/**
	 * @return the nowPlayingPath
	 */
	public String getNowPlayingPath() {
		return nowPlayingPath;
	}

	public void setLogoPath(String logoPath) {
		this.logoPath = logoPath;
	}

	public String getLogoPath() {
		return logoPath;
	}

	@Override
	public int getContentOffsetTop() {
		// Returns artworkSize, 150 or 200 depending on screen height; getContentOffsetBottom
		// returns the same value.
		return artworkSize;
	}

	@Override
	public int getContentOffsetBottom() {
		return artworkSize;
	}

	/**
	 * Maps the button's tag to an id through ButtonIdMap and creates a record when none exists. It
	 * stores the uri as the normal-image path and uses the loaded image for the normal and pressed
	 * states. The decoded background resource fills the focused and selected states. It then saves
	 * the mapping and writes customProperties to the image-buttons file. An untagged button is
	 * returned unchanged, and any exception is reported and swallowed.
	 */
	@Override
	public ImageButton setButtonImageUri(ImageButton button, String uri) {
		try {
			// store data in the map and in the custom properties, then save them
			if (button.getTag() != null) {
				String buttonId = (String) ButtonIdMap.buttonNameToId.get(button
						.getTag().toString());
				ThemeBackup bk = (ThemeBackup) skinEntries.get(buttonId);
				if (bk == null) {
					bk = new ThemeBackup(this);
				}
				bk.artist = uri;
				bk.artwork = loadDrawable(uri);
				bk.blurredArtwork = loadDrawable(uri);
				DecodeOptions tmpOpts = new DecodeOptions();
				Bitmap tmpBmp = BitmapFactory.decodeResource(context
						.getResources(), getButtonBackgroundRes(button), tmpOpts);
				bk.smallThumbnail = new BitmapDrawable(tmpBmp);
				bk.thumbnail = new BitmapDrawable(tmpBmp);
				skinEntries.put(buttonId, bk);
				button.setImageDrawable(bk.artwork);
				// save in CustomProperties the uri
				saveButtonMapping(button, 0, uri);
				StorageUtils.saveProperties(
						StorageUtils.getImageButtonsFilePath(), customProperties);
			}
		} catch (Exception ex) {
			ExceptionReporter.handleException(ex);
		}

		return button;
	}

	/**
	 * Returns false for a non-null button without a tag, and false whenever useDefaultColors() is
	 * off. Otherwise it applies the built-in icon and background and records the action id. It
	 * also clears the record's four main paths and drawables; icon, iconSelected, cover and
	 * coverSelected are left as they were.
	 */
	@Override
	protected boolean applyButtonIcon(ImageButton button, ImageButton view,
			int actionId) {
		if ((button != null) && (button.getTag() == null))
			return false;

		boolean success = false;
		if (useDefaultColors()) {
			// map the image icon
			view.setImageResource(actionId);
			// restore the backgrounds
			view.setBackgroundResource(getButtonBackgroundRes(view));
			saveButtonMapping(button, actionId, null);
			// change default colors
			loadIcons();
			// clear the stored images for the button
			String buttonId = (String) ButtonIdMap.buttonNameToId.get(button
					.getTag().toString());
			ThemeBackup bk = (ThemeBackup) skinEntries.get(buttonId);
			if (bk != null) {
				bk.artist = null;
				bk.album = null;
				bk.genre = null;
				bk.year = null;
				bk.artwork = null;
				bk.blurredArtwork = null;
				bk.thumbnail = null;
				bk.smallThumbnail = null;
				skinEntries.put(buttonId, bk);
			}
			success = true;
		}

		return success;
	}

	/**
	 * After the superclass clears the saved mapping, restores the record's snapshot taken by
	 * refreshSkinEntry and shows its normal image and focused background. It returns true when the
	 * super call succeeded, the button has a tag and customProperties exists, even if no record
	 * was found.
	 */
	@Override
	public boolean clearButtonMapping(ImageButton button) {
		boolean success = false;
		boolean cleared = super.clearButtonMapping(button);
		// restore the saved drawables for the button
		if ((button.getTag() != null) && (customProperties != null)
				&& (cleared == true)) {
			String buttonId = (String) ButtonIdMap.buttonNameToId.get(button
					.getTag().toString());
			if (buttonId != null) {
				ThemeBackup bk = (ThemeBackup) skinEntries.get(buttonId);
				if (bk != null) {
					bk.restoreState();
					skinEntries.put(buttonId, bk);
					button.setImageDrawable(bk.artwork);
					button.setBackgroundDrawable(bk.thumbnail);
				}
			}
			success = true;
		}
		return success;
	}

	/**
	 * Skin directories whose path contains midori or MinimalAlpha use the black background, with
	 * the gray one for the eq, library, empty and bookmark buttons. Every other skin uses
	 * media_button_background.
	 */
	public int getButtonBackgroundRes(ImageButton button) {
		int resZId = R.drawable.media_button_background;

		String skinDir = StorageUtils.getSkinDirectory();
		if ((skinDir != null)
				&& (skinDir.contains("midori") || (skinDir
						.contains(minimalAlphaSkinName) == true))) {
			resZId = R.drawable.ma_button_background_black;
			if ((button == eqButton) || (button == libraryButton)
					|| (button == emptyButton) || (button == bookmarkButton)) {
				return R.drawable.ma_button_background_gray;
			}
		}
		return resZId;
	}

	/**
	 * Same choice made from an id string by substring. For example, "@+id/id_button_eq" contains
	 * "eq" and gets the gray background under those skins; a null id always gets the default.
	 */
	public int getButtonBackgroundResFor(String buttonZId) {
		int resButtonId = R.drawable.media_button_background;

		String skinDir = StorageUtils.getSkinDirectory();
		if ((buttonZId != null)
				&& (skinDir != null)
				&& (skinDir.contains("midori") || (skinDir
						.contains(minimalAlphaSkinName) == true))) {
			resButtonId = R.drawable.ma_button_background_black;
			if ((buttonZId.contains("eq"))
					|| (buttonZId.contains("library"))
					|| (buttonZId.contains("empt"))
					|| (buttonZId.contains("bookmark"))) {
				return R.drawable.ma_button_background_gray;
			}
		}
		return resButtonId;
	}

	/**
	 * Only clears the static slots; views already placed on screen are untouched, and the next
	 * getInstance builds a new one.
	 */
	public static void resetInstances() {
		landscapeInstance = null;
		portraitInstance = null;
	}

	/**
	 * Acts only when useDefaultColors() is on: it shows the icon resolved for the action and
	 * reloads the icon set.
	 */
	@Override
	public void onButtonBound(ImageButton button, String action) {
		if (useDefaultColors() == true) {
			// map the image icon
			button.setImageResource(resolveActionIcon(action));
			// change default colors
			loadIcons();
		}
	}
}
