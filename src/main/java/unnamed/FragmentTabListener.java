/*
 * Swaps a tab's fragment in and out of R.id.fragment_content, using the transaction the action bar
 * passes in. Selecting a tab looks the fragment up by tag and adds a new instance only when none
 * exists; otherwise it reattaches the one found. Unselecting detaches the fragment without
 * removing it, so the next selection finds it again by the same tag.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;

import com.bridenex.R;

/**
 * Shows the fragment of an action-bar tab in R.id.fragment_content, tagged with the fragment's
 * simple class name. A fragment restored by the fragment manager is reused.
 */
public class FragmentTabListener implements ActionBar.TabListener {
	private final FragmentActivity activity;
	private final Class fragmentClass;
	private final String tag;
	/** Skips the first selection: the tab is selected only while another tab is being restored. */
	private boolean skipSelection;

	public FragmentTabListener(FragmentActivity activity, Class fragmentClass, boolean skipFirstSelection) {
		this.activity = activity;
		this.fragmentClass = fragmentClass;
		// Two listeners built for the same fragment class share this tag, and so they share one
		// fragment.
		this.tag = fragmentClass.getSimpleName();
		this.skipSelection = skipFirstSelection;
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		// Only the first call after construction is skipped; later selections go through.
		if (skipSelection) {
			skipSelection = false;
			return;
		}
		Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
		if (fragment == null) {
			// Fragment.instantiate needs a public no-argument constructor on fragmentClass.
			ft.add(R.id.fragment_content, Fragment.instantiate(activity, fragmentClass.getName()), tag);
		} else {
			ft.attach(fragment);
		}
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
		Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
		if (fragment != null) {
			ft.detach(fragment);
		}
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}
}
