/*
 * Deferred refresh queued by setCoverUri: rebuilds the mini player views, sets the cover from the
 * captured Uri or a fallback when null, then reposts the notification.
 */
package unnamed;

import android.net.Uri;

final class UriUpdateTask implements Runnable {
    final MiniPlayerNotification miniPlayer;
    final Uri uri;
    final boolean playing;

    UriUpdateTask(MiniPlayerNotification miniPlayer, Uri uri, boolean playing) {
        this.miniPlayer = miniPlayer;
        this.uri = uri;
        this.playing = playing;
    }

    @Override
    public void run() {
    	miniPlayer.buildRemoteViews();
    	miniPlayer.updateCoverUri(uri);
    	miniPlayer.updateNotification(playing);
    }
}
