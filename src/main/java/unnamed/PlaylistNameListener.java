/*
 * Callbacks a playlist-name dialog uses: confirm the entered name and check whether it is valid.
 */
package unnamed;

interface PlaylistNameListener
{
	void onConfirm();

	boolean isValidName();
}
