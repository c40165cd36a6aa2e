/*
 * Rebuilds the line indicator's saved state from a parcel through its Parcel constructor and
 * allocates typed arrays of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.bridenex.gui.components.ViewPagerLineIndicator;

public final class SavedStateCreator2 implements Parcelable.Creator<ViewPagerLineIndicator.SavedState> {
	@Override
	public ViewPagerLineIndicator.SavedState createFromParcel(Parcel in) {
		return new ViewPagerLineIndicator.SavedState(in);
	}

	@Override
	public ViewPagerLineIndicator.SavedState[] newArray(int size) {

		return new ViewPagerLineIndicator.SavedState[size];
	}
}
