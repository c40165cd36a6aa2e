/*
 * Wraps one Activity and turns menu ids and action calls into screen starts, showDialog ids or
 * calls on MainActivity's static state. Most methods are one Intent or one showDialog call, and
 * their bodies, not their names, say what they do. Dialog ids are the ones MainActivity answers. A
 * few actions branch on whether the wrapped activity is MainActivity itself. exit is the single
 * shutdown path, and restart reuses it after scheduling a new start.
 */
package unnamed;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.bridenex.MainActivity;
import com.bridenex.R;
import com.bridenex.StartupActivity;
import com.bridenex.bookmark.BookmarksTabHost;
import com.bridenex.components.options.Options;
import com.bridenex.gui.about.AboutActivity;
import com.bridenex.gui.about.QuickHelpActivity;
import com.bridenex.gui.backup.BackupController;
import com.bridenex.gui.coverart.GalleryController;
import com.bridenex.gui.eq.EqController;
import com.bridenex.gui.options.OptionsController;
import com.bridenex.gui.options.playbackspeed.PlaybackSpeedOptions;
import com.bridenex.gui.playlists.PlaylistsManagerTabActivity;
import com.bridenex.gui.radio.SelectRadioActivity;
import com.bridenex.gui.rss.PodcastsTabHost;
import com.bridenex.gui.volume.SoundSettingsActivity;
import com.bridenex.util.VoiceRecognitionActivity;

/**
 * Runs the menu commands and screen changes of an activity: the menu ids shared by all menus,
 * the screens they open, and the quit and restart paths. Dialog ids are those of MainActivity.
 */
public class ActivityHelper {
    /**
     * Every screen is started from this activity and every dialog is shown on it.
     */
    private final Activity activity;

    public ActivityHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Runs the command of a menu id.
     *
     * @return false when the id is not a shared command
     */
    public boolean handleMenuItem(int id) {
        // Listed ids return true; any other id returns false so the caller can handle it itself.
        switch (id) {
            case 0:
                refreshMenu();
                break;
            case 1:
                setActionMode(0);
                break;
            case 4:
                open(PlaylistsManagerTabActivity.class);
                break;
            case 7:
                open(AboutActivity.class);
                break;
            case 8:
                runHotkeyAction();
                break;
            case 10:
                refreshControls();
                break;
            case 13:
                // the speed list is the player screen's dialog; elsewhere the speed screen opens
                if (activity instanceof MainActivity) {
                    activity.showDialog(6);
                } else {
                    open(PlaybackSpeedOptions.class);
                }
                break;
            case 17:
                open(EqController.class);
                break;
            case 29:
                open(SelectRadioActivity.class);
                break;
            case 33:
                open(BackupController.class);
                break;
            case 36:
                open(SoundSettingsActivity.class);
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * A new Intent on each call, with no extras or flags.
     */
    private void open(Class<?> screen) {
        activity.startActivity(new Intent(activity, screen));
    }

    /** Opens the options screen. */
    public void refreshMenu() {
        open(OptionsController.class);
    }

    /** Shows the select-view dialog. */
    public void refreshState() {
        activity.showDialog(7);
    }

    /** Shows the sleep timer dialog. */
    public void refreshControls() {
        activity.showDialog(5);
    }

    /** Opens the bookmarks screen on its bookmarks (0) or history (1) tab. */
    public void setActionMode(int tab) {
        // The tab index travels as BookmarksTabHost.EXTRA_TAB_INDEX; 0 and 1 are the only values
        // passed in this class.
        activity.startActivity(new Intent(activity, BookmarksTabHost.class).putExtra(BookmarksTabHost.EXTRA_TAB_INDEX, tab));
    }

    public void showLoadDialog() {
        // The same screen as setActionMode(0): the bookmarks tab.
        setActionMode(0);
    }

    public void showSaveDialog() {
        // The history tab, index 1.
        setActionMode(1);
    }

    /** Opens the podcasts screen. */
    public void hideActions() {
        open(PodcastsTabHost.class);
    }

    /** Opens the cover art gallery for a track of a playlist. */
    public void openTrack(long playlistId, long trackId) {
        // Both ids travel as long extras named playlistId and trackId.
        activity.startActivity(new Intent(activity, GalleryController.class)
                .putExtra("playlistId", playlistId).putExtra("trackId", trackId));
    }

    /**
     * Quits, after the exit confirmation unless the user skipped it: the player screen's dialog 2,
     * or the same question asked on this screen.
     */
    public void runHotkeyAction() {
        // With skipExitConfirmation set, the app quits without asking.
        if (Options.skipExitConfirmation) {
            exit();
        } else if (activity instanceof MainActivity) {
            activity.showDialog(2);
        } else {
            // Off the player screen the question is asked here, with a don't-ask-again box that is
            // passed the option name "skipExitConfirmation"; the click listener runs exit.
            ToastDialogs.createOptionCheckDialog(activity, activity.getString(R.string.CONFIRMATION),
                    activity.getString(R.string.EXIT_CONFIRMATION), activity.getString(R.string.DONT_ASK_AGAIN), false,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            exit();
                        }
                    }, "skipExitConfirmation").create().show();
        }
    }

    /** Close button of the player: asks whether to exit or hide (dialog 3). */
    public void updateActions() {
        // Needs MainActivity.instance to be set; the dialog is shown for the wrapped activity.
        MainActivity.instance.showOnActivity(activity);
    }

    /** Opens the equaliser (ActionOpenEq, through BaseMainController.onMenuClick, its only caller). */
    public void runMainAction() {
        open(EqController.class);
    }

    /** Main menu button of the player: the pie menu. */
    public void runAltAction() {
        MainActivity.instance.openMainMenu();
    }

    /** Back on a root screen sends the app to the background; playback goes on. */
    public void handleBackKey() {
        activity.moveTaskToBack(true);
    }

    public void restartPlayback() {
        // Same as the back key: the task goes to the background and nothing is restarted.
        handleBackKey();
    }

    /** A track started: the player screen's progress follows it. */
    public void resumeDisplay() {
        // Skipped when the player screen has no controller.
        if (MainActivity.getController() != null) {
            MainActivity.getController().getSyncer().startTimer();
        }
    }

    /** The track ended: the progress stops following. */
    public void pauseDisplay() {
        if (MainActivity.getController() != null) {
            MainActivity.getController().getSyncer().resetTimer();
        }
    }

    /**
     * Ends the app: tells the podcast service, saves the options and stops the player service.
     */
    public void exit() {
        // The broadcast and the save happen while the activity is still alive, and exitRequested
        // is raised before finish; the player service is stopped last.
        activity.sendBroadcast(new Intent("astro.stopped"));
        OptionsStore.save();
        MainActivity.exitRequested = true;
        activity.finish();
        PlayerController.stop(activity.getApplicationContext());
    }

    /** Drops the cached skin views, so the next skin view is built anew. */
    public void reset() {
        PlayerSkinView.resetInstances();
    }

    /** Scales the player view by the given factors. */
    public void setPointerScale(float xScale, float yScale) {
        // Assumes MainActivity has a controller; a scale of 1 is the normal size.
        View view = MainActivity.getController().getPlayerView();
        view.setScaleX(xScale);
        view.setScaleY(yScale);
    }

    /** Opens the sound settings (ActionSoundControl). */
    public void runExtraAction() {
        open(SoundSettingsActivity.class);
    }

    /** Opens the quick help (ActionQuickHelp). */
    public void runOtherAction() {
        open(QuickHelpActivity.class);
    }

    /** Starts voice recognition unless its screen is already open (ActionStartVoiceRecognition). */
    public void runAdditionalAction() {
        // VoiceRecognitionActivity holds its static instance from onCreate to onDestroy, so a
        // second call while it listens does nothing.
        if (VoiceRecognitionActivity.instance == null) {
            open(VoiceRecognitionActivity.class);
        }
    }

    /** Starts the app again shortly after ending it, so restored settings and data are read anew. */
    public void restart() {
        Context context = activity.getApplicationContext();
        // FLAG_CANCEL_CURRENT replaces any earlier pending start, so only one is queued;
        // FLAG_IMMUTABLE gives the explicit mutability that newer Android requires. The alarm
        // fires one second later on wall-clock RTC time, which does not wake the device.
        PendingIntent start = PendingIntent.getActivity(context, 0,
                new Intent(context, StartupActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC, System.currentTimeMillis() + 1000, start);
        // exit runs after the alarm is set, since it finishes the activity and stops the player;
        // the alarm then opens StartupActivity in a new task.
        exit();
    }
}
