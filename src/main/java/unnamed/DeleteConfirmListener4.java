/*
 * Handles the confirming button of the Android playlist delete dialog. It deletes the selected
 * entry's media store playlist by sourceId and reloads the list, and does nothing when no entry is
 * selected.
 */
package unnamed;

import android.content.DialogInterface;

class DeleteConfirmListener4 implements DialogInterface.OnClickListener {
	
	PlaylistFragment2 myNullParent;

	public DeleteConfirmListener4(PlaylistFragment2 nullParent) {
		super();
		this.myNullParent = nullParent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (myNullParent.selectedPlaylist != null) {
			MediaStorePlaylists.getInstance().deletePlaylist(
					myNullParent.selectedPlaylist.sourceId);
			myNullParent.refreshList();
		}
	}
}
