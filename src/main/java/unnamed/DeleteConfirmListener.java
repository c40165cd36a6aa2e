/*
 * Runs the fragment's deletion of its checked files when the delete confirmation dialog reports a
 * click.
 */
package unnamed;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {

    final FileListFragment fragment;

    DeleteConfirmListener(FileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.deleteCheckedFiles();
    }
}
