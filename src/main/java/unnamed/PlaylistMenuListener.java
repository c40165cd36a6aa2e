package unnamed;

import android.content.DialogInterface;

import com.bridenex.R;
import com.bridenex.gui.playlists.PlaylistsManagerController;

import java.util.List;

/**
 * Handles a click on the playlist context menu. The chosen label is compared with localized
 * strings, so the listed items must come from the same resources.
 */
public class PlaylistMenuListener implements DialogInterface.OnClickListener {

	final PlaylistsManagerController controller;
	final List items;

	public PlaylistMenuListener(PlaylistsManagerController controller, List items) {
		this.controller = controller;
		this.items = items;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int selected) {
		// The click index selects an entry from the list that was shown, so items must match the
		// dialog's order.
		String item = (String) items.get(selected);
		if (item.equals(controller.getString(R.string.PLAY))) {
			PlaylistsManagerController.playSelected(controller);
		} else if (item.equals(controller.getString(R.string.OPEN))) {
			PlaylistsManagerController.openSelected(controller);
		} else if (item.equals(controller.getString(R.string.RENAME))) {
			PlaylistsManagerController.renameSelected(controller);
		} else if (item.equals(controller.getString(R.string.CREATE_SHORTCUT))) {
			controller.createShortcut();
		} else if (item.equals(controller.getString(R.string.EXPORT_PLAYLIST))) {
			PlaylistsManagerController.exportSelected(controller);
		} else if (item.equals(controller.getString(R.string.DELETE))) {
			PlaylistsManagerController.deleteSelected(controller);
		} else if (item.equals(controller.getString(R.string.CLEAR_PLAYLIST))) {
			PlaylistsManagerController.clearSelected(controller);
		} else if (item.equals(controller.getString(R.string.ADD))) {
			PlaylistsManagerController.addSelected(controller);
		} else if (item.equals(controller.getString(R.string.NEW_PLAYLIST))) {
			// Creating, auto-creating and rescanning run on worker threads, so the click handler
			// returns without waiting for them.
			new Thread(new CreatePlaylistRunnable(this)).start();
		} else if (item.equals(controller.getString(R.string.NEW_AUTO_PLAYLIST))) {
			new Thread(new CreateAutoPlaylistRunnable(this)).start();
		} else if (item.equals(controller.getString(R.string.RESCAN))) {
			new Thread(new RescanRunnable(this)).start();
			// This refresh runs right after the rescan thread starts, not after it finishes.
			PlaylistsManagerController.refreshPanel(controller);
		} else if (item.equals(controller.getString(R.string.DELETE_ALL))) {
			// Each bit of the selection flags enables one group of deletions, checked separately.
			if ((PlaylistsManagerController.getSelectionFlags(controller) & 4) > 0) {
				SystemPlaylistManager.getInstance().deleteAllPlaylists();
			}
			if ((PlaylistsManagerController.getSelectionFlags(controller) & 2) > 0) {
				PlaylistManager.getInstance().deleteRootedPlaylists();
			}
			if ((PlaylistsManagerController.getSelectionFlags(controller) & 4) > 0) {
				PlaylistManager.getInstance().deleteOrphanPlaylists();
			}
			PlaylistsManagerController.refreshPanel(controller);
		}
	}
}
