/*
 * Background task started by a row click. When the player is connected and already on the playlist
 * id this view last showed, and that id is not -1, it maps the clicked position through the
 * adapter, makes it current, and hands the result to the player controller.
 */
package unnamed;

class PlayTrackTask implements Runnable {
	final PlaylistView view;
	final long playlistId;
	final int position;

	PlayTrackTask(PlaylistView view, long playlistId, int position) {
		this.view = view;
		this.playlistId = playlistId;
		this.position = position;
	}

	@Override
	public void run() {
		if (PlayerController.isConnected()
				&& PlayerController.getPlaylistId() == playlistId
				&& playlistId > -1) {
			PlayerController.setTrackByPosition(view.adapter
					.setCurrentIndex(view.adapter.findPosition(position)));
		}
	}
}
