/*
 * Confirm-button handler of the delete-from-storage warning dialog; it deletes the file of the row
 * its menu item was built for.
 */
package unnamed;

import android.content.DialogInterface;

class DeleteConfirmListener2 implements DialogInterface.OnClickListener
{
	private final DeleteFromSdCardMenuItem item;

	DeleteConfirmListener2(DeleteFromSdCardMenuItem item)
	{
		this.item = item;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which)
	{
		// Uses the position stored in the ContextMenuBuilder when the menu opened, not the
		// dialog's which argument.
		item.menu.fragment.deleteTrackFile(item.menu.position);
	}
}
