package unnamed;

import android.media.MediaPlayer;

import com.bridenex.components.options.Options;
import com.bridenex.playback.PlayerService;
import com.bridenex.playback.idl.Bookmark;

/**
 * Handles track completion: advances to the next track and removes
 * a finished podcast track when auto-removal is enabled.
 */
public class TrackCompletionListener implements MediaPlayer.OnCompletionListener { // When an audio track completes play
	final PlayerService service;
	public TrackCompletionListener(PlayerService s) { this.service = s; }
	public void onCompletion(final MediaPlayer mp) {
		// Holds the wake lock for 30 s so the device does not sleep between tracks.
		PlayerService.getWakeLock().acquire(30000L);
		// State 0 means there is nothing to advance; state 3 marks the completion as being
		// handled.
		if(PlayerService.playState != 0) {
			PlayerService.playState = 3;
			final Track track = TrackRepository.getInstance().getTrack(PlayerService.getCurrentTrackId());
			boolean isPodcastTrack = false;
			try {
				// check if track is a podcast
				isPodcastTrack = Options.podcastAutoRemove && track.getType().equals("PODCAST");
			}catch (NullPointerException ne) {
				ExceptionReporter.handleException(ne);
			}
			if(!PlayerService.getPlaylistNavigator().isAtEnd()) {
				// The podcast track is removed before advancing, and the position is reset to -1
				// after the rebuild.
				if(isPodcastTrack && PlayerService.deleteTrackFileOf(service, track)){
					service.rebuildCurrentPlaylist();
					PlayerService.setTrackId(-1L);}
				service.nextTrack(false);
			}else{
				Bookmark nullBookmark = null;
				// At the end of the list, a null bookmark is passed only when continuous play is
				// on.
				if(Options.continuesPlaying)
					nullBookmark = Bookmark.getNullBookmark();
				new Thread(new BookmarkTask(this, nullBookmark, isPodcastTrack, track)).start();
			}
		}
	}
}
