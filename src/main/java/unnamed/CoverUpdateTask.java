/*
 * Runs one deferred mini player refresh: rebuilds the views, applies the captured cover bitmap or
 * a fallback, then reposts the notification with the captured play state.
 */
package unnamed;

import android.graphics.Bitmap;

final class CoverUpdateTask implements Runnable {
    final MiniPlayerNotification miniPlayer;
    final Bitmap cover;
    final boolean playing;

    CoverUpdateTask(MiniPlayerNotification miniPlayer, Bitmap cover, boolean playing) {
        this.miniPlayer = miniPlayer;
        this.cover = cover;
        this.playing = playing;
    }

    @Override
    public void run() {
    	miniPlayer.buildRemoteViews();
    	miniPlayer.updateCover(cover);
    	miniPlayer.updateNotification(playing);
    }
}
