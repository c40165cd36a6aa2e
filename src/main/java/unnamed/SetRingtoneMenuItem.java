/*
 * Track menu entry that looks up the pressed track's file path in the track repository and shows
 * the set-ringtone dialog for that file.
 */
package unnamed;

import android.app.Dialog;

import com.bridenex.MainActivity;
import com.bridenex.playback.idl.PlaylistItem;

class SetRingtoneMenuItem extends NamedAction {
    final TrackListMenu menu;

    SetRingtoneMenuItem(TrackListMenu menu, String name) {
        super(name);
        this.menu = menu;
    }

    @Override
    public void run() {
        // The menu position is used as a model index directly, without the findPosition mapping
        // some other entries apply.
        PlaylistItem item = menu.view.getAdapter().getModel().getTrack(menu.position);
        String path = TrackRepository.getPath(item.trackId);
        Dialog ringtoneDialog = ToastDialogs.createSetRingtoneDialog(MainActivity.instance, path);
        AppUtils.showDialogSafely(ringtoneDialog);
    }
}
