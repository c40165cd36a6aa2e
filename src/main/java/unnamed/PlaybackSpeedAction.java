/*
 * Named command that changes the playback speed for one PlaybackSpeed entry. Fixed multipliers and
 * the faster and slower steps go through applySpeed, which rounds, rejects values below the
 * minimum step and shows a toast. The normal entry resets the speed, and the options entry opens
 * the speed settings screen.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.bridenex.components.options.Options;
import com.bridenex.gui.options.playbackspeed.PlaybackSpeedOptions;

public class PlaybackSpeedAction extends NamedAction
{
    private final PlaybackSpeed speed;
    private final Context context;

    public PlaybackSpeedAction(PlaybackSpeed speed, Context context)
    {
        // Fixed speeds use their literal label; command entries resolve their string resource.
        super(speed.labelResId == -1 ? speed.label : context.getString(speed.labelResId));
        this.speed = speed;
        this.context = context;
    }

    @Override
    public void run()
    {
        switch (speed) {
            case SPEED_NORMAL:
                PlaybackSpeedOptions.resetPlaybackSpeed();
                ToastDialogs.postToast(context.getString(speed.labelResId), context);
                break;
            case SPEED_FASTER:
                applySpeed(Options.playbackSpeed + Options.playbackSpeedIncrement);
                break;
            case SPEED_SLOWER:
                applySpeed(Options.playbackSpeed - Options.playbackSpeedIncrement);
                break;
            case SPEED_OPTIONS:
                Intent i = new Intent(context, PlaybackSpeedOptions.class);
                // Needed when starting an activity from a non-Activity context.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
                break;
            default:
                applySpeed(speed.speedValue);
                break;
        }
    }

    private void applySpeed(float newSpeed)
    {
        // as the speed screen's own step: hundredths, not below the lowest step (Sonic aborts on a negative speed)
        newSpeed = Math.round(newSpeed * 100) / 100f;
        // Example: 1.0f + 0.1f rounds back to 1.1. A result below the step changes nothing and
        // shows no toast.
        if (newSpeed < SpeedUtils.getSpeedStep())
            return;
        PlaybackSpeedOptions.applyPlaybackSpeed(newSpeed);
        // The toast names this action's own entry, so the faster and slower steps show the command
        // label rather than the resulting number.
        if (speed.labelResId == -1) {
            ToastDialogs.postToast(speed.label, context);
        } else {
            ToastDialogs.postToast(context.getString(speed.labelResId), context);
        }
    }
}
