package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.bridenex.rss.Feed;

/**
 * Parcelable creator for Feed; the untyped methods forward to the typed helpers below.
 */
public final class FeedCreator implements Parcelable.Creator {

	@Override
    public Object createFromParcel(Parcel parcel) {
        return readFeed(parcel);
    }

	@Override
    public Object[] newArray(int i) {
        return newFeedArray(i);
    }

    /**
     * 
     * Creates an array of Feed elements.
     * 
     * @param size
     * @return an array of elements
     */
    public Feed[] newFeedArray(int size) {
        return new Feed[size];
    }

    /**
     * 
     * Read the object from a Parcel.
     * 
     * @param parcel
     * @return the Feed of the parcel
     */
    public Feed readFeed(Parcel parcel) {
        // Reading order must match how the Feed was written to the parcel.
        return new Feed(parcel);
    }

}
