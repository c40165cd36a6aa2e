/*
 * Pager adapter that gets its page count and its fragments from a TabFragmentActivity, so the
 * pages follow the activity's tabs.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.bridenex.components.tabactivity.TabFragmentActivity;

public class TabPagerAdapter extends TabPagerAdapter2 {
	
	final TabFragmentActivity activity;

	public TabPagerAdapter(TabFragmentActivity activity, FragmentManager context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return TabFragmentActivity.getActivityTabCount(activity);
	}

	@Override
	public Fragment createFragment(int position) {
		// Asks the activity for the fragment at this position; the adapter keeps no fragments of
		// its own.
		return activity.getFragmentActivity(position);
	}

}
