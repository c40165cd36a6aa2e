/*
 * Turns touches on the gallery into rotation and shift of the three cover planes held by the
 * activity's renderer. On release it hands the total drag distance to a SwingAnimator thread.
 * Press coordinates are recorded on ACTION_DOWN, and lastX is refreshed as moves arrive.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.bridenex.gui.main.vega.gallery.GActivity;

public class GalleryTouchListener implements View.OnTouchListener {

    final GActivity activity;
    float startX;
    float startY;
    float lastX;
    float lastY;
    float upX;
    float upY;

    public GalleryTouchListener(GActivity activity) {
        this.activity = activity;
        startX = 0f;
        startY = 0f;
        lastX = 0f;
        lastY = 0f;
        upX = 0f;
        upY = 0f;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Masking drops the pointer-index bits, so multi-touch variants of the same action fall
        // into these cases.
        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                startX = motionEvent.getX();
                startY = motionEvent.getY();
                lastX = motionEvent.getX();
                lastY = motionEvent.getY();
                break;
            case MotionEvent.ACTION_UP:
                upX = motionEvent.getX();
                upY = motionEvent.getY();
                float deltaX = Math.abs(startX - upX);
                // This passes the absolute horizontal distance between press and release, not a
                // speed, and the animation runs off the UI thread.
                new Thread(new SwingAnimator(this, deltaX)).start();
                break;
            case MotionEvent.ACTION_MOVE:
                // This is the incremental delta since the previous event; for example, 10 px with
                // angleScale 0.5 and offsetScale 0.01 gives moveX 5 and moveY 0.1.
                float deltaX2 = motionEvent.getX() - lastX;
                float moveX = deltaX2 * activity.renderer.angleScale;
                float moveY = deltaX2 * activity.renderer.offsetScale;
                if (motionEvent.getX() < lastX) {
                    // Plane 2 turns opposite to planes 0 and 1, while all three planes
                    // shift together.
                    activity.renderer.planes[2].angle += moveX;
                    activity.renderer.planes[0].angle -= moveX;
                    activity.renderer.planes[1].angle -= moveX;
                    activity.renderer.planes[2].x += moveY;
                    activity.renderer.planes[0].x += moveY;
                    activity.renderer.planes[1].x += moveY;
                } else {
                    activity.renderer.planes[2].angle += moveX;
                    activity.renderer.planes[0].angle -= moveX;
                    activity.renderer.planes[1].angle -= moveX;
                    activity.renderer.planes[2].x += moveY;
                    activity.renderer.planes[0].x += moveY;
                    activity.renderer.planes[1].x += moveY;
                }
                // Updating lastX makes the next move apply only the newly covered distance.
                lastX = motionEvent.getX();
                break;
        }
        // Always returning true keeps the move and up events of the gesture coming to this
        // listener.
        return true;
    }
}
