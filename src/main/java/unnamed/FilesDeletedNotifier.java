/*
 * Posted to the UI thread after deletion ends; reloads the folder listing so removed files vanish,
 * then shows a files-deleted toast.
 */
package unnamed;

import android.widget.Toast;

import com.bridenex.R;

class FilesDeletedNotifier implements Runnable {

    final FileDeleteTask task;

    FilesDeletedNotifier(FileDeleteTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.fragment.reloadList();
        Toast.makeText(
                task.fragment.getActivity(),
                R.string.FILES_DELETED,
                Toast.LENGTH_LONG).show();
    }
}
