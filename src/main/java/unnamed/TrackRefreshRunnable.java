/*
 * Posted from onTrackUpdated: rebinds a visible row to its updated item on the UI thread and
 * reselects it when its index equals the player's current playlist position.
 */
package unnamed;

import com.bridenex.playback.idl.PlaylistItem;

class TrackRefreshRunnable implements Runnable {
    final PlaylistView view;
    final PlaylistItemView row;
    final PlaylistItem track;

    TrackRefreshRunnable(PlaylistView view, PlaylistItemView row, PlaylistItem track) {
        this.view = view;
        this.row = row;
        this.track = track;
    }

    @Override
    public void run() {
        row.setItem(track);
        if (row.getIndex() == PlayerController.getPlaylistPosition()) {
            row.setSelected(true);
        }
    }
}
