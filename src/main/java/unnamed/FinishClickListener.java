/*
 * Closes the help activity on any click by calling finish on the activity given at construction.
 */
package unnamed;

import android.view.View;

import com.bridenex.gui.about.StartHelpActivity;

public class FinishClickListener implements View.OnClickListener {

    final StartHelpActivity activity;

    public FinishClickListener(StartHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
