/*
 * Shows the player view in the activity and then refreshes its UI; onPauseView posts it to the UI
 * thread.
 */
package unnamed;

class ControllerInitRunnable implements Runnable {
    final VegaPlayerController controller;

    ControllerInitRunnable(VegaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.activity.showView(controller.getViews());
        controller.refreshUi(true);
    }
}
