/*
 * A Parcelable.Creator for SavedBookmark. createFromParcel builds one through SavedBookmark's
 * Parcel constructor, and newArray returns a null-filled SavedBookmark array of the requested
 * size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.bridenex.bookmark.SavedBookmark;

public final class SavedBookmarkCreator implements Parcelable.Creator {

    public Object createFromParcel(Parcel parcel) {
        return readBookmark(parcel);
    }

    public Object[] newArray(int i) {
        return newBookmarkArray(i);
    }

    public SavedBookmark readBookmark(Parcel source) {
        return new SavedBookmark(source);
    }

    public SavedBookmark[] newBookmarkArray(int i) {
        return new SavedBookmark[i];
    }
}
