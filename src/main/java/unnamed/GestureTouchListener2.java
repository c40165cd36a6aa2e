/*
 * Forwards every touch on its view to the activity's gesture detector and returns whether the
 * detector consumed it.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.bridenex.MainActivity;

public class GestureTouchListener2 implements View.OnTouchListener {
    final MainActivity activity;

    public GestureTouchListener2(final MainActivity activity) {
        this.activity = activity;
    }

    public boolean onTouch(View v, MotionEvent event) {
        return MainActivity.getGestureDetector(activity).onTouchEvent(event);
    }
}
