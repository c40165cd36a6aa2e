/*
 * Deferred play-state refresh queued by setPlaying: rebuilds the mini player views from scratch
 * and reposts the notification without setting a cover image.
 */
package unnamed;

final class PlayStateUpdateTask implements Runnable {
    final MiniPlayerNotification miniPlayer;
    final boolean playing;

    PlayStateUpdateTask(MiniPlayerNotification miniPlayer, boolean playing) {
        this.miniPlayer = miniPlayer;
        this.playing = playing;
    }

    @Override
    public void run() {
    	miniPlayer.buildRemoteViews();
    	miniPlayer.updateNotification(playing);
    }
}
