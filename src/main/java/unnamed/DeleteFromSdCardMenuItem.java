/*
 * Context menu action that deletes the pressed row's track file from storage, asking for
 * confirmation first unless the user turned that off. The confirming path goes through
 * DeleteConfirmListener2, which calls back into the fragment's deleteTrackFile with the same
 * position.
 */
package unnamed;

import android.app.Dialog;

import com.bridenex.R;
import com.bridenex.components.options.Options;
import com.bridenex.playback.idl.PlaylistModel;

class DeleteFromSdCardMenuItem extends NamedAction
{
	/**
	 * Package-visible so DeleteConfirmListener2 can reach the fragment and position.
	 */
	final ContextMenuBuilder menu;

	DeleteFromSdCardMenuItem(final ContextMenuBuilder menu, final String name)
	{
		super(name);
		this.menu = menu;
	}

	public void run()
	{
		final PlaylistModel model = menu.fragment.adapter.getModel();
		// Looked up before the option check, but only read when building the confirmation message
		// with the track's path.
		final Track deletingTrack = TrackRepository.getInstance().getTrack(model.getTrack(menu.position).trackId);
		final Dialog dialog;
		// When the skip option is set, the file is deleted at once with no dialog.
		if (Options.skipDeleteFromSdCardConfirmation)
		{
			menu.fragment.deleteTrackFile(menu.position);
		} else
		{
			// The dialog's check box starts at the option's current value and is tied to the
			// option key, so ticking "don't ask again" can skip this dialog next time.
			dialog = ToastDialogs.createOptionCheckDialog(
					menu.fragment.activity, 
					menu.fragment.appContext.getString(R.string.WARNING),
					String.format(menu.fragment.appContext.getString(R.string.DELETE_FILE_CONFIRMATION),
							deletingTrack.getPath()), menu.fragment.appContext.getString(R.string.DONT_ASK_AGAIN),
					Options.skipDeleteFromSdCardConfirmation, 
					new DeleteConfirmListener2(this),
							"skipDeleteFromSdCardConfirmation").create();
			dialog.show();
		}
	}
}
