package unnamed;

import android.app.Activity;

import java.io.File;
import java.util.List;

/**
 * Deletes the given paths recursively on a worker thread, then reloads the list, rebuilds the
 * playlist and removes bookmarks for deleted files.
 */
class FileDeleteTask implements Runnable {

    final FileListFragment fragment;
    final List paths;
    final List deleted;

    FileDeleteTask(FileListFragment fragment, List paths, List deleted) {
        this.fragment = fragment;
        this.paths = paths;
        this.deleted = deleted;
    }

    @Override
    public void run() {
        for (Object item : paths) {
            String path = (String) item;
            File file = new File(path);
            fragment.deleteRecursive(file, deleted);
        }
        // The list reload and toast must run on the UI thread, so they are posted there; a
        // fragment that was left meanwhile has no activity and shows nothing.
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new FilesDeletedNotifier(this));
        }
        PlayerController.rebuildPlaylist();
        fragment.removeBookmarks(deleted);
    }
}
