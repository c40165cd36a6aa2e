/*
 * Declares one change callback that takes no arguments, so the new value is not passed with it.
 */
package unnamed;

/**
 * Told by a CompactRotaryDial when the user turns it.
 */
public interface CompactDialListener {
	void onChanged();
}
