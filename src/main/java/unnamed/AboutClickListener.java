/*
 * Forwards any click on the view it is attached to into the about screen's openRegistration call.
 */
package unnamed;

import android.view.View;

import com.bridenex.gui.about.AboutActivity;

public class AboutClickListener implements View.OnClickListener {

    final AboutActivity activity;

    public AboutClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openRegistration();
    }
}
