/*
 * Adds files to a playlist off the UI thread. Each folder path is expanded into the paths it
 * contains, the flat list is mapped to track ids, and the playlist's tracks are set to those ids.
 * The result is then posted back to the controller's UI thread.
 */
package unnamed;

import com.bridenex.gui.playlists.PlaylistsManagerController;
import com.bridenex.playback.idl.PlaylistModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImportPathsRunnable implements Runnable {

	final PlaylistsManagerController controller;
	final List paths;
	final long playlistId;

	public ImportPathsRunnable(PlaylistsManagerController controller, List paths, long playlistId) {
		this.controller = controller;
		this.paths = paths;
		this.playlistId = playlistId;
	}

	@Override
	public void run() {
		// Null or empty input returns early without posting anything, so the views are not
		// refreshed.
		if (paths != null && paths.size() > 0) {
			List allPaths = new ArrayList();
			for (String p : (List<String>) paths) {
				File file = new File(p);
				if (file.isDirectory()) {
					// A folder contributes the paths listPaths returns for it with the true flag.
					// A plain path is added as given, even if no file exists there, since
					// isDirectory is then false.
					allPaths.addAll(PlaylistManager.getInstance().listPaths(p, true));
				} else {
					allPaths.add(p);
				}
			}
			List ids = TrackRepository.getInstance().getIdsByPath(allPaths);
			PlaylistManager pman = PlaylistManager.getInstance();
			PlaylistModel playlist = pman.getPlaylist(playlistId);
			final PlaylistModel newPlaylist = pman.setTracks(playlist, ids);

			// The follow-up checks for a null model before using it.
			controller.runOnUiThread(new ImportPathsResultRunnable(this, newPlaylist));
		}
	}

}
