/*
 * Handles clicks on the add-to-playlist choice dialog by forwarding the first option to the
 * controller's file picker.
 */
package unnamed;

import android.content.DialogInterface;

import com.bridenex.gui.playlists.PlaylistsManagerController;

public class AddToPlaylistListener implements DialogInterface.OnClickListener {

	final PlaylistsManagerController controller;

	public AddToPlaylistListener(PlaylistsManagerController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int selected) {
		// Only index 0 is handled, and every other index falls through without doing anything.
		switch (selected) {
			case 0:
				controller.pickFilesToAdd();
				break;
		}
	}
}
