/*
 * Builds and lays out a music player panel: album art, two arc-shaped VegaProgressBars, transport
 * and mode buttons, track text, a playlist panel and a transient number overlay. The art is drawn
 * by a TrackSwipeView when OpenGL is usable and by an ImageView otherwise. The constructor creates
 * every view once through initViews. refresh2 then themes the views with updateThemeIcons and
 * places them with rebuildLayout, which detaches everything and reattaches the same instances
 * under one of two orientation-specific layouts. Whether the playlist is open is held in the
 * VegaPlayerController's menu-visible flag, so a rebuild reopens the playlist whenever that flag
 * is set.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridenex.MainActivity;
import com.bridenex.components.options.Options;
import com.bridenex.gui.main.vega.components.VegaProgressBar;

/**
 * Each child view is held in a field and created once, so layout changes move the same instances
 * between parents instead of recreating them. Only the two VegaProgressBars and the overlay views
 * are built anew.
 */
public class VegaMusicView extends RelativeLayout implements ArtworkControls
{
    /**
     * View IDs used as RelativeLayout anchors by the layout methods. A rule only applies when the
     * anchored view carries its ID and is a sibling in the same RelativeLayout.
     */
    static final int PLAY_PAUSE_ID = 1001011;
    static final int PREVIOUS_ID = 1001012;
    static final int NEXT_ID = 1001013;
    static final int ICON_ID = 1001016;
    static final int ART_ID = 1001017;
    static final int INNER_PROGRESS_ID = 1001018;
    /**
     * Only the portrait layout assigns BOOKMARK_ID; nothing in the landscape layout is anchored to
     * the bookmark button.
     */
    static final int BOOKMARK_ID = 2001011;
    /**
     * Base bitmap that setArtwork draws covers onto. It is loaded only on the non-GL path, so it
     * stays null when useGl is true.
     */
    private Bitmap defaultArt;
    private ImageButton moreButton;
    private VegaProgressBar outerProgressBar;
    private VegaProgressBar innerProgressBar;
    private TextView overlayText;
    private ImageView overlayBackground;
    private ImageView bottomLeftIcon;
    private ImageView bottomCenterIcon;
    private ImageView bottomRightIcon;
    private ImageView sideIcon;
    private TextView titleText;
    private TextView subtitleText;
    /**
     * Set by computeLayoutMetrics at the start of every rebuildLayout, then read by both layout
     * methods to place controlsView, titleRow and topLeftButton.
     */
    private int marginLeft;
    private int marginTop;
    /**
     * Composite currently shown in artImageView on the non-GL path. This class recycles it before
     * replacing it, so a reference kept elsewhere becomes unusable after the next setArtwork.
     */
    private Bitmap blurredArt;
    protected ImageButton playPauseButton;
    protected ImageButton previousButton;
    protected ImageButton nextButton;
    protected ImageButton repeatButton;
    protected ImageButton shuffleButton;
    protected ImageButton topLeftButton;
    protected ImageButton bookmarkButton;
    protected ImageButton extraButton;
    protected ImageButton equalizerButton;
    protected ImageButton musicBrowserButton;
    protected TrackSwipeView glArtView;
    protected PlaybackButtonsBar controlsView;
    protected ImageView artImageView;
    protected TimeFormatter timer;
    protected TextView trackTitleText;
    protected TextView artistText;
    protected TextView currentTimeText;
    protected TextView durationText;
    /**
     * Lives as long as this view; showPlaylist moves it into playlistContainer and hidePlaylist
     * takes it out again.
     */
    protected PlaylistView playlistView;
    private RelativeLayout playlistContent;
    private LinearLayout bottomRow;
    private RelativeLayout playlistContainer;
    private RelativeLayout titleRow;
    private RelativeLayout contentRow;
    protected LinearLayout timeRow;
    private LinearLayout titleBox;
    /**
     * Menu-visible flag as it was when the overlay was last placed. showOverlayNumber compares it
     * with the current flag to decide whether to place the overlay again.
     */
    private boolean wasPlaylistShown;
    /**
     * new Handler() binds to the constructing thread's Looper, so the constructor must run on a
     * thread that has one, normally the UI thread.
     */
    private Handler handler;
    private Runnable hideOverlayRunnable;
    /**
     * Length of the last title passed to setTitle2; the text size is recomputed only when this
     * length changes.
     */
    private int lastTitleLength;
    private SkinResources resources;
    /**
     * Supplies drawables, bitmaps and colours for the SkinResources keys held in resources.
     */
    private ResourceProvider themeManager;
    /**
     * Decided once in the constructor. It selects which art view initViews creates, so at most one
     * of glArtView and artImageView is non-null.
     */
    private boolean useGl;
    private VegaPlayerController listener;
    /**
     * Scale factor from ScreenUtils that multiplies every hard-coded size. artSize is the side of
     * both square progress bars.
     */
    private float density;
    private int artSize;

    /**
     * Field order matters here. useGl, listener, themeManager and resources must be set before
     * initViews, which branches on useGl and reads the other three. density and artSize must be
     * set before refresh2, whose theming and layout multiply by them. setButtonTags only needs the
     * views to exist.
     */
    public VegaMusicView(Context context, VegaPlayerController playerController, ResourceProvider resourceProvider)
    {
        super(context);
        // Persistent containers reused across rebuilds; rebuildLayout and showPlaylist empty them
        // rather than replace them.
        playlistContent = ViewFactory.newRelativeLayout(getContext());
        bottomRow = ViewFactory.newLinearLayout(getContext());
        playlistContainer = ViewFactory.newRelativeLayout(getContext());
        titleRow = ViewFactory.newRelativeLayout(getContext());
        contentRow = ViewFactory.newRelativeLayout(getContext());
        timeRow = ViewFactory.newLinearLayout(getContext());
        titleBox = ViewFactory.newLinearLayout(getContext());
        wasPlaylistShown = false;
        handler = new Handler();
        // Posted by showOverlayBriefly to run one second after its most recent call.
        hideOverlayRunnable = new ViewRefreshRunnable(this);
        lastTitleLength = 0;
        resources = SkinResources.getInstance(context);
        themeManager = resourceProvider;
        // OpenGL ES 2.0 or an emulator, on API level above 8
        useGl = (((ActivityManager)context.getSystemService("activity")).getDeviceConfigurationInfo().reqGlEsVersion >= 131072 || Build.FINGERPRINT.startsWith("generic")) && Build.VERSION.SDK_INT > 8;
        listener = playerController;
        initViews();
        setButtonTags();
        density = ScreenUtils.getScale();
        // At a scale of 2 this gives 330 × 2 = 660 px; the int cast drops any fraction.
        artSize = (int)(330F * density);
        refresh2();
    }

    /**
     * Can be called again: both steps read the orientation and theme resources at call time, and
     * rebuildLayout detaches every view before reattaching it.
     */
    public void refresh2()
    {
        PlayerSkinView.clearLayoutDirty();
        updateThemeIcons();
        rebuildLayout();
    }

    @Override
    public void setArtwork(Bitmap bitmap)
    {
        if(useGl)
        {
            glArtView.setCoverBitmap(bitmap);
        } else
        {
            // The old composite is freed before a new one is allocated. The isRecycled check skips
            // a bitmap that was already recycled.
            if(blurredArt != null && !blurredArt.isRecycled())
                blurredArt.recycle();
            // Draws the cover over defaultArt. A null result clears the view, which must not keep
            // the bitmap recycled above.
            blurredArt = CoverArtLoader.overlayBitmap(defaultArt, bitmap, 20);
            artImageView.setImageBitmap(blurredArt);
        }
    }

    @Override
    public void setArtworkWithDelay(Bitmap bitmap, int index)
    {
        if(useGl)
        {
            glArtView.loadCoverAsync(bitmap, index);
        } else
        if(index == 1)
        {
            if(blurredArt != null && !blurredArt.isRecycled())
                blurredArt.recycle();
            // Nulling the field after recycling stops setArtwork from recycling the same bitmap
            // again, and passing null shows an empty image.
            blurredArt = null;
            artImageView.setImageBitmap(blurredArt);
        }
    }

    /**
     * Tags each view with a ButtonActionsFull value. The three small playlist-bar icons reuse the
     * tags of previous, play/pause and next, so code that reads the tags treats each pair alike.
     */
    public void setButtonTags()
    {
        if(playPauseButton != null)
            playPauseButton.setTag(ButtonActionsFull.buttonPlayPause);
        if(equalizerButton != null)
            equalizerButton.setTag(ButtonActionsFull.buttonEq);
        if(musicBrowserButton != null)
            musicBrowserButton.setTag(ButtonActionsFull.buttonMusicBrowser);
        if(shuffleButton != null)
            shuffleButton.setTag(ButtonActionsFull.buttonShuffle);
        if(repeatButton != null)
            repeatButton.setTag(ButtonActionsFull.buttonRepeat);
        if(previousButton != null)
            previousButton.setTag(ButtonActionsFull.buttonPrevious);
        if(nextButton != null)
            nextButton.setTag(ButtonActionsFull.buttonNext);
        if(moreButton != null)
            moreButton.setTag(ButtonActionsFull.buttonMore);
        if(bottomLeftIcon != null)
            bottomLeftIcon.setTag(ButtonActionsFull.buttonPrevious);
        if(bottomCenterIcon != null)
            bottomCenterIcon.setTag(ButtonActionsFull.buttonPlayPause);
        if(bottomRightIcon != null)
            bottomRightIcon.setTag(ButtonActionsFull.buttonNext);
        if(bookmarkButton != null)
            bookmarkButton.setTag(ButtonActionsFull.buttonBookmark);
    }

    @Override
    public void setVisible(boolean visible)
    {
        if(visible)
        {
            playPauseButton.setImageDrawable(themeManager.getDrawable(resources.playPausePlaying));
            bottomCenterIcon.setImageDrawable(themeManager.getDrawable(resources.smallPlayPausePlaying));
        } else
        {
            playPauseButton.setImageDrawable(themeManager.getDrawable(resources.playPausePaused));
            bottomCenterIcon.setImageDrawable(themeManager.getDrawable(resources.smallPlayPausePaused));
        }
    }

    @Override
    public int getCurrentPosition()
    {
        return 0;
    }

    /**
     * Creates each child once. On the ImageView path the art fills its parent, forwards clicks to
     * the controller's menu click listener and loads defaultArt for later compositing. Most layout
     * parameters are set later by the layout methods.
     */
    public void initViews()
    {
        Context context = getContext();
        playPauseButton = ViewFactory.newImageButton(context);
        nextButton = ViewFactory.newImageButton(context);
        previousButton = ViewFactory.newImageButton(context);
        // Placeholder text. The duration carries the leading slash, so timeRow shows the pair side
        // by side as 0:00/0:00.
        currentTimeText = ViewFactory.newTextViewWithText(context, "0:00");
        durationText = ViewFactory.newTextViewWithText(context, "/0:00");
        trackTitleText = ViewFactory.newTextView(context);
        artistText = ViewFactory.newTextView(context);
        timer = new TimeFormatter();
        repeatButton = ViewFactory.newImageButton(context);
        shuffleButton = ViewFactory.newImageButton(context);
        extraButton = ViewFactory.newImageButton(context);
        equalizerButton = ViewFactory.newImageButton(context);
        moreButton = ViewFactory.newImageButton(context);
        playlistView = new PlaylistView(context);
        if(useGl)
        {
            glArtView = new TrackSwipeView(context, listener);
            glArtView.setId(ART_ID);
        } else
        {
            artImageView = new ImageView(context);
            android.widget.RelativeLayout.LayoutParams layoutparams = new android.widget.RelativeLayout.LayoutParams(-1, -1);
            artImageView.setId(ART_ID);
            artImageView.setLayoutParams(layoutparams);
            artImageView.setOnClickListener(listener.getMenuClickListener());
            defaultArt = themeManager.getBitmap(resources.defaultCover);
        }
        controlsView = new PlaybackButtonsBar(context, listener);
        bottomLeftIcon = ViewFactory.newImageView(context);
        bottomCenterIcon = ViewFactory.newImageView(context);
        bottomRightIcon = ViewFactory.newImageView(context);
        topLeftButton = ViewFactory.newImageButton(context);
        bookmarkButton = ViewFactory.newImageButton(context);
        sideIcon = ViewFactory.newImageView(context);
        titleText = ViewFactory.newTextView(context);
        subtitleText = ViewFactory.newTextView(context);
    }

    /**
     * Null when useGl is false.
     */
    public TrackSwipeView getGlArtView()
    {
        return glArtView;
    }

    /**
     * Reloads every themed drawable and text style from themeManager. Four icons use portrait or
     * landscape variants chosen by MainActivity.getOrientation(); value 1 is the case that
     * rebuildLayout lays out with layoutPortrait.
     */
    public void updateThemeIcons()
    {
        setVisible(PlayerController.isPlaying());
        if(MainActivity.getOrientation() == 1)
        {
            previousButton.setImageDrawable(themeManager.getDrawable(resources.previousPortrait));
            nextButton.setImageDrawable(themeManager.getDrawable(resources.nextPortrait));
            bookmarkButton.setImageDrawable(themeManager.getDrawable(resources.bookmarkPortrait));
            sideIcon.setImageDrawable(themeManager.getDrawable(resources.sideIconPortrait));
        } else
        {
            previousButton.setImageDrawable(themeManager.getDrawable(resources.previousLandscape));
            nextButton.setImageDrawable(themeManager.getDrawable(resources.nextLandscape));
            bookmarkButton.setImageDrawable(themeManager.getDrawable(resources.bookmarkLandscape));
            sideIcon.setImageDrawable(themeManager.getDrawable(resources.sideIconLandscape));
        }
        topLeftButton.setImageDrawable(themeManager.getDrawable(resources.topLeftIcon));
        moreButton.setImageDrawable(themeManager.getDrawable(resources.moreIcon));
        bottomLeftIcon.setImageDrawable(themeManager.getDrawable(resources.smallPrevious));
        bottomCenterIcon.setImageDrawable(themeManager.getDrawable(resources.smallPlayPausePaused));
        bottomRightIcon.setImageDrawable(themeManager.getDrawable(resources.smallNext));
        // refresh, startSpin and stopSpin set the equalizer, repeat and shuffle icons from the
        // current Options values.
        refresh();
        startSpin();
        stopSpin();
        // Each colour stop has alpha 0 in ARGB, so the gradient is fully transparent. This single
        // instance becomes the background of all thirteen views below, replacing their default
        // button backgrounds.
        GradientDrawable gradientdrawable = new GradientDrawable(android.graphics.drawable.GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
            0xffffff, 0xffffff, 0xffffff, 0xffffff
        });
        playPauseButton.setBackgroundDrawable(gradientdrawable);
        bottomCenterIcon.setBackgroundDrawable(gradientdrawable);
        equalizerButton.setBackgroundDrawable(gradientdrawable);
        bottomLeftIcon.setBackgroundDrawable(gradientdrawable);
        topLeftButton.setBackgroundDrawable(gradientdrawable);
        bookmarkButton.setBackgroundDrawable(gradientdrawable);
        moreButton.setBackgroundDrawable(gradientdrawable);
        nextButton.setBackgroundDrawable(gradientdrawable);
        extraButton.setBackgroundDrawable(gradientdrawable);
        previousButton.setBackgroundDrawable(gradientdrawable);
        repeatButton.setBackgroundDrawable(gradientdrawable);
        bottomRightIcon.setBackgroundDrawable(gradientdrawable);
        shuffleButton.setBackgroundDrawable(gradientdrawable);
        // Unit 0 is raw pixels, so the scale is applied by hand: 40 × 2 = 80 px at a scale of 2.
        // The −5 top padding pulls the subtitle up toward the title.
        subtitleText.setTextSize(0, density * 40F);
        titleText.setPadding(0, 0, 0, 0);
        subtitleText.setPadding(0, -5, 0, 0);
        titleText.setTypeface(Typeface.DEFAULT_BOLD);
        subtitleText.setTypeface(Typeface.DEFAULT_BOLD);
        // −1 is opaque white in ARGB.
        titleText.setTextColor(-1);
        subtitleText.setTextColor(-1);
        titleBox.setBackgroundDrawable(themeManager.getDrawable(resources.roundBackground));
        currentTimeText.setSingleLine();
        currentTimeText.setTextColor(getThemeManager().getColor(com.bridenex.R.color.vega_current_time));
        durationText.setSingleLine();
        durationText.setTextColor(getThemeManager().getColor(com.bridenex.R.color.vega_duration));
        // Gravity 5 is right and orientation 0 is horizontal, so the current time and the duration
        // sit in one right-aligned row.
        timeRow.setGravity(5);
        timeRow.setOrientation(0);
    }

    @Override
    public void stopSpin()
    {
        shuffleButton.setImageDrawable(Options.shuffle ? themeManager.getDrawable(resources.shuffleOn) : themeManager.getDrawable(resources.shuffleOff));
    }

    @Override
    public void refresh()
    {
        if(Options.isBassBoostEnabled)
            equalizerButton.setImageDrawable(themeManager.getDrawable(resources.equalizerBassBoost));
        else
        if(Options.isEqualizerEnabled)
            equalizerButton.setImageDrawable(themeManager.getDrawable(resources.equalizerOn));
        else
            equalizerButton.setImageDrawable(themeManager.getDrawable(resources.equalizerOff));
    }

    @Override
    public void startSpin()
    {
        switch (Options.repeatType)
        {
            case 0:
                repeatButton.setImageDrawable(themeManager.getDrawable(resources.repeatOff));
                break;
            case 1:
                repeatButton.setImageDrawable(themeManager.getDrawable(resources.repeatAll));
                break;
            case 2:
                repeatButton.setImageDrawable(themeManager.getDrawable(resources.repeatOne));
                break;
            default:
                break;
        }
    }

    /**
     * Detaches every child from this view and from the inner containers first. The same instances
     * are re-added below, and addView throws for a view that still has a parent. Margins are then
     * recomputed, and both progress bars are recreated with orientation-specific arc values and
     * bitmaps before the matching layout method runs.
     */
    public void rebuildLayout()
    {
        removeAllViews();
        bottomRow.removeAllViews();
        titleRow.removeAllViews();
        contentRow.removeAllViews();
        titleBox.removeAllViews();
        timeRow.removeAllViews();
        // removeAllViews took the overlay views with it, so nulling overlayText makes the next
        // showOverlayNumber create them again.
        overlayText = null;
        computeLayoutMetrics();
        if(MainActivity.getOrientation() == 1)
        {
            // setupInnerProgress scales the inner bar's offsets (34, 20) itself. The outer bar's
            // offsets arrive already scaled, for example −10 × 2 = −20 px at a scale of 2.
            setupInnerProgress(215, 0, 34, 20, themeManager.getBitmap(resources.innerForegroundPortrait), themeManager.getBitmap(resources.innerBackgroundPortrait));
            setupOuterProgress(138, 135, 0, (int)(density * -10F), (int)(density * -21F), themeManager.getBitmap(resources.outerForegroundPortrait), themeManager.getBitmap(resources.outerBackgroundPortrait));
            layoutPortrait();
        } else
        {
            setupInnerProgress(125, 0, 44, 37, themeManager.getBitmap(resources.innerForegroundLandscape), themeManager.getBitmap(resources.innerBackgroundLandscape));
            setupOuterProgress(129, 91, -37, (int)(density * -10F), (int)(density * -9F), themeManager.getBitmap(resources.outerForegroundLandscape), themeManager.getBitmap(resources.outerBackgroundLandscape));
            layoutLandscape();
        }
    }

    /**
     * Builds a fresh inner ring with a maximum of 250, sized to an artSize square, and starts its
     * progress at the volume from AudioVolumeController. The inner oval is inset 94 scaled units
     * on each side: at a scale of 2 with artSize 660, the band runs from 188 to 472 px. The
     * earlier bar is dropped, so a reference from getInnerProgressBar goes stale after a rebuild.
     */
    public void setupInnerProgress(int arcStart, int arcSweep, int offsetX, int offsetY, Bitmap foregroundBitmap, Bitmap backgroundBitmap)
    {
        int inset = (int)(density * 94F);
        innerProgressBar = new VegaProgressBar(getContext(), 250, arcStart, arcSweep, artSize, artSize / 2, artSize / 2, false);
        innerProgressBar.setShadowBitmap(backgroundBitmap);
        innerProgressBar.setProgressBitmap(foregroundBitmap);
        innerProgressBar.setShaderOffset((int)(density * (float)offsetX), (int)(density * (float)offsetY));
        innerProgressBar.setInnerOval(new RectF(inset, inset, artSize - inset, artSize - inset));
        innerProgressBar.setOuterOval(new RectF(0.0F, 0.0F, artSize, artSize));
        innerProgressBar.setProgress(AudioVolumeController.getVolume(getContext()));
        innerProgressBar.setDrawingCacheEnabled(true);
    }

    /**
     * Same shape as the inner ring, but the maximum comes from the caller and the inset is 60
     * units, giving a thicker band: 120 to 540 px at a scale of 2 with artSize 660. The shader
     * offsets are used unscaled, and no starting progress is set.
     */
    public void setupOuterProgress(int maxValue, int arcStart, int arcSweep, int offsetX, int offsetY, Bitmap foregroundBitmap, Bitmap backgroundBitmap)
    {
        outerProgressBar = new VegaProgressBar(getContext(), maxValue, arcStart, arcSweep, artSize, artSize / 2, artSize / 2, true);
        outerProgressBar.setShadowBitmap(backgroundBitmap);
        outerProgressBar.setProgressBitmap(foregroundBitmap);
        outerProgressBar.setShaderOffset(offsetX, offsetY);
        int inset = (int)(density * 60F);
        outerProgressBar.setInnerOval(new RectF(inset, inset, artSize - inset, artSize - inset));
        outerProgressBar.setOuterOval(new RectF(0.0F, 0.0F, artSize, artSize));
    }

    /**
     * Puts the art area on the left and builds the circular control cluster on the right around
     * sideIcon and playPauseButton. Most controls are positioned relative to ICON_ID,
     * PLAY_PAUSE_ID and NEXT_ID, so those views must keep their IDs and stay children of this
     * layout.
     */
    public void layoutLandscape()
    {
        setLayoutParams(new android.widget.RelativeLayout.LayoutParams(-1, -1));
        // Rule 11 aligns to the parent's right edge and rule 15 centres vertically.
        android.widget.RelativeLayout.LayoutParams layoutparams = new android.widget.RelativeLayout.LayoutParams(-2, -2);
        layoutparams.addRule(11);
        layoutparams.addRule(15);
        // −16777216 is opaque black, 0xFF000000.
        setBackgroundColor(-16777216);
        sideIcon.setLayoutParams(layoutparams);
        sideIcon.setPadding(0, 0, 0, 0);
        sideIcon.setId(ICON_ID);
        addView(sideIcon);
        if(useGl)
            contentRow.addView(glArtView);
        else
            contentRow.addView(artImageView);
        // Rules 12 and 9 pin controlsView to the bottom-left of contentRow, pulled in 10 and 11
        // scaled units from the computed margins.
        layoutparams = new android.widget.RelativeLayout.LayoutParams(-2, -2);
        layoutparams.addRule(12);
        layoutparams.addRule(9);
        layoutparams.bottomMargin = marginTop - (int)(10F * ScreenUtils.getScale());
        layoutparams.leftMargin = marginLeft - (int)(11F * ScreenUtils.getScale());
        controlsView.setLayoutParams(layoutparams);
        contentRow.addView(controlsView);
        titleBox.addView(titleText);
        titleBox.addView(subtitleText);
        // A 200-unit square centred in contentRow with vertical orientation and centre gravity (1
        // and 17). It starts GONE (8).
        layoutparams = new android.widget.RelativeLayout.LayoutParams((int)(200F * density), (int)(200F * density));
        layoutparams.addRule(14);
        layoutparams.addRule(15);
        titleBox.setLayoutParams(layoutparams);
        titleBox.setOrientation(1);
        titleBox.setGravity(17);
        titleBox.setVisibility(8);
        contentRow.addView(titleBox);
        // contentRow's width is the display width less the status-bar height and 282 scaled units,
        // for example 1920 − 50 − 564 = 1306 px at a scale of 2.
        layoutparams = new android.widget.RelativeLayout.LayoutParams((MainActivity.getCurrentDisplayMetrics().widthPixels - ScreenUtils.getStatusBarHeight(MainActivity.instance)) - (int)(density * 282F), -2);
        layoutparams.addRule(9);
        layoutparams.addRule(15);
        contentRow.setLayoutParams(layoutparams);
        addView(contentRow);
        // The art view always has params here: addView gives a child without params a default set,
        // and on the ImageView path initViews already set them. The two rules pin the art to the
        // left and centre it vertically.
        if(useGl)
            layoutparams = (android.widget.RelativeLayout.LayoutParams)glArtView.getLayoutParams();
        else
            layoutparams = (android.widget.RelativeLayout.LayoutParams)artImageView.getLayoutParams();
        layoutparams.addRule(9);
        layoutparams.addRule(15);
        // The outer ring aligns its bottom and right edges (rules 8 and 7) with sideIcon and is
        // pulled 50 and 43 scaled units inward. The explicit artSize values override the −1 width.
        layoutparams = new android.widget.RelativeLayout.LayoutParams(-1, -2);
        layoutparams.addRule(8, ICON_ID);
        layoutparams.addRule(7, ICON_ID);
        layoutparams.rightMargin = (int)(density * 43F);
        layoutparams.bottomMargin = (int)(density * 50F);
        layoutparams.height = artSize;
        layoutparams.width = artSize;
        outerProgressBar.setLayoutParams(layoutparams);
        outerProgressBar.setPadding(0, 0, 0, 0);
        addView(outerProgressBar);
        layoutparams = new android.widget.RelativeLayout.LayoutParams(-2, -2);
        layoutparams.addRule(11);
        layoutparams.addRule(15);
        layoutparams.setMargins(0, 0, (int)(95F * density), 0);
        playPauseButton.setLayoutParams(layoutparams);
        playPauseButton.setPadding(0, 0, 0, 0);
        addView(playPauseButton);
        // The ID is set after addView. RelativeLayout resolves its rules at the next measure pass,
        // so anchors set before then still take effect.
        playPauseButton.setId(PLAY_PAUSE_ID);
        // nextButton shares play/pause's bottom and left edges (rules 8 and 5), then moves up 185
        // and right 90 scaled units.
        layoutparams = new android.widget.RelativeLayout.LayoutParams(-2, -2);
        layoutparams.addRule(8, PLAY_PAUSE_ID);
        layoutparams.addRule(5, PLAY_PAUSE_ID);
        layoutparams.bottomMargin = (int)(density * 185F);
        layoutparams.leftMargin = (int)(density * 90F);
        nextButton.setPadding(0, 0, 0, 0);
        nextButton.setLayoutParams(layoutparams);
        nextButton.setId(NEXT_ID);
        addView(nextButton);
        // previousButton shares play/pause's top and right edges (rules 6 and 7), then moves down
        // 180 and left 100 scaled units.
        layoutparams = new android.widget.RelativeLayout.LayoutParams(-2, -2);
        layoutparams.addRule(6, PLAY_PAUSE_ID);
        layoutparams.addRule(7, PLAY_PAUSE_ID);
        layoutparams.topMargin = (int)(density * 180F);
        layoutparams.rightMargin = (int)(density * 100F);
        previousButton.setLayoutParams(layoutparams);
        previousButton.setPadding(0, 0, 0, 0);
        previousButton.setId(PREVIOUS_ID);
        addView(previousButton);
        // The inner ring starts at play/pause's top-left corner, and the negative margins shift it
        // up and left so it surrounds the button.
        layoutparams = new android.widget.RelativeLayout.LayoutParams(-2, -2);
        layoutparams.addRule(6, PLAY_PAUSE_ID);
        layoutparams.addRule(5, PLAY_PAUSE_ID);
        layoutparams.leftMargin = (int)(density * -62F);
        layoutparams.topMargin = (int)(density * -54F);
        layoutparams.height = artSize;
        layoutparams.width = artSize;
        innerProgressBar.setLayoutParams(layoutparams);
        innerProgressBar.setPadding(0, 0, 0, 0);
        addView(innerProgressBar);
        // Shuffle, repeat and equalizer all take next's bottom-left corner and a 180-unit left
        // margin. Only their bottom margins (−20, 60 and 20) separate them vertically.
        layoutparams = new android.widget.RelativeLayout.LayoutParams(-2, -2);
        layoutparams.addRule(8, NEXT_ID);
        layoutparams.addRule(5, NEXT_ID);
        layoutparams.leftMargin = (int)(density * 180F);
        layoutparams.bottomMargin = (int)(density * -20F);
        shuffleButton.setLayoutParams(layoutparams);
        shuffleButton.setPadding(0, 0, 0, 0);
        addView(shuffleButton);
        layoutparams = new android.widget.RelativeLayout.LayoutParams(-2, -2);
        layoutparams.addRule(8, NEXT_ID);
        layoutparams.addRule(5, NEXT_ID);
        layoutparams.leftMargin = (int)(density * 180F);
        layoutparams.bottomMargin = (int)(density * 60F);
        repeatButton.setLayoutParams(layoutparams);
        repeatButton.setPadding(0, 0, 0, 0);
        addView(repeatButton);
        // The title row is 65 scaled units tall. It starts at marginLeft and stops 307 units plus
        // marginLeft short of the right edge.
        layoutparams = new android.widget.RelativeLayout.LayoutParams(-1, (int)(density * 65F));
        layoutparams.addRule(9);
        layoutparams.leftMargin = marginLeft;
        layoutparams.rightMargin = (int)(density * 307F) + marginLeft;
        layoutparams.topMargin = marginTop;
        titleRow.setLayoutParams(layoutparams);
        // The theme must supply a nine-patch for this key; any other drawable type throws
        // ClassCastException here.
        NinePatchDrawable ninepatchdrawable = (NinePatchDrawable)themeManager.getDrawable(resources.titleRowBackground);
        titleRow.setBackgroundDrawable(ninepatchdrawable);
        layoutparams = new android.widget.RelativeLayout.LayoutParams(-2, -2);
        layoutparams.addRule(8, NEXT_ID);
        layoutparams.addRule(5, NEXT_ID);
        layoutparams.leftMargin = (int)(density * 180F);
        layoutparams.bottomMargin = (int)(density * 20F);
        equalizerButton.setLayoutParams(layoutparams);
        equalizerButton.setPadding(0, 0, 0, 0);
        addView(equalizerButton);
        layoutparams = new android.widget.RelativeLayout.LayoutParams(-2, -2);
        layoutparams.addRule(6, PREVIOUS_ID);
        layoutparams.addRule(5, PREVIOUS_ID);
        layoutparams.leftMargin = (int)(density * 300F);
        layoutparams.topMargin = (int)(density * 60F);
        moreButton.setPadding(0, 0, 0, 0);
        moreButton.setLayoutParams(layoutparams);
        addView(moreButton);
        // Rule 13 centres in the parent and rule 10 aligns to the top. artistText gets the same
        // rules below with a 30-unit top margin, which places it under the title.
        layoutparams = new android.widget.RelativeLayout.LayoutParams(-2, -2);
        layoutparams.addRule(13);
        layoutparams.addRule(10);
        layoutparams.topMargin = (int)(density * 5F);
        // Marquee scrolling only runs while the view is selected or focused, hence
        // setSelected(true). The repeat limit of 2 stops it after two passes.
        trackTitleText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        trackTitleText.setMarqueeRepeatLimit(2);
        trackTitleText.setHorizontallyScrolling(true);
        trackTitleText.setSingleLine(true);
        trackTitleText.setSelected(true);
        trackTitleText.setFocusableInTouchMode(true);
        trackTitleText.setLayoutParams(layoutparams);
        titleRow.addView(trackTitleText);
        artistText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        artistText.setMarqueeRepeatLimit(2);
        artistText.setHorizontallyScrolling(true);
        artistText.setSingleLine(true);
        artistText.setSelected(true);
        artistText.setFocusableInTouchMode(true);
        titleRow.addView(artistText);
        // titleRow.addView gives artistText RelativeLayout params, either creating them or
        // converting the LinearLayout params a portrait layout left behind, so this cast holds.
        RelativeLayout.LayoutParams layoutparams1 = (android.widget.RelativeLayout.LayoutParams)artistText.getLayoutParams();
        layoutparams1.addRule(13);
        layoutparams1.addRule(10);
        layoutparams1.topMargin = (int)(density * 30F);
        addView(titleRow);
        timeRow.addView(currentTimeText);
        timeRow.addView(durationText);
        // timeRow sits at the bottom-right (rules 12 and 11), 12 units up and 100 units in.
        layoutparams = new android.widget.RelativeLayout.LayoutParams(-2, -2);
        layoutparams.addRule(12);
        layoutparams.addRule(11);
        layoutparams.bottomMargin = (int)(density * 12F);
        layoutparams.rightMargin = (int)(density * 100F);
        timeRow.setLayoutParams(layoutparams);
        addView(timeRow);
        // bookmarkButton takes play/pause's right and bottom edges, then rises 197 and moves left
        // 53 scaled units.
        layoutparams = new android.widget.RelativeLayout.LayoutParams(-2, -2);
        layoutparams.addRule(7, PLAY_PAUSE_ID);
        layoutparams.addRule(8, PLAY_PAUSE_ID);
        layoutparams.bottomMargin = (int)(density * 197F);
        layoutparams.rightMargin = (int)(density * 53F);
        bookmarkButton.setLayoutParams(layoutparams);
        addView(bookmarkButton);
        // removeAllViews also dropped the playlist, so it is rebuilt whenever the controller still
        // reports the menu as visible.
        if(listener.isMenuVisible())
            showPlaylist();
    }

    /**
     * Puts the art area at the top centre, the control cluster in the lower part, and the text
     * rows along the bottom. Unlike the landscape layout, this view wraps its content, and
     * artistText and timeRow go into bottomRow, a LinearLayout, rather than into titleRow.
     */
    public void layoutPortrait()
    {
        setLayoutParams(new android.widget.RelativeLayout.LayoutParams(-2, -2));
        setBackgroundColor(-16777216);
        android.widget.RelativeLayout.LayoutParams layoutparams = new android.widget.RelativeLayout.LayoutParams(-2, -2);
        // sideIcon sits at the bottom centre (rules 12 and 14) and anchors the outer ring.
        layoutparams.addRule(12);
        layoutparams.addRule(14);
        sideIcon.setLayoutParams(layoutparams);
        sideIcon.setId(ICON_ID);
        sideIcon.setPadding(0, 0, 0, 0);
        addView(sideIcon);
        if(useGl)
            contentRow.addView(glArtView);
        else
            contentRow.addView(artImageView);
        // contentRow's height is the display height less the status-bar height and 282 scaled
        // units, for example 1920 − 50 − 564 = 1306 px at a scale of 2.
        layoutparams = new android.widget.RelativeLayout.LayoutParams(-2, (MainActivity.getCurrentDisplayMetrics().heightPixels - ScreenUtils.getStatusBarHeight(MainActivity.instance)) - (int)(density * 282F));
        layoutparams.addRule(10);
        layoutparams.addRule(14);
        contentRow.setLayoutParams(layoutparams);
        addView(contentRow);
        layoutparams = new android.widget.RelativeLayout.LayoutParams(-2, -2);
        layoutparams.addRule(8, ICON_ID);
        layoutparams.addRule(5, ICON_ID);
        layoutparams.bottomMargin = (int)(density * 45F);
        layoutparams.leftMargin = (int)(density * 75F);
        layoutparams.height = artSize;
        layoutparams.width = artSize;
        outerProgressBar.setLayoutParams(layoutparams);
        outerProgressBar.setPadding(0, 0, 0, 0);
        addView(outerProgressBar);
        // Rules 6 and 1 put nextButton level with play/pause's top and to its right. play/pause is
        // added further down, which still works because the rules are resolved when the layout is
        // measured.
        layoutparams = new android.widget.RelativeLayout.LayoutParams(-2, -2);
        layoutparams.addRule(6, PLAY_PAUSE_ID);
        layoutparams.addRule(1, PLAY_PAUSE_ID);
        layoutparams.bottomMargin = (int)(density * 210F);
        nextButton.setLayoutParams(layoutparams);
        nextButton.setPadding(0, 0, 0, 0);
        nextButton.setId(NEXT_ID);
        addView(nextButton);
        layoutparams = new android.widget.RelativeLayout.LayoutParams(-2, -2);
        layoutparams.addRule(8, PLAY_PAUSE_ID);
        layoutparams.addRule(0, PLAY_PAUSE_ID);
        layoutparams.bottomMargin = (int)(density * -50F);
        layoutparams.rightMargin = (int)(density * 20F);
        previousButton.setLayoutParams(layoutparams);
        previousButton.setPadding(0, 0, 0, 0);
        previousButton.setId(PREVIOUS_ID);
        addView(previousButton);
        // The inner ring takes play/pause's top and right edges, then extends 43 units up and 52
        // units right through negative margins. INNER_PROGRESS_ID lets bookmarkButton sit to its
        // left.
        layoutparams = new android.widget.RelativeLayout.LayoutParams(-1, -2);
        layoutparams.addRule(6, PLAY_PAUSE_ID);
        layoutparams.addRule(7, PLAY_PAUSE_ID);
        layoutparams.height = artSize;
        layoutparams.width = artSize;
        layoutparams.topMargin = (int)(density * -43F);
        layoutparams.rightMargin = (int)(density * -52F);
        innerProgressBar.setLayoutParams(layoutparams);
        innerProgressBar.setPadding(0, 0, 0, 0);
        innerProgressBar.setId(INNER_PROGRESS_ID);
        addView(innerProgressBar);
        // bookmarkButton uses three rules: below ART_ID (3), left of the inner ring (0) and above
        // previousButton (2).
        layoutparams = new android.widget.RelativeLayout.LayoutParams(-2, -2);
        layoutparams.addRule(3, ART_ID);
        layoutparams.addRule(0, INNER_PROGRESS_ID);
        layoutparams.addRule(2, PREVIOUS_ID);
        layoutparams.rightMargin = (int)(density * -55F);
        layoutparams.bottomMargin = (int)(density * -30F);
        bookmarkButton.setLayoutParams(layoutparams);
        bookmarkButton.setPadding(0, 0, 0, 0);
        bookmarkButton.setId(BOOKMARK_ID);
        addView(bookmarkButton);
        // play/pause is centred at the bottom and raised 120 scaled units. Its negative side
        // margins let neighbouring views overlap it.
        layoutparams = new android.widget.RelativeLayout.LayoutParams(-2, -2);
        layoutparams.addRule(12);
        layoutparams.addRule(14);
        layoutparams.setMargins((int)(density * -40F), 0, (int)(density * -35F), (int)(density * 120F));
        playPauseButton.setLayoutParams(layoutparams);
        playPauseButton.setPadding(0, 0, 0, 0);
        addView(playPauseButton);
        playPauseButton.setId(PLAY_PAUSE_ID);
        layoutparams = new android.widget.RelativeLayout.LayoutParams(-2, -2);
        layoutparams.addRule(8, BOOKMARK_ID);
        layoutparams.addRule(7, BOOKMARK_ID);
        layoutparams.rightMargin = (int)(density * 51F);
        layoutparams.bottomMargin = (int)(density * 13F);
        moreButton.setLayoutParams(layoutparams);
        moreButton.setPadding(0, 0, 0, 0);
        addView(moreButton);
        layoutparams = new android.widget.RelativeLayout.LayoutParams(-2, -2);
        layoutparams.addRule(0, PREVIOUS_ID);
        layoutparams.addRule(8, PREVIOUS_ID);
        layoutparams.rightMargin = (int)(density * -50F);
        layoutparams.bottomMargin = (int)(density * -20F);
        equalizerButton.setLayoutParams(layoutparams);
        equalizerButton.setPadding(0, 0, 0, 0);
        // These literal IDs continue the sequence of the constants. repeatButton aligns its bottom
        // to this equalizer ID, so the two values must change together.
        equalizerButton.setId(1001014);
        addView(equalizerButton);
        layoutparams = new android.widget.RelativeLayout.LayoutParams(-2, -2);
        layoutparams.addRule(1, NEXT_ID);
        layoutparams.addRule(8, 1001014);
        layoutparams.leftMargin = (int)(density * -40F);
        repeatButton.setLayoutParams(layoutparams);
        repeatButton.setPadding(0, 0, 0, 0);
        repeatButton.setId(1001015);
        addView(repeatButton);
        // shuffleButton sits at the bottom to the right of next, 95 units up, and overlaps next by
        // 40 units.
        layoutparams = new android.widget.RelativeLayout.LayoutParams(-2, -2);
        layoutparams.addRule(12);
        layoutparams.addRule(1, NEXT_ID);
        layoutparams.bottomMargin = (int)(density * 95F);
        layoutparams.leftMargin = (int)(density * -40F);
        shuffleButton.setLayoutParams(layoutparams);
        shuffleButton.setPadding(0, 0, 0, 0);
        addView(shuffleButton);
        layoutparams = new android.widget.RelativeLayout.LayoutParams(-1, -2);
        layoutparams.addRule(12);
        layoutparams.addRule(9);
        layoutparams.bottomMargin = (int)(density * 24F);
        layoutparams.leftMargin = (int)(density * 5F);
        trackTitleText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        trackTitleText.setMarqueeRepeatLimit(2);
        trackTitleText.setHorizontallyScrolling(true);
        trackTitleText.setSingleLine(true);
        trackTitleText.setSelected(true);
        trackTitleText.setFocusableInTouchMode(true);
        trackTitleText.setLayoutParams(layoutparams);
        addView(trackTitleText);
        // Inside bottomRow, weight 1 lets artistText take the width that timeRow leaves over;
        // gravity 3 is left.
        android.widget.LinearLayout.LayoutParams layoutparams2 = new android.widget.LinearLayout.LayoutParams(-2, -2);
        layoutparams2.gravity = 3;
        layoutparams2.weight = 1.0F;
        layoutparams2.rightMargin = (int)(density * 3F);
        artistText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        artistText.setMarqueeRepeatLimit(2);
        artistText.setHorizontallyScrolling(true);
        artistText.setSingleLine(true);
        artistText.setSelected(true);
        artistText.setFocusableInTouchMode(true);
        artistText.setLayoutParams(layoutparams2);
        bottomRow.addView(artistText);
        timeRow.addView(currentTimeText);
        timeRow.addView(durationText);
        // Gravity 85 is bottom | right, which keeps the times at the row's lower right.
        layoutparams2 = new android.widget.LinearLayout.LayoutParams(-2, -2);
        layoutparams2.gravity = 85;
        layoutparams2.leftMargin = (int)(density * 1.0F);
        timeRow.setLayoutParams(layoutparams2);
        bottomRow.addView(timeRow);
        layoutparams = new android.widget.RelativeLayout.LayoutParams(-1, -2);
        layoutparams.addRule(12);
        layoutparams.addRule(9);
        layoutparams.bottomMargin = (int)(density * 1.0F);
        layoutparams.leftMargin = (int)(density * 5F);
        layoutparams.rightMargin = (int)(density * 5F);
        bottomRow.setLayoutParams(layoutparams);
        addView(bottomRow);
        // topLeftButton is added only in this layout, and it starts GONE (8).
        layoutparams = new android.widget.RelativeLayout.LayoutParams(-2, -2);
        layoutparams.addRule(10);
        layoutparams.addRule(9);
        layoutparams.topMargin = marginTop - (int)(8F * ScreenUtils.getScale());
        layoutparams.leftMargin = (int)(11F * ScreenUtils.getScale());
        topLeftButton.setLayoutParams(layoutparams);
        topLeftButton.setVisibility(8);
        addView(topLeftButton);
        // controlsView goes into contentRow with the same placement from the computed margins as
        // in landscape.
        layoutparams = new android.widget.RelativeLayout.LayoutParams(-2, -2);
        layoutparams.addRule(12);
        layoutparams.addRule(9);
        layoutparams.bottomMargin = marginTop - (int)(10F * ScreenUtils.getScale());
        layoutparams.leftMargin = marginLeft - (int)(11F * ScreenUtils.getScale());
        controlsView.setLayoutParams(layoutparams);
        contentRow.addView(controlsView);
        if(listener.isMenuVisible())
            showPlaylist();
    }

    /**
     * Sets every control, the art, the text rows and both rings to GONE (8) so the playlist can
     * take their place. The null checks cover views this instance never created, such as the art
     * view of the rendering path not in use.
     */
    public void hideControls()
    {
        if(equalizerButton != null)
            equalizerButton.setVisibility(8);
        if(controlsView != null)
            controlsView.setVisibility(8);
        if(bookmarkButton != null)
            bookmarkButton.setVisibility(8);
        if(moreButton != null)
            moreButton.setVisibility(8);
        if(musicBrowserButton != null)
            musicBrowserButton.setVisibility(8);
        if(nextButton != null)
            nextButton.setVisibility(8);
        if(extraButton != null)
            extraButton.setVisibility(8);
        if(playPauseButton != null)
            playPauseButton.setVisibility(8);
        if(previousButton != null)
            previousButton.setVisibility(8);
        if(repeatButton != null)
            repeatButton.setVisibility(8);
        if(shuffleButton != null)
            shuffleButton.setVisibility(8);
        if(glArtView != null)
            glArtView.setVisibility(8);
        if(artImageView != null)
            artImageView.setVisibility(8);
        if(contentRow != null)
            contentRow.setVisibility(8);
        if(trackTitleText != null)
            trackTitleText.setVisibility(8);
        if(bottomRow != null)
            bottomRow.setVisibility(8);
        if(titleRow != null)
            titleRow.setVisibility(8);
        if(artistText != null)
            artistText.setVisibility(8);
        if(sideIcon != null)
            sideIcon.setVisibility(8);
        if(outerProgressBar != null)
            outerProgressBar.setVisibility(8);
        if(innerProgressBar != null)
            innerProgressBar.setVisibility(8);
    }

    /**
     * Reverses hideControls for everything except controlsView, which this method leaves as it
     * is.
     */
    public void showControls()
    {
        if(equalizerButton != null)
            equalizerButton.setVisibility(0);
        if(bookmarkButton != null)
            bookmarkButton.setVisibility(0);
        if(moreButton != null)
            moreButton.setVisibility(0);
        if(musicBrowserButton != null)
            musicBrowserButton.setVisibility(0);
        if(nextButton != null)
            nextButton.setVisibility(0);
        if(extraButton != null)
            extraButton.setVisibility(0);
        if(playPauseButton != null)
            playPauseButton.setVisibility(0);
        if(previousButton != null)
            previousButton.setVisibility(0);
        if(repeatButton != null)
            repeatButton.setVisibility(0);
        if(shuffleButton != null)
            shuffleButton.setVisibility(0);
        if(glArtView != null)
            glArtView.setVisibility(0);
        if(artImageView != null)
            artImageView.setVisibility(0);
        if(contentRow != null)
            contentRow.setVisibility(0);
        if(trackTitleText != null)
            trackTitleText.setVisibility(0);
        if(bottomRow != null)
            bottomRow.setVisibility(0);
        if(titleRow != null)
            titleRow.setVisibility(0);
        if(artistText != null)
            artistText.setVisibility(0);
        if(sideIcon != null)
            sideIcon.setVisibility(0);
        if(outerProgressBar != null)
            outerProgressBar.setVisibility(0);
        if(innerProgressBar != null)
            innerProgressBar.setVisibility(0);
    }

    /**
     * Hides the controls and builds the playlist panel from scratch: a stretched background image,
     * the PlaylistView and a bar of three small transport icons. With orientation 1 the bar runs
     * along the bottom; otherwise it is a column on the right. The controller's menu flag is set
     * last, so later rebuildLayout calls rebuild the panel.
     */
    public void showPlaylist()
    {
        Log.v("ASTROPLAYER", "VegaMusicView.setupPlaylistView: Showing playlistView");
        hideControls();
        // Clearing the containers and detaching playlistContainer first lets this method run again
        // while the panel is open, without adding a view that already has a parent.
        playlistContainer.removeAllViews();
        playlistContent.removeAllViews();
        removeView(playlistContainer);
        playlistView.restorePlaybackHighlight();
        DisplayMetrics displaymetrics = MainActivity.getCurrentDisplayMetrics();
        if(MainActivity.getOrientation() == 1)
        {
            int width = displaymetrics.widthPixels;
            // The bar is 126 scaled units thick, 252 px at a scale of 2. The list's bottom margin
            // keeps the list clear of the bar.
            int barSize = (int)(126F * density);
            ImageView background = new ImageView(getContext());
            background.setImageDrawable(themeManager.getDrawable(resources.playlistBackground));
            background.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
            background.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(-1, -1));
            playlistContainer.addView(background);
            // Adding playlistView to the RelativeLayout container converts these LinearLayout
            // params into RelativeLayout params, which is why the cast that follows holds. The
            // icons below rely on the same conversion.
            playlistView.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1, -1));
            playlistContainer.addView(playlistView);
            RelativeLayout.LayoutParams playlistParams = (android.widget.RelativeLayout.LayoutParams)playlistView.getLayoutParams();
            playlistParams.addRule(10);
            playlistParams.addRule(14);
            playlistParams.bottomMargin = barSize;
            ImageView barBackground = ViewFactory.newImageView(getContext());
            barBackground.setBackgroundColor(getThemeManager().getColor(com.bridenex.R.color.vega_playlist_background));
            playlistContent.addView(barBackground);
            RelativeLayout.LayoutParams layoutparams1 = (android.widget.RelativeLayout.LayoutParams)barBackground.getLayoutParams();
            layoutparams1.height = barSize;
            layoutparams1.width = width;
            layoutparams1.addRule(12);
            // Each icon gets a third of the width, so 360 px each on a 1080 px wide screen,
            // aligned left, centre and right. The −29 unit bottom margin pushes each icon past the
            // bottom edge.
            bottomLeftIcon.setLayoutParams(new android.widget.LinearLayout.LayoutParams(width / 3, barSize));
            playlistContent.addView(bottomLeftIcon);
            layoutparams1 = (android.widget.RelativeLayout.LayoutParams)bottomLeftIcon.getLayoutParams();
            layoutparams1.height = barSize;
            layoutparams1.width = width / 3;
            layoutparams1.bottomMargin = (int)(density * -29F);
            layoutparams1.addRule(12);
            layoutparams1.addRule(9);
            bottomCenterIcon.setLayoutParams(new android.widget.LinearLayout.LayoutParams(width / 3, barSize));
            playlistContent.addView(bottomCenterIcon);
            layoutparams1 = (android.widget.RelativeLayout.LayoutParams)bottomCenterIcon.getLayoutParams();
            layoutparams1.height = barSize;
            layoutparams1.width = width / 3;
            layoutparams1.bottomMargin = (int)(density * -29F);
            layoutparams1.addRule(12);
            layoutparams1.addRule(14);
            bottomRightIcon.setLayoutParams(new android.widget.LinearLayout.LayoutParams(width / 3, barSize));
            playlistContent.addView(bottomRightIcon);
            layoutparams1 = (android.widget.RelativeLayout.LayoutParams)bottomRightIcon.getLayoutParams();
            layoutparams1.height = barSize;
            layoutparams1.width = width / 3;
            layoutparams1.bottomMargin = (int)(density * -29F);
            layoutparams1.addRule(12);
            layoutparams1.addRule(11);
            playlistContainer.addView(playlistContent);
            ((android.widget.RelativeLayout.LayoutParams)playlistContent.getLayoutParams()).addRule(12);
        } else
        {
            // Here the bar is a 126-unit column on the right, and the list's right margin leaves
            // room for it. Each icon takes a third of the height: bottomLeftIcon at the bottom,
            // bottomCenterIcon centred and bottomRightIcon at the top.
            int barSize = (int)(126F * density);
            int height = displaymetrics.heightPixels;
            ImageView background = new ImageView(getContext());
            background.setImageDrawable(themeManager.getDrawable(resources.playlistBackground));
            background.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
            background.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(-1, -1));
            playlistContainer.addView(background);
            playlistView.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1, -1));
            playlistContainer.addView(playlistView);
            android.widget.RelativeLayout.LayoutParams layoutparams = (android.widget.RelativeLayout.LayoutParams)playlistView.getLayoutParams();
            layoutparams.addRule(10);
            layoutparams.addRule(15);
            layoutparams.rightMargin = barSize;
            ImageView barBackground = ViewFactory.newImageView(getContext());
            barBackground.setBackgroundColor(getThemeManager().getColor(com.bridenex.R.color.vega_playlist_background));
            playlistContent.addView(barBackground);
            RelativeLayout.LayoutParams layoutparams2 = (android.widget.RelativeLayout.LayoutParams)barBackground.getLayoutParams();
            layoutparams2.height = height;
            layoutparams2.width = barSize;
            layoutparams2.addRule(11);
            bottomLeftIcon.setLayoutParams(new android.widget.LinearLayout.LayoutParams(barSize, height / 3));
            playlistContent.addView(bottomLeftIcon);
            layoutparams2 = (android.widget.RelativeLayout.LayoutParams)bottomLeftIcon.getLayoutParams();
            layoutparams2.height = height / 3;
            layoutparams2.width = barSize;
            layoutparams2.addRule(12);
            layoutparams2.addRule(11);
            bottomCenterIcon.setLayoutParams(new android.widget.LinearLayout.LayoutParams(barSize, height / 3));
            playlistContent.addView(bottomCenterIcon);
            layoutparams2 = (android.widget.RelativeLayout.LayoutParams)bottomCenterIcon.getLayoutParams();
            layoutparams2.height = height / 3;
            layoutparams2.width = barSize;
            layoutparams2.addRule(11);
            layoutparams2.addRule(15);
            bottomRightIcon.setLayoutParams(new android.widget.LinearLayout.LayoutParams(barSize, height / 3));
            playlistContent.addView(bottomRightIcon);
            layoutparams2 = (android.widget.RelativeLayout.LayoutParams)bottomRightIcon.getLayoutParams();
            layoutparams2.height = height / 3;
            layoutparams2.width = barSize;
            layoutparams2.addRule(10);
            layoutparams2.addRule(11);
            playlistContainer.addView(playlistContent);
            ((android.widget.RelativeLayout.LayoutParams)playlistContent.getLayoutParams()).addRule(12);
        }
        // Added after every other child, so the playlist draws above the hidden controls.
        addView(playlistContainer);
        listener.setMenuVisible(true);
    }

    /**
     * Reads the controller's flag rather than checking whether playlistContainer is attached.
     */
    public boolean isPlaylistShown()
    {
        return listener.isMenuVisible();
    }

    /**
     * Undoes showPlaylist with two exceptions. controlsView stays hidden, because showControls
     * does not touch it. The background image stays in playlistContainer until the next
     * showPlaylist empties it.
     */
    public void hidePlaylist()
    {
        showControls();
        playlistContent.removeAllViews();
        playlistContainer.removeView(playlistView);
        playlistContainer.removeView(playlistContent);
        removeView(playlistContainer);
        listener.setMenuVisible(false);
    }

    public RelativeLayout getPlaylistContent()
    {
        return playlistContent;
    }

    public RelativeLayout createEmptyLayout()
    {
        RelativeLayout relativelayout = new RelativeLayout(getContext());
        android.widget.RelativeLayout.LayoutParams layoutparams = new android.widget.RelativeLayout.LayoutParams(-2, -2);
        relativelayout.setLayoutParams(layoutparams);
        return null;
    }

    public int getViewType()
    {
        return 0;
    }

    public ImageView getPlayPauseButton()
    {
        return playPauseButton;
    }

    public ImageView getMoreButton()
    {
        return moreButton;
    }

    public ImageView getPreviousButton()
    {
        return previousButton;
    }

    public ImageView getNextButton()
    {
        return nextButton;
    }

    public ImageView getRepeatButton()
    {
        return repeatButton;
    }

    public ImageView getShuffleButton()
    {
        return shuffleButton;
    }

    public ImageView getEqualizerButton()
    {
        return equalizerButton;
    }

    public ImageView getExtraButton()
    {
        return extraButton;
    }

    @Override
    public PlaylistView getController()
    {
        return playlistView;
    }

    public TextView getCurrentTimeText()
    {
        return currentTimeText;
    }

    public TextView getDurationText()
    {
        return durationText;
    }

    public TimeFormatter getTimer()
    {
        return timer;
    }

    public TextView getTrackTitleText()
    {
        return trackTitleText;
    }

    public TextView getArtistText()
    {
        return artistText;
    }

    public void setTitle(String text)
    {
    }

    public void updatePosition(int position, long time)
    {
    }

    public void addPanel(View view)
    {
    }

    public void removePanel(View view)
    {
    }

    public void showStatus(String text)
    {
    }

    public void onShown()
    {
    }

    public void onHidden()
    {
    }

    @Override
    public void animateOut(Animation animation, Animation animation1)
    {
    }

    @Override
    public void animateIn(Animation animation, Animation animation1)
    {
    }

    public boolean isButtonActive(ImageButton button)
    {
        return false;
    }

    public void setButtonAction(ImageButton button, String action)
    {
    }

    public void onPause()
    {
    }

    public void onResume()
    {
    }

    public void setExtraInfo(String text)
    {
    }

    @Override
    public ImageView getArtworkView()
    {
        return null;
    }

    /**
     * Returns the bar made by the latest rebuildLayout; a reference taken before that no longer
     * points at the bar on screen.
     */
    public VegaProgressBar getOuterProgressBar()
    {
        return outerProgressBar;
    }

    public VegaProgressBar getInnerProgressBar()
    {
        return innerProgressBar;
    }

    public void setPlaybackState(int state)
    {
        if(PlayerController.isPaused())
        {
            if(state == 0)
                state++;
            else
            if(state == 1)
                state = 0;
        }
        if(PlayerController.isPlaying() && state != 0)
        {
        }
    }

    /**
     * Sets the inner ring to the value and shows the number as large text in a round overlay. The
     * overlay is created on the first call after each rebuildLayout. Later calls only place it
     * again when the playlist was opened or closed since it was last placed.
     */
    public void showOverlayNumber(int value)
    {
        innerProgressBar.setProgress(value);
        if(overlayText == null)
        {
            wasPlaylistShown = listener.isMenuVisible();
            overlayBackground = new ImageView(getContext());
            overlayBackground.setImageDrawable(themeManager.getDrawable(resources.roundBackground));
            // Both overlay views receive this same params object, so later edits to overlayText's
            // params also move the background. The box is 165 scaled units square, 330 px at a
            // scale of 2, and its 50 px top margin is not scaled.
            android.widget.RelativeLayout.LayoutParams layoutparams = new android.widget.RelativeLayout.LayoutParams((int)(density * 165F), (int)(density * 165F));
            if(MainActivity.getOrientation() == 1)
                layoutparams.addRule(14);
            else
                positionOverlay(layoutparams);
            layoutparams.topMargin = 50;
            addView(overlayBackground, layoutparams);
            overlayBackground.setVisibility(8);
            overlayText = new TextView(getContext());
            // setTextSize without a unit takes scaled pixels, so this is 64 sp.
            overlayText.setTextSize(64F);
            // createFromAsset throws if the font asset cannot be loaded, so the asset must ship
            // with the app.
            overlayText.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "HeliosC-Bold.otf"));
            overlayText.setTextColor(-1);
            overlayText.setGravity(17);
            addView(overlayText, layoutparams);
            overlayText.setVisibility(8);
        }
        // Removing and re-adding overlayText moves it to the end of the child list, so it draws
        // above a playlist container added since. Its margin is recomputed only when the
        // orientation value is 0.
        if(wasPlaylistShown != listener.isMenuVisible())
        {
            android.widget.RelativeLayout.LayoutParams layoutparams1 = (android.widget.RelativeLayout.LayoutParams)overlayText.getLayoutParams();
            if(MainActivity.getOrientation() == 0)
                positionOverlay(layoutparams1);
            removeView(overlayText);
            addView(overlayText, layoutparams1);
            wasPlaylistShown = listener.isMenuVisible();
        }
        overlayBackground.setVisibility(0);
        overlayText.setVisibility(0);
        overlayText.setText(Integer.toString(value));
    }

    // Centres the overlay horizontally over the playlist or the area left of the side icon
    private void positionOverlay(android.widget.RelativeLayout.LayoutParams layoutparams)
    {
        // With the playlist closed, for example width 1920, side icon 600 and scale 2: (1920 −
        // 600) / 2 − 330 / 2 = 495 px. Both widths read 0 before the first layout pass, which
        // gives a negative margin.
        if(listener.isMenuVisible())
            layoutparams.leftMargin = playlistView.getWidth() / 2 - (int)(density * 165F) / 2;
        else
            layoutparams.leftMargin = (getWidth() - sideIcon.getWidth()) / 2 - (int)(density * 165F) / 2;
        // Rule 9 makes the margin count from the parent's left edge.
        layoutparams.addRule(9);
    }

    /**
     * The null check covers calls made before the first showOverlayNumber and after a
     * rebuildLayout.
     */
    public void hideOverlay()
    {
        if(overlayText != null)
        {
            overlayText.setVisibility(8);
            overlayBackground.setVisibility(8);
        }
    }

    /**
     * Shows the current volume, then restarts a one-second timer. Removing the pending runnable
     * first means a burst of calls keeps the overlay up until one second after the last call,
     * instead of queuing several posts.
     */
    public void showOverlayBriefly()
    {
        showOverlayNumber(AudioVolumeController.currentVolume);
        handler.removeCallbacks(hideOverlayRunnable);
        handler.postDelayed(hideOverlayRunnable, 1000L);
    }

    public ImageView getSideIcon()
    {
        return sideIcon;
    }

    public ImageView getBottomLeftIcon()
    {
        return bottomLeftIcon;
    }

    public ImageView getBottomCenterIcon()
    {
        return bottomCenterIcon;
    }

    public ImageView getBottomRightIcon()
    {
        return bottomRightIcon;
    }

    public ImageView getTopLeftButton()
    {
        return topLeftButton;
    }

    public ImageView getBookmarkButton()
    {
        return bookmarkButton;
    }

    public View getBottomRow()
    {
        return bottomRow;
    }

    public View getTitleRow()
    {
        return titleRow;
    }

    public View getTitleBox()
    {
        return titleBox;
    }

    /**
     * Text size follows the title's length in characters: 4 gives 80, 5 gives 70, 6 or 7 give 50,
     * 8 gives 45 and any other length gives 30 scaled units, all in pixels. For example, "12:30"
     * has length 5 and gets 140 px at a scale of 2. An empty first title leaves the default size,
     * because lastTitleLength starts at 0. A null argument throws on length().
     */
    public void setTitle2(String s)
    {
        titleText.setText(s);
        int i = s.length();
        if(lastTitleLength != i)
        {
            lastTitleLength = i;
            switch(i)
            {
            case 4:
                titleText.setTextSize(0, 80F * density);
                break;

            case 5:
                titleText.setTextSize(0, 70F * density);
                break;

            case 6:
            case 7:
                titleText.setTextSize(0, 50F * density);
                break;

            case 8:
                titleText.setTextSize(0, 45F * density);
                break;

            default:
                titleText.setTextSize(0, 30F * density);
                break;
            }
        }
    }

    public TextView getSubtitleText()
    {
        return subtitleText;
    }

    public PlaybackButtonsBar getControlsView()
    {
        return controlsView;
    }

    public ResourceProvider getThemeManager()
    {
        return themeManager;
    }

    /**
     * Fits a square slightly smaller than the shorter side of the available area. marginLeft and
     * marginTop come from the space left around that square plus a border proportional to it.
     * Orientation here comes from the display metrics, not from MainActivity.getOrientation(). In
     * landscape the panel size comes off the width; in portrait it comes off the height together
     * with the status bar.
     */
    public void computeLayoutMetrics()
    {
        float heightScale = 1.0F;
        DisplayMetrics displaymetrics = MainActivity.getCurrentDisplayMetrics();
        int width = displaymetrics.widthPixels;
        int height = displaymetrics.heightPixels;
        boolean portrait;
        if(width < height)
            portrait = true;
        else
            portrait = false;
        int panelSize = (int)((float)(portrait ? 277 : 306) * ScreenUtils.getScale());
        if(!portrait)
            width -= panelSize;
        int availableHeight;
        if(portrait)
            availableHeight = height - ScreenUtils.getStatusBarHeight(MainActivity.instance) - panelSize;
        else
            availableHeight = height - ScreenUtils.getStatusBarHeight(MainActivity.instance);
        // Only the scale of the longer side drops below 1. When width is the shorter side,
        // heightScale × availableHeight equals width, so both margins centre a square of side
        // width × 1.03 / 1.04.
        float widthScale;
        if(width <= availableHeight)
        {
            widthScale = 1.0F;
            heightScale = ((float)width * 1.0F) / (float)availableHeight;
        } else
        {
            widthScale = ((float)availableHeight * 1.0F) / (float)width;
        }
        float scaledSize;
        if(width <= availableHeight)
            scaledSize = (1.03F * widthScale * (float)width) / 1.04F;
        else
            scaledSize = (1.03F * heightScale * (float)availableHeight) / 1.04F;
        int border;
        // The divisor depends on orientation, so the same square gets a slightly larger border in
        // landscape (437.75) than in portrait (475.3846).
        if(portrait)
            border = (int)((scaledSize * 21F) / 475.3846F);
        else
            border = (int)((scaledSize * 21F) / 437.75F);
        // Portrait example at 1080 × 1920 with scale 2 and a 50 px status bar. panelSize is 554
        // and availableHeight is 1316. scaledSize is 1112.4 / 1.04 ≈ 1069.6, so border is 1069.6 ×
        // 21 / 475.3846 ≈ 47.25, truncated to 47. marginLeft is (1080 − 1069.6) / 2 ≈ 5, plus 47,
        // giving 52. marginTop is (1316 − 1069.6) / 2 ≈ 123, plus 47, giving 170.
        marginLeft = (int)(((float)width - (widthScale * 1.03F * (float)width) / 1.04F) / 2.0F) + border;
        marginTop = border + (int)(((float)availableHeight - (heightScale * 1.03F * (float)availableHeight) / 1.04F) / 2.0F);
    }

}
