/*
 * Treats a fast rightward fling on a drag-sort list as a removal. When the horizontal velocity
 * exceeds 1000 and the finger ends past two thirds of the list's drawing width, it stops the drag,
 * removes the item at the drag position and marks the interceptor as flung.
 */
package unnamed;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.bridenex.gui.components.TouchInterceptor;

public class FlingListener extends GestureDetector.SimpleOnGestureListener {
	final TouchInterceptor interceptor;
	
	public FlingListener(TouchInterceptor interceptor) {
		this.interceptor = interceptor;
	}	
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, final float velocityY) {
		
		boolean result = true;
		if (TouchInterceptor.getListView(interceptor) != null){
			if (velocityX > 1000.0F){
				final Rect listBounds = TouchInterceptor.getTempRect(interceptor);
				TouchInterceptor.getListView(interceptor).getDrawingRect(listBounds);
	
				// Integer math: a right edge of 600 gives a threshold of 400.
				if (e2.getX() > listBounds.right * 2 / 3){
					interceptor.stopDragging();
					TouchInterceptor.getRemoveListener(interceptor).remove(TouchInterceptor.getDragPosition(interceptor));
					TouchInterceptor.setFlung(interceptor, true);
				}
			}
		}
		else {
			result = false;
		}
		return result;
	}
	
}
