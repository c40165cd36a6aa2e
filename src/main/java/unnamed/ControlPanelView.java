/*
 * Builds a full player screen in code: a header with title, subtitle, position text and a small
 * cover, a playlist, a lyrics scroll view that starts hidden, a three-by-three grid of transport
 * buttons, and a seek bar. The constructor creates the three helper layouts, then setupViews
 * creates every child view and layoutViews arranges them. layoutViews can run again: it detaches
 * everything and rebuilds the tree, reusing the cached header and button grid. It uses a
 * side-by-side arrangement when MainActivity reports orientation 0 and a single column otherwise.
 * Play/pause icons come from the static playStyle set.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bridenex.MainActivity;
import com.bridenex.R;
import com.bridenex.components.options.Options;

public class ControlPanelView extends PlayerControlsView {

    /**
     * Static, so one icon set is shared by every instance of this class; setVisible reads it each
     * time it switches the play/pause icon. MusicPlayerView keeps its own field of the same name.
     */
    public static PlayerIconSet playStyle = PlayerIconSet.NORMAL;

    /**
     * Passed as is to pixel-based calls (setMaxWidth, setMaxHeight and the LayoutParams
     * constructor), so the cover is capped at 38 pixels; getCurrentPosition and getLayoutId also
     * return it.
     */
    private final int coverSizeDp = 38;

    /**
     * Button grid from buildControls, built on the first layout and reused afterwards; it stays
     * null until then.
     */
    protected View controlsView = null;

    /**
     * Helper containers for the split layout, created once in the constructor and emptied at the
     * start of every layoutByScreen so that reused children can be added again.
     */
    private LinearLayout leftColumn;
    private LinearLayout rightColumn;
    private LinearLayout rowLayout;

    public ControlPanelView(Context context) {
        super(context);
        // These must exist before layoutViews runs, because layoutByScreen clears them as its
        // first step.
        leftColumn = ViewFactory.newLinearLayout(getContext());
        rightColumn = ViewFactory.newLinearLayout(getContext());
        rowLayout = ViewFactory.newLinearLayout(getContext());

        setupViews();
        layoutViews();
    }

    /**
     * Each step resets or detaches what it touches before adding it back, so repeated calls
     * rebuild the tree without stacking duplicate views.
     */
    public void layoutViews() {
        PlayerSkinView.clearLayoutDirty();
        // Runs before layoutByScreen so that scrollView already holds titleText when it is placed.
        resetLyricsView();
        layoutByScreen();
        styleButtons();
        // Runs after layoutByScreen. On the first pass buildHeader has just set the cover's
        // margins, gravity and sizes, and setupCoverArt then replaces those params with a fresh 38
        // by 38 set.
        setupCoverArt();
    }

    @Override
    protected void setupViews() {
        // Creates every child once; layoutViews only arranges them. The position text shows the
        // 0:00/0:00 placeholder until something updates it.
        playPauseButton = ViewFactory.newImageButton(context);
        previousButton = ViewFactory.newImageButton(context);
        nextButton = ViewFactory.newImageButton(context);
        rewindButton = ViewFactory.newImageButton(context);
        fastForwardButton = ViewFactory.newImageButton(context);
        addButton = ViewFactory.newImageButton(context);
        lyricsButton = ViewFactory.newImageButton(context);
        libraryButton = ViewFactory.newImageButton(context);
        bookmarkButton = ViewFactory.newImageButton(context);
        repeatButton = ViewFactory.newImageButton(context);
        bookmarkMenuButton = ViewFactory.newImageButton(context);
        seekBar = ViewFactory.newSeekBar(context);
        coverImage = ViewFactory.newImageView(context);
        scrollView = ViewFactory.newScrollView(context);
        titleText = ViewFactory.newTextView(context);
        playlistView = new PlaylistView(context);
        positionText = ViewFactory.newTextViewWithText(context, "0:00/0:00");
        headerTitle = ViewFactory.newTextView(context);
        headerSubtitle = ViewFactory.newTextView(context);
        infoPanel = new TimeFormatter();
        tagButtons();
    }

    /**
     * Each styled button gets its icon field and the same media button background drawable, and
     * tagButtons runs again after the restyle.
     */
    private void styleButtons() {
        rewindButton.setImageResource(rewindIcon);
        rewindButton.setBackgroundResource(R.drawable.media_button_background);
        fastForwardButton.setImageResource(forwardIcon);
        fastForwardButton.setBackgroundResource(R.drawable.media_button_background);
        previousButton.setImageResource(previousIcon);
        previousButton.setBackgroundResource(R.drawable.media_button_background);
        nextButton.setImageResource(nextIcon);
        nextButton.setBackgroundResource(R.drawable.media_button_background);
        addButton.setImageResource(addIcon);
        addButton.setBackgroundResource(R.drawable.media_button_background);
        lyricsButton.setImageResource(lyricsIcon);
        lyricsButton.setBackgroundResource(R.drawable.media_button_background);
        libraryButton.setImageResource(libraryIcon);
        libraryButton.setBackgroundResource(R.drawable.media_button_background);
        bookmarkButton.setImageResource(bookmarkIcon);
        bookmarkButton.setBackgroundResource(R.drawable.media_button_background);
        playPauseButton.setImageResource(playIcon);
        playPauseButton.setBackgroundResource(R.drawable.media_button_background);
        tagButtons();
    }

    private void layoutByScreen() {
        // Detach everything first. The header, grid, playlist, scroll view and seek bar are reused
        // instances, and adding a view that still has a parent throws IllegalStateException.
        this.removeAllViews();
        leftColumn.removeAllViews();
        rightColumn.removeAllViews();
        rowLayout.removeAllViews();
        // Orientation 0 puts playlist and controls side by side
        if (MainActivity.getOrientation() == 0) {
            layoutSplitColumns();
        } else {
            // Single column, top to bottom: header, playlist, lyrics scroll view, button grid,
            // seek bar.
            this.setOrientation(LinearLayout.VERTICAL);
            if (headerView == null){
                headerView = buildHeader();
            }
            this.addView(headerView);
            playlistView.prepareForLayout();
            this.addView(playlistView);
            // layoutParams is an inherited scratch field. After addView it holds the LinearLayout
            // params the parent assigned, which is why these casts hold.
            layoutParams = (LinearLayout.LayoutParams) playlistView.getLayoutParams();
            layoutParams.gravity = Gravity.FILL_VERTICAL;
            layoutParams.height = LinearLayout.LayoutParams.FILL_PARENT;
            // The playlist and the scroll view share the leftover height by weight. While the
            // scroll view is GONE, as resetLyricsView leaves it, the playlist takes all of that
            // height.
            layoutParams.weight = 1.1f;
            playlistView.setLayoutParams(layoutParams);

            this.addView(scrollView);
            layoutParams = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
            layoutParams.gravity = Gravity.FILL_VERTICAL;
            layoutParams.height = LinearLayout.LayoutParams.FILL_PARENT;
            layoutParams.weight = 1.0f;
            scrollView.setLayoutParams(layoutParams);
            if (controlsView == null){
                controlsView = buildControls();
            }
            this.addView(controlsView);
            // Editing the returned params object in place is enough here, because the addView
            // calls that follow trigger a new layout pass that reads it.
            layoutParams = (LinearLayout.LayoutParams) controlsView.getLayoutParams();
            layoutParams.gravity = Gravity.BOTTOM;
            this.addView(seekBar);
            layoutParams = (LinearLayout.LayoutParams) seekBar.getLayoutParams();
            layoutParams.width = LinearLayout.LayoutParams.FILL_PARENT;
            layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        }
    }

    private void layoutSplitColumns() {
        // Header across the top, then a horizontal row whose left half holds the playlist and
        // lyrics and whose right half holds the button grid, then the seek bar.
        this.setOrientation(LinearLayout.VERTICAL);

        if (headerView == null){
            headerView = buildHeader();
        }
        this.addView(headerView);

        leftColumn.setOrientation(LinearLayout.VERTICAL);
        playlistView.prepareForLayout();
        leftColumn.addView(playlistView);
        layoutParams = (LinearLayout.LayoutParams) playlistView.getLayoutParams();
        layoutParams.gravity = Gravity.FILL_VERTICAL;
        layoutParams.height = LinearLayout.LayoutParams.FILL_PARENT;
        layoutParams.weight = 1.1f;
        playlistView.setLayoutParams(layoutParams);

        leftColumn.addView(scrollView);
        layoutParams = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
        layoutParams.gravity = Gravity.FILL_VERTICAL;
        layoutParams.height = LinearLayout.LayoutParams.FILL_PARENT;
        layoutParams.weight = 1.0f;
        scrollView.setLayoutParams(layoutParams);

        rightColumn.setOrientation(LinearLayout.VERTICAL);
        if (controlsView == null){
            controlsView = buildControls();
        }
        rightColumn.addView(controlsView);

        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        rowLayout.addView(leftColumn);
        rowLayout.addView(rightColumn);

        // Both columns get FILL_PARENT width and weight 1, so the row splits evenly. For an
        // 800-pixel row each column ends at 800 plus half of the negative 800 overflow, which is
        // 400.
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        layoutParams.gravity = Gravity.LEFT;
        layoutParams.weight = 1.0f;
        leftColumn.setLayoutParams(layoutParams);
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        layoutParams.gravity = Gravity.RIGHT;
        layoutParams.weight = 1.0f;
        rightColumn.setLayoutParams(layoutParams);

        this.addView(rowLayout);

        // Weight 1 lets the row take all the height left between the header and the seek bar.
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        layoutParams.gravity = Gravity.FILL;
        layoutParams.weight = 1.0f;

        rowLayout.setLayoutParams(layoutParams);

        this.addView(seekBar);
        layoutParams = (LinearLayout.LayoutParams) rowLayout.getLayoutParams();
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    }

    private void setupCoverArt(){
        // adjustViewBounds must be on for setMaxWidth and setMaxHeight to take effect.
        // CENTER_INSIDE only shrinks art and never enlarges it. The nocover drawable stays until
        // other code sets an image.
        coverImage.setImageResource(R.drawable.nocover);
        coverImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        coverImage.setMaxWidth(coverSizeDp);
        coverImage.setMaxHeight(coverSizeDp);
        coverImage.setAdjustViewBounds(true);
        layoutParams = new LinearLayout.LayoutParams(coverSizeDp, coverSizeDp);
        coverImage.setLayoutParams(layoutParams);
    }

    private void resetLyricsView(){
        // scrollView holds only titleText. It is cleared so titleText can be added again without
        // already having a parent. It is set to GONE so it takes no room until shown, and the font
        // size is read from Options again on every layout.
        scrollView.removeAllViews();
        scrollView.setVisibility(View.GONE);
        titleText.setTextSize(Options.lyricFontSize);
        scrollView.addView(titleText);
    }

    private LinearLayout buildHeader(){
        LinearLayout headerNamesLayout = ViewFactory.newLinearLayout(context);
        headerNamesLayout.setOrientation(LinearLayout.VERTICAL);
        headerNamesLayout.addView(headerTitle);
        // The title is one bold line that marquees; a repeat limit of -1 repeats without end, and
        // marquee text only scrolls while the view is selected or focused.
        headerTitle.setEllipsize(TruncateAt.MARQUEE);
        headerTitle.setSingleLine(true);
        headerTitle.setHorizontallyScrolling(true);
        headerTitle.setMarqueeRepeatLimit(-1);
        headerTitle.setTypeface(headerTitle.getTypeface(), Typeface.BOLD);
        headerTitle.setTextSize(Options.headerFontSize);
        layoutParams = (LinearLayout.LayoutParams) headerTitle.getLayoutParams();
        layoutParams.gravity = Gravity.TOP;
        layoutParams.width = LinearLayout.LayoutParams.FILL_PARENT;

        LinearLayout infoBitsLayout = ViewFactory.newLinearLayout(context);
        infoBitsLayout.setOrientation(LinearLayout.HORIZONTAL);
        infoBitsLayout.addView(headerSubtitle);
        headerSubtitle.setEllipsize(TruncateAt.MARQUEE);
        headerSubtitle.setSingleLine(true);
        headerSubtitle.setMarqueeRepeatLimit(-1);
        headerSubtitle.setTextSize(Options.headerFontSize);
        layoutParams = (LinearLayout.LayoutParams) headerSubtitle.getLayoutParams();
        layoutParams.gravity = Gravity.TOP;
        // Weight 1 lets the subtitle take the free width and pushes the position text to the right
        // end, with a 10-pixel left margin keeping a gap.
        layoutParams.weight = 1.0f;
        layoutParams.width = LinearLayout.LayoutParams.FILL_PARENT;
        infoBitsLayout.addView(positionText);
        positionText.setEllipsize(TruncateAt.MARQUEE);
        positionText.setHorizontallyScrolling(false);
        positionText.setSingleLine(true);
        positionText.setTextSize(Options.headerFontSize);
        layoutParams = (LinearLayout.LayoutParams) positionText.getLayoutParams();
        layoutParams.gravity = Gravity.RIGHT;
        layoutParams.leftMargin = 10;
        headerNamesLayout.addView(infoBitsLayout);

        LinearLayout headerOuterLayout = ViewFactory.newLinearLayout(context);
        headerOuterLayout.setOrientation(LinearLayout.HORIZONTAL);
        headerOuterLayout.addView(headerNamesLayout);
        layoutParams = (LinearLayout.LayoutParams) headerNamesLayout.getLayoutParams();
        layoutParams.gravity = Gravity.LEFT;
        layoutParams.width = LinearLayout.LayoutParams.FILL_PARENT;
        // The names column fills whatever width the cover image beside it leaves.
        layoutParams.weight = 1.0f;
        headerOuterLayout.addView(coverImage);
        layoutParams = (LinearLayout.LayoutParams) coverImage.getLayoutParams();
        layoutParams.setMargins(5, 5, 5, 5);
        layoutParams.gravity = Gravity.RIGHT;
        layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.height = LinearLayout.LayoutParams.FILL_PARENT;
        // The outer row gets new params because it has no parent yet; it spans the full width and
        // wraps its height.
        layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.width = LayoutParams.FILL_PARENT;
        layoutParams.gravity = Gravity.TOP;
        headerOuterLayout.setLayoutParams(layoutParams);
        return headerOuterLayout;
    }

    private LinearLayout buildControls(){
        // Three rows of three: lyrics, previous, add; rewind, play/pause, forward; bookmark, next,
        // library.
        LinearLayout topButtons = ViewFactory.newLinearLayout(context);
        LinearLayout middleButtons = ViewFactory.newLinearLayout(context);
        LinearLayout bottomButtons = ViewFactory.newLinearLayout(context);
        topButtons.setOrientation(LinearLayout.HORIZONTAL);
        middleButtons.setOrientation(LinearLayout.HORIZONTAL);
        bottomButtons.setOrientation(LinearLayout.HORIZONTAL);
        // One params object is shared by all nine buttons. Weight 1 with equal FILL_PARENT widths
        // gives each button a third of its row, and any change to this object changes every
        // button.
        LinearLayout.LayoutParams buttonLayout =  new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        buttonLayout.weight = 1;
        lyricsButton.setLayoutParams(buttonLayout);
        previousButton.setLayoutParams(buttonLayout);
        addButton.setLayoutParams(buttonLayout);
        rewindButton.setLayoutParams(buttonLayout);
        playPauseButton.setLayoutParams(buttonLayout);
        fastForwardButton.setLayoutParams(buttonLayout);
        bookmarkButton.setLayoutParams(buttonLayout);
        nextButton.setLayoutParams(buttonLayout);
        libraryButton.setLayoutParams(buttonLayout);
        topButtons.addView(lyricsButton);
        topButtons.addView(previousButton);
        topButtons.addView(addButton);
        middleButtons.addView(rewindButton);
        middleButtons.addView(playPauseButton);
        middleButtons.addView(fastForwardButton);
        bottomButtons.addView(bookmarkButton);
        bottomButtons.addView(nextButton);
        bottomButtons.addView(libraryButton);
        LinearLayout linearLayout = ViewFactory.newLinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.addView(topButtons);
        linearLayout.addView(middleButtons);
        linearLayout.addView(bottomButtons);
        return linearLayout;
    }

    @Override
    public int getCurrentPosition(){
        return coverSizeDp;
    }

    @Override
    public void startSpin() {
    }

    @Override
    public void stopSpin() {
    }

    @Override
    public int getLayoutId() {
        return coverSizeDp;
    }

    @Override
    public void setVisible(boolean updating){
        // true shows the pause icon and false the play icon, both taken from the static playStyle.
        if (updating){
          playPauseButton.setImageResource(playStyle.pause);
        } else{
          playPauseButton.setImageResource(playStyle.play);
        }
    }

    @Override
    public void onButtonBound(ImageButton btn, String key) {
        // The icon is whatever resolveActionIcon returns for the bound key.
        btn.setImageResource(resolveActionIcon(key));
    }
}
