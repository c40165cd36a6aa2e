/*
 * Turns one skin layout XML string into a live view tree. It also records, for each element with
 * an id, a skin entry on the owning PlayerSkinView. inflateXml walks the pull-parser events, and
 * at each start tag createView builds the view and applies its attributes. createLayoutParams then
 * sizes the view for its parent, taken from a stack that mirrors the open elements.
 * Android-namespace attributes style the view itself. Attributes without a namespace go to the
 * owner's skin setters. The ids map is rebuilt on every inflate, so findViewByName only works for
 * the tree inflated last.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewAnimator;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.File;
import java.io.StringReader;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * Builds a custom skin's views from its layout XML, written like an Android layout: LinearLayout,
 * TextView, ImageView, ImageButton, ScrollView, ViewAnimator and SeekBar elements with android:id,
 * layout_width/height, layout_weight, layout_gravity, gravity, orientation, background, src,
 * text, textColor, textSize and padding; the list "@+id/id_tracks" becomes a PlaylistView.
 * Images are files relative to the skin folder or "@type/name" resources. Each id gets a skin
 * entry whose state images are android:src (normal) and src_pressed, src_focused, src_selected,
 * src_alt (playing, repeat one, shuffle on), src_alt_pressed and src_repeat_all. Attributes
 * without namespace set the skin's looks on the owner: header_background, mid_background,
 * bottom_background, list_selector, seek_left, seek_right, seek_middle, seek_end,
 * progress_background, progress_fill, thumb, now_playing, logo (images); background_color,
 * text_color, lyrics_text_color (colours); font_size, lyrics_text_size, orientation_code.
 */
public class SkinLayoutInflater {

	/**
	 * Attributes are looked up by this namespace URI, which works because the parser is switched
	 * to namespace processing in inflateXml.
	 */
	private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

	private final Context context;
	/**
	 * Receives the skin entries and the skin-wide looks, and loads every drawable named in the
	 * XML.
	 */
	private final PlayerSkinView owner;
	/**
	 * Base folder that relative image names are resolved against in imagePath.
	 */
	private final String skinFolder;
	/** View ids by id name, valid in the tree last inflated. */
	private final HashMap<String, Integer> ids = new HashMap<String, Integer>();

	public SkinLayoutInflater(Context context, PlayerSkinView owner, String skinFolder) {
		this.context = context;
		this.owner = owner;
		this.skinFolder = skinFolder;
	}

	/**
	 * Returns the root view of the layout, or null when the XML cannot be read.
	 */
	public View inflateXml(String xml) {
		// Numbering restarts at 1 for each inflate, so ids from an earlier tree no longer apply.
		ids.clear();
		View root = null;
		try {
			XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
			// Without this the parser reports "android:id" as a plain name, and
			// getAttributeValue(ANDROID_NS, ...) would return null for every attribute.
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
			parser.setInput(new StringReader(xml));
			// Stack of open elements with the innermost first; it holds null for views that are
			// not ViewGroups, so each END_TAG still pops exactly one entry.
			LinkedList<ViewGroup> parents = new LinkedList<ViewGroup>();
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG) {
					View view = createView(parser);
					// The first start tag is the root, so the root gets no layout params and is
					// returned as it is.
					if (root == null) {
						root = view;
					} else {
						// The parser is still on this start tag, so createLayoutParams reads the
						// same element's layout_* attributes that createView has just used.
						parents.getFirst().addView(view, createLayoutParams(parents.getFirst(), parser));
					}
					parents.addFirst(view instanceof ViewGroup ? (ViewGroup) view : null);
				} else if (event == XmlPullParser.END_TAG) {
					parents.removeFirst();
				}
			}
		} catch (Exception ex) {
			ExceptionReporter.handleException(ex);
			root = null;
		}
		return root;
	}

	/**
	 * Returns the view with the given id name ("id_cover") in the tree below root, or null.
	 */
	public View findViewByName(View root, String idName) {
		Integer id = ids.get(idName);
		// A name that is unknown in the current tree gives null without searching the views.
		return id == null ? null : root.findViewById(id);
	}

	private View createView(XmlPullParser parser) {
		String tag = parser.getName();
		String id = parser.getAttributeValue(ANDROID_NS, "id");
		View view;
		// The playlist is chosen by its id alone, so whatever tag "@+id/id_tracks" is written on,
		// it becomes a PlaylistView.
		if ("@+id/id_tracks".equals(id)) {
			view = new PlaylistView(context);
		} else if ("LinearLayout".equals(tag)) {
			view = new LinearLayout(context);
		} else if ("TextView".equals(tag)) {
			view = new TextView(context);
		} else if ("ImageButton".equals(tag)) {
			view = new ImageButton(context);
		} else if ("ImageView".equals(tag)) {
			view = new ImageView(context);
		} else if ("ScrollView".equals(tag)) {
			view = new ScrollView(context);
		} else if ("ViewAnimator".equals(tag)) {
			view = new ViewAnimator(context);
		} else if ("SeekBar".equals(tag)) {
			view = new SeekBar(context);
		} else {
			// An unknown tag still gives a plain View, so the element keeps its place and size in
			// the layout.
			view = new View(context);
		}
		if (id != null) {
			// Views get ids 1, 2, 3… in document order when the id names are distinct; the name
			// after the slash ("@+id/id_cover" gives "id_cover") is what findViewByName looks up.
			view.setId(ids.size() + 1);
			ids.put(id.substring(id.indexOf('/') + 1), view.getId());
			// The entry's state images go through imagePath just like android:src, so they resolve
			// against the skin folder in the same way.
			ThemeBackup entry = new ThemeBackup(owner);
			entry.artist = imagePath(parser.getAttributeValue(ANDROID_NS, "src"));
			entry.album = imagePath(parser.getAttributeValue(null, "src_pressed"));
			entry.genre = imagePath(parser.getAttributeValue(null, "src_focused"));
			entry.year = imagePath(parser.getAttributeValue(null, "src_selected"));
			entry.path = imagePath(parser.getAttributeValue(null, "src_alt"));
			entry.lyricsKey = imagePath(parser.getAttributeValue(null, "src_alt_pressed"));
			entry.subtitle = imagePath(parser.getAttributeValue(null, "src_repeat_all"));
			// The skin entries are keyed by the full id string, including the "@+id/" prefix,
			// unlike the ids map.
			owner.skinEntries.put(id, entry);
		}
		// Every attribute is dispatched again here: unprefixed ones such as src_pressed reach
		// applySkinAttribute, where they match nothing and are ignored, and the layout_* ones have
		// no branch in applyViewAttribute.
		for (int i = 0; i < parser.getAttributeCount(); i++) {
			String value = parser.getAttributeValue(i);
			if (ANDROID_NS.equals(parser.getAttributeNamespace(i))) {
				applyViewAttribute(view, parser.getAttributeName(i), value);
			} else {
				applySkinAttribute(parser.getAttributeName(i), value);
			}
		}
		return view;
	}

	private void applyViewAttribute(View view, String name, String value) {
		// Any orientation value other than "vertical" gives HORIZONTAL, including misspellings.
		if ("orientation".equals(name) && view instanceof LinearLayout) {
			((LinearLayout) view).setOrientation("vertical".equals(value) ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
		} else if ("gravity".equals(name) && view instanceof LinearLayout) {
			((LinearLayout) view).setGravity(parseGravity(value));
		} else if ("gravity".equals(name) && view instanceof TextView) {
			((TextView) view).setGravity(parseGravity(value));
		} else if ("background".equals(name)) {
			// A "#" value is a colour; anything else is treated as an image and resolved like src.
			if (value.startsWith("#")) {
				view.setBackgroundColor(Color.parseColor(value));
			} else {
				view.setBackgroundDrawable(owner.loadDrawable(imagePath(value)));
			}
		} else if ("src".equals(name) && view instanceof ImageView) {
			((ImageView) view).setImageDrawable(owner.loadDrawable(imagePath(value)));
		} else if ("text".equals(name) && view instanceof TextView) {
			((TextView) view).setText(value);
		} else if ("textColor".equals(name) && view instanceof TextView) {
			((TextView) view).setTextColor(Color.parseColor(value));
		} else if ("textSize".equals(name) && view instanceof TextView) {
			((TextView) view).setTextSize(number(value));
		} else if ("padding".equals(name)) {
			// One value sets all four sides, so "8dp" at density 2 pads every edge by 16 px.
			int padding = parseSize(value);
			view.setPadding(padding, padding, padding, padding);
		}
	}

	/**
	 * Changes the owner's skin-wide looks rather than the current view, so the same attribute
	 * written on any element has the same effect, and a later element overrides an earlier one.
	 */
	private void applySkinAttribute(String name, String value) {
		if ("header_background".equals(name)) {
			owner.setHeaderBackgroundPath(imagePath(value));
		} else if ("mid_background".equals(name)) {
			owner.setMidBackgroundPath(imagePath(value));
		} else if ("bottom_background".equals(name)) {
			owner.setBottomBackgroundPath(imagePath(value));
		} else if ("list_selector".equals(name)) {
			owner.setListSelectorPath(imagePath(value));
		} else if ("seek_left".equals(name)) {
			owner.setSeekLeftPath(imagePath(value));
		} else if ("seek_right".equals(name)) {
			owner.setSeekRightPath(imagePath(value));
		} else if ("seek_middle".equals(name)) {
			owner.setSeekMiddlePath(imagePath(value));
		} else if ("seek_end".equals(name)) {
			owner.setSeekEndPath(imagePath(value));
		} else if ("progress_background".equals(name)) {
			owner.setProgressBackgroundPath(imagePath(value));
		} else if ("progress_fill".equals(name)) {
			owner.setProgressFillPath(imagePath(value));
		} else if ("thumb".equals(name)) {
			owner.setThumbPath(imagePath(value));
		} else if ("now_playing".equals(name)) {
			owner.setNowPlayingPath(imagePath(value));
		} else if ("logo".equals(name)) {
			owner.setLogoPath(imagePath(value));
		} else if ("background_color".equals(name)) {
			owner.setSkinBackgroundColor(Color.parseColor(value));
		} else if ("text_color".equals(name)) {
			owner.setPrimaryTextColor(Color.parseColor(value));
		} else if ("lyrics_text_color".equals(name)) {
			owner.setLyricsTextColor(Color.parseColor(value));
		} else if ("font_size".equals(name)) {
			// number keeps only digits, dot and minus, and the cast drops the fraction, so
			// "14.7sp" gives 14.
			owner.setFontSize((int) number(value));
		} else if ("lyrics_text_size".equals(name)) {
			owner.setLyricsTextSize((int) number(value));
		} else if ("orientation_code".equals(name)) {
			owner.setOrientationCode((int) number(value));
		}
	}

	/**
	 * Only a LinearLayout parent gets weight support; any other parent (such as a ScrollView or
	 * ViewAnimator, which are FrameLayouts) gets FrameLayout params, with layout_gravity when it
	 * is given.
	 */
	private ViewGroup.LayoutParams createLayoutParams(ViewGroup parent, XmlPullParser parser) {
		int width = parseSize(parser.getAttributeValue(ANDROID_NS, "layout_width"));
		int height = parseSize(parser.getAttributeValue(ANDROID_NS, "layout_height"));
		String gravity = parser.getAttributeValue(ANDROID_NS, "layout_gravity");
		if (parent instanceof LinearLayout) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
			String weight = parser.getAttributeValue(ANDROID_NS, "layout_weight");
			if (weight != null) {
				params.weight = number(weight);
			}
			if (gravity != null) {
				params.gravity = parseGravity(gravity);
			}
			return params;
		}
		return gravity != null ? new FrameLayout.LayoutParams(width, height, parseGravity(gravity)) : new FrameLayout.LayoutParams(width, height);
	}

	/**
	 * Resolves an image name against the skin folder; resource names ("@drawable/x"), absolute
	 * paths and null are kept as they are.
	 */
	private String imagePath(String value) {
		// Example with the skin folder "/sdcard/skins/dark": "bg.png" becomes
		// "/sdcard/skins/dark/bg.png", while "@drawable/bg" and "/data/bg.png" pass through
		// unchanged.
		if (value == null || value.startsWith("@") || value.startsWith(File.separator)) {
			return value;
		}
		return new File(skinFolder, value).getPath();
	}

	/**
	 * fill_parent / match_parent, wrap_content, or a number of px, or of dp, dip or sp scaled by
	 * the screen density; a missing size wraps the content.
	 */
	private int parseSize(String value) {
		if (value == null || "wrap_content".equals(value)) {
			return ViewGroup.LayoutParams.WRAP_CONTENT;
		}
		if ("fill_parent".equals(value) || "match_parent".equals(value)) {
			return ViewGroup.LayoutParams.MATCH_PARENT;
		}
		float size = number(value);
		// Any suffix except "px" is scaled, so "10dp" at density 1.5 gives 15, "10px" gives 10,
		// and a bare "10" is also scaled to 15; the cast truncates rather than rounds.
		return (int) (value.endsWith("px") ? size : size * context.getResources().getDisplayMetrics().density);
	}

	/** The leading number of a value such as "12", "12sp" or "1.5". */
	private static float number(String value) {
		// Strips every character other than digits, dot and minus before parsing, so "12sp"
		// becomes 12, and a value that has no digits left makes parseFloat throw.
		return Float.parseFloat(value.replaceAll("[^0-9.\\-]", ""));
	}

	/**
	 * Parts are joined with "|" and unknown parts are skipped, so "center_vertical|left" gives
	 * CENTER_VERTICAL | LEFT and an empty or unrecognised value gives 0.
	 */
	private static int parseGravity(String value) {
		int gravity = 0;
		for (String part : value.split("\\|")) {
			if ("center".equals(part)) {
				gravity |= Gravity.CENTER;
			} else if ("center_vertical".equals(part)) {
				gravity |= Gravity.CENTER_VERTICAL;
			} else if ("center_horizontal".equals(part)) {
				gravity |= Gravity.CENTER_HORIZONTAL;
			} else if ("left".equals(part)) {
				gravity |= Gravity.LEFT;
			} else if ("right".equals(part)) {
				gravity |= Gravity.RIGHT;
			} else if ("top".equals(part)) {
				gravity |= Gravity.TOP;
			} else if ("bottom".equals(part)) {
				gravity |= Gravity.BOTTOM;
			}
		}
		return gravity;
	}
}
