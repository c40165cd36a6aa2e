/*
 * Page dots driven by ViewPager callbacks. bindPager makes the view the pager's page listener, the
 * callbacks update currentPage and pageOffset, and onDraw places the dots from radius, gap and
 * padding. With snap off, the filled dot slides with the scroll offset; with snap on, it jumps
 * only on selection. Every callback is passed on to one observer, and currentPage is kept through
 * state saving.
 */
package com.bridenex.gui.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.View;

import unnamed.PageListener;
import unnamed.SavedStateCreator;

/**
 * A row (or column) of circles under a ViewPager, one per page, the current one filled.
 */
public class CirclePageIndicator extends View implements PageListener, ViewPager.OnPageChangeListener {

	public static final int HORIZONTAL = 0;

	private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float radius = 3;
	private float gap = 3;
	/**
	 * Any value other than HORIZONTAL is drawn and measured as vertical.
	 */
	private int orientation = HORIZONTAL;
	private boolean centered;
	private boolean snap;
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener observer;
	private int currentPage;
	private float pageOffset;
	private int scrollState;

	public CirclePageIndicator(Context context) {
		super(context);
	}

	/** Colours of the current page's circle and of the others. */
	public void setColors(int fillColor, int pageColor) {
		fillPaint.setColor(fillColor);
		pagePaint.setColor(pageColor);
		invalidate();
	}

	/** Circle radius and the gap between two circles, in pixels. */
	public void setSizes(float radius, float gap) {
		this.radius = radius;
		this.gap = gap;
		requestLayout();
	}

	/** HORIZONTAL (0) or vertical (1). */
	public void setOrientation(int orientation) {
		this.orientation = orientation;
		requestLayout();
	}

	public void setCentered(boolean centered) {
		this.centered = centered;
		invalidate();
	}

	/** Snapping moves the filled circle only when a page is selected, not while scrolling. */
	public void setSnap(boolean snap) {
		this.snap = snap;
		invalidate();
	}

	@Override
	public void bindPager(ViewPager pager) {
		viewPager = pager;
		// This takes the pager's single page-listener slot, so other code must listen through
		// addObserver.
		pager.setOnPageChangeListener(this);
		invalidate();
	}

	@Override
	public void bindPagerAt(ViewPager pager, int page) {
		bindPager(pager);
		pager.setCurrentItem(page);
		currentPage = page;
	}

	@Override
	public void addObserver(ViewPager.OnPageChangeListener observer) {
		// Only one observer is kept; a second call replaces the first.
		this.observer = observer;
	}

	@Override
	public void onPagesChanged() {
		requestLayout();
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (!snap) {
			currentPage = position;
			pageOffset = positionOffset;
			invalidate();
		}
		if (observer != null) {
			observer.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// With snap off and a scroll under way, onPageScrolled already moves the dot, so a
		// selection updates it only when the pager is idle.
		if (snap || scrollState == ViewPager.SCROLL_STATE_IDLE) {
			currentPage = position;
			pageOffset = 0;
			invalidate();
		}
		if (observer != null) {
			observer.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		scrollState = state;
		if (observer != null) {
			observer.onPageScrollStateChanged(state);
		}
	}

	private int getPageCount() {
		// No pager, or a pager without an adapter, counts as zero pages, so nothing is drawn.
		return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		final int count = getPageCount();
		if (count == 0) {
			return;
		}
		final boolean horizontal = orientation == HORIZONTAL;
		final int length = horizontal ? getWidth() : getHeight();
		final int start = horizontal ? getPaddingLeft() : getPaddingTop();
		final int end = horizontal ? getPaddingRight() : getPaddingBottom();
		final float step = 2 * radius + gap;
		float first = start + radius;
		if (centered) {
			// Radius 3, gap 3, 4 pages, width 100 and no padding give a step of 9 and a row of
			// 4*9-3 = 33. The first centre is then 3 + (100-33)/2 = 36.5, and the row spans 33.5
			// to 66.5 with equal margins.
			first += ((length - start - end) - (count * step - gap)) / 2f;
		}
		// Across the row, the centre sits one radius inside the top (or left) padding; the dots
		// are not centred in that direction.
		final float across = (horizontal ? getPaddingTop() : getPaddingLeft()) + radius;
		for (int i = 0; i < count; i++) {
			drawCircle(canvas, horizontal, first + i * step, across, pagePaint);
		}
		// The fill is drawn last, over the page dots; page 1 at offset 0.5 puts it 1.5 steps past
		// the first centre.
		drawCircle(canvas, horizontal, first + (currentPage + (snap ? 0 : pageOffset)) * step, across, fillPaint);
	}

	private void drawCircle(Canvas canvas, boolean horizontal, float along, float across, Paint paint) {
		canvas.drawCircle(horizontal ? along : across, horizontal ? across : along, radius, paint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int count = getPageCount();
		// With radius 3, gap 3 and 4 pages, along = 4*9 - 3 + 1 = 34 and across = 7; the +1 makes
		// up for the fraction the cast drops.
		final int along = (int) (count * (2 * radius + gap) - gap + 1);
		final int across = (int) (2 * radius + 1);
		final boolean horizontal = orientation == HORIZONTAL;
		setMeasuredDimension(
				resolveSize((horizontal ? along : across) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize((horizontal ? across : along) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	public Parcelable onSaveInstanceState() {
		SavedState state = new SavedState(super.onSaveInstanceState());
		state.currentPage = currentPage;
		return state;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// The cast requires the state to be the one made by onSaveInstanceState.
		SavedState savedState = (SavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());
		currentPage = savedState.currentPage;
		requestLayout();
	}

	/**
	 * The current page, kept across a configuration change.
	 */
	public static class SavedState extends BaseSavedState {
		public static final Parcelable.Creator CREATOR = new SavedStateCreator();
		int currentPage;

		SavedState(Parcelable superState) {
			super(superState);
		}

		public SavedState(Parcel in) {
			super(in);
			// Reads in the same order that writeToParcel writes: the superclass state, then
			// currentPage.
			currentPage = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeInt(currentPage);
		}
	}
}
