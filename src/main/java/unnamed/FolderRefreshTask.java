/*
 * Runnable that restarts loading of the activity's stored current folder through startLoad.
 */
package unnamed;

class FolderRefreshTask implements Runnable {

    final BaseMediaActivity activity;

    FolderRefreshTask(BaseMediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startLoad(activity.state.folder, null, -1, 0);
    }
}
