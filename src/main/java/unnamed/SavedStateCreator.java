/*
 * Rebuilds CirclePageIndicator.SavedState objects from a Parcel for the Parcelable framework. The
 * untyped interface methods createFromParcel and newArray forward to the typed helpers fromParcel
 * and newSavedStateArray.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.bridenex.gui.components.CirclePageIndicator;

// Parcelable.Creator for SavedState
public final class SavedStateCreator implements Parcelable.Creator
{
    public CirclePageIndicator.SavedState fromParcel(Parcel in) {
        return new CirclePageIndicator.SavedState(in);
    }

    public CirclePageIndicator.SavedState[] newSavedStateArray(int size) {
        return new CirclePageIndicator.SavedState[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel)
    {
        return fromParcel(parcel);
    }

    @Override
    public Object[] newArray(int i)
    {
        return newSavedStateArray(i);
    }
}
