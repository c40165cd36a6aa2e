/*
 * Lists fixed playback multipliers with literal labels, plus four command entries labelled by
 * string resource. labelResId -1 marks an entry that uses its literal label. The command entries
 * carry a speedValue of 0, so PlaybackSpeedAction handles them by case instead of applying that
 * value.
 */
package unnamed;

import com.bridenex.R;

public enum PlaybackSpeed
{
    SPEED_600("6.0x", 6.0f),
    SPEED_500("5.0x", 5.0f),
    SPEED_400("4.0x", 4.0f),
    SPEED_300("3.0x", 3.0f),
    SPEED_250("2.5x", 2.5f),
    SPEED_200("2.0x", 2.0f),
    SPEED_175("1.75x", 1.75f),
    SPEED_150("1.5x", 1.5f),
    SPEED_135("1.35x", 1.35f),
    SPEED_NORMAL(R.string.PLAYBACK_SPEED_NORMAL, 0.0f),
    SPEED_FASTER(R.string.PLAYBACK_SPEED_FASTER, 0.0f),
    SPEED_SLOWER(R.string.PLAYBACK_SPEED_SLOWER, 0.0f),
    SPEED_OPTIONS(R.string.PLAYBACK_SPEED_OPTIONS, 0.0f);

    final int labelResId;
    final String label;
    final float speedValue;

    private PlaybackSpeed(String label, float speedValue)
    {
        this.labelResId = -1;
        this.label = label;
        this.speedValue = speedValue;
    }

    private PlaybackSpeed(int labelResId, float speedValue)
    {
        this.labelResId = labelResId;
        this.label = "";
        this.speedValue = speedValue;
    }
}
