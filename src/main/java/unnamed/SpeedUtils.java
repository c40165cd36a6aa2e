/*
 * Converts between seek bar progress, 0 to PROGRESS_MAX, and playback speed, scaled linearly by
 * the maximum speed from Options rather than MAX_SPEED.
 */
package unnamed;

import com.bridenex.components.options.Options;

public class SpeedUtils {
    
    public static final float MAX_SPEED = 6.0f,
                              DEFAULT_SPEED = 2.5f,
                              NORMAL_SPEED = 1.0f,
                              SPEED_STEP = 0.05f;
    private static final float MIN_SPEED_STEP = 0.05f;

    public static int SEEK_STEP = 5,
                      PROGRESS_MAX = 1000;
    
    public static float progressToSpeed(int progress) {
        float fraction = (float) progress / (float) PROGRESS_MAX;
        return fraction * getMaxSpeed();
    }
    
    public static int speedToProgress(float speed) {
        float fraction = PROGRESS_MAX / getMaxSpeed();
        // Truncates: with max 6.0, speed 2.5 gives 416, and progressToSpeed(416) gives about
        // 2.496, not 2.5.
        return (int) (fraction * speed);
    }
    
    public static float getMaxSpeed() {
        return Options.playbackMaxSpeed;
    }
    
    public static float getSpeedStep() {
        return SPEED_STEP;
    }

}
