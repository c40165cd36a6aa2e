package unnamed;

// Closes the backup screen on the UI thread after saving
class FinishSaveTask implements Runnable {
    final SaveBackupTask saveTask;

    FinishSaveTask(SaveBackupTask saveTask) {
        this.saveTask = saveTask;
    }

    /**
     * finish() must be called on the UI thread, hence this wrapper.
     */
    public void run() {
        saveTask.controller.finish();
    }
}
