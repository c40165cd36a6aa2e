/*
 * Handles a tap in a list dialog whose entries are NamedAction objects, and picks between two
 * behaviours based on a global option.
 */
package unnamed;

import android.content.DialogInterface;

import com.bridenex.MainActivity;
import com.bridenex.components.options.Options;

import java.util.ArrayList;

public class ActionListClickListener2 implements DialogInterface.OnClickListener {
    final ArrayList actions;
    final MainActivity activity;

    public ActionListClickListener2(final MainActivity activity, final ArrayList actions) {
        this.activity = activity;
        this.actions = actions;
    }

    /**
     * Outside experimental player mode, the tapped index is ignored and the playback speed screen
     * opens. Otherwise which must be a valid index into actions, and that element runs.
     */
    public void onClick(DialogInterface dialog, int which) {
        if (!Options.useExperimentalPlayerMode)
            activity.openPlaybackSpeed();
        else
            ((NamedAction) actions.get(which)).run();
    }
}
