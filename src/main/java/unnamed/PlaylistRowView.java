/*
 * Draws one playlist entry as a vertical row: a header with icon and marquee title, then a track
 * count, optional based-on and built-by labels, and a horizontal line of total time and a size
 * field. initViews makes the child views once, and bindPlaylist clears the row and re-adds the
 * children that suit the entry, so createView can rebind the same row. Auto playlists show only a
 * padded title, and the create-new sentinel shows its summary without an icon. Static fields hold
 * the highlight colors and the one focused row for all rows.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.bridenex.R;

public class PlaylistRowView extends LinearLayout implements ItemViewFactory{
    protected static int textColor = Color.LTGRAY;
    protected static int highlightTextColor = Color.LTGRAY;
    protected static int titleHighlightColor = Color.WHITE;

    protected static int focusedBackgroundRes = R.drawable.list_selector_shape_vega_focused;
    /**
     * Saved by highlight and restored by unhighlight; being static, one saved set of background
     * and colors serves whichever row is focused.
     */
    protected static Drawable normalBackground = null;
    protected static ColorStateList titleTextColors = null;
    protected static ColorStateList infoTextColors = null;
    /**
     * The one highlighted row; highlight restores it before taking its place.
     */
    protected static PlaylistRowView focusedRow = null;

    protected ImageView iconView;
    protected TextView titleView;
    protected TextView timeView;
    protected TextView sizeView;
    protected TextView countView;
    protected TextView basedOnView;
    protected TextView builtByView;

    /**
     * Used by sizeView: wrap content, right gravity and a 5 px right margin set in initViews.
     */
    protected LinearLayout.LayoutParams rightParams= new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    /**
     * Shared by the time, count, based-on and built-by views; weight 1 gives each a share of spare
     * space along its parent's orientation.
     */
    protected LinearLayout.LayoutParams weightParams= new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    protected TableLayout innerTable;
    protected TableRow headerRow;
    protected LinearLayout detailsLayout;

    public PlaylistRowView(Context context, PlaylistEntry playlist) {
        super(context);
        setOrientation(VERTICAL);
        initViews(context);
        bindPlaylist( context,playlist);
    }

    protected void initViews(Context context){
        weightParams.gravity = Gravity.LEFT | Gravity.FILL_HORIZONTAL;
        weightParams.weight = 1;

        rightParams.gravity = Gravity.RIGHT;
        rightParams.rightMargin = 5;

        // Clears children first; views already made survive through the null checks below, while
        // headerRow, innerTable and detailsLayout are made anew on every call.
        removeAllViews();
        //---------TITLE----------------//
        if (titleView == null) {
            titleView = ViewFactory.newTextView(context);
            titleView.setTextAppearance(context, R.style.VegaPreferenceTextMediumStyle);
            // Single line with marquee lets a long title scroll rather than wrap, repeating at
            // most twice.
            titleView.setSingleLine(true);
            titleView.setMarqueeRepeatLimit(2);
            titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        }
        //ICON------------------------------//
        if (iconView == null){
            iconView = ViewFactory.newImageViewWithResource(context,R.drawable.playlist_android);
            iconView.setPadding(0, 0, 5, 0);
        }
        //HEADER----------------------------//
        headerRow = ViewFactory.newTableRow(context);
        headerRow.setGravity(Gravity.CENTER_VERTICAL);
        innerTable = ViewFactory.newTableLayout(context);
        //DETAILS-------------------------//

        if (timeView == null) {
            timeView = ViewFactory.newTextView(context);
            timeView.setTextColor(textColor);
            timeView.setLayoutParams(weightParams);
        }

        if (sizeView == null) {
            sizeView = ViewFactory.newTextView(context);
            sizeView.setTextColor(textColor);
            sizeView.setLayoutParams(rightParams);
        }

        if (countView == null) {
            countView = ViewFactory.newTextView(context);
            countView.setTextColor(textColor);
            countView.setLayoutParams(weightParams);
            countView.setTypeface(countView.getTypeface(),Typeface.BOLD);
        }

        if (basedOnView == null) {
            basedOnView = ViewFactory.newTextView(context);
            basedOnView.setTextColor(textColor);
            basedOnView.setLayoutParams(weightParams);
            basedOnView.setSingleLine(true);
            basedOnView.setMarqueeRepeatLimit(2);
            basedOnView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        }

        if (builtByView == null){
            builtByView = ViewFactory.newTextView(context);
            builtByView.setTextColor(textColor);
            builtByView.setLayoutParams(weightParams);
            builtByView.setSingleLine(true);
            builtByView.setMarqueeRepeatLimit(2);
            builtByView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        }

        detailsLayout = ViewFactory.newLinearLayout(context);
        detailsLayout.setOrientation(HORIZONTAL);

        // Only the header goes into innerTable here; the detail views are attached per entry in
        // bindPlaylist.
        headerRow.addView(iconView);
        headerRow.addView(titleView);
        innerTable.addView(headerRow);

    }

    public View bindPlaylist(Context context, PlaylistEntry playlist) {

        // The row is rebuilt from empty each time, adding innerTable, countView, whichever labels
        // are present and detailsLayout in that order.
        removeAllViews();
        addView(innerTable);

        if (playlist.isAutoPlaylist()) {
            // One line height of padding above and below makes the lone title row taller; the text
            // shown is defaultName rather than name.
            titleView.setPadding(0,titleView.getLineHeight(),0, titleView.getLineHeight());
            titleView.setText(playlist.defaultName);
            iconView.setImageResource(R.drawable.playlist_android);
        } else {
            // Padding is reset in case this view last showed an auto playlist.
            titleView.setPadding(0,0,0,0);
            titleView.setText(playlist.name);
            addView(countView);
            // A label appears only for non-blank text: comment fills based-on and defaultName
            // fills built-by.
            setLabel(this, basedOnView, getContext().getString(R.string.AUTOPLAYLIST_BASED_ON), playlist.comment);
            setLabel(this, builtByView, getContext().getString(R.string.PLAYLIST_BUILD_BY), playlist.defaultName);
            detailsLayout.removeAllViews();
            detailsLayout.addView(timeView);
            detailsLayout.addView(sizeView);
            addView(detailsLayout);
            // Identity check against the shared sentinel; its row drops the icon and puts the
            // summary in the time slot, blanking size and count.
            if (playlist == PlaylistEntry.getNewPlaylist(getContext())) {
                headerRow.removeView(iconView);
                timeView.setText(playlist.summary);
                sizeView.setText("");
                countView.setText("");
            } else {
                iconView.setImageResource(R.drawable.playlist_astro);
                timeView.setText(getContext().getString(R.string.TOTAL_TIME) + ": " + TimeFormatter.formatSeconds(playlist.totalTime));
                sizeView.setText(StringUtils.formatDate(playlist.totalBytes));
                // e.g. trackCount 12 gives the TRACKS string followed by ": 12".
                countView.setText(getContext().getString(R.string.TRACKS)
                                + ": " + Integer.toString(playlist.trackCount)
                );
            }
        }

        return this;
    }

    /**
     * resName is a one-argument format string; for a null or blank arg the view is neither updated
     * nor attached.
     */
    private void setLabel(ViewGroup panel, TextView lblView, String resName, String arg) {
        if (arg != null && !StringUtils.isBlank(arg)) {
            lblView.setText(String.format(resName, new Object[]{arg}));
            panel.addView(lblView);
        }
    }

    /**=================================== Selectors=============*/

    protected void setAllTextColors(ColorStateList colorStateList){
        sizeView.setTextColor(colorStateList);
        timeView.setTextColor(colorStateList);
        countView.setTextColor(colorStateList);
        basedOnView.setTextColor(colorStateList);
        builtByView.setTextColor(colorStateList);
    }

    protected void setAllTextColor(int color){
        sizeView.setTextColor(color);
        timeView.setTextColor(color);
        countView.setTextColor(color);
        basedOnView.setTextColor(color);
        builtByView.setTextColor(color);
    }

    public void highlight() {
        // Title colors and background are read from this row before the previous row is restored,
        // so unhighlight applies these values; the info colors are read after that restore. Then
        // the focused drawable and highlight colors are applied and this row becomes focusedRow.
        titleTextColors = titleView.getTextColors();
        normalBackground = getBackground();
        if (focusedRow!=null){
            focusedRow.unhighlight();
        }
        setBackgroundResource(focusedBackgroundRes);
        titleView.setTextColor(titleHighlightColor);
        focusedRow = this;
        infoTextColors = sizeView.getTextColors();
        setAllTextColor(highlightTextColor);
    }

    protected void unhighlight(){
        setBackgroundDrawable(normalBackground);
        focusedRow.titleView.setTextColor(titleTextColors);
        setAllTextColors(infoTextColors);
    }

    @Override
    public View createView(Context context, Object item) {
        // Rebinds this same view to the item and returns it rather than making a new row.
        return bindPlaylist(context, (PlaylistEntry) item);
    }
}
