/*
 * On its own thread, calls PlayerController.prev(true) and marks the renderer idle once that call
 * returns.
 */
package unnamed;

class PreviousCoverTask implements Runnable {

    final CoverFlowRenderer renderer;

    PreviousCoverTask(CoverFlowRenderer renderer) {
        this.renderer=renderer;
    }

    @Override
    public void run() {
        PlayerController.prev(true);
        renderer.idle = true;
    }
}
