/*
 * Fragment-backed PagerAdapter that keeps a fragment for each live page and, when a page is
 * destroyed, keeps only its saved state so the page can be rebuilt later. instantiateItem and
 * destroyItem queue adds and removes on one shared transaction, which finishUpdate commits and
 * flushes. Two lists indexed by page position hold live fragments and saved states, padded with
 * nulls. saveState and restoreState carry both lists through a Bundle.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pager adapter that uses a {@link android.support.v4.app.Fragment} to manage
 * each page. This class also handles saving and restoring of fragment's state.
 *
 * <p>When pages are destroyed, their fragment is removed, only keeping the
 * saved state of that fragment.
 */
public abstract class StatePagerAdapter extends PagerAdapter {
	private static final String TAG = "FragmentStatePagerAdapter";
	private static final boolean DEBUG = false;

	/**
	 * Host that supplies transactions and saves, stores and restores fragment state.
	 */
	private final FragmentHost fragmentManager;
	/**
	 * Open transaction shared by the adds and removes of one update, or null when none is pending.
	 */
	private FragmentTransaction curTransaction = null;

	/**
	 * Saved state per position, with null where no page has been destroyed.
	 */
	private ArrayList<Fragment.SavedState> savedStates = new ArrayList<Fragment.SavedState>();
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * The one fragment whose menu and user-visible hint are turned on.
	 */
	private Fragment currentPrimary = null;

	public StatePagerAdapter(FragmentHost fm) {
		fragmentManager = fm;
	}

	/**
	 * Return the Fragment associated with a specified position.
	 */
	public abstract Fragment getItem(int position);

	@Override
	public void startUpdate(ViewGroup container) {
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// If we already have this item instantiated, there is nothing
		// to do.
		if (fragments.size() > position) {
			Fragment f = fragments.get(position);
			if (f != null) {
				return f;
			}
		}

		if (curTransaction == null) {
			curTransaction = fragmentManager.beginTransaction();
		}

		Fragment fragment = getItem(position);
		// A state saved when this position was destroyed earlier is applied before the fragment is
		// added, so the page comes back as it was.
		if (savedStates.size() > position) {
			Fragment.SavedState fss = savedStates.get(position);
			if (fss != null) {
				fragment.setInitialSavedState(fss);
			}
		}
		// Pads with nulls so set works. For example, with size 2 and position 4 the loop adds
		// three nulls.
		while (fragments.size() <= position) {
			fragments.add(null);
		}
		// New pages start hidden, and setPrimaryItem later turns on the current page's menu and
		// hint.
		fragment.setMenuVisibility(false);
		fragment.setUserVisibleHint(false);
		fragments.set(position, fragment);
		curTransaction.add(container.getId(), fragment);

		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		Fragment fragment = (Fragment) object;

		if (curTransaction == null) {
			curTransaction = fragmentManager.beginTransaction();
		}
		while (savedStates.size() <= position) {
			savedStates.add(null);
		}
		// The state is kept and the live reference cleared, so a later instantiateItem for this
		// position builds a new fragment from that state.
		savedStates.set(position, fragmentManager.saveFragmentState(fragment));
		fragments.set(position, null);

		curTransaction.remove(fragment);
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		if (curTransaction != null) {
			// commitAllowingStateLoss commits even after the host has saved its state.
			// executePendingTransactions then applies the queued work at once instead of later.
			curTransaction.commitAllowingStateLoss();
			curTransaction = null;
			fragmentManager.executePendingTransactions();
		}
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		Fragment fragment = (Fragment) object;
		// Switches only when the primary changes, so repeated calls for the same page do nothing.
		if (fragment != currentPrimary) {
			if (currentPrimary != null) {
				currentPrimary.setMenuVisibility(false);
				currentPrimary.setUserVisibleHint(false);
			}
			if (fragment != null) {
				fragment.setMenuVisibility(true);
				fragment.setUserVisibleHint(true);
			}
			currentPrimary = fragment;
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// A page's view is the fragment's root view.
		return ((Fragment) object).getView() == view;
	}

	@Override
	public Parcelable saveState() {
		Bundle state = null;
		// Saved states go under "states", and each live fragment goes under "f" plus its position,
		// for example "f2" for position 2.
		if (savedStates.size() > 0) {
			state = new Bundle();
			Fragment.SavedState[] fss = new Fragment.SavedState[savedStates.size()];
			savedStates.toArray(fss);
			state.putParcelableArray("states", fss);
		}
		for (int i = 0; i < fragments.size(); i++) {
			Fragment f = fragments.get(i);
			if (f != null) {
				if (state == null) {
					state = new Bundle();
				}
				String key = "f" + i;
				fragmentManager.putFragment(state, key, f);
			}
		}
		// Returns null when there are no saved states and no live fragments.
		return state;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		if (state != null) {
			Bundle bundle = (Bundle) state;
			bundle.setClassLoader(loader);
			Parcelable[] fss = bundle.getParcelableArray("states");
			// Both lists are replaced rather than merged.
			savedStates.clear();
			fragments.clear();
			if (fss != null) {
				for (int i = 0; i < fss.length; i++) {
					savedStates.add((Fragment.SavedState) fss[i]);
				}
			}
			Iterable<String> keys = bundle.keySet();
			for (String key : keys) {
				// Only keys starting with "f" are fragment entries, and the number after the "f"
				// is the position.
				if (key.startsWith("f")) {
					int index = Integer.parseInt(key.substring(1));
					Fragment f = fragmentManager.getFragment(bundle, key);
					if (f != null) {
						while (fragments.size() <= index) {
							fragments.add(null);
						}
						// Restored fragments start with the menu hidden until setPrimaryItem picks
						// one.
						f.setMenuVisibility(false);
						fragments.set(index, f);
					} else {
						Log.w(TAG, "Bad fragment at key " + key);
					}
				}
			}
		}
	}

}
