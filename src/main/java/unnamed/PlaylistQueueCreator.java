package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.bridenex.playlists.playback.PlaylistQueue;

/**
 * Parcelable creator for PlaylistQueue; the untyped interface methods forward to the typed helpers
 * below so callers can use either form.
 */
public final class PlaylistQueueCreator implements Parcelable.Creator {

	@Override
    public Object createFromParcel(Parcel parcel) {
        return readPlaylistQueue(parcel);
    }

	@Override
    public Object[] newArray(int i) {
        return newPlaylistQueueArray(i);
    }

    /**
     * 
     * Read the object from a Parcel.
     * 
     * @param parcel
     * @return the PlaylistQueue of the parcel
     */
    public PlaylistQueue readPlaylistQueue(Parcel parcel) {
        // Reading order is defined by the PlaylistQueue parcel constructor, which must match how
        // the queue was written.
        return new PlaylistQueue(parcel);
    }

    /**
     * 
     * Creates an array of PlaylistQueue elements.
     * 
     * @param size
     * @return an array of elements
     */
    public PlaylistQueue[] newPlaylistQueueArray(int size) {
        return new PlaylistQueue[size];
    }
}
