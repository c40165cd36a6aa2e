/*
 * Handles taps in the playlist context menu. It matches the tapped item's text against localized
 * menu strings and dispatches to the controller or to background tasks. The tap index picks the
 * entry from items, so items must match the displayed menu in content and order.
 */
package unnamed;

import android.content.DialogInterface;

import com.bridenex.R;
import com.bridenex.gui.playlists.PlaylistsManagerController;

import java.util.List;

public class PlaylistMenuListener implements DialogInterface.OnClickListener {

	final PlaylistsManagerController controller;
	/**
	 * Menu labels, compared by string equality with getString results. A label that matches none
	 * of the checks does nothing.
	 */
	final List items;

	public PlaylistMenuListener(PlaylistsManagerController controller, List items) {
		this.controller = controller;
		this.items = items;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int selected) {
		String item = (String) items.get(selected);
		if (item.equals(controller.getString(R.string.PLAY))) {
			controller.openSelectedPlaylist();
		} else if (item.equals(controller.getString(R.string.OPEN))) {
			controller.handleSelectedAction();
		} else if (item.equals(controller.getString(R.string.RENAME))) {
			controller.renamePlaylist();
		} else if (item.equals(controller.getString(R.string.CREATE_SHORTCUT))) {
			controller.createShortcut();
		} else if (item.equals(controller.getString(R.string.EXPORT_PLAYLIST))) {
			controller.importPlaylistFile();
		} else if (item.equals(controller.getString(R.string.DELETE))) {
			controller.deletePlaylist();
		} else if (item.equals(controller.getString(R.string.CLEAR_PLAYLIST))) {
			controller.deleteUserPlaylist();
		} else if (item.equals(controller.getString(R.string.ADD))) {
			controller.pickFilesToAdd();
		} else if (item.equals(controller.getString(R.string.NEW_PLAYLIST))) {
			// Creation and rescan work runs on new threads so the dialog click returns
			// immediately.
			new Thread(new CreatePlaylistRunnable(this)).start();
		} else if (item.equals(controller.getString(R.string.NEW_AUTO_PLAYLIST))) {
			new Thread(new CreateAutoPlaylistRunnable(this)).start();
		} else if (item.equals(controller.getString(R.string.RESCAN))) {
			// The cleanup runs on its own thread, and the refresh below is called right away
			// without waiting for it.
			new Thread(new RescanRunnable(this)).start();
			controller.refreshAllControllers();
		} else if (item.equals(controller.getString(R.string.DELETE_ALL))) {
			// visibilityType is a bit mask: 4 covers media store playlists, 2 rooted playlists and
			// 1 orphan playlists. For example, 6 deletes media store and rooted playlists but
			// leaves orphans.
			if ((controller.visibilityType & 4) > 0) {
				MediaStorePlaylists.getInstance().deleteAllPlaylists();
			}
			if ((controller.visibilityType & 2) > 0) {
				PlaylistManager.getInstance().deleteRootedPlaylists();
			}
			if ((controller.visibilityType & 1) > 0) {
				PlaylistManager.getInstance().deleteOrphanPlaylists();
			}
			controller.refreshAllControllers();
		}
	}
}
