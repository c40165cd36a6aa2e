/*
 * Runnable that gives its thread to runLoop on the storage object it was built with; run returns
 * only when runLoop does.
 */
package unnamed;

/**
 * Body of the storage manager's processing thread: runs its download loop.
 */
class ProcessingRunnable implements Runnable
{
    final DatabaseErrorHandler storage;

    ProcessingRunnable(DatabaseErrorHandler storage)
    {
        this.storage = storage;
    }

    @Override
    public void run()
    {
        storage.runLoop();
    }
}
