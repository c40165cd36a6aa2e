/*
 * Shows the now-playing track in a fragment. setContentView must run before the view is created,
 * because onCreateView returns the stored layout. Track updates come from setMediaControl or, in
 * darFm mode, from position callbacks that post TrackUpdateRunnable. updateCurrentTrack resolves
 * the track, builds the title and starts an asynchronous cover load. Results reach the attached
 * MediaControls through runnables posted to the main activity's UI thread, and each of these
 * checks that controls are present.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bridenex.MainActivity;
import com.bridenex.components.options.Options;

public class PlayerFragment extends Fragment implements PositionListener {

    public static PlayerFragment instance;

    protected LinearLayout contentLayout;

    protected MediaControls mediaCtrl;

    /**
     * Trigger of the latest cover request. It is volatile so that a replacement is visible to
     * other threads.
     */
    private volatile Trigger loadImagesInterrupter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.instance = this;
    }

    public void setMediaControl(MediaControls mediaCtrl) {
        // Only a changed, non-null control is refreshed with the current track; setting the same
        // control again does nothing.
        if (this.mediaCtrl != mediaCtrl) {
            this.mediaCtrl = mediaCtrl;
            if (this.mediaCtrl != null)
                this.updateCurrentTrack(PlayerController.getCurrentTrack());
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);

        // Registers for position updates only in darFm mode and only when the menu becomes
        // visible; hiding it does not unregister.
        if (Options.darFmMode && menuVisible)
            PlayerController.setPositionListener(this);
    }

    public void setContentView(LinearLayout content) {
        // In darFm mode the content is wrapped in a new vertical layout with weight 1, so it fills
        // the free space. After addView the child holds LinearLayout parameters, which the cast
        // needs.
        if (Options.darFmMode) {

            this.contentLayout = ViewFactory.newLinearLayout(this.getActivity());
            this.contentLayout.removeAllViews();
            this.contentLayout.setOrientation(LinearLayout.VERTICAL);

            this.contentLayout.addView(content);
            LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) content.getLayoutParams();
            lParams.weight = 1;
        } else
            this.contentLayout = content;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return contentLayout;
    }

    @Override
    public void positionChanged(long playlistId, int index, long position) {
        Activity activity = MainActivity.instance;
        // The position value is passed on as the track id argument of updateCurrentTrack.
        if (Options.darFmMode)
            activity.runOnUiThread(new TrackUpdateRunnable(this, position));
    }

    public void updateCurrentTrack(long trackId) {
        try {
            Stopwatch s = new Stopwatch("force sync", false);

            Track track = null;
            try {
                // The database lookup uses the player's current track, not trackId. A failure is
                // reported and treated as not found.
                track = TrackRepository.getInstance().getTrackFromBase(PlayerController.getCurrentTrack());
            }
            catch (Exception e) {
                ExceptionReporter.handleException(e);
            }
            // If neither lookup finds a track, only the player's track name is shown; cover and
            // pause button stay as they are.
            if (track == null) {
                track = TrackRepository.getInstance().getTrack(trackId);
                if (track == null) {
                    String title = PlayerController.getTrackName();
                    if (title != null)
                        this.setTitle(title);
                    return;
                }
            }

            String title = track.getDisplayTitle(MainActivity.instance);
            String artist = track.getArtist();
            String album = track.getAlbum();

            // Builds "Title - Artist - Album" and skips empty parts: title Song, artist Band and
            // no album give "Song - Band". A null title leaves the shown title unchanged.
            if (title != null) {
                StringBuilder titleBuffer = new StringBuilder(title);
                if (!StringUtils.isEmpty(artist))
                    titleBuffer.append(" - ").append(artist);
                if (!StringUtils.isEmpty(album))
                    titleBuffer.append(" - ").append(album);

                this.setTitle(titleBuffer.toString());
            }

            this.updateCoverArt(track);

            this.refreshPauseButton();
            s.logFinished();
        }
        catch (Exception e) {
            ExceptionReporter.handleException(e);
        }
    }

    private void setTitle(final String title) {
        MainActivity.instance.runOnUiThread(new TitleUpdateRunnable(this, title));
    }

    private Trigger createInterrupter() {
        return new CoverArtInterrupter(this);
    }

    private void updateCoverArt(Track track) {
        // The previous request's trigger is marked fired before the field moves on, so only the
        // newest request holds an unfired trigger.
        if (this.loadImagesInterrupter != null)
            this.loadImagesInterrupter.markFired();

        this.loadImagesInterrupter = this.createInterrupter();
        Trigger interrupter = this.loadImagesInterrupter;

        final DisplayMetrics dm = new DisplayMetrics();
        MainActivity.instance.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Subtracts 100 pixels from each dimension, so a 1080x1920 screen requests a 980x1820
        // cover.
        int screenWidth = dm.widthPixels - 100;
        int screenHeight = dm.heightPixels - 100;

        CoverArtLoader.loadCoverAsync(this.getActivity().getApplicationContext(), interrupter, 0, track, screenWidth, screenHeight);
    }

    final void setCoverArt(final Bitmap bitmap) {
        MainActivity.instance.runOnUiThread(new CoverArtRunnable(this, bitmap));
    }

    public void refreshPauseButton() {
        final boolean playerIsRunning = PlayerController.isPlaying();
        if (mediaCtrl != null)
            mediaCtrl.setPlaying(playerIsRunning);
    }
}
