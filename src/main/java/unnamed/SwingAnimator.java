package unnamed;

import android.util.Log;

/**
 * Runnable that swings three planes of the host activity's renderer sideways in 10 ms frames,
 * sleeping between them, so it blocks whoever runs it until the swing ends; planes[1] is the one
 * whose x is 0 in the resting layout, with planes[0] and planes[2] at -6 and 6.
 */
class SwingAnimator implements Runnable {
    final GalleryTouchListener host;
    /**
     * Compared against 50 to choose the move: above it the swing carries on outward to 6 or -6,
     * otherwise the planes slide back to the resting layout.
     */
    final float speed;

    SwingAnimator(GalleryTouchListener host, float f) {
        this.host = host;
        speed = f;
    }

    @Override
    public void run() {
        // Each frame moves one twentieth of the visible size: 2.25 degrees of turn and a 0.3 unit
        // shift of the centre.
        float step = host.activity.renderer.visibleSize / 20.0F;
        // Angle change per frame; planes[2] turns one way while planes[0] and planes[1] turn the
        // other.
        float scaledX = host.activity.renderer.angleScale * step;
        // Sideways shift per frame, applied equally to all three planes so their spacing never
        // changes.
        float scaledY = host.activity.renderer.offsetScale * step;
        // The sign of planes[1].x picks the direction; at exactly 0 neither branch runs and
        // nothing moves.
        if (host.activity.renderer.planes[1].x > 0.0F) {
            if (speed > 50.0F) {
                // No snap here, so the last frame can pass 6: with x at 5.9 and a shift of 0.3,
                // the loop stops at 6.2.
                while (host.activity.renderer.planes[1].x < 6.0F) {
                    try {
                        Thread.sleep(10L);
                    } catch (Exception e) {
                        // an interrupted frame still advances the swing
                    } finally {
                        host.activity.renderer.planes[2].angle += scaledX;
                        host.activity.renderer.planes[0].angle -= scaledX;
                        host.activity.renderer.planes[1].angle -= scaledX;
                        host.activity.renderer.planes[2].x += scaledY;
                        host.activity.renderer.planes[0].x += scaledY;
                        host.activity.renderer.planes[1].x += scaledY;
                    }
                }

            } else
                while (host.activity.renderer.planes[1].x > 0.0F) {
                try {
                    Thread.sleep(10L);
                } catch (Exception e1) {
                    // an interrupted frame still advances the swing
                } finally {
                    // snap back to the resting layout once the next step would overshoot the centre
                    if(host.activity.renderer.planes[1].x - host.activity.renderer.offsetScale * step < 0.0F){
                        // Resting layout: both side planes at 45 degrees and six units out, the
                        // centre plane flat at 0, so small drift from earlier frames is cleared.
                        host.activity.renderer.planes[2].angle = 45.0F;
                        host.activity.renderer.planes[0].angle = 45.0F;
                        host.activity.renderer.planes[1].angle = 0.0F;
                        host.activity.renderer.planes[2].x = 6.0F;
                        host.activity.renderer.planes[0].x = -6.0F;
                        host.activity.renderer.planes[1].x = 0.0F;
                        return;
                    }
                    // Negated step, the exact reverse of an outward frame.
                    host.activity.renderer.planes[2].angle += -scaledX;
                    host.activity.renderer.planes[0].angle -= -scaledX;
                    host.activity.renderer.planes[1].angle -= -scaledX;
                    host.activity.renderer.planes[2].x += -scaledY;
                    host.activity.renderer.planes[0].x += -scaledY;
                    host.activity.renderer.planes[1].x += -scaledY;
                }
            }

            // Logged only when the right branch ends by leaving its loop; the snap's return skips
            // it.
            Log.e("ASTROPLAYER", "right move");
        }
        // Left-hand counterpart with every sign flipped, running when planes[1].x is still
        // negative after the right branch.
        if (host.activity.renderer.planes[1].x < 0.0F) {
            if (speed > 50.0F) {
                // Like the right swing, this can end slightly below -6 since no snap is applied.
                while (host.activity.renderer.planes[1].x > -6.0F) {
                    try {
                        Thread.sleep(10L);
                    } catch (Exception exception2) {
                        // an interrupted frame still advances the swing
                    } finally {
                        host.activity.renderer.planes[2].angle += -scaledX;
                        host.activity.renderer.planes[0].angle -= -scaledX;
                        host.activity.renderer.planes[1].angle -= -scaledX;
                        host.activity.renderer.planes[2].x += -scaledY;
                        host.activity.renderer.planes[0].x += -scaledY;
                        host.activity.renderer.planes[1].x += -scaledY;
                    }
                }
            } else {
                while (host.activity.renderer.planes[1].x < 0.0F) {
                    try{

                        Thread.sleep(10L);
                    }catch(Exception e1){
                        // an interrupted frame still advances the swing
                    }finally{
                        // snap back to the resting layout once the next step would overshoot the centre
                        if(host.activity.renderer.planes[1].x + host.activity.renderer.offsetScale * step > 0.0F){
                            host.activity.renderer.planes[2].angle = 45.0F;
                            host.activity.renderer.planes[0].angle = 45.0F;
                            host.activity.renderer.planes[1].angle = 0.0F;
                            host.activity.renderer.planes[2].x = 6.0F;
                            host.activity.renderer.planes[0].x = -6.0F;
                            host.activity.renderer.planes[1].x = 0.0F;
                            return;
                        }
                        host.activity.renderer.planes[2].angle += scaledX;
                        host.activity.renderer.planes[0].angle -= scaledX;
                        host.activity.renderer.planes[1].angle -= scaledX;
                        host.activity.renderer.planes[2].x += scaledY;
                        host.activity.renderer.planes[0].x += scaledY;
                        host.activity.renderer.planes[1].x += scaledY;
                    }
                }
            }
            // Reached only when the left loop exits without snapping.
            Log.e("ASTROPLAYER", "left move");
        }
    }
}
