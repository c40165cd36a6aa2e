/*
 * ButtonClickTask posts this to the UI thread for the second side button; it toggles the music
 * view. The cast relies on the click path having checked for a MusicPlayerView.
 */
package unnamed;

class RefreshPlaylistTask implements Runnable {
	final ButtonClickTask clickTask;

	RefreshPlaylistTask(ButtonClickTask clickTask) {
		this.clickTask = clickTask;
	}

	@Override
	public void run() {
		((MusicPlayerView) clickTask.controller.playerView).toggleMusicView();
	}
}
