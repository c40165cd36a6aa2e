/*
 * Reloads the list on the UI thread after a rename or clear. It then gives the player a fresh
 * model for the playlist when the player holds one that matches by name or id.
 */
package unnamed;

import com.bridenex.playback.idl.PlaylistModel;

class ReselectPlaylistRunnable implements Runnable {
	
	PlaylistFragment2 nullParent;
	long playlistId;
	
	public ReselectPlaylistRunnable(PlaylistFragment2 nullParent,
			long playlistId) {
		super();
		this.nullParent = nullParent;
		this.playlistId = playlistId;
	}

	@Override
	public void run() {
		nullParent.refreshList();
		PlaylistModel playlist = PlaylistManager.getInstance().getPlaylist(
				playlistId);
		String name = PlayerController.getPlaylistName();
		long id = PlayerController.getPlaylistId();
		// Example: the player holds id 7 named "Rock"; after playlist 7 is renamed to "Jazz" the
		// names differ but the ids match, so the model is replaced.
		if (playlist!= null && id!=-1 && (playlist.getName().equals(name)  || playlist.getId()==id))
			PlayerController.setPlaylistModel(playlist);
	}
}
