package unnamed;

import com.bridenex.playback.idl.PlaylistModel;

/**
 * Shows the file path of the pressed row's track in an info dialog, with no further action.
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
		// The track is looked up by the raw row position, without mapping it through findPosition.
		final String path = TrackRepository.getPath(model.getTrack(menu.position).trackId);
		AppUtils.showDialogSafely(ToastDialogs.createInfoDialog(menu.fragment.activity, path));
	}
}
