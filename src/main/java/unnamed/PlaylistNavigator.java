/*
 * Keeps the current playlist, the playing index, the repeat mode and an optional
 * RatingShuffleOrder in one process-wide instance whose state methods synchronize on it. Moving
 * methods first drain the PlaylistQueue, then honour repeat one, then follow the shuffle order if
 * one exists, else step through the list with wrap-around; each returns the track id at the new
 * index, or -1. shuffleOrder is non-null only while shuffle is on and a playlist is set, and
 * setPlaylist, cycleItem and getFirstTrackId rebuild it from the current index.
 */
package unnamed;

import com.bridenex.playback.idl.PlaylistModel;
import com.bridenex.playlists.playback.PlaylistQueue;

import java.util.List;

/**
 * The service's current playlist: the index of the playing track in it, repeat (0 off, 1 all,
 * 2 one), shuffle (a {@link RatingShuffleOrder}) and the play queue, which goes first.
 */
public class PlaylistNavigator {
	private static final PlaylistNavigator instance = new PlaylistNavigator();
	private final PlaylistQueue queue = new PlaylistQueue();
	private PlaylistModel playlist;
	/**
	 * -1 means no track selected: the next step from it goes to 0 and the previous step to the
	 * last track.
	 */
	private int index = -1;
	private int repeatType;
	private boolean shuffle;
	private RatingShuffleOrder shuffleOrder;

	public static PlaylistNavigator getInstance() {
		return instance;
	}

	public synchronized PlaylistModel getPlaylist() {
		return playlist;
	}

	/**
	 * Sets the playlist with no track selected; the queue, which names tracks of the old list, is
	 * cleared.
	 */
	public synchronized void setPlaylist(PlaylistModel model) {
		playlist = model;
		index = -1;
		queue.clear();
		// Rebuilds the shuffle order for the new list, starting from index -1.
		setShuffle(shuffle);
	}

	/**
	 * Makes index the current track and returns its id, -1 if there is none.
	 */
	public synchronized long selectTrack(int i) {
		index = i;
		if (shuffleOrder != null) {
			// Keeps the shuffle order's position in step with a direct selection.
			shuffleOrder.moveTo(i);
		}
		return trackIdAt(i);
	}

	private long trackIdAt(int i) {
		// Gives -1 when there is no list or the index lies outside it, e.g. index -1 or index 5 in
		// a list of 5.
		return playlist == null || i < 0 || i >= playlist.size() ? -1 : playlist.getTrack(i).getTrackId();
	}

	public synchronized int getCurrentIndex() {
		return index;
	}

	/**
	 * The index of the track previousTrackId would go to, without moving.
	 */
	public synchronized long getCurrentPosition() {
		return shuffleOrder != null ? shuffleOrder.getPreviousIndex() : previousIndex();
	}

	/**
	 * Moves to the next track: a queued one first, the same one on repeat one (unless forced),
	 * else the next of the list or of the shuffle order, from the end back to the start.
	 */
	public synchronized long nextTrackId(boolean force) {
		if (playlist == null || playlist.size() <= 0) {
			return -1;
		}
		if (!queue.isEmpty()) {
			return selectTrack(queue.nextPosition());
		}
		// Repeat one needs a selected track; with index -1 it falls through to a normal step.
		if (repeatType == 2 && !force && index >= 0) {
			return trackIdAt(index);
		}
		if (shuffleOrder != null) {
			// Assigned directly, not through selectTrack, because next() has already moved the
			// order.
			index = shuffleOrder.next();
			return trackIdAt(index);
		}
		// Wraps round: with 5 tracks, index 4 gives 0 and index -1 gives 0 as well.
		return selectTrack((index + 1) % playlist.size());
	}

	public synchronized long previousTrackId() {
		if (playlist == null || playlist.size() <= 0) {
			return -1;
		}
		if (shuffleOrder != null) {
			index = shuffleOrder.previous();
			return trackIdAt(index);
		}
		return selectTrack(previousIndex());
	}

	private int previousIndex() {
		// With 5 tracks, index 0 or -1 both give 4; with no playlist size is 0, so the result is
		// -1.
		return index <= 0 ? size() - 1 : index - 1;
	}

	private int size() {
		return playlist == null ? 0 : playlist.size();
	}

	/**
	 * The id previousTrackId would give, without moving.
	 */
	public synchronized long peekPreviousTrackId() {
		// Narrows the long position back to an int index before looking up the id.
		return trackIdAt((int) getCurrentPosition());
	}

	/**
	 * Goes to the first track of the list (of the shuffle order when shuffling) and returns its id.
	 */
	public synchronized long getFirstTrackId() {
		if (shuffleOrder != null) {
			// Builds a fresh order from the current index, then starts at that order's current
			// entry.
			setShuffle(true);
			index = shuffleOrder.current();
			return trackIdAt(index);
		}
		return selectTrack(0);
	}

	/**
	 * True when the current track is the last to play: nothing queued, no repeat, last of the list.
	 */
	public synchronized boolean isAtEnd() {
		if (!queue.isEmpty() || repeatType != 0 || playlist == null) {
			return false;
		}
		// Without shuffle, an index of size - 1 or beyond counts as the end.
		return shuffleOrder != null ? shuffleOrder.isAtEnd() : index >= playlist.size() - 1;
	}

	public synchronized List getItems() {
		return playlist == null ? null : playlist.getTracks();
	}

	/**
	 * Back to the start of the current playlist, for playing it once more; returns it.
	 */
	public synchronized PlaylistModel cycleItem(boolean reshuffle) {
		index = -1;
		if (reshuffle) {
			setShuffle(shuffle);
		}
		return playlist;
	}

	/**
	 * The id of the next track of the list or shuffle order (queued tracks aside), without moving.
	 */
	public synchronized long getQueueSize() {
		// Looks ahead without moving and ignores the queue and repeat; with 5 tracks and index 4
		// it gives the id at 0.
		return trackIdAt(shuffleOrder != null ? shuffleOrder.getNextIndex() : index + 1 < size() ? index + 1 : 0);
	}

	public synchronized void setRepeatType(int type) {
		repeatType = type;
	}

	/**
	 * Shuffle on makes a new order that starts at the current track.
	 */
	public synchronized void setShuffle(boolean on) {
		shuffle = on;
		// A new order is built on every call, even when shuffle was already on.
		shuffleOrder = on && playlist != null ? new RatingShuffleOrder(playlist, index) : null;
	}

	public synchronized void enqueueTrack(int position) {
		queue.addTrack(position);
	}

	public PlaylistQueue getQueue() {
		return queue;
	}
}
