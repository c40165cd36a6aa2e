/*
 * Implements the click, long-click, touch and position callbacks with empty bodies. The long-click
 * and touch handlers still return true, which tells Android the event was consumed. A view that
 * uses this as its touch listener therefore gets no default handling, clicks included.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.bridenex.gui.main.vega.VegaTActivity;

public class VegaTTouchListener implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener, PositionListener {

    private VegaTActivity activity;
    private TrackSwipeView listener;
    private VegaMusicView views;

    public VegaTTouchListener(VegaTActivity activity) {
        this.activity = activity;
        init();
    }

    private void init() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;

    }

    @Override
    public void positionChanged(long position, int duration, long track) {
    }

    public VegaMusicView getVegaView() {
        return views;
    }

}
