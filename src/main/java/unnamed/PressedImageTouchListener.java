/*
 * Shows the pressed play-button image on every touch event it receives. It never restores the
 * normal image. It returns false, so the event is not consumed and other handlers on the view
 * still receive it.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.bridenex.R;
import com.bridenex.gui.about.StartHelpActivity;

/**
 * Changes the image when it is touched.
 */
public class PressedImageTouchListener implements View.OnTouchListener {

    final StartHelpActivity activity;
    final ImageView imageView;

    public PressedImageTouchListener(StartHelpActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        imageView.setImageResource(R.drawable.start_play_button_pressed);
        return false;
    }
}
