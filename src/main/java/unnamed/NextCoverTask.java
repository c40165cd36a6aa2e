/*
 * On its own thread, calls PlayerController.next(false) and marks the renderer idle once that call
 * returns.
 */
package unnamed;

class NextCoverTask implements Runnable {

    final CoverFlowRenderer renderer;

    NextCoverTask(CoverFlowRenderer renderer) {
        this.renderer=renderer;
    }

    @Override
    public void run() {
        PlayerController.next(false);
        renderer.idle = true;
    }
}
