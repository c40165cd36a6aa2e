/*
 * Posted to the UI thread once tracks were added on a worker thread. It reloads the list and, when
 * the changed playlist is the one the player holds, hands the player the new model.
 */
package unnamed;

import com.bridenex.playback.idl.PlaylistModel;

class ImportFilesResultRunnable implements Runnable {
	
	ImportFilesRunnable parentTask;
	PlaylistModel model;

	public ImportFilesResultRunnable(ImportFilesRunnable parentTask,
			PlaylistModel model) {
		super();
		this.parentTask = parentTask;
		this.model = model;
	}

	@Override
	public void run() {
		parentTask.nullParent.refreshList();
		// A null model skips the player update, but the list is still reloaded.
		if (model != null) {
			if (model.getId() == PlayerController.getPlaylistId()) {
				PlayerController.setPlaylistModel(model);
			}
		}
	}

}
