/*
 * A fragment pager adapter that never removes fragments: pages leaving range are hidden, and
 * returning pages are found by a tag built from the container id and item id and shown again. All
 * adds, shows and hides of one update pass share a single transaction that finishUpdate commits
 * and executes at once. setPrimaryItem keeps the menu and user-visible hint on for the current
 * fragment only, and subclasses supply pages through createFragment.
 */
package unnamed;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class TabPagerAdapter2 extends PagerAdapter {
    private static final String TAG = "FragmentPagerAdapter";
    private static final boolean DEBUG = false;
    private FragmentTransaction curTransaction = null;
    private Fragment curFragment = null;
    private final FragmentManager fragmentManager;
    public TabPagerAdapter2(FragmentManager fm) {
        fragmentManager = fm;
    }
    public abstract Fragment createFragment(int position);

    @Override
    public void startUpdate(ViewGroup container) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }
        final long itemId = getItemId(position);
        // Container id 7 and item id 2 give android:switcher:7:2; overriding getItemId changes
        // which stored fragment a position finds.
        String name = makeTag(container.getId(), itemId);
        Fragment fragment = fragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            curTransaction.show(fragment);
        } else {
            fragment = createFragment(position);
            curTransaction.add(container.getId(), fragment, makeTag(container.getId(), itemId));
        }

        // A page that is not the primary one starts with its menu and hint off; setPrimaryItem
        // turns them on later.
        if (fragment != curFragment) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }

        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }
        curTransaction.hide((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != curFragment) {
            if (curFragment != null) {
                curFragment.setMenuVisibility(false);
                curFragment.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            curFragment = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (curTransaction != null) {
            curTransaction.commit();
            curTransaction = null;
            // commit only schedules the work; running it now attaches new fragment views before
            // isViewFromObject compares them.
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        // No pager state is saved, and restoreState ignores its input.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    public long getItemId(int position) {
        return position;
    }

    private static String makeTag(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }
}
