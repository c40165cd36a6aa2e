/*
 * Wires the controller as listener on each control of a music view. The seek bar gets the change
 * listener if that bar exists. Eleven controls get the standard listener set through
 * attachListeners. The equalizer, repeat and shuffle buttons get the controller as explicit target
 * through attachListenersTo. initViews runs this on a background thread right after the view is
 * built.
 */
package unnamed;

class ButtonBindingRunnable implements Runnable {
    final VegaPlayerController controller;
    final VegaMusicView views;

    ButtonBindingRunnable(VegaPlayerController controller, VegaMusicView views) {
        this.controller = controller;
        this.views = views;
    }

    @Override
    public void run() {
        // The outer progress bar is optional in this view, so it is null-checked; the other
        // controls are passed on without a check.
        if (this.views.getOuterProgressBar() != null) {
            this.views.getOuterProgressBar().setOnSeekBarChangeListener(this.controller);
        }
        this.controller.attachListeners(this.views.getPlayPauseButton());
        this.controller.attachListeners(this.views.getNextButton());
        this.controller.attachListeners(this.views.getPreviousButton());
        this.controller.attachListeners(this.views.getTopLeftButton());
        this.controller.attachListeners(this.views.getBookmarkButton());
        this.controller.attachListeners(this.views.getMoreButton());
        this.controller.attachListeners(this.views.getBottomLeftIcon());
        this.controller.attachListeners(this.views.getBottomRightIcon());
        this.controller.attachListeners(this.views.getBottomCenterIcon());
        this.controller.attachListeners(this.views.getSideIcon());
        this.controller.attachListeners(this.views.getTitleRow());
        this.controller.attachListenersTo(this.views.getEqualizerButton(), this.controller);
        this.controller.attachListenersTo(this.views.getRepeatButton(), this.controller);
        this.controller.attachListenersTo(this.views.getShuffleButton(), this.controller);
    }
}
