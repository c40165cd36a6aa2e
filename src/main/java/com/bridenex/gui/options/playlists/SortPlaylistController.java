/*
 * Loads the playlist named by the intent extra, lets the user drag its track list into a new order
 * through ReorderableList, and writes that list back with replaceTracks whenever the screen
 * pauses. If the player is playing this playlist, it gets the updated model.
 */
package com.bridenex.gui.options.playlists;

import android.os.Bundle;

import com.bridenex.AstroPlayerActivity;
import com.bridenex.playback.idl.PlaylistModel;

import java.util.List;

import unnamed.PlayerController;
import unnamed.PlaylistManager;
import unnamed.ReorderableList;

/**
 * Manual sort of the playlist named by the long extra "PlayListId": its tracks are dragged into a
 * new order, which is saved when the screen is left.
 */
public class SortPlaylistController extends AstroPlayerActivity {
	private PlaylistModel playlist;
	private List tracks;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the extra is missing, the id -1 is used.
		playlist = PlaylistManager.getInstance().getPlaylist(getIntent().getLongExtra("PlayListId", -1));
		// This same list object goes to ReorderableList, so dragging changes the list that onPause
		// saves.
		tracks = playlist.getTracks();
		setTitle(playlist.getName());
		setContentView(new ReorderableList(this, tracks));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The returned playlist replaces the field, so the player gets the new model and a later
		// pause saves into it.
		playlist = PlaylistManager.getInstance().replaceTracks(playlist, tracks);
		// The player follows the new order when it plays this playlist.
		if (PlayerController.getPlaylistId() == playlist.getId()) {
			PlayerController.setPlaylistModel(playlist);
		}
	}
}
