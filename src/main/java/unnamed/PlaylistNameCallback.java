/*
 * Validates and confirms the name typed into the new-playlist dialog, reading the text field each
 * time it is asked.
 */
package unnamed;

import android.widget.EditText;

class PlaylistNameCallback implements PlaylistNameListener
{
	private final EditText textField;
	private final PlaylistNameDialogTask owner;

	PlaylistNameCallback(final PlaylistNameDialogTask owner, final EditText textField)
	{
		this.owner = owner;
		this.textField = textField;
	}


	public void onConfirm()
	{
		// The typed text becomes the new playlist's name; the second argument is always null here.
		owner.fragment.createPlaylist(textField.getText().toString(), null);
	}

	public boolean isValidName()
	{
		// The exact name "favourites" is refused, case-sensitively, before PlaylistManager checks
		// the name.
		return (!textField.getText().toString().equals("favourites"))
				&& PlaylistManager.getInstance().isPlaylistValid(textField.getText().toString());
	}
}
