/*
 * Builds a single-line text field and shows the playlist-name dialog with a PlaylistNameCallback
 * bound to that field. It then calls hideWaitDialog(-1) on the owning fragment.
 */
package unnamed;

import android.widget.EditText;

import com.bridenex.R;

class PlaylistNameDialogTask implements Runnable
{
	final PlaylistDialogFragment fragment;

	PlaylistNameDialogTask(final PlaylistDialogFragment fragment)
	{
		this.fragment = fragment;
	}

	public void run()
	{
		final EditText playlistName = ViewFactory.newContextMenuEditText(fragment.getActivity());
		playlistName.setSingleLine();
		final PlaylistNameListener listener = new PlaylistNameCallback(this, playlistName);
		fragment.showNameDialog(fragment.getString(R.string.TYPE_PLAYLIST_NAME),
				fragment.getString(R.string.REPLASE_EXISTING_PLAYLIST), playlistName, listener);

		fragment.hideWaitDialog(-1);
	}
}
