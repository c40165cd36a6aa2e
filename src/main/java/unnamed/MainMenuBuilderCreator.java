/*
 * Parcelable.Creator that never reads the parcel and returns a new default MainMenuBuilder, so no
 * parcelled state carries over; newArray returns a typed array of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.bridenex.components.menu.MainMenuBuilder;

public final class MainMenuBuilderCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return createBuilder(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return newBuilderArray(size);
    }

    public MainMenuBuilder createBuilder(Parcel source) {
        return new MainMenuBuilder();
    }

    public MainMenuBuilder[] newBuilderArray(int size) {
        return new MainMenuBuilder[size];
    }
}
