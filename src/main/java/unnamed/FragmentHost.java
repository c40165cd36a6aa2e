/*
 * An abstract wrapper with the shape of the support-library FragmentManager: subclasses supply
 * transactions, back-stack popping and listeners, fragment lookup by id or tag, saving fragments
 * into bundles, and state dumps. Besides the DEFAULT_FLAGS constant, the only concrete methods are
 * openTransaction, which forwards to beginTransaction, and the static setLoggingEnabled, which
 * switches FragmentManager debug logging.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.List;

public abstract class FragmentHost {

	public static final int DEFAULT_FLAGS = 1;

	/**
	 * Forwards to the abstract beginTransaction, so each subclass decides where the transaction
	 * comes from.
	 */
	public FragmentTransaction openTransaction() {
		return beginTransaction();
	}

	/**
	 * Sets a static flag, so it applies to every fragment manager.
	 */
	public static void setLoggingEnabled(boolean b) {
		FragmentManager.enableDebugLogging(b);
	}

	public abstract Fragment.SavedState saveFragmentState(Fragment fragment);

	public abstract android.support.v4.app.Fragment getFragment(Bundle bundle,
			String key);

	public abstract FragmentTransaction beginTransaction();

	public abstract void restoreStack(int id, int flags);

	public abstract void addListener(FragmentManager.OnBackStackChangedListener listener);

	public abstract void putFragment(Bundle bundle, String key,
			android.support.v4.app.Fragment fragment);

	/**
	 * Unlike popBackStack, this method and popBackStackByName report a boolean result to the
	 * caller.
	 */
	public abstract boolean popBackStackImmediate(int id, int flags);

	public abstract void popBackStack(String name, int flags);

	public abstract boolean popBackStackByName(String name, int flags);

	public abstract void dumpState(String prefix, FileDescriptor fd,
			PrintWriter writer, String[] args);

	public abstract TrackDisplayInfo getBackStackEntry(int index);

	public abstract void removeListener(FragmentManager.OnBackStackChangedListener listener);

	public abstract boolean executePendingTransactions();

	public abstract void noteStateNotSaved();

	public abstract int getBackStackCount();

	public abstract boolean isStateSaved();

	public abstract List getFragments();

	public abstract Fragment findFragmentByTag(String tag);

	public abstract Fragment findFragmentById(int id);
}
