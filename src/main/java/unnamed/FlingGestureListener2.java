/*
 * Maps a horizontal fling to a pair of slide animations on the shared controller.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.bridenex.MainActivity;
import com.bridenex.R;

public class FlingGestureListener2 extends GestureDetector.SimpleOnGestureListener {
    final MainActivity activity;

    public FlingGestureListener2(final MainActivity activity) {
        this.activity = activity;
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        Animation in = null;
        Animation out = null;
        try {
            // Distance is truncated to whole pixels, so a drag under one pixel counts as none.
            final int horizontalSwipe = (int) (e2.getX() - e1.getX());

            int verticalSwipe = (int) (e2.getY() - e1.getY());
            // Example: x from 100 to 40 with velocityX -800 and velocityY 200 gives -60.
            // Horizontal velocity dominates, so the left pair plays through animateOut.
            if (Math.abs(horizontalSwipe) > 0 && Math.abs(velocityX) > Math.abs(velocityY)) {
                if (velocityX > 0.0F) {
                    in = AnimationUtils.loadAnimation(MainActivity.instance.getApplicationContext(), R.anim.push_right_in);
                    out = AnimationUtils.loadAnimation(MainActivity.instance.getApplicationContext(), R.anim.push_right_out);
                    MainActivity.getController().animateIn(in, out);
                } else {
                    in = AnimationUtils.loadAnimation(MainActivity.instance.getApplicationContext(), R.anim.push_left_in);
                    out = AnimationUtils.loadAnimation(MainActivity.instance.getApplicationContext(), R.anim.push_left_out);
                    MainActivity.getController().animateOut(in, out);
                }
                // Returning true marks the fling consumed; vertical or zero-distance flings fall
                // through to false.
                return true;
            }
        } catch (Exception e) {
            // Any failure, such as a null event or a failed animation load, is reported and the
            // fling is left unconsumed.
            ExceptionReporter.handleException(e);
        }
        return false;
    }
}
