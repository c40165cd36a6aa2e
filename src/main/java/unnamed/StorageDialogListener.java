/*
 * Any button first hides and stops the player and then closes the application, through the
 * StartupManager reached via the owning task.
 */
package unnamed;

import android.content.DialogInterface;

class StorageDialogListener implements DialogInterface.OnClickListener {
	final StorageCheckTask owner;

	StorageDialogListener(StorageCheckTask aOwner) {
		this.owner = aOwner;
	}

	@Override
	public void onClick(DialogInterface aDialog, int aId) {
		owner.owner.hideAndStopPlayer();
		owner.owner.closeApplication();
	}
}
