/*
 * Finishes playback once the playlist's end is reached: hands the service the navigator's cycled
 * item together with the given bookmark, which may be null.
 */
package unnamed;

import com.bridenex.playback.PlayerService;
import com.bridenex.playback.idl.Bookmark;

class BookmarkTask implements Runnable{
	private final TrackCompletionListener owner;
	private final Bookmark bookmark;
	private final boolean repeat;
	private final Track track;
	BookmarkTask(TrackCompletionListener owner, Bookmark bookmark, boolean repeat, Track track) {
		this.owner = owner;
		this.bookmark = bookmark;
		this.repeat = repeat;
		this.track = track;
	}
	@Override public void run() {
		owner.service.setPlaylistWithBookmark(PlayerService.getPlaylistNavigator().cycleItem(false), bookmark);
		// The rebuild runs only when the flag is set and the track's file was actually deleted.
		if(repeat && PlayerService.deleteTrackFileOf(owner.service, track))
			owner.service.rebuildCurrentPlaylist();
	}
}
