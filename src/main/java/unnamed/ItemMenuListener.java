/*
 * Dispatches a tap in the per-playlist menu to the fragment method for that row. The indices 0 to
 * 7 follow the order of contextMenuItems and the ITEM_ constants in PlaylistFragment2, so changing
 * one means changing all three.
 */
package unnamed;

import android.content.DialogInterface;

class ItemMenuListener implements DialogInterface.OnClickListener {
	
	PlaylistFragment2 nullParent;

	public ItemMenuListener(PlaylistFragment2 nullParent) {
		super();
		this.nullParent = nullParent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {

		case 0:
			nullParent.playSelected();
			break;

		case 1:
			nullParent.openSelected();
			break;

		case 2:
			nullParent.renamePlaylist();
			break;

		case 3:
			nullParent.pickFileToAdd();
			break;

		case 4:
			nullParent.clearPlaylist();
			break;

		case 5:
			nullParent.deletePlaylist();
			break;

		case 6:
			nullParent.addShortcut();
			break;

		case 7:
			nullParent.pickFileToExport();
			break;
		}
	}

}
