/*
 * Holds a mutable time value and its display text, which starts as 0:00.
 */
package unnamed;

/**
 * A time in seconds (the field name is older than its unit) and its text, for the lock screen.
 */
public class ElapsedTimeInfo {
	public int elapsedMillis;
	public String timeText = "0:00";
}
