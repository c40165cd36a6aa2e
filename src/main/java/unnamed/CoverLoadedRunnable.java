package unnamed;

class CoverLoadedRunnable implements Runnable {
    final VegaPlayerController controller;
    final Track track;

    CoverLoadedRunnable(VegaPlayerController controller, Track track) {
        this.controller = controller;
        this.track = track;
    }

    @Override
    public void run() {
        // Rating 100 marks a track whose cover should be shown; any other value hides the
        // cover button.
        if (this.track.getRating() == 100) {
            this.controller.coverLoaded = true;
            this.controller.updateCoverVisibility();
            return;
        }
        this.controller.coverLoaded = false;
        this.controller.hideCoverView();
    }
}
