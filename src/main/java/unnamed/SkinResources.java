/*
 * Holds the drawable and raw resource ids that the player's screens use for one look as final
 * fields, set once when the single shared instance is built. Several fields reuse another field's
 * value or the same resource, so that two roles share one image. Callers read the fields directly
 * after getInstance; nothing here changes them after construction.
 */
package unnamed;

import android.content.Context;

import com.bridenex.R;

/**
 * Resource ids of the current look: the images the Vega view, its controller, the cover flow,
 * the equalizer, sound settings, video controls and the playback bar draw. An APK skin overrides
 * them by name through its ResourceProvider.
 */
public class SkinResources {

	/**
	 * Created lazily by the synchronized getInstance and never replaced afterwards.
	 */
	private static SkinResources instance;

	// Vega view
	public final int playPausePlaying = R.drawable.pause;
	public final int playPausePaused = R.drawable.play;
	public final int smallPlayPausePlaying = R.drawable.ic_miniplayer_pause;
	public final int smallPlayPausePaused = R.drawable.ic_miniplayer_play;
	public final int smallNext = R.drawable.ic_media_next;
	public final int smallPrevious = R.drawable.ic_media_previous;
	public final int nextPortrait = R.drawable.end;
	/**
	 * Both orientations share one image for next, previous, bookmark and the side icon, but they
	 * are kept as separate fields so each can be set on its own.
	 */
	public final int nextLandscape = R.drawable.end;
	public final int previousPortrait = R.drawable.start;
	public final int previousLandscape = R.drawable.start;
	public final int bookmarkPortrait = R.drawable.bookmark;
	public final int bookmarkLandscape = R.drawable.bookmark;
	public final int sideIconPortrait = R.drawable.ic_menu_music_library;
	public final int sideIconLandscape = R.drawable.ic_menu_music_library;
	public final int topLeftIcon = R.drawable.select_skin;
	public final int moreIcon = R.drawable.more;
	public final int defaultCover = R.drawable.des_cover_planet;
	public final int roundBackground = R.drawable.des_background_vega_dialog;
	public final int playlistBackground = R.drawable.grad_bg;
	public final int titleRowBackground = R.drawable.bottom_nine;
	public final int shuffleOn = R.drawable.shuffle_on;
	public final int shuffleOff = R.drawable.shuffle_off;
	public final int repeatOff = R.drawable.repeat_off;
	public final int repeatAll = R.drawable.repeat_all;
	public final int repeatOne = R.drawable.repeat_one;
	public final int equalizerOn = R.drawable.ic_tab_equalizer;
	public final int equalizerOff = R.drawable.ic_tab_equalizer_black;
	public final int equalizerBassBoost = R.drawable.ic_menu_equalizer;
	/**
	 * The inner and outer progress rings use the same foreground and the same shadow background;
	 * only portrait and landscape differ.
	 */
	public final int innerForegroundPortrait = R.drawable.stub_progress_portret;
	public final int innerBackgroundPortrait = R.drawable.skin_shadow_low_2;
	public final int outerForegroundPortrait = R.drawable.stub_progress_portret;
	public final int outerBackgroundPortrait = R.drawable.skin_shadow_low_2;
	public final int innerForegroundLandscape = R.drawable.stub_progress_landscape;
	public final int innerBackgroundLandscape = R.drawable.skin_shadow_low_2;
	public final int outerForegroundLandscape = R.drawable.stub_progress_landscape;
	public final int outerBackgroundLandscape = R.drawable.skin_shadow_low_2;

	// Vega controller: the same images as the view, and their pressed states
	public final int playButtonPlaying = playPausePlaying;
	public final int playButtonStopped = playPausePaused;
	/**
	 * The pressed images differ from the normal ones, so each controller button swaps between its
	 * two fields when it is pressed.
	 */
	public final int playButtonPlayingPressed = R.drawable.ic_media_pause;
	public final int playButtonStoppedPressed = R.drawable.ic_media_play;
	public final int nextButtonPortrait = nextPortrait;
	public final int nextButtonLandscape = nextLandscape;
	public final int nextButtonPortraitPressed = R.drawable.ic_media_next_black;
	public final int nextButtonLandscapePressed = R.drawable.ic_media_next_black;
	public final int previousButtonPortrait = previousPortrait;
	public final int previousButtonLandscape = previousLandscape;
	public final int previousButtonPortraitPressed = R.drawable.ic_media_previous_black;
	public final int previousButtonLandscapePressed = R.drawable.ic_media_previous_black;
	public final int bookmarkButtonPortrait = bookmarkPortrait;
	public final int bookmarkButtonLandscape = bookmarkLandscape;
	public final int bookmarkButtonPortraitPressed = R.drawable.ic_action_bar_bookmark;
	public final int bookmarkButtonLandscapePressed = R.drawable.ic_action_bar_bookmark;
	/**
	 * Same value as moreIcon; only the pressed state has an image of its own.
	 */
	public final int moreButton = moreIcon;
	public final int moreButtonPressed = R.drawable.ic_vega_overflow;

	// Other users
	public final int coverBackgroundResId = R.drawable.des_no_cover;
	public final int progressTexture = R.drawable.progress;
	public final int firstCheckDrawable = R.drawable.des_vega_enable_box;
	public final int secondCheckDrawable = R.drawable.des_vega_bass_boos_box;
	public final int thirdCheckDrawable = R.drawable.des_vega_virtualizer_box;
	public final int likeActiveIconRes = R.drawable.ic_menu_star_32;
	public final int likeIdleIconRes = R.drawable.ic_menu_bookmarks;
	public final int soundActiveIconRes = R.drawable.ic_sound_controll;
	public final int soundIdleIconRes = R.drawable.ic_menu_speed_controll;
	public final int modeButtonIcon = R.drawable.ic_menu_view;
	/**
	 * Comes from the platform's own resources instead of the app's.
	 */
	public final int closeButtonIcon = android.R.drawable.ic_menu_close_clear_cancel;
	public final int seekOverlayIcon = R.drawable.fastforward;
	/**
	 * Same resource as roundBackground.
	 */
	public final int referenceImageResId = R.drawable.des_background_vega_dialog;

	// Sound settings (decoded as bitmaps, so images only)
	public final int panelBackgroundId = R.drawable.grad_bg;
	/**
	 * Each knob has an up and a down image, and the balance, pan and bass knobs all share one raw
	 * pair, so changing a single knob means giving it its own ids.
	 */
	public final int balanceKnobUpId = R.raw.circle_knob;
	public final int balanceKnobDownId = R.raw.circle_knob_black;
	public final int panKnobUpId = R.raw.circle_knob;
	public final int panKnobDownId = R.raw.circle_knob_black;
	public final int bassKnobUpId = R.raw.circle_knob;
	public final int bassKnobDownId = R.raw.circle_knob_black;
	/**
	 * The labels reuse existing icons: the balance label matches soundActiveIconRes, and the pan
	 * label matches soundIdleIconRes.
	 */
	public final int balanceLabelId = R.drawable.ic_sound_controll;
	public final int bassLabelId = R.drawable.ic_tab_equalizer;
	public final int trebleLabelId = R.drawable.ic_tab_equalizer_black;
	public final int panLabelId = R.drawable.ic_menu_speed_controll;
	public final int gaplessOffId = R.drawable.ic_action_selection_mode_off;
	public final int gaplessOnId = R.drawable.ic_action_selection_mode;
	public final int stereoOffId = R.drawable.ic_action_deselect;
	public final int stereoOnId = R.drawable.ic_action_select;

	/**
	 * The ids are the app's own, the same for every Context, so one instance serves all.
	 */
	public static synchronized SkinResources getInstance(Context context) {
		// The context argument is never used, so every caller gets the same object whichever
		// Context it passes.
		if (instance == null) {
			instance = new SkinResources();
		}
		return instance;
	}
}
