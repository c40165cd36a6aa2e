/*
 * A GL surface that shows the cover flow. It owns the CoverFlowRenderer, feeds it cover bitmaps,
 * and loads the neighbouring tracks' covers into slots 0 and 2 when a drag begins.
 * SwipeTouchListener calls scrollTracks and clears dragging on release, so covers load only once
 * per gesture. The static boundary flags set here are read by that listener and by FlingAnimator.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;

import com.bridenex.gui.main.vega.components.GLSurfaceViewFromAndroid4;

public class TrackSwipeView extends GLSurfaceViewFromAndroid4 {

    CoverFlowRenderer renderer;

    private static final int TOUCH_SLOP = 18;
    public static final int SCROLL_STEP_SMALL = 50;
    public static final int SCROLL_STEP_LARGE = 80;
    /**
     * Static, so this flag is shared by all instances of the view.
     */
    static boolean swipeConsumed = false;

    VegaPlayerController player;

    boolean dragging = false;

    public static boolean startReached = false;
    public static boolean endReached = false;

    public TrackSwipeView(Context ctx, VegaPlayerController player) {
        super(ctx);
        this.player = player;
        // OpenGL ES 2 context; this setting and the config chooser must come before setRenderer.
        this.setEGLContextClientVersion(2);

        renderer = new CoverFlowRenderer(ctx);
        setId(hashCode());
        // 8 bits per RGBA channel, a 16-bit depth buffer and no stencil; the alpha channel
        // together with the translucent format lets content behind the surface show through.
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        setRenderer(renderer);

        getHolder().setFormat(PixelFormat.TRANSLUCENT);

        // This runs while dragging is still false, so the covers on both sides are preloaded.
        scrollTracks(0);
        setOnClickListener(this.player.getMenuClickListener());
        setOnTouchListener(new SwipeTouchListener(this, renderer));

    }


    public void setCoverBitmap(Bitmap bitmap) {
        renderer.setCenterCoverBitmap(bitmap);
    }

    public void loadCoverAsync(Bitmap bitmap, int pos) {
        (new Thread(new BitmapLoadTask(this, bitmap, pos))).start();
    }

    // Loads the neighbouring cover(s) once per drag, depending on the swipe direction.
    void scrollTracks(float lastX) {

        if (!dragging) {
            // A positive offset (drag to the right) loads the previous track's cover into slot 0
            // and sets endReached when there is none; a negative offset loads the next track into
            // slot 2 and sets startReached.
            if (lastX > 0) {

                long trackId = PlayerController.getPrevTrackId(true);

                endReached = false;
                if (trackId == -1) {
                    endReached = true;
                }

                Track track = TrackRepository.getInstance().getTrack(trackId);
                player.loadCoverArt(track, 0);
                dragging = true;

            } else if (lastX < 0) {

                long trackId = PlayerController.getNextTrackId();

                startReached = false;
                if (trackId == -1) {
                    startReached = true;
                }

                player.loadCoverArt(TrackRepository.getInstance().getTrack(trackId), 2);

                dragging = true;

            } else if (lastX == 0) {

                // A zero offset loads both sides and refreshes both flags.
                long trackId = PlayerController.getPrevTrackId(true);
                Track track = TrackRepository.getInstance().getTrack(trackId);
                player.loadCoverArt(track, 0);


                long trackIdx = PlayerController.getNextTrackId();

                startReached = false;
                if (trackIdx == -1) {
                    startReached = true;
                }
                endReached = false;
                if (trackId == -1) {
                    endReached = true;
                }

                player.loadCoverArt(TrackRepository.getInstance().getTrack(trackIdx), 2);
                dragging = true;

            }
        }
    }
}
