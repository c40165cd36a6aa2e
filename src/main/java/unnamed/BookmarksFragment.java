/*
 * Runs an activity inside the fragment through a LocalActivityManager. Each fragment lifecycle
 * call is passed on to the manager, and the manager's state is saved under STATE_KEY. The embedded
 * activity's decor view becomes the fragment's view, and options-menu calls go to that activity.
 */
package unnamed;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.bridenex.bookmark.BookmarkController;

/**
 * Bookmarks tab of BookmarkTabActivity. It shows the list screen of BookmarkController, run
 * inside this fragment as an embedded activity, and hands it the options menu.
 */
public class BookmarksFragment extends Fragment {
	private static final String STATE_KEY = "embeddedControllers";
	private LocalActivityManager manager;
	/**
	 * Set in onCreateView. The menu methods call it, so they need the view to have been created
	 * first.
	 */
	private Activity controller;

	/** The list screen this tab shows. */
	protected Class getControllerClass() {
		return BookmarkController.class;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With singleMode true, the manager keeps at most one embedded activity resumed.
		this.manager = new LocalActivityManager(getActivity(), true);
		// Restores the embedded activity's state saved by onSaveInstanceState. On a first creation
		// there is no bundle and null is passed.
		this.manager.dispatchCreate(savedInstanceState == null ? null : savedInstanceState.getBundle(STATE_KEY));
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The simple class name serves as the embedded activity's id. Each subclass therefore gets
		// its own id, and starting the same id again reuses that activity.
		String id = getControllerClass().getSimpleName();
		View view = this.manager.startActivity(id, new Intent(getActivity(), getControllerClass())).getDecorView();
		this.controller = this.manager.getActivity(id);
		// When the view is recreated, the decor view can still sit in its old parent. It must be
		// detached there, because adding a view that already has a parent throws
		// IllegalStateException.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		this.manager.dispatchResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Passes whether the host is finishing, so the embedded activity is paused under the same
		// condition.
		this.manager.dispatchPause(getActivity().isFinishing());
	}

	@Override
	public void onStop() {
		super.onStop();
		this.manager.dispatchStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Destroys the embedded activity, and passes the same finishing flag as onPause.
		this.manager.dispatchDestroy(getActivity().isFinishing());
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stored as a nested bundle, which onCreate reads back.
		outState.putBundle(STATE_KEY, this.manager.saveInstanceState());
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		this.controller.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return this.controller.onOptionsItemSelected(item);
	}
}
