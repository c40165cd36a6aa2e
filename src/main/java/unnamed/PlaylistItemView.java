/*
 * Lays out a horizontal row of a name TextView that takes all spare width and a duration TextView,
 * and paints a progress rectangle behind them in onDraw. bind and setItem register the row as the
 * item's change listener and call refresh to fill both texts. onPlaylistItemChanged reruns refresh
 * on the UI thread when its own item reports a change. The colour methods switch the text colour
 * of both views or the paint of the bar and redraw, and setCurrent only toggles bold on the name.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridenex.R;
import com.bridenex.components.options.Options;
import com.bridenex.playback.idl.PlaylistItem;

/**
 * One row of a playlist: the track's queue numbers and name (with a star when liked), its
 * duration, and behind them the played part of the track as a bar. The current track is bold.
 */
public class PlaylistItemView extends LinearLayout implements PlaylistItem.PlaylistItemChanged {
	private static final int TEXT_COLOR = Color.WHITE;
	private static final int FOCUSED_TEXT_COLOR = Color.BLACK;
	/**
	 * Android colour ints are ARGB; these two have a leading alpha below full, so the bar stays
	 * see-through and the texts stay readable over it.
	 */
	private static final int PROGRESS_COLOR = 0x5033B5E5;
	private static final int FOCUSED_PROGRESS_COLOR = 0x40000000;

	private final TextView nameView;
	private final TextView durationView;
	private final Paint progressPaint = new Paint();
	private PlaylistItem item;
	private int index;
	private long progress;

	public PlaylistItemView(Context context, PlaylistItem item, int index) {
		this(context, item, index, false);
	}

	/**
	 * @param themed true for a list in an app screen, drawn in the theme's text colours and size;
	 *        false for the player's own playlist, drawn in the skin colours at
	 *        Options.playlistItemFontSize
	 */
	public PlaylistItemView(Context context, PlaylistItem item, int index, boolean themed) {
		super(context);
		// LinearLayout skips onDraw by default; without this line the progress bar would never be
		// painted.
		setWillNotDraw(false);
		setGravity(Gravity.CENTER_VERTICAL);
		setPadding(8, 8, 8, 8);
		this.nameView = new TextView(context);
		this.nameView.setSingleLine();
		this.nameView.setEllipsize(TextUtils.TruncateAt.END);
		this.nameView.setCompoundDrawablePadding(4);
		// Width 0 with weight 1 gives the name whatever the duration view leaves, and the ellipsis
		// cuts a long name rather than pushing the duration out.
		addView(this.nameView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		this.durationView = new TextView(context);
		this.durationView.setPadding(8, 0, 0, 0);
		addView(this.durationView);
		this.progressPaint.setColor(PROGRESS_COLOR);
		// Themed rows keep the TextView defaults from the theme; only the player's own rows get
		// the option size and the white text colour.
		if (!themed) {
			this.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Options.playlistItemFontSize);
			this.durationView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Options.playlistItemFontSize);
			applySelectedColors();
		}
		bind(item, index);
	}

	/** Shows another item at another position, as a row that is not the current one. */
	public void bind(PlaylistItem item, int index) {
		this.index = index;
		// Cleared so a row reused for another item never shows the bar of the track it showed
		// before.
		this.progress = 0;
		setCurrent(false);
		setItem(item);
	}

	public void setItem(PlaylistItem item) {
		this.item = item;
		// Registers this row so onPlaylistItemChanged hears of later changes to the item.
		item.setListener(this);
		refresh();
	}

	public void updateItem(PlaylistItem item) {
		setItem(item);
	}

	public PlaylistItem getItem() {
		return this.item;
	}

	public int getIndex() {
		return this.index;
	}

	public void setCurrent(boolean current) {
		this.nameView.setTypeface(null, current ? Typeface.BOLD : Typeface.NORMAL);
	}

	/** Rereads name, rating, queue numbers and duration from the item. */
	public void refresh() {
		// The name is the item's string form; when the item is queued, the string form of its
		// queue positions is put in front with a space.
		String name = String.valueOf(this.item);
		if (!this.item.getQueuePositions().isEmpty()) {
			name = this.item.getQueuePositions() + " " + name;
		}
		this.nameView.setText(name);
		this.nameView.setCompoundDrawablesWithIntrinsicBounds(
				this.item.getRating() == PlaylistItem.RATING_LIKE ? R.drawable.ic_menu_star_32 : 0, 0, 0, 0);
		this.durationView.setText(this.item.getDuration());
	}

	/** The played time, in the unit of the item's duration; drawn as a bar behind the texts. */
	public void setDurationProgress(long progress) {
		this.progress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Bar width is the played share of the row, capped at full: progress 30 of duration 120 on
		// a 400 px row draws 100 px; progress 150 draws the full 400. A zero duration draws
		// nothing, which also avoids dividing by zero.
		if (this.progress > 0 && this.item.duration > 0) {
			canvas.drawRect(0, 0, getWidth() * Math.min(1f, (float) this.progress / this.item.duration), getHeight(), this.progressPaint);
		}
		super.onDraw(canvas);
	}

	/** Text colours of a row that is not focused. */
	public void applySelectedColors() {
		// Run by the constructor for unthemed rows, so white is their starting text colour.
		setTextColor(TEXT_COLOR);
	}

	/** Text colours of the focused row, which lies on the light selector. */
	public void applyDefaultColors() {
		// Sets black on both texts, for a row drawn over a light background.
		setTextColor(FOCUSED_TEXT_COLOR);
	}

	public void applyProgressColors() {
		this.progressPaint.setColor(PROGRESS_COLOR);
		invalidate();
	}

	public void applyAltProgressColors() {
		this.progressPaint.setColor(FOCUSED_PROGRESS_COLOR);
		invalidate();
	}

	private void setTextColor(int color) {
		this.nameView.setTextColor(color);
		this.durationView.setTextColor(color);
	}

	/** The queue numbers may change on any thread; the row is redrawn on the UI thread. */
	@Override
	public void onPlaylistItemChanged(PlaylistItem changed) {
		// Compared by identity, so a change reported by an item the row showed before a later bind
		// is ignored.
		if (changed == this.item) {
			// refresh touches the views, so it is posted to the UI thread rather than run on the
			// caller's thread.
			post(new Runnable() {
				@Override
				public void run() {
					refresh();
				}
			});
		}
	}
}
