/*
 * Callback interface with a single method that receives the playlist id, track index and track id
 * of a new position.
 */
package unnamed;

/**
 * Told by PlayerController of the service's position callbacks (playlist id, track index, track
 * id as the service sends them).
 */
public interface PositionListener {
	void positionChanged(long playlistId, int index, long trackId);
}
