/*
 * Hosts the dial renderer in a translucent GLSurfaceView that redraws only on request and turns
 * touches into progress values. A touch inside a fixed region, or any touch once tracking has
 * begun, becomes an angle around the anchor view's centre, then a progress value through
 * angleToProgress, which goes to the listener. The drawn rotation changes only through
 * setProgress. Max and progress live in the renderer's SeekBar state.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.View;

import com.bridenex.MainActivity;

/**  
 * A circular dial view that works like a SeekBar: touching and rotating over the dial sets its value.
 */
public class CircularSeekView extends GLSurfaceView {

	private DialChangeListener listener;
	private CircularProgressRenderer renderer;
	/**
	 * Dial angles in degrees for progress 0 and for max; setProgress and angleToProgress map
	 * linearly between them.
	 */
	private float startAngle, endAngle;
	View anchorView = null;
	/**
	 * Anchor centre and vertical bounds in screen coordinates, refreshed from the anchor before
	 * each touch.
	 */
	private int centerX = 0;
	private int centerY = 0;
	private int anchorTop = 0;
	private int anchorBottom = 0;
	
	public static float degreesPerRadian = 57.295776f; 
	/**
	 * True from a handled press until its release, so moves that leave the hit region keep
	 * tracking.
	 */
	private boolean touching = false;
	
	public CircularSeekView(Context context, int startAngle, int endAngle, boolean landscape) {
		super(context);
		this.startAngle = startAngle;
		this.endAngle = endAngle;
		setup(context, landscape);
	}
	
	public CircularSeekView(Context context, int startAngle, int endAngle, boolean landscape, View anchorView) {
		super(context);
		this.anchorView = anchorView;
		
		this.startAngle = startAngle;
		this.endAngle = endAngle;

		setup(context, landscape);
	}
	
	/**
	 * GLSurfaceView needs the client version set before setRenderer and the render mode set after
	 * it; the 8-bit alpha config and TRANSPARENT format let views behind the dial show through.
	 */
	private void setup(Context context, boolean landscape) {
		// Set the Renderer for drawing on the GLSurfaceView
		setEGLContextClientVersion(2);
		setEGLConfigChooser(8, 8, 8, 8, 0, 0);
		
		renderer = new CircularProgressRenderer(context, landscape);
		super.setRenderer(renderer);

		getHolder().setFormat(PixelFormat.TRANSPARENT);

		// Render the view only when there is a change in the drawing data.
		setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
	}
	
	public void setMax(int max) {
		renderer.setMax(max);
	}
	
	public int getProgress() {
		return renderer.getProgress();
	}
	
	public void setAnchorView(View anchorView) {
		this.anchorView = anchorView;
		
		updateAnchorRect();
	}
	
	private void updateAnchorRect() {
		if(anchorView != null) {
			int width = anchorView.getWidth();
	        int height = anchorView.getHeight();
			
			Rect anchorRect = new Rect();
			anchorView.getGlobalVisibleRect(anchorRect);
		
	        // For example, an anchor visible from x 100 with width 400 gives centerX 300.
	        this.centerX = width / 2 + anchorRect.left;
	        this.centerY = anchorRect.top + (height / 2);
	        
	        this.anchorTop = anchorRect.top;
	        this.anchorBottom = anchorRect.bottom;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		float x = e.getX();
		float y = e.getY();
		
		updateAnchorRect();
		
		int orientation = MainActivity.getOrientation();
		
		if(orientation == Configuration.ORIENTATION_PORTRAIT){
		
			// The hit region uses view coordinates from getX and getY; ACTION_DOWN falls through
			// into ACTION_MOVE, so the press point itself reports progress.
			if ((y>510 && ((x>140) && (x<420))) || touching) {
				switch (e.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (listener != null)
						listener.onStartTrackingTouch(renderer);
				case MotionEvent.ACTION_MOVE:

					touching = true;
					int dialRadius = 164;
					// The reference point lies straight right of the centre, so the formula
					// reduces to atan(dy/dx): a touch 50 px left and 50 px below gives -45°,
					// shifted to 135°, and 50 right and 50 below gives 45°.
					double refX = centerX + dialRadius;
					double refY = centerY;
					
					// angle between the touch point and the reference point, seen from the dial center
					double argument = (refX - centerX) * (y - (double) centerY) - (x - (double) centerX) * (refY - centerY);
					double divider = (x - (double) centerX) * (refX - centerX) + (y - (double) centerY) * (refY - centerY);
					float angle = (float)Math.atan(argument / divider) * degreesPerRadian;
					
					if (angle < 0) {
						angle = 180+angle;
					}
					
					// Touches above the centre pin the angle to 0.
					if (y < centerY) {
						angle = 0;
					}
					
					// listener may be unset here, as in the other cases.
					if (listener != null)
						listener.onProgressChanged(this.renderer, angleToProgress(angle), true);
					requestRender();
					break;
				case MotionEvent.ACTION_UP:
					touching = false;
					if (listener != null)
						listener.onStopTrackingTouch(renderer);
				}
				
				return true;
			}
		} else {
			// Landscape swaps the axes of the hit region.
			if ((x>510 && ((y>140) && (y<420))) || touching) {
				switch (e.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (listener != null)
						listener.onStartTrackingTouch(renderer);
				case MotionEvent.ACTION_MOVE:

					touching = true;
					
					int dialRadius = 120;
					
					// Angles are measured from a direction 5° above the horizontal; results under
					// -38 are shifted by 180, values over 90 are clamped to 90, and touches above
					// the point at -37° on radius 174 are pinned to -37.
					Point centerPoint = pointOnCircle(centerX, centerY, dialRadius, -5);
					double refX = centerPoint.x;
					double refY = centerPoint.y;

					// angle between the touch point and the reference point, seen from the dial center
					double argument = (refX - centerX) * (y - (double) centerY) - (x - (double) centerX) * (refY - centerY);
					double divider = (x - (double) centerX) * (refX - centerX) + (y - (double) centerY) * (refY - centerY); 
					
					float angle = (float)Math.atan(argument / divider) * degreesPerRadian;
					
					if (angle < -38) {
						angle = 180 + angle;
					}
					
					if (angle > 90) {
						angle = 90;
					}
					
					Point topPoint = pointOnCircle(centerX, centerY, 174, -37);
					
					if (y < topPoint.y) {
						angle = -37;
					}
					
					if (listener != null)
						listener.onProgressChanged(this.renderer, angleToProgress(angle), true);
					requestRender();
					break;
				case MotionEvent.ACTION_UP:
					touching = false;
					if (listener != null)
						listener.onStopTrackingTouch(renderer);
				}
				
				return true;
			}
		}
		
		return super.onTouchEvent(e);
	}
	
	/**
	 * Inverse of angleToProgress: with startAngle 180, endAngle 0 and max 100, progress 25 gives a
	 * rotation of 180-1.8*25=135.
	 */
	public void setProgress(int progress) {
		renderer.setDialRotation(startAngle - (startAngle - endAngle) / renderer.getMax() * progress);
		renderer.setProgress(progress);
		requestRender();
	}

	/**
	 * A linear map truncated toward zero by the int cast; angle 135 in the example above gives 25,
	 * and angles beyond either end give values outside 0..max.
	 */
	public int angleToProgress(float angle) {
		return (int)((startAngle - angle) * renderer.getMax() / (startAngle - endAngle));
	}
	
	public void setListener(DialChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * Uses screen coordinates, where y grows downward, so negative angles give points above the
	 * centre.
	 */
	private Point pointOnCircle(int centerX, int centerY, int radius, float angleInDegrees) {
		Point p = new Point();
		double dToRad = Math.PI / 180;
		double angleInRadians = angleInDegrees * dToRad;
		
		p.x = (int) Math.round(centerX + radius * Math.cos(angleInRadians));
		p.y = (int) Math.round(centerY + radius * Math.sin(angleInRadians));

		return p;
	}
}
