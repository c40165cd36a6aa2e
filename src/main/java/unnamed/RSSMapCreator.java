package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.bridenex.rss.RSSMap;

/**
 * Parcelable creator for RSSMap; the untyped methods forward to the typed helpers below.
 */
public final class RSSMapCreator implements Parcelable.Creator {

	@Override
    public Object createFromParcel(Parcel parcel) {
        return readRSSMap(parcel);
    }

	@Override
    public Object[] newArray(int i) {
        return newRSSMapArray(i);
    }

    /**
     * 
     * Creates an array of RSSMap elements.
     * 
     * @param size
     * @return an array of elements
     */
    public RSSMap[] newRSSMapArray(int size) {
        return new RSSMap[size];
    }

    /**
     * 
     * Read the object from a Parcel.
     * 
     * @param parcel
     * @return the RSSMap of the parcel
     */
    public RSSMap readRSSMap(Parcel parcel) {
        // Reading order must match how the RSSMap was written to the parcel.
        return new RSSMap(parcel);
    }

}
