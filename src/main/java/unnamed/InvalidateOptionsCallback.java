/*
 * Posted runnable that asks the fragment's activity to rebuild its options menu; when the fragment
 * is no longer attached, getActivity returns null and nothing happens.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * Rebuilds the options menu of the fragment's activity, whose items depend on the list's checks.
 */
class InvalidateOptionsCallback implements Runnable {
	private final Fragment fragment;

	InvalidateOptionsCallback(Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		FragmentActivity activity = this.fragment.getActivity();
		if (activity != null) {
			activity.supportInvalidateOptionsMenu();
		}
	}
}
