/*
 * Parcelable creator that rebuilds FragmentTabHost.SavedState objects from a parcel and allocates
 * typed arrays of them. The untyped interface methods delegate to the typed ones.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.FragmentTabHost;

/**
 * Creates FragmentTabHost saved states from a Parcel.
 */
public final class SavedStateCreator3 implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel arg0) {
		return createState(arg0);
	}

	@Override
	public Object[] newArray(int arg0) {
		return newStateArray(arg0);

	}

	public FragmentTabHost.SavedState createState(Parcel arg0) {
		return new FragmentTabHost.SavedState(arg0, null);
	}

	public FragmentTabHost.SavedState[] newStateArray(int arg0) {
		// Every entry of the new array starts as null.
		return new FragmentTabHost.SavedState[arg0];
	}
}
