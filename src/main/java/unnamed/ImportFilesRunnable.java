/*
 * Adds picked files and folders to a playlist on a worker thread, then posts
 * ImportFilesResultRunnable to the UI thread. Paths are turned into track ids through
 * TrackRepository and written with PlaylistManager.setTracks.
 */
package unnamed;

import com.bridenex.playback.idl.PlaylistModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class ImportFilesRunnable implements Runnable {

	PlaylistFragment2 nullParent;
	List paths;
	long playlistId;

	public ImportFilesRunnable(PlaylistFragment2 nullParent, List paths,
			long playlistId) {
		super();
		this.nullParent = nullParent;
		this.paths = paths;
		this.playlistId = playlistId;
	}

	@Override
	public void run() {
		// A null or empty selection returns without posting anything, so the list is not reloaded.
		if (paths != null && paths.size() > 0) {
			/*
			 * Paths of selected objects. If selected folder then we expand it
			 * and add all files in all subfolders.
			 */
			List allPaths = new ArrayList();

			for (Object path : paths) {
				String strPath = (String) path;
				File file = new File(strPath);
				// expand folder list.
				if (file.isDirectory())
					allPaths.addAll(PlaylistManager.getInstance().listPaths(
							strPath, true));
				else
					allPaths.add(strPath);
			}

			// Example: picking "/a.mp3" and a folder for which listPaths returns two files gives
			// three paths, looked up as ids in one call.
			List ids = TrackRepository.getInstance().getIdsByPath(allPaths);

			PlaylistManager manager = PlaylistManager.getInstance();
			final PlaylistModel model = manager.setTracks(
					manager.getPlaylist(playlistId), ids);

			// The list view and the player are touched only from the UI thread, so the result is
			// handed over there.
			nullParent.getActivity().runOnUiThread(
					new ImportFilesResultRunnable(this, model));
		}
	}
}
