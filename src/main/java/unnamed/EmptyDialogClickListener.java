/*
 * Answers the list dialog shown when there are no playlists. Its only item, index 0, opens the
 * media file picker, and any other index is ignored.
 */
package unnamed;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener {
	
	PlaylistFragment2 nullParent;
	
	public EmptyDialogClickListener(PlaylistFragment2 nullParent) {
		super();
		this.nullParent = nullParent;
	}



	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {

		case 0:
			nullParent.pickFileToAdd();
			break;
		}
	}
}
