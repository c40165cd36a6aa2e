package unnamed;

import android.util.Log;

/**
 * Animates the three panels (index 0 left, 1 centre, 2 right) on this thread, sleeping 10 ms per
 * frame, so it must not run on the UI thread.
 */
class SwingAnimator implements Runnable {
    final GalleryTouchListener host;
    final float speed;

    SwingAnimator(GalleryTouchListener host, float f) {
        this.host = host;
        speed = f;
    }

    @Override
    public void run() {
        // Each frame moves one twentieth of the renderer's deltas scaled by stepFactor; with
        // stepFactor 1 and offsetDelta 0.3 the centre shifts 0.015 per frame.
        float step = host.gallery.renderer.stepFactor / 20.0F;
        float scaledX = host.gallery.renderer.rotationDelta * step;
        float scaledY = host.gallery.renderer.offsetDelta * step;
        // The centre panel's sign picks the direction; at exactly 0 neither branch runs.
        if (host.gallery.renderer.panels[1].offset > 0.0F) {
            // A fling above 50 carries the centre out to offset 6, otherwise it swings back to 0.
            if (speed > 50.0F) {
                // The loop stops only once the offset reaches 6, so a scaledY of zero or below
                // never ends it.
                while (host.gallery.renderer.panels[1].offset < 6.0F) {
                    try {
                        Thread.sleep(10L);
                    } catch (Exception e) {
                        // an interrupted frame still advances the swing
                    } finally {
                        // The outer panels turn opposite to each other while all three offsets
                        // move together, keeping their spacing.
                        host.gallery.renderer.panels[2].angle += scaledX;
                        host.gallery.renderer.panels[0].angle -= scaledX;
                        host.gallery.renderer.panels[1].angle -= scaledX;
                        host.gallery.renderer.panels[2].offset += scaledY;
                        host.gallery.renderer.panels[0].offset += scaledY;
                        host.gallery.renderer.panels[1].offset += scaledY;
                    }
                }

            } else
                while (host.gallery.renderer.panels[1].offset > 0.0F) {
                try {
                    Thread.sleep(10L);
                } catch (Exception e1) {
                    // an interrupted frame still advances the swing
                } finally {
                    // snap back to the resting layout once the next step would overshoot the centre
                    if(host.gallery.renderer.panels[1].offset - host.gallery.renderer.offsetDelta * step < 0.0F){
                        host.gallery.renderer.panels[2].angle = 45.0F;
                        host.gallery.renderer.panels[0].angle = 45.0F;
                        host.gallery.renderer.panels[1].angle = 0.0F;
                        host.gallery.renderer.panels[2].offset = 6.0F;
                        host.gallery.renderer.panels[0].offset = -6.0F;
                        host.gallery.renderer.panels[1].offset = 0.0F;
                        return;
                    }
                    host.gallery.renderer.panels[2].angle += -scaledX;
                    host.gallery.renderer.panels[0].angle -= -scaledX;
                    host.gallery.renderer.panels[1].angle -= -scaledX;
                    host.gallery.renderer.panels[2].offset += -scaledY;
                    host.gallery.renderer.panels[0].offset += -scaledY;
                    host.gallery.renderer.panels[1].offset += -scaledY;
                }
            }

            // Only the sign-matching branch can finish without snapping to 0, so after a fling the
            // left-side check below also runs if the offset is then negative.
            Log.e("ASTROPLAYER", "right move");
        }
        // Mirrors the right-side branch with the deltas negated.
        if (host.gallery.renderer.panels[1].offset < 0.0F) {
            if (speed > 50.0F) {
                // The loop stops only once the offset passes -6, so a scaledY of zero or below
                // never ends it.
                while (host.gallery.renderer.panels[1].offset > -6.0F) {
                    try {
                        Thread.sleep(10L);
                    } catch (Exception exception2) {
                        // an interrupted frame still advances the swing
                    } finally {
                        host.gallery.renderer.panels[2].angle += -scaledX;
                        host.gallery.renderer.panels[0].angle -= -scaledX;
                        host.gallery.renderer.panels[1].angle -= -scaledX;
                        host.gallery.renderer.panels[2].offset += -scaledY;
                        host.gallery.renderer.panels[0].offset += -scaledY;
                        host.gallery.renderer.panels[1].offset += -scaledY;
                    }
                }
            } else {
                while (host.gallery.renderer.panels[1].offset < 0.0F) {
                    try{

                        Thread.sleep(10L);
                    }catch(Exception e1){
                        // an interrupted frame still advances the swing
                    }finally{
                        // snap back to the resting layout once the next step would overshoot the centre
                        if(host.gallery.renderer.panels[1].offset + host.gallery.renderer.offsetDelta * step > 0.0F){
                            host.gallery.renderer.panels[2].angle = 45.0F;
                            host.gallery.renderer.panels[0].angle = 45.0F;
                            host.gallery.renderer.panels[1].angle = 0.0F;
                            host.gallery.renderer.panels[2].offset = 6.0F;
                            host.gallery.renderer.panels[0].offset = -6.0F;
                            host.gallery.renderer.panels[1].offset = 0.0F;
                            return;
                        }
                        host.gallery.renderer.panels[2].angle += scaledX;
                        host.gallery.renderer.panels[0].angle -= scaledX;
                        host.gallery.renderer.panels[1].angle -= scaledX;
                        host.gallery.renderer.panels[2].offset += scaledY;
                        host.gallery.renderer.panels[0].offset += scaledY;
                        host.gallery.renderer.panels[1].offset += scaledY;
                    }
                }
            }
            Log.e("ASTROPLAYER", "left move");
        }
    }
}
