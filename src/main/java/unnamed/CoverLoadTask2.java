package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.bridenex.playback.PlayerService;

/**
 * Runs off the UI thread; results reach cancelSignal, which may fire several times.
 */
final class CoverLoadTask2 implements Runnable {
    final Trigger cancelSignal;
    final int trackIndex;
    final Track track;
    final int width;
    final int height;
    final Context context;

    CoverLoadTask2(Trigger cancelSignal, int trackIndex, Track track, int width, int height, Context context) {
        this.cancelSignal = cancelSignal;
        this.trackIndex = trackIndex;
        this.track = track;
        this.width = width;
        this.height = height;
        this.context = context;
    }

    @Override
    public void run() {
        Bitmap bitmap = null;

        if (!cancelSignal.hasFired()) {
            bitmap = CoverArtLoader.getCoverForTrack(trackIndex, track, width, height, cancelSignal);
        }

        // -1 marks a local or cached result that needs no check against the current track.
        long trackId = -1;

        // only check for cover from internet if really necessary
        if (bitmap == null && !cancelSignal.hasFired()) {
            // getCachedCover falls back to the default cover, so bitmap is expected not to be null
            // here.
            bitmap = CoverArtLoader.getCachedCover(width, height, context);

            if (!bitmap.isRecycled()) {
                // show the cached version until the cover from the internet has been downloaded
                cancelSignal.trigger(bitmap);

                if (track != null && !cancelSignal.hasFired()) {
                    trackId = track.getId();
                    bitmap = CoverArtLoader.fetchCoverFromInternet(track, width, height, cancelSignal, context);
                } else {
                    bitmap = null;
                }
            }
        }

        final Track currentTrack;

        if (PlayerController.isConnected()) {
            currentTrack = TrackRepository.getInstance().getTrack(PlayerController.getCurrentTrack());
        } else {
            currentTrack = TrackRepository.getInstance().getTrack(PlayerService.getTrackId());
        }

        // if we found a cover from internet or local source, and this cover is still requested by the controller
        if (bitmap != null && !bitmap.isRecycled() && currentTrack != null && (currentTrack.getId() == trackId || trackId == -1)) {
            cancelSignal.trigger(bitmap);
        }
    }
}
