/*
 * Overrides the base up-navigation handler with the platform's own calls: the parent intent from
 * the manifest, shouldUpRecreateTask to decide whether a new task must be built, and navigateUpTo
 * to go back.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;

/**
 * Up navigation from Android 4.1: the platform's parentActivityName and up methods, falling back
 * to the meta-data where the manifest names no parent.
 */
class JellyBeanIntentHandler extends BaseIntentHandler {

	@Override
	public Intent createIntent(Activity activity) {
		Intent intent = activity.getParentActivityIntent();
		return intent != null ? intent : super.createIntent(activity);
	}

	@Override
	public String getLabel(Context context, ActivityInfo activityInfo) {
		// The label is the parent's class name as written in the manifest, not a display title.
		return activityInfo.parentActivityName != null ? activityInfo.parentActivityName : super.getLabel(context, activityInfo);
	}

	@Override
	public boolean canHandle(Activity activity, Intent intent) {
		return activity.shouldUpRecreateTask(intent);
	}

	@Override
	public void launch(Activity activity, Intent intent) {
		activity.navigateUpTo(intent);
	}
}
