/*
 * Parcelable.Creator that never reads the parcel and always returns a new default
 * PlaybackSpeedMenuBuilder; newArray returns a typed PlaybackSpeedMenuBuilder array of the
 * requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.bridenex.components.menu.PlaybackSpeedMenuBuilder;

public final class PlaybackSpeedMenuBuilderCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return createBuilder(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return newBuilderArray(size);
    }

    public PlaybackSpeedMenuBuilder createBuilder(Parcel source) {
        return new PlaybackSpeedMenuBuilder();
    }

    public PlaybackSpeedMenuBuilder[] newBuilderArray(int size) {
        return new PlaybackSpeedMenuBuilder[size];
    }
}
