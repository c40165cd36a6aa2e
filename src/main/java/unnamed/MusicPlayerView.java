/*
 * Builds a compact player panel that switches between two arrangements. The expanded one has a
 * header, a frame holding the cover art with overlay buttons and a rating bar, and the seek
 * controls. In the collapsed one a control bar and the playlist take the frame's place.
 * Options.showDefaultMusicColor picks light icons and white text, or a dark icon set on a white
 * background, and applyColorTheme records the matching drawables in fields that getSeekBarView
 * reads later. Most sub-layouts are built lazily by getters and cached, so toggleMusicView can
 * detach and re-add the same instances on each switch.
 */
package unnamed;

import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils.TruncateAt;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.bridenex.MainActivity;
import com.bridenex.R;
import com.bridenex.components.options.Options;

@SuppressWarnings("deprecation")
public class MusicPlayerView extends PlayerControlsView{

    /**
     * Drawable ids chosen by applyColorTheme for the seek thumb, header background, seek track and
     * seek progress. getSeekBarView reads them only once, so the seek bar must not be built before
     * the theme runs.
     */
    private int thumbRes;
    private int headerBgRes;
    private int seekTrackRes;
    private int seekProgressRes;

    private final int sizeDp = 17;
    private LinearLayout headerView2;
    /**
     * true while the cover frame is shown; toggleMusicView flips it on every call.
     */
    private boolean expanded = false;
    private LinearLayout controlBar;
    private LinearLayout seekBarContainer;
    private FrameLayout musicContainer;
    private RelativeLayout infoPanel2;
    /**
     * Set by applyColorTheme and read once when getControlBar first builds the bar, so it has to
     * be set before that first call.
     */
    GradientDrawable backgroundGradient;

    /**
     * Filled once in the constructor from the activity's display and not refreshed afterwards.
     */
    private DisplayMetrics metrics;

    /**
     * Static and shared by every instance; setVisible falls back to it whenever the black icon
     * pair is not chosen.
     */
    public static PlayerIconSet playStyle = PlayerIconSet.NORMAL;

    public MusicPlayerView(MainActivity context) {
        // The view itself is built on the application context; the activity is used only to read
        // display metrics through its window manager.
        super(context.getApplicationContext());
        // Order matters: setupViews calls getHeaderView2 before applyColorTheme has set
        // headerBgRes, so applyColorTheme sets the header background itself. The metrics must be
        // filled before getCurrentPosition or getLayoutId are called. toggleMusicView runs last,
        // and since expanded starts false, the first view shown is the expanded cover view.
        setupViews();
        metrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        applyColorTheme();
        toggleMusicView();
    }

    @Override
    protected void setupViews() {
        playPauseButton = ViewFactory.newImageButton(context);
        previousButton = ViewFactory.newImageButton(context);
        nextButton = ViewFactory.newImageButton(context);
        positionText = ViewFactory.newTextViewWithText(context, "0:00/0:00");
        headerTitle = ViewFactory.newTextView(context);
        headerSubtitle = ViewFactory.newTextView(context);
        infoPanel = new TimeFormatter();
        coverPreviousButton = ViewFactory.newImageButton(context);
        repeatButton = ViewFactory.newImageButton(context);
        shuffleButton = ViewFactory.newImageButton(context);
        addButton = ViewFactory.newImageButton(context);
        coverButton = ViewFactory.newImageButton(context);
        coverNextButton = ViewFactory.newImageButton(context);
        coverImage = ViewFactory.newImageView(context);

        sideButton2 = ViewFactory.newImageButton(context);
        eqButton = ViewFactory.newImageButton(context);
        nextPlaylistButton = ViewFactory.newImageButton(context);
        prevPlaylistButton = ViewFactory.newImageButton(context);

        sideButton1 = ViewFactory.newImageButton(context);

        timeText = ViewFactory.newTextView(context);

        openGalleryButton = ViewFactory.newImageButton(context);

        playlistView = new PlaylistView(context);

        // The header is built here so that tagButtons, called next, can tag it.
        getHeaderView2();
        initRatingBar();
        tagButtons();
    }

    @Override
    public void tagButtons(){
        // headerView2 must already exist, which setupViews ensures by calling getHeaderView2
        // first.
        super.tagButtons();
        headerView2.setTag(ButtonActionsFull.buttonHeader);
    }

    private void applyColorTheme(){
        // Must run after setupViews, since it touches every child, and before any getSeekBarView
        // call, because the seek view is cached with whichever drawables it was first built with.
        if (Options.showDefaultMusicColor){
            previousButton.setImageResource(previousIcon);
            nextButton.setImageResource(nextIcon);
            sideButton2.setImageResource(playlistsIcon);
            eqButton.setImageResource(equalizerTabIcon);
            nextPlaylistButton.setImageResource(playlistNextIcon);
            prevPlaylistButton.setImageResource(playlistPrevIcon);
            headerTitle.setTextColor(getResources().getColor(android.R.color.white));
            headerSubtitle.setTextColor(getResources().getColor(android.R.color.white));
            positionText.setTextColor(getResources().getColor(android.R.color.white));

            addButton.setImageResource(albumsIcon);
            coverButton.setImageResource(menuLeftIcon);
            coverNextButton.setImageResource(menuRightIcon);
            coverPreviousButton.setImageResource(songsIcon);

            thumbRes = R.raw.circle_knob;
            headerBgRes = R.drawable.grad_bg;
            seekTrackRes = R.drawable.bottom_grey_nine;
            seekProgressRes = R.drawable.bottom_white_nine;
            openGalleryButton.setImageResource(galleryIcon);
            // ARGB stops with three at half alpha and the last fully transparent, so the control
            // bar background fades out toward its bottom.
            backgroundGradient = new GradientDrawable(Orientation.TOP_BOTTOM,
                new int[] {0x80000000, 0x80000000, 0x80000000, 0x00000000});
        } else {
            previousButton.setImageResource(mediaPreviousIcon);
            nextButton.setImageResource(mediaNextIcon);
            playPauseButton.setImageResource(mediaPlayIcon);
            sideButton2.setImageResource(playlistsBlackIcon);
            eqButton.setImageResource(equalizerTabBlackIcon);
            nextPlaylistButton.setImageResource(playlistNextBlackIcon);
            prevPlaylistButton.setImageResource(playlistPrevBlackIcon);
            headerTitle.setTextColor(getResources().getColor(android.R.color.black));
            headerSubtitle.setTextColor(getResources().getColor(android.R.color.black));
            positionText.setTextColor(getResources().getColor(android.R.color.black));

            addButton.setImageResource(albumsBlackIcon);
            coverButton.setImageResource(menuLeftBlackIcon);
            coverNextButton.setImageResource(menuRightBlackIcon);
            coverPreviousButton.setImageResource(songsBlackIcon);

            thumbRes = R.raw.circle_knob_black;
            headerBgRes = R.drawable.grad_white_bg;
            seekTrackRes = R.drawable.bottom_nine;
            seekProgressRes = R.drawable.bottom_grey_nine;
            openGalleryButton.setImageResource(galleryBlackIcon);
            // Only this branch gives the panel a background; the default set leaves it unchanged.
            this.setBackgroundResource(R.drawable.white_bg);
            backgroundGradient = new GradientDrawable(Orientation.TOP_BOTTOM,
                    new int[] {0x80ffffff, 0x80ffffff, 0x80ffffff, 0x00ffffff});
        }
        headerView2.setBackgroundResource(headerBgRes);
        // Fully transparent background shared by all buttons
        GradientDrawable gradTransparent = new GradientDrawable(Orientation.TOP_BOTTOM,
            new int[]{0x00ffffff, 0x00ffffff, 0x00ffffff, 0x00ffffff});
        shuffleButton.setBackgroundDrawable(gradTransparent);
        repeatButton.setBackgroundDrawable(gradTransparent);
        timeText.setBackgroundDrawable(gradTransparent);
        sideButton2.setBackgroundDrawable(gradTransparent);
        eqButton.setBackgroundDrawable(gradTransparent);
        nextPlaylistButton.setBackgroundDrawable(gradTransparent);
        prevPlaylistButton.setBackgroundDrawable(gradTransparent);

        addButton.setBackgroundDrawable(gradTransparent);
        coverPreviousButton.setBackgroundDrawable(gradTransparent);
        playPauseButton.setBackgroundDrawable(gradTransparent);
        previousButton.setBackgroundDrawable(gradTransparent);
        nextButton.setBackgroundDrawable(gradTransparent);
        coverNextButton.setBackgroundDrawable(gradTransparent);
        coverButton.setBackgroundDrawable(gradTransparent);

        openGalleryButton.setBackgroundDrawable(gradTransparent);

        // Title and subtitle marquee without a repeat limit (-1), and all three header texts use
        // the configured header size.
        headerTitle.setEllipsize(TruncateAt.MARQUEE);
        headerTitle.setSingleLine(true);
        headerTitle.setHorizontallyScrolling(true);
        headerTitle.setMarqueeRepeatLimit(-1);
        headerTitle.setTypeface(headerTitle.getTypeface(), Typeface.BOLD);
        headerTitle.setTextSize(Options.headerFontSize);
        headerSubtitle.setEllipsize(TruncateAt.MARQUEE);
        headerSubtitle.setSingleLine(true);
        headerSubtitle.setMarqueeRepeatLimit(-1);
        headerSubtitle.setTextSize(Options.headerFontSize);
        positionText.setTextSize(Options.headerFontSize);
        // Sets the repeat and shuffle icons from the current Options so that the first frame
        // matches the stored state.
        startSpin();
        stopSpin();

        // FIT_CENTER scales the cover up or down to fit the frame; CENTER_INSIDE only scales it
        // down.
        if (Options.isExpandCoverArt){
            coverImage.setScaleType(ScaleType.FIT_CENTER);
        } else{
            coverImage.setScaleType(ScaleType.CENTER_INSIDE);
        }
        // getControlBar is first called here, so the bar is built with the gradient chosen above.
        // toggleMusicView makes the bar visible when it collapses the view.
        coverNextButton.setVisibility(View.GONE);
        coverButton.setVisibility(View.GONE);
        nextPlaylistButton.setVisibility(View.GONE);
        prevPlaylistButton.setVisibility(View.GONE);
        getControlBar().setVisibility(View.GONE);
        if (ratingBar != null) ratingBar.setVisibility(View.GONE);
        openGalleryButton.setVisibility(View.GONE);
    }

    @Override
    public void startSpin() {
        // Options.repeatType 0, 1 and 2 select repeatOffIcon, repeatAllIcon and repeatOneIcon; any
        // other value leaves the current icon in place.
        switch (Options.repeatType) {
            case 0: repeatButton.setImageResource(repeatOffIcon); break;
            case 1: repeatButton.setImageResource(repeatAllIcon); break;
            case 2: repeatButton.setImageResource(repeatOneIcon); break;
        }
    }

    @Override
    public void stopSpin() {
        // The shuffle icon follows Options.shuffle.
        shuffleButton.setImageResource(Options.shuffle ? shuffleOnIcon : shuffleOffIcon);
    }

    /**
     * Built once and cached. It is first built from setupViews, before applyColorTheme ran;
     * applyColorTheme then sets its background from headerBgRes.
     */
    public LinearLayout getHeaderView2(){
        if (headerView2 == null){
            LinearLayout infoBitsLayout = ViewFactory.newLinearLayout(context);
            infoBitsLayout.setOrientation(LinearLayout.HORIZONTAL);
            infoBitsLayout.addView(headerSubtitle);
            // Weight 1 lets the subtitle fill the row, leaving the position text at the right with
            // a 5-pixel gap.
            layoutParams = (LinearLayout.LayoutParams) headerSubtitle.getLayoutParams();
            layoutParams.gravity = Gravity.LEFT;
            layoutParams.weight = 1.0f;
            infoBitsLayout.addView(positionText);
            layoutParams = (LinearLayout.LayoutParams) positionText.getLayoutParams();
            layoutParams.gravity = Gravity.RIGHT;
            layoutParams.setMargins(5, 0, 0, 0);

            headerView2 = ViewFactory.newLinearLayout(context);
            headerView2.setOrientation(LinearLayout.VERTICAL);
            headerView2.setBackgroundResource(headerBgRes);
            headerView2.setPadding(8, 4, 8, 0);
            headerView2.addView(headerTitle);
            headerView2.addView(infoBitsLayout);
        }
        return headerView2;
    }

    public LinearLayout getSeekBarView(){
        // Built once on the first call and then cached. That call comes from toggleMusicView in
        // the constructor, after applyColorTheme, so the drawables below use the themed ids. It
        // also creates the inherited seekBar field, which stays null before this call.
        if (seekBarContainer == null){
            LinearLayout playerButtons = ViewFactory.newLinearLayout(context);
            seekBarContainer = ViewFactory.newLinearLayout(context);

            playerButtons.setOrientation(LinearLayout.HORIZONTAL);
            seekBarContainer.setOrientation(LinearLayout.VERTICAL);
            // One params object serves all three buttons with weight 1 each, so each gets a third
            // of the row.
            LinearLayout.LayoutParams buttonLayout = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            buttonLayout.weight = 1;
            playPauseButton.setLayoutParams(buttonLayout);
            previousButton.setLayoutParams(buttonLayout);
            nextButton.setLayoutParams(buttonLayout);

            playerButtons.addView(previousButton);
            playerButtons.addView(playPauseButton);
            playerButtons.addView(nextButton);

            seekBarContainer.addView(playerButtons);
            LayoutParams playerButtonsParams =  (LayoutParams) playerButtons.getLayoutParams();
            playerButtonsParams.setMargins(0, 5, 0, 5);

            seekBar = new SeekBar(context);
            seekBar.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

            // Both ids must name nine-patch drawables, or these casts throw ClassCastException.
            android.graphics.drawable.NinePatchDrawable bottomGrey = (NinePatchDrawable) getResources().getDrawable(seekTrackRes);
            android.graphics.drawable.NinePatchDrawable bottomWhite = (NinePatchDrawable) getResources().getDrawable(seekProgressRes);
            // The progress strip is clipped from the left by its level. SeekBar maps progress to a
            // level from 0 to 10000, so at half progress the right half of the bright strip is cut
            // away over the grey track.
            ClipDrawable clipDrawable = new ClipDrawable(bottomWhite, Gravity.LEFT, ClipDrawable.HORIZONTAL);

            LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{bottomGrey, clipDrawable});
            // SeekBar looks up the progress layer by android.R.id.progress to drive its level.
            layerDrawable.setId(0, android.R.id.background);
            layerDrawable.setId(1, android.R.id.progress);

            seekBar.setThumb(getResources().getDrawable(thumbRes));
            seekBar.setProgressDrawable(layerDrawable);
            seekBar.setPadding(8, 2, 8, 8);
            seekBarContainer.addView(seekBar);
            LayoutParams seekBarParams =  (LayoutParams) seekBar.getLayoutParams();
            seekBarParams.width = LayoutParams.FILL_PARENT;
            seekBarParams.gravity = Gravity.FILL_VERTICAL;
        }
        return seekBarContainer;
    }

    public LinearLayout getControlBar(){
        // Built once and cached with the backgroundGradient current at that moment. From left to
        // right: four icon buttons, timeText stretched across the free width, then repeat and
        // shuffle.
        if (controlBar == null) {
            controlBar = ViewFactory.newLinearLayout(context);
            controlBar.setOrientation(LinearLayout.HORIZONTAL);
            controlBar.setBackgroundDrawable(backgroundGradient);
            controlBar.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

            // Shared WRAP_CONTENT params for the six buttons, so each keeps its natural size.
            layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            shuffleButton.setLayoutParams(layoutParams);
            repeatButton.setLayoutParams(layoutParams);
            sideButton2.setLayoutParams(layoutParams);
            eqButton.setLayoutParams(layoutParams);
            addButton.setLayoutParams(layoutParams);
            coverPreviousButton.setLayoutParams(layoutParams);

            // FILL_PARENT with weight 1 makes timeText take all width the buttons leave, which
            // pushes repeat and shuffle to the right edge.
            layoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
            layoutParams.gravity = Gravity.FILL_HORIZONTAL;
            layoutParams.weight = 1;
            timeText.setLayoutParams(layoutParams);
            controlBar.addView(sideButton2);
            controlBar.addView(addButton);
            controlBar.addView(coverPreviousButton);
            controlBar.addView(eqButton);
            controlBar.addView(timeText);
            controlBar.addView(repeatButton);
            controlBar.addView(shuffleButton);
        }
        return controlBar;
    }

    public FrameLayout getMusicContainer(){
        // Null until toggleMusicView has built the frame for the first time.
        return musicContainer;
    }
    private FrameLayout buildMusicContainer(){
        // Reuses the frame, emptying it first so the cover, control bar, info panel, rating bar
        // and gallery button can be added again without still having a parent. Children stack in
        // the order added, so the later ones draw over the cover.
        if (musicContainer != null) musicContainer.removeAllViews();
        else musicContainer = ViewFactory.newFrameLayout(context);
        musicContainer.addView(coverImage);
        // The frame carries the same tag as the cover image.
        musicContainer.setTag(coverImage.getTag());
        // addView converted the cover's params to FrameLayout params, so this cast holds. The
        // cover sits at the bottom at full width, 15 pixels below the top.
        FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams) coverImage.getLayoutParams();
        fl.gravity = Gravity.BOTTOM;
        fl.width = FrameLayout.LayoutParams.FILL_PARENT;
        fl.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        fl.setMargins(0,15,0,0);
        musicContainer.addView(getControlBar());
        musicContainer.addView(buildInfoPanel());
        FrameLayout.LayoutParams infoParams  =  (FrameLayout.LayoutParams) infoPanel2.getLayoutParams();
        infoParams.gravity = Gravity.CENTER_HORIZONTAL;
        // Any value other than "none" shows an editable rating bar at the bottom centre and the
        // gallery button at the bottom left. The gallery button's -10 bottom margin places it 10
        // pixels past the frame's edge.
        if (!Options.showRatingInMusicView.equals("none")) {
            musicContainer.addView(ratingBar);
            ratingBar.setIsIndicator(false);
            FrameLayout.LayoutParams ratingLayout = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            ratingLayout.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            ratingLayout.setMargins(0, 10, 5, 5);
            ratingBar.setLayoutParams(ratingLayout);

            FrameLayout.LayoutParams openGalleryLayout = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
            openGalleryLayout.gravity = Gravity.BOTTOM | Gravity.LEFT;
            openGalleryLayout.setMargins(0, 0, 0, -10);
            musicContainer.addView(openGalleryButton);
            openGalleryButton.setLayoutParams(openGalleryLayout);
        }

        return musicContainer;
    }

    private RelativeLayout buildInfoPanel(){
        // Cached: coverNextButton is centred vertically on the right edge and coverButton on the
        // left edge. applyColorTheme hides both.
        if (infoPanel2 == null){
            infoPanel2 = ViewFactory.newRelativeLayout(context);

            LinearLayout rightButtons = ViewFactory.newLinearLayout(context);
            rightButtons.setOrientation(LinearLayout.VERTICAL);
            rightButtons.addView(coverNextButton);

            infoPanel2.addView(rightButtons);
            RelativeLayout.LayoutParams rightParams = (RelativeLayout.LayoutParams) rightButtons.getLayoutParams();
            rightParams.addRule(RelativeLayout.CENTER_VERTICAL);
            rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            LinearLayout leftButtons = ViewFactory.newLinearLayout(context);
            leftButtons.setOrientation(LinearLayout.VERTICAL);
            leftButtons.addView(coverButton);

            infoPanel2.addView(leftButtons);
            RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) leftButtons.getLayoutParams();
            leftParams.addRule(RelativeLayout.CENTER_VERTICAL);
            leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        }
        return infoPanel2;
    }

    /**
     * Each call swaps the arrangement. After the constructor expanded is true, so the first call
     * collapses to header, control bar, playlist with weight 1 and seek view. The next call
     * restores header, cover frame with weight 1 and seek view.
     */
    public void toggleMusicView(){
        LinearLayout hv2;

        removeAllViews();
        setOrientation(LinearLayout.VERTICAL);
        hv2 = getHeaderView2();
        addView(hv2);
        layoutParams = (LinearLayout.LayoutParams) hv2.getLayoutParams();
        layoutParams.width = LayoutParams.FILL_PARENT;

        if(expanded) {
            // Collapse: control bar and playlist replace the cover art container
            removeView(getControlBar());
            // buildMusicContainer refills the frame, which adds the control bar back into it, so
            // the bar is pulled out again before being added to this view.
            buildMusicContainer().removeView(getControlBar());
            addView(getControlBar());
            // Nothing resets this on the expand path, so after the first collapse the bar also
            // shows inside the cover frame.
            getControlBar().setVisibility(View.VISIBLE);
            PlayerSkinView.clearLayoutDirty();
            playlistView.prepareForLayout();
            addView(playlistView);

            layoutParams = (LayoutParams) playlistView.getLayoutParams();
            layoutParams.weight = 1.0f;
            layoutParams.gravity = Gravity.FILL_VERTICAL;
            expanded = false;
            playlistView.setLayoutParams(layoutParams);
        } else {
            // removeAllViews above has already detached the bar from this view;
            // buildMusicContainer then adds it inside the frame.
            removeView(getControlBar());
            View mc = buildMusicContainer();
            addView(mc);
            layoutParams = (LinearLayout.LayoutParams) mc.getLayoutParams();
            layoutParams.weight = 1.0f;
            expanded = true;
        }
        // The cached seek view is always added last, at the bottom.
        View seekbar = getSeekBarView();
        addView(seekbar);
        layoutParams = (LinearLayout.LayoutParams)  seekbar.getLayoutParams();
        layoutParams.gravity = Gravity.TOP;
    }

    @Override
    public void setVisible(boolean updating) {
        // The black icons are used only when the music view is shown with the non-default colors;
        // otherwise playStyle is used. true shows pause and false shows play.
        if (updating) {
            if (Options.showMusicView && !Options.showDefaultMusicColor){
                playPauseButton.setImageResource(R.drawable.ic_media_pause_black);
            }else{
                playPauseButton.setImageResource(playStyle.pause);
            }
        } else {
            if (Options.showMusicView && !Options.showDefaultMusicColor){
                playPauseButton.setImageResource(R.drawable.ic_media_play_black);
            }else{
                playPauseButton.setImageResource(playStyle.play);
            }
        }
    }

    @Override
    public int getCurrentPosition() {
        // Screen width in pixels minus 100, from the metrics captured in the constructor; a
        // 1080-pixel-wide screen gives 980.
        return metrics.widthPixels - 100;
    }

    @Override
    public int getLayoutId() {
        // Screen height minus 100 from the same metrics; a 1920-pixel-tall screen gives 1820.
        return metrics.heightPixels - 100;
    }

    public boolean isExpanded() {
        return expanded;
    }

    @Override
    protected void loadIcons() {
        super.loadIcons();
        // Overrides apply only with the default colors and a loaded customProperties, and a parsed
        // id of 0 keeps the icon chosen by super.loadIcons. They show wherever these fields are
        // applied, for example in applyColorTheme, where the buttonAdd key feeds albumsIcon on
        // addButton and buttonMusicBrowser feeds songsIcon on coverPreviousButton.
        if (Options.showDefaultMusicColor && customProperties != null){
                int parsedId = parseButtonId(customProperties.getProperty(ButtonActionsFull.buttonPrevious.toString()));
                if (parsedId != 0) {
                    previousIcon = parsedId;
                }
                 parsedId = parseButtonId(customProperties.getProperty(ButtonActionsFull.buttonNext.toString()));
                if (parsedId != 0) {
                    nextIcon = parsedId;
                }

                parsedId = parseButtonId(customProperties.getProperty(ButtonActionsFull.buttonAdd.toString()));
                if (parsedId != 0){
                    albumsIcon = parsedId;
                }
                parsedId = parseButtonId(customProperties.getProperty(ButtonActionsFull.buttonCoverPrevious.toString()));
                if (parsedId != 0){
                    menuLeftIcon = parsedId;
                }
                parsedId = parseButtonId(customProperties.getProperty(ButtonActionsFull.buttonCoverNext.toString()));
                if (parsedId != 0){
                    menuRightIcon = parsedId;
                }
                parsedId = parseButtonId(customProperties.getProperty(ButtonActionsFull.buttonMusicBrowser.toString()));
                if (parsedId != 0){
                    songsIcon= parsedId;
                }
                parsedId = parseButtonId(customProperties.getProperty(ButtonActionsFull.buttonEq.toString()));
                if (parsedId != 0){
                    equalizerTabIcon = parsedId;
                }
                parsedId = parseButtonId(customProperties.getProperty(ButtonActionsFull.buttonNextPlaylist.toString()));
                if (parsedId != 0){
                    playlistNextIcon = parsedId;
                }
                parsedId = parseButtonId(customProperties.getProperty(ButtonActionsFull.buttonPrevPlaylist.toString()));
                if (parsedId != 0){
                    playlistPrevIcon = parsedId;
                }

                parsedId = parseButtonId(customProperties.getProperty(ButtonActionsFull.buttonOpenGallery.toString()));
                if (parsedId != 0){
                    galleryIcon = parsedId;
                }
            }
    }

    @Override
    public void onButtonBound(ImageButton btn, String key) {
        // The icon is whatever resolveActionIcon returns for the bound key.
        btn.setImageResource(resolveActionIcon(key));
    }
}
