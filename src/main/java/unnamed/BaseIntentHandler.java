/*
 * Finds the Up target from the activity's parent meta-data through NavUtils. getLabel expands the
 * parent class name. canHandle decides whether the task needs rebuilding, and launch clears back
 * to the parent and closes the current screen.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

/**
 * Up navigation before Android 4.1: the parent is read from the activity's
 * "android.support.PARENT_ACTIVITY" meta-data.
 */
class BaseIntentHandler implements IntentHandler {

	@Override
	public Intent createIntent(Activity activity) {
		try {
			return NavUtils.getParentActivityIntent(activity, activity.getComponentName());
		} catch (PackageManager.NameNotFoundException e) {
			// Returns null when the package manager does not know the activity's component.
			return null;
		}
	}

	/** A leading '.' in the name stands for the application's package. */
	@Override
	public String getLabel(Context context, ActivityInfo activityInfo) {
		String parent = activityInfo.metaData == null ? null : activityInfo.metaData.getString(NavUtils.PARENT_ACTIVITY_KEY);
		// For example, ".Player" in package "a.b" becomes "a.b.Player". Absolute names and null
		// are returned unchanged.
		return parent != null && parent.startsWith(".") ? context.getPackageName() + parent : parent;
	}

	/** The task is rebuilt when the activity was started from outside (not as the main entry). */
	@Override
	public boolean canHandle(Activity activity, Intent intent) {
		String action = activity.getIntent().getAction();
		// An intent with no action gives false, just as ACTION_MAIN does.
		return action != null && !action.equals(Intent.ACTION_MAIN);
	}

	@Override
	public void launch(Activity activity, Intent intent) {
		// CLEAR_TOP brings an existing parent instance forward and removes the activities above
		// it. finish then closes this activity so that Back cannot return to it.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		activity.finish();
	}
}
