/*
 * Holds a track's length in seconds and its display text, which start at 0 and "0:00".
 */
package unnamed;

/**
 * The track duration (seconds) and its text, as the player screens show it.
 */
public class TimeInfoBase {
	public int duration;
	public String durationText = "0:00";
}
