/*
 * Builds the sort dialog's labels from SortMode.values(), so the position picked in the list
 * indexes the same array, and that mode is passed to the playlist view for reloading.
 */
package unnamed;

import android.content.DialogInterface;

import com.bridenex.R;

/**
 * Shows the sort dialog of the player's playlist view, one entry for each SortMode value, and
 * reloads the playlist in the order picked.
 */
class SortOptionsAction implements Runnable
{
	final PlaylistView view;

	SortOptionsAction(final PlaylistView view)
	{
		this.view = view;
	}

	public void run()
	{
		// The labels and the click handler share this one array, so the label at index which
		// always belongs to modes[which].
		final SortMode[] modes = SortMode.values();
		final String[] names = new String[modes.length];
		for (int i = 0; i < modes.length; i++)
		{
			names[i] = modes[i].getName(view.getContext());
		}
		AppUtils.showDialogSafely(ToastDialogs.createListDialog(view.getContext(),
				view.getContext().getString(R.string.SORT), names, new DialogInterface.OnClickListener()
				{
					public void onClick(final DialogInterface dialog, final int which)
					{
						view.loadPlaylist(modes[which]);
					}
				}));
	}
}
