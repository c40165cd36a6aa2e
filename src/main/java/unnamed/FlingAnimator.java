/*
 * Finishes a portrait swipe on its own thread by stepping the renderer every 10 ms. The sign of
 * the middle plane's x tells which way the drag went. A long enough drag toward an existing
 * neighbour carries the plane on to rightX or -rightX. Otherwise the plane walks back toward zero
 * and ends with resetPlanes.
 */
package unnamed;

// After release, either completes the swipe to the neighbouring cover or snaps back to the center.
class FlingAnimator implements Runnable {
    final SwipeTouchListener touchListener;
    final float releaseVelocity;

    FlingAnimator(SwipeTouchListener touchListener, float releaseVelocity) {
        this.touchListener = touchListener;
        this.releaseVelocity = releaseVelocity;
    }

    @Override
    public void run() {
        // The per-tick step is one twentieth of visibleSize, so a full move takes about 20 ticks;
        // with visibleSize 400 that is 20 units per tick, around 200 ms in all.
        float deceleration = touchListener.renderer.visibleSize / 20.0f;
        float moveX = deceleration * touchListener.renderer.angleScale;
        float moveY = deceleration * touchListener.renderer.offsetScale;
        // This evaluates to 0.1 times zoomScale per tick, and the same positive value is passed
        // both when completing and when returning.
        float zoomAmount = (-2.525f - -4.525f) / 20.0f * touchListener.renderer.zoomScale;

        if (touchListener.renderer.planes[1].x > 0.0f) {
            // releaseVelocity is the absolute press-to-release x distance from SwipeTouchListener,
            // so completing needs a drag longer than 50 px while endReached (no previous track) is
            // clear.
            if (releaseVelocity > 50.0f && !TrackSwipeView.endReached) {
                while (touchListener.renderer.planes[1].x < touchListener.renderer.rightX) {
                    // Sleep failures are swallowed, and the finally block still moves one step, so
                    // every iteration advances the planes.
                    try {
                        Thread.sleep(10L);
                    } catch (Exception e) {
                    } finally {
                        touchListener.renderer.movePlanes(moveX, moveY, zoomAmount);
                    }
                }
            } else {
                while (touchListener.renderer.planes[1].x > 0.0f) {
                    try {
                        Thread.sleep(10L);
                    } catch (Exception e) {
                    } finally {
                        // This stops one step early: if the next step would cross zero,
                        // resetPlanes settles the planes, and returning skips the leftward block
                        // below.
                        if (touchListener.renderer.planes[1].x - deceleration * touchListener.renderer.offsetScale < 0.0f) {
                            touchListener.renderer.resetPlanes();
                            return;
                        } else {
                            touchListener.renderer.movePlanes(-moveX, -moveY, zoomAmount);
                        }
                    }
                }
            }
        }

        // This mirrors the case above for a leftward drag, where startReached (no next track)
        // blocks completion.
        if (touchListener.renderer.planes[1].x < 0.0f) {
            if (releaseVelocity > 50.0f && !TrackSwipeView.startReached) {
                while (touchListener.renderer.planes[1].x > -touchListener.renderer.rightX) {
                    try {
                        Thread.sleep(10L);
                    } catch (Exception e) {
                    } finally {
                        touchListener.renderer.movePlanes(-moveX, -moveY, zoomAmount);
                    }
                }
            } else {
                while (touchListener.renderer.planes[1].x < 0.0f) {
                    try {
                        Thread.sleep(10L);
                    } catch (Exception e) {
                    } finally {
                        if (touchListener.renderer.planes[1].x + deceleration * touchListener.renderer.offsetScale > 0.0f) {
                            touchListener.renderer.resetPlanes();
                            return;
                        } else {
                            touchListener.renderer.movePlanes(moveX, moveY, zoomAmount);
                        }
                    }
                }
            }
        }
    }
}
