/*
 * Drag-to-reorder for a list. A down touch on a row's right-hand handle snapshots the row and
 * opens a floating window showing it. Later moves shift that window, track the target position and
 * scroll near the edges. Up removes the window and reports the move. A non-null dragView is what
 * marks a drag in progress.
 */
package com.bridenex.gui.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import unnamed.PageChangeListener;

/**
 * A ListView whose rows are dragged to a new place by the handle at their right end; a floating
 * image of the row follows the finger and the drop is reported to the listener as (from, to).
 * Shaped like the Android Music app's TouchInterceptor.
 */
public class TouchInterceptor extends ListView {

	private final int handleWidth;
	private PageChangeListener dropListener;
	private WindowManager windowManager;
	private WindowManager.LayoutParams windowParams;
	private ImageView dragView;
	private Bitmap dragBitmap;
	/** Position the drag started at, and the one the row would drop at. */
	private int srcDragPos;
	private int dragPos;
	/** Touch offset inside the dragged row, and the list's offset on the screen. */
	private int dragPointY;
	private int coordOffsetY;

	public TouchInterceptor(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 64 density-independent pixels converted to screen pixels, e.g. 128 at density 2.
		handleWidth = (int) (64 * context.getResources().getDisplayMetrics().density);
	}

	/**
	 * Sets the listener told of each drop, as onPageChanged(from, to).
	 */
	public void setPageChangeListener(PageChangeListener listener) {
		dropListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (dropListener != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			int position = pointToPosition(x, y);
			// Only a touch on a real row within handleWidth of the right edge starts a drag; any
			// other down touch ends a leftover drag.
			if (position != INVALID_POSITION && x > getWidth() - handleWidth) {
				View item = getChildAt(position - getFirstVisiblePosition());
				dragPointY = y - item.getTop();
				// Raw y minus local y gives the list's top on the screen, which is needed because
				// the floating window is placed in screen coordinates.
				coordOffsetY = (int) ev.getRawY() - y;
				item.setDrawingCacheEnabled(true);
				// The cache is copied before caching is turned off, because the floating image
				// must outlive it.
				Bitmap bitmap = Bitmap.createBitmap(item.getDrawingCache());
				item.setDrawingCacheEnabled(false);
				startDragging(bitmap, y);
				srcDragPos = position;
				dragPos = position;
				return false;
			}
			stopDragging();
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragView == null) {
			return super.onTouchEvent(ev);
		}
		int y = (int) ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// Places the image so that the point first touched in the row stays under the finger.
			windowParams.y = y - dragPointY + coordOffsetY;
			windowManager.updateViewLayout(dragView, windowParams);
			// Between rows this gives INVALID_POSITION and the last valid target is kept; x is 0
			// because only the row under y matters.
			int position = pointToPosition(0, y);
			if (position != INVALID_POSITION) {
				dragPos = position;
			}
			// near the top or bottom edge the list scrolls under the dragged row
			if (y < getHeight() / 6) {
				// For a 600 px list, moves above y 100 or below y 500 scroll by 50 px over 50 ms.
				smoothScrollBy(-getHeight() / 12, 50);
			} else if (y > getHeight() * 5 / 6) {
				smoothScrollBy(getHeight() / 12, 50);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			stopDragging();
			// A cancel, or a drop on the starting row, ends the drag without telling the listener.
			if (ev.getAction() == MotionEvent.ACTION_UP && dragPos != srcDragPos) {
				dropListener.onPageChanged(srcDragPos, dragPos);
			}
			break;
		}
		return true;
	}

	private void startDragging(Bitmap bitmap, int y) {
		stopDragging();
		windowParams = new WindowManager.LayoutParams();
		windowParams.gravity = Gravity.TOP | Gravity.LEFT;
		windowParams.y = y - dragPointY + coordOffsetY;
		windowParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		windowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		// FLAG_NOT_TOUCHABLE lets touches pass through the floating window, so the list keeps
		// getting the move events.
		windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		windowParams.format = PixelFormat.TRANSLUCENT;
		dragView = new ImageView(getContext());
		dragView.setImageBitmap(bitmap);
		dragBitmap = bitmap;
		windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(dragView, windowParams);
	}

	private void stopDragging() {
		if (dragView != null) {
			windowManager.removeView(dragView);
			dragView = null;
		}
		if (dragBitmap != null) {
			// The bitmap is recycled only after the view showing it has been removed.
			dragBitmap.recycle();
			dragBitmap = null;
		}
	}
}
