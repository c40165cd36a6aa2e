/*
 * Drives playlist creation. run builds an edit field and shows the fragment's input dialog,
 * passing itself as the PlaylistNameListener. The listener methods then read that same field to
 * check the typed name and, on confirm, save under it.
 */
package unnamed;

import android.widget.EditText;

import com.bridenex.R;

/**
 * Asks on the UI thread for the name of a new, empty playlist and saves it under that name;
 * confirming a name in use first asks whether to replace that playlist.
 */
class NewPlaylistRunnable implements Runnable, PlaylistNameListener {
	final PlaylistFragment2 fragment;
	/**
	 * Created in run and read by onConfirm and isValidName, so both assume run has already been
	 * called.
	 */
	private EditText nameInput;

	NewPlaylistRunnable(PlaylistFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		this.nameInput = ViewFactory.newContextMenuEditText(fragment.getActivity());
		fragment.showInputDialog(fragment.getString(R.string.TYPE_PLAYLIST_NAME),
				fragment.getString(R.string.REPLASE_EXISTING_PLAYLIST), this.nameInput, this);
		// No row stays selected while the name is asked for.
		fragment.selectPosition(-1);
	}

	@Override
	public void onConfirm() {
		fragment.savePlaylistFromFile(this.nameInput.getText().toString(), null);
	}

	@Override
	public boolean isValidName() {
		// "favourites" is the built-in playlist's name and is never given to a new one.
		String name = this.nameInput.getText().toString();
		// Beyond the reserved name, the name also has to pass PlaylistManager.isPlaylistValid for
		// this to return true.
		return !name.equals("favourites") && PlaylistManager.getInstance().isPlaylistValid(name);
	}
}
