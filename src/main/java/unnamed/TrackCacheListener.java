package unnamed;

/**
 * Callback for a single updated track.
 */
public interface TrackCacheListener {
 
	/**
	 * Called with the ID of a track and the track itself
	 * @param id the ID of the track updated
	 * @param result the actual track
	 */
	void onTrackUpdated(long id,Track result);

}
