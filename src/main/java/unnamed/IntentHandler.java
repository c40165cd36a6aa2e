package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;

/**
 * To be used as internal adapter kind of interface to handle various intent types.
 */
interface IntentHandler {

    /**
     * Just to construct an intent.
     */
    Intent createIntent(Activity activity);

    /**
     * Gets human readable name for this activity.
     */
    String getLabel(Context context, ActivityInfo activityInfo);

    /**
     * Tells whether this handler applies to the given intent in this activity.
     */
    boolean canHandle(Activity activity, Intent intent);

    void launch(Activity activity, Intent intent);
}
