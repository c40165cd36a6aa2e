/*
 * Puts the skin's normal more-button drawable back on the button; onTouch posts this 400 ms after
 * each move event on that button.
 */
package unnamed;

class RestoreIconRunnable implements Runnable {
    final VegaPlayerController controller;
    final SkinResources skin;

    RestoreIconRunnable(VegaPlayerController controller, SkinResources skin) {
        this.controller = controller;
        this.skin = skin;
    }

    @Override
    public void run() {
        this.controller.getViews().getMoreButton().setImageDrawable(this.controller.getViews().getThemeManager().getDrawable(this.skin.moreButton));
    }
}
