/*
 * Runs on the UI thread when an Android playlist's name already belongs to a local playlist. It
 * shows the name dialog prefilled with that name, and ReplaceNameCallback imports the playlist
 * under whatever name is confirmed.
 */
package unnamed;

import android.widget.EditText;

import com.bridenex.R;

class RenameExistingRunnable implements Runnable {

	PlaylistFragment2 nullParent;
	String name;
	/**
	 * Media store id of the Android playlist, read by ReplaceNameCallback.
	 */
	long playlistId;

	public RenameExistingRunnable(PlaylistFragment2 nullParent, String name,
			long playlistId) {
		super();
		this.nullParent = nullParent;
		this.name = name;
		this.playlistId = playlistId;
	}

	@Override
	public void run() {
		final EditText input = ViewFactory.newContextMenuEditText(nullParent.getActivity());
		input.setText(name);

		PlaylistNameListener callback = new ReplaceNameCallback(
				RenameExistingRunnable.this, input);

		nullParent.showInputDialog(
				nullParent.getString(R.string.TYPE_PLAYLIST_NAME),
				nullParent.getString(R.string.REPLASE_EXISTING_PLAYLIST), input,
				callback);
	}
}
