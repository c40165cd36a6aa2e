/*
 * Handles touches on the cover-flow surface. In portrait, a drag moves the three renderer planes
 * with a zoom that flips sign when the drag reverses. It asks the surface to load the neighbouring
 * cover and, on release, starts a FlingAnimator thread to finish or undo the swipe. In landscape,
 * a horizontal drag previews and then performs a seek within the current track. The boundary flags
 * startReached, endReached and swipeConsumed are static on TrackSwipeView and shared with
 * scrollTracks and FlingAnimator.
 */
package unnamed;

import android.content.res.Configuration;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class SwipeTouchListener implements View.OnTouchListener {
    final TrackSwipeView surface;
    final CoverFlowRenderer renderer;
    float startX;
    float startY;
    float lastX;
    float lastY;
    float upX;
    float upY;

    /**
     * The playback position in ms captured on a landscape press; every seek delta is relative to
     * it.
     */
    int touchStartOffset;
    boolean hasMoved;

    /**
     * Limits the missing-playlist warning to once per gesture; it is reset on ACTION_UP.
     */
    boolean errorLogged;
    /**
     * Cleared when a press starts outside the visibleSize square, so that gesture's moves are
     * ignored until release.
     */
    boolean trackingEnabled;
    /**
     * This is 0 before a direction is recorded, then -1 for a leftward start or 1 for a rightward
     * start; moving against the recorded direction negates the zoom.
     */
    int swipeDirection;

    boolean seekActive;

    SwipeTouchListener(TrackSwipeView surface, CoverFlowRenderer renderer) {
        this.surface = surface;
        this.renderer = renderer;
        startX = 0f;
        startY = 0f;
        lastX = 0f;
        lastY = 0f;
        upX = 0f;
        upY = 0f;
        errorLogged = false;
        trackingEnabled = true;
        swipeDirection = 0;
        seekActive = false;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (renderer == null || renderer.planes == null) {
            return true;
        }

        Configuration config = surface.getResources().getConfiguration();
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return handleLandscapeTouch(view, motionEvent);
        }
        // While the renderer is not idle, portrait events are consumed and ignored.
        if (!renderer.idle) {
            return true;
        }

        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                hasMoved = false;
                // Recomputed on every press: endReached means there is no previous track, and
                // startReached means there is no next track.
                TrackSwipeView.endReached = PlayerController.getPrevTrackId(true) == -1;
                TrackSwipeView.startReached = PlayerController.getNextTrackId() == -1;
                if (motionEvent.getX() >= renderer.visibleSize || motionEvent.getY() >= renderer.visibleSize) {
                    trackingEnabled = false;
                    return true;
                }
                renderer.texturesDirty = true;
                startX = motionEvent.getX();
                startY = motionEvent.getY();
                lastX = motionEvent.getX();
                lastY = motionEvent.getY();
                break;
            case MotionEvent.ACTION_UP:
                // Clearing swipeConsumed and dragging lets the next gesture pass the boundary
                // check and load a neighbour cover again.
                TrackSwipeView.swipeConsumed = false;
                surface.dragging = false;

                upX = motionEvent.getX();
                upY = motionEvent.getY();

                float deltaX = Math.abs(startX - upX);

                // FlingAnimator receives the absolute press-to-release x distance and compares it
                // with its 50 px threshold.
                new Thread(new FlingAnimator(this, deltaX)).start();

                errorLogged = false;
                trackingEnabled = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!trackingEnabled) {
                    return true;
                }

                float deltaX2 = motionEvent.getX() - lastX;

                // Beyond 80 px toward a missing neighbour, the first event still moves the planes
                // and sets swipeConsumed; later events return early, so the planes stay put until
                // release.
                if (motionEvent.getX() - startX < -80f && TrackSwipeView.startReached) {
                    if (TrackSwipeView.swipeConsumed) {
                        return true;
                    }
                    TrackSwipeView.swipeConsumed = true;
                } else if (motionEvent.getX() - startX > 80f && TrackSwipeView.endReached) {
                    if (TrackSwipeView.swipeConsumed) {
                        return true;
                    }
                    TrackSwipeView.swipeConsumed = true;
                }

                float moveX = deltaX2 * renderer.angleScale;
                float moveY = deltaX2 * renderer.offsetScale;
                // This evaluates to 2.0; for example, zoomScale 1, visibleSize 400 and a 20 px
                // move give a zoom step of 0.1.
                float zoomAmount = -2.525f - -4.525f;
                float zoomIncrement = zoomAmount * renderer.zoomScale * (Math.abs(deltaX2) / renderer.visibleSize);

                // Leftward move; the else branch handles rightward moves, with the opposite
                // direction value.
                if (motionEvent.getX() < lastX) {
                    if (swipeDirection == 0) {
                        swipeDirection = -1;
                    } else if (swipeDirection == 1) {
                        zoomIncrement *= -1.0f;
                    }

                    // Once the middle plane's z is -2.525 or more, the direction resets and the
                    // positive step is restored.
                    if (renderer.planes[1].z >= -2.525f) {
                        swipeDirection = 0;
                        zoomIncrement = zoomAmount * renderer.zoomScale * (Math.abs(deltaX2) / renderer.visibleSize);
                    }

                    renderer.movePlanes(moveX, moveY, zoomIncrement);
                } else {
                    if (swipeDirection == 0) {
                        swipeDirection = 1;
                    } else if (swipeDirection == -1) {
                        zoomIncrement *= -1.0f;
                    }

                    if (renderer.planes[1].z >= -2.525f) {
                        swipeDirection = 0;
                        zoomIncrement = zoomAmount * renderer.zoomScale * (Math.abs(deltaX2) / renderer.visibleSize);
                    }

                    renderer.movePlanes(moveX, moveY, zoomIncrement);
                }

                lastX = motionEvent.getX();
                // The sign of the total displacement from the press decides which neighbour
                // scrollTracks loads: positive loads slot 0, negative loads slot 2.
                float lastX_ = lastX - startX;


                try {
                    surface.scrollTracks(lastX_);
                } catch (NullPointerException e) {
                    if (!errorLogged) {
                        errorLogged = true;
                        Log.w("ASTROPLAYER", "No tracks in current playlist");
                    }
                }

                // The gesture counts as a drag once it is more than 18 px from the press.
                if ((!hasMoved && Math.abs(startX - lastX) > 18f) || Math.abs(startY - lastY) > 18f) {
                    hasMoved = true;
                }
                break;
        }

        // Returning false until the drag threshold is passed lets the view's own onTouchEvent see
        // the press and release, so a tap still reaches the click listener set by TrackSwipeView.
        return hasMoved;
    }

    // In landscape a horizontal drag seeks within the current track.
    private boolean handleLandscapeTouch(View view, MotionEvent motionEvent) {
        int vectorDelta;
        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                startX = motionEvent.getX();
                startY = motionEvent.getY();
                touchStartOffset = PlayerController.getCurrentPosition();
                break;
            case MotionEvent.ACTION_UP:
                // computeSeekDelta returns an int, so below 1 in absolute value means zero: a tap
                // without a seek toggles the menu.
                if (Math.abs(computeSeekDelta(view, motionEvent)) < 1) {
                    surface.player.toggleMenu();
                }
                // Without an earlier seek move, the up event is returned unconsumed.
                if (seekActive) {
                    surface.player.suppressSyncOff();
                    surface.player.scheduleHide();
                    vectorDelta = computeSeekDelta(view, motionEvent);
                    PlayerController.seekTo(touchStartOffset + vectorDelta);
                    seekActive = false;
                } else {
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                vectorDelta = computeSeekDelta(view, motionEvent);
                // A move that maps to 0 ms is not consumed and updates nothing.
                if (vectorDelta != 0) {
                    seekActive = true;
                    surface.player.showTimer();
                    surface.player.suppressSyncOn();
                    surface.player.updateSeekBar(touchStartOffset + vectorDelta);
                    surface.player.showPosition((long)(touchStartOffset + vectorDelta));
                    surface.player.showTimeDifference(vectorDelta);
                    break;
                }
                return false;
        }
        return true;
    }

    // A drag across the full view width seeks at most 11 seconds, clamped to the track bounds.
    private int computeSeekDelta(View view, MotionEvent motionEvent) {
        int viewWidth = view.getMeasuredWidth();
        // Past the right edge, x counts as the edge itself.
        float dx = motionEvent.getX() > viewWidth ? viewWidth - startX : motionEvent.getX() - startX;
        int duration = PlayerController.getDuration();
        int durationLimit = duration < 11000 ? duration : 11000;
        // Example: width 1000, press at 200 and finger at 700 give dx 500, so 0.5 × 11000 = 5500
        // ms. From position 3000, a delta of -5500 would land at -2500, so -3000 is returned and
        // the target becomes 0.
        int seekDelta = (int)(dx / viewWidth * durationLimit);
        int targetPos = touchStartOffset + seekDelta;
        return targetPos < 0 ? -touchStartOffset : (targetPos > duration ? duration - touchStartOffset : seekDelta);
    }
}
