/*
 * Runs on the UI thread with the outcome of an Android playlist import. A model closes the
 * activity with the new playlist id, no position and no forced play; a null model shows a warning
 * dialog.
 */
package unnamed;

import com.bridenex.R;
import com.bridenex.playback.idl.PlaylistModel;

class ImportPlaylistResultRunnable2 implements Runnable {
	
	ImportPlaylistRunnable parentTask;
	PlaylistModel model;
	
	public ImportPlaylistResultRunnable2(ImportPlaylistRunnable parentTask,
			PlaylistModel model) {
		super();
		this.parentTask = parentTask;
		this.model = model;
	}

	@Override
	public void run() {
		if (model != null)
			parentTask.nullParent.finishWithPlaylist(model.getId(), -1, false);
		else
			ToastDialogs.createWarningDialog(parentTask.nullParent.getActivity(),
					parentTask.nullParent.getString(R.string.CAN_NOT_IMPORT_PLAYLIST));
	}
}
