/*
 * Handler states; NONE means no playback is held.
 */
package unnamed;

public enum PlayerState
{
	NONE,
	PLAY,
	PAUSE,
	STOP
}
