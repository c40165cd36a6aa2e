/*
 * Looks up the file path of the track at the pressed position and shows the dialog that sets it as
 * a phone sound.
 */
package unnamed;

import com.bridenex.playback.idl.PlaylistModel;

/**
 * Offers the pressed row's track as ringtone, notification or alarm sound.
 */
class ShowFilePathMenuItem extends NamedAction
{
	private final ContextMenuBuilder menu;

	ShowFilePathMenuItem(final ContextMenuBuilder menu, final String name)
	{
		super(name);

		this.menu = menu;
	}

	public void run()
	{
		final PlaylistModel model = menu.fragment.adapter.getModel();
		// The position is used as the model index directly, and the path is looked up by that
		// track's id.
		final String path = TrackRepository.getPath(model.getTrack(menu.position).trackId);
		AppUtils.showDialogSafely(ToastDialogs.createSetRingtoneDialog(menu.fragment.activity, path));
	}
}
