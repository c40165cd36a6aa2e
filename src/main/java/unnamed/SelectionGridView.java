/*
 * Shows image thumbnails as a vertically scrolling table, two cells per row, and a tap on a cell
 * toggles a highlighted selection. addImage appends cells. When a loading spinner cell from
 * setLoadingState sits at the end of the current row, addImage moves it so it follows the newest
 * image. viewPaths links each cell's selectable layout to its image path, and selectedViews holds
 * the highlighted layouts. Toggles are reported to an optional SelectionListener. Bitmaps given to
 * addImage are kept so that recycleBitmaps and clear can recycle them.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SelectionGridView extends ScrollView implements View.OnClickListener {
    /** State for {@link #setLoadingState(int)} that shows the loading progress indicator ({@link ProgressBar}). */
    public static final int SHOW_LOADING = 6;

    /** State for {@link #setLoadingState(int)} that hides the loading progress indicator ({@link ProgressBar}). */
    public static final int HIDE_LOADING = 7;

    /**
     * SELECTABLE_TAG marks a cell's selectable layout. PARENT_SELECTABLE_TAG marks the image
     * inside it, and toggleSelection redirects that image's clicks to the parent layout.
     */
    private static final String SELECTABLE_TAG = "TAG_SELECTABLE_VIEW";
    private static final String PARENT_SELECTABLE_TAG = "TAG_HAS_SELECTABLE_PARENT_VIEW";
    /**
     * Counts image cells only; the spinner cell never adds to itemsInRow, so a row can hold two
     * images plus the spinner.
     */
    private static final int ITEMS_PER_ROW = 2;
    private static final int OUTER_PADDING = 2;
    private static final int INNER_PADDING = 5;
    private static final int SELECTED_COLOR = Color.rgb(252, 135, 85);

    private Context context;
    private TableLayout table;
    private TableRow currentRow;
    private int itemsInRow;
    private ProgressBar progressBar;
    /**
     * The outer cell wrapping the spinner; addImage compares a row's last child against it to find
     * and move the spinner.
     */
    private View progressCell;
    private List/*<Bitmap>*/ bitmaps;
    /**
     * Maps each image cell's selectable layout to its path. The spinner cell has no entry, so
     * toggling it changes only its highlight and notifies nobody.
     */
    private Map/*<LinearLayout,String>*/ viewPaths;
    private HashSet/*<View>*/ selectedViews;
    private SelectionListener selectionListener;

    public SelectionGridView(Context context) {
        super(context);
        this.context = context;

        initLayout(context);

        bitmaps = new ArrayList();
        viewPaths = new HashMap();
        selectedViews = new HashSet();
    }

    private void initLayout(Context context) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        setLayoutParams(params);

        table = ViewFactory.newTableLayout(context);
        params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        table.setLayoutParams(params);
        table.setOrientation(LinearLayout.VERTICAL);
        table.setStretchAllColumns(true);
        addView(table);
    }

    /**
     * Ensures a current row exists. SHOW_LOADING then appends a square spinner cell sized by
     * getCellSize, and HIDE_LOADING hides the spinner. Any other value only creates the row.
     */
    public void setLoadingState(int state) {
        if (currentRow == null) {
            currentRow = ViewFactory.newTableRow(context);
            table.addView(currentRow);
            itemsInRow = 0;
        }

        if (state == SHOW_LOADING) {
            RelativeLayout layout = ViewFactory.newRelativeLayout(context);
            layout.setMinimumWidth(getCellSize(context));
            layout.setMinimumHeight(getCellSize(context));

            LinearLayout progressLayout = ViewFactory.newLinearLayout(context);
            progressBar = new ProgressBar(context);
            progressBar.setIndeterminate(true);
            progressLayout.addView(progressBar);

            layout.addView(progressLayout);
            // addView gave progressLayout the RelativeLayout's own layout params, so this cast
            // works and the centering rules apply within the square cell.
            RelativeLayout.LayoutParams progressParams = (RelativeLayout.LayoutParams) progressLayout.getLayoutParams();
            progressParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            progressParams.addRule(RelativeLayout.CENTER_VERTICAL);

            LinearLayout progressCellLayout = createCell();
            progressCellLayout.addView(layout);
            progressCell = (View) progressCellLayout.getParent();
        }
        else if (state == HIDE_LOADING) {
            // progressBar is set only by SHOW_LOADING, so HIDE_LOADING must come after it. The
            // cell stays in the row and only the spinner is hidden.
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Appends an outer padded layout to currentRow, which must already exist, and returns the
     * inner selectable layout for the caller to fill. The parent of that inner layout is the cell
     * in the row.
     */
    private LinearLayout createCell() {
        LinearLayout baseLayout = ViewFactory.newLinearLayout(context);
        currentRow.addView(baseLayout);
        baseLayout.setPadding(OUTER_PADDING, OUTER_PADDING, OUTER_PADDING, OUTER_PADDING);
        // Layout params are read after addView so they are the row's TableRow.LayoutParams, and
        // the inner layout follows the same order.
        TableRow.LayoutParams baseParams = (TableRow.LayoutParams) baseLayout.getLayoutParams();
        baseParams.height = LayoutParams.FILL_PARENT;
        baseParams.gravity = Gravity.LEFT;

        LinearLayout selectableLayout = ViewFactory.newLinearLayout(context);
        selectableLayout.setTag(SELECTABLE_TAG);
        baseLayout.addView(selectableLayout);
        selectableLayout.setOrientation(LinearLayout.VERTICAL);
        selectableLayout.setPadding(INNER_PADDING, INNER_PADDING, INNER_PADDING, INNER_PADDING);
        LinearLayout.LayoutParams selectableParams = (LinearLayout.LayoutParams) selectableLayout.getLayoutParams();
        selectableParams.height = LayoutParams.FILL_PARENT;
        selectableParams.gravity = Gravity.CENTER;
        selectableLayout.setOnClickListener(this);
        return selectableLayout;
    }

    /**
     * Ignores a null bitmap. Otherwise it adds a cell showing bmp and records its path, starting a
     * new row once two images fill the current one.
     */
    public void addImage(String imgPath, Bitmap bmp, boolean restoreState) {
        if (bmp == null) {
            return;
        }

        if (currentRow == null) {
            currentRow = ViewFactory.newTableRow(context);
            table.addView(currentRow);
            itemsInRow = 0;
        }

        View progressView = null;

        // If the last child of the row is the spinner cell it is lifted out, so the image
        // lands before it and the spinner stays at the end.
        if (currentRow.getChildCount() > 0
                && currentRow.getChildAt(currentRow.getChildCount() - 1) == progressCell) {
            progressView = currentRow.getChildAt(currentRow.getChildCount() - 1);
            currentRow.removeViewAt(currentRow.getChildCount() - 1);
        }

        if (itemsInRow == ITEMS_PER_ROW) {
            currentRow = ViewFactory.newTableRow(context);
            table.addView(currentRow);
            itemsInRow = 0;
        }

        LinearLayout selectableLayout = createCell();
        viewPaths.put(selectableLayout, imgPath);

        ImageView imgView = ViewFactory.newImageView(context);
        imgView.setTag(PARENT_SELECTABLE_TAG);
        imgView.setImageBitmap(bmp);
        bitmaps.add(bmp);
        selectableLayout.addView(imgView);
        LinearLayout.LayoutParams imgViewParams = (LinearLayout.LayoutParams) imgView.getLayoutParams();
        imgViewParams.weight = 1;
        imgViewParams.gravity = Gravity.CENTER;
        imgView.setOnClickListener(this);

        // Restored items start selected. viewPaths is already filled by now, so a set listener
        // also gets onSelectionChanged(path, true) for them.
        if (restoreState) {
            toggleSelection(selectableLayout);
        }

        itemsInRow++;

        // Example: a row with one image and the spinner has itemsInRow 1. The spinner is lifted
        // out and the new image makes itemsInRow 2, so the spinner moves to a fresh row with
        // itemsInRow 0. The next image then lands before it there.
        if (progressView != null) {
            if (itemsInRow == ITEMS_PER_ROW) {
                currentRow = ViewFactory.newTableRow(context);
                table.addView(currentRow);
                itemsInRow = 0;
            }

            currentRow.addView(progressView);
        }
    }

    @Override
    public void onClick(View v) {
        toggleSelection(v);
    }

    /**
     * State 1 is a click on the selectable layout and 2 a click on its image, resolved to the
     * parent. 0 is anything else and is ignored, and 3 marks a layout that just became selected.
     * Example: tapping an unselected image adds its parent to selectedViews, colours it and
     * reports selected true.
     */
    private void toggleSelection(View v) {
        int selectionState;

        if (SELECTABLE_TAG.equals(v.getTag())) {
            selectionState = 1;
        }
        else if (PARENT_SELECTABLE_TAG.equals(v.getTag())) {
            selectionState = 2;
        }
        else {
            selectionState = 0;
        }

        if (selectionState == 1 || selectionState == 2) {
            View selectableLayout;

            if (selectionState == 2) {
                selectableLayout = (View) v.getParent();
            }
            else {
                selectableLayout = v;
            }

            // remove returns true only for a layout that was already selected, so one call both
            // tests and deselects it. The empty ColorDrawable clears the highlight.
            if (selectedViews.remove(selectableLayout)) {
                selectableLayout.setBackgroundDrawable(new ColorDrawable());
            }
            else {
                selectedViews.add(selectableLayout);
                selectableLayout.setBackgroundColor(SELECTED_COLOR);
                selectionState = 3;
            }

            if (selectionListener != null) {
                String path = (String) viewPaths.get(selectableLayout);
                if (path != null) {
                    selectionListener.onSelectionChanged(path, selectionState == 3);
                }
            }
        }
    }

    /**
     * Order follows HashSet iteration, not click order, and selected spinner cells have no path so
     * they are skipped.
     */
    public List/*<String>*/ getSelectedPaths() {
        List/*<String>*/ selectedPaths = new ArrayList();

        for (Iterator i = selectedViews.iterator(); i.hasNext(); ) {
            View view = (View) i.next();
            String path = (String) viewPaths.get(view);

            if (path != null) {
                selectedPaths.add(path);
            }
        }

        return selectedPaths;
    }

    public void setSelectionListener(SelectionListener listener) {
        selectionListener = listener;
    }

    /**
     * Already recycled bitmaps are skipped. The list itself is kept, and clear empties it
     * afterwards.
     */
    public void recycleBitmaps() {
        for (Iterator it = bitmaps.iterator(); it.hasNext(); ) {
            Bitmap bmp = (Bitmap) it.next();

            if (!bmp.isRecycled()) {
                bmp.recycle();
            }
        }
    }

    public void clear() {
        table.removeAllViews();
        currentRow = null;
        itemsInRow = 0;
        recycleBitmaps();
        bitmaps.clear();
        viewPaths.clear();
        selectedViews.clear();
    }

    /**
     * Splits the screen width between the two cells after their padding. Example: a 480-pixel
     * screen gives (480 - 8 - 20) / 2 = 226 with integer division.
     */
    public static int getCellSize(Context context) {
        return (getScreenWidth(context) - (OUTER_PADDING * 2 * ITEMS_PER_ROW) - (INNER_PADDING * 2 * ITEMS_PER_ROW)) / ITEMS_PER_ROW;
    }

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }
}
