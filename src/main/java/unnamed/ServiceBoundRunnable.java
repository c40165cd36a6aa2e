/*
 * Runs a wrapped task once the player service is connected, first awaiting
 * PlayerController.playbackHelper if isConnected is false.
 */
package unnamed;

final class ServiceBoundRunnable implements Runnable {

    final Runnable task;

    ServiceBoundRunnable(Runnable runnable) {
        task = runnable;
    }

    @Override
    public void run() {
        if (!PlayerController.isConnected()) {
            PlayerController.playbackHelper.await();
        }
        task.run();
    }
}
