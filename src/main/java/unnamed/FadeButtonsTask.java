/*
 * Fades the music view's overlay controls out or in together; refreshPlayerView posts it to the UI
 * thread. It picks the direction from what is currently shown and stores it in
 * MainActivity.needsRelease for updateHideTimer. One shared 500 ms animation and one visibility
 * value are then applied to the control bar, the cover and playlist arrows, the rating bar, the
 * first side button and the gallery button. Other player view types are left untouched.
 */
package unnamed;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.bridenex.MainActivity;

class FadeButtonsTask implements Runnable {
	final MainButtonController controller;

	FadeButtonsTask(MainButtonController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		int expectedVisibility = View.VISIBLE;
		Animation a;

        if (controller.playerView instanceof MusicPlayerView) {
			// The controls fade out only when the player's controller view is hidden and the
			// control bar exists and is shown; every other state fades them in.
			if (!controller.playerView.getController().isShown()
					&& ((MusicPlayerView) controller.playerView).getControlBar() != null
					&& ((MusicPlayerView) controller.playerView).getControlBar().isShown()) {
				a = new AlphaAnimation(1.00f, 0.00f);
				// needsRelease ends up false after a fade-out and true after a fade-in;
				// updateHideTimer reads it to decide whether to start or cancel the hide timer.
				MainActivity.needsRelease = false;
				expectedVisibility = View.GONE;
			} else {
				a = new AlphaAnimation(0.00f, 1.00f);
				MainActivity.needsRelease = true;
			}
			// All eight views share this one Animation object and so run the same 500 ms fade.
			a.setDuration(500);
			controller.setViewVisibility
				(((MusicPlayerView) controller.playerView)
				.getControlBar(), expectedVisibility, a);
			controller.setViewVisibility
				(controller.viewHolder.getCoverNextButton(),
                    expectedVisibility, a);
			controller.setViewVisibility
				(controller.viewHolder.getCoverPreviousButton(),
                    expectedVisibility, a);
			controller.setViewVisibility
				(controller.viewHolder.getPrevPlaylistButton(),
                    expectedVisibility, a);
			controller.setViewVisibility
				(controller.viewHolder.getNextPlaylistButton(),
                    expectedVisibility, a);
			controller.setViewVisibility(controller.viewHolder
				.getRatingBar(), expectedVisibility, a);
			controller.setViewVisibility(controller.viewHolder
				.getSideButton1(), expectedVisibility, a);
			controller.setViewVisibility
				(controller.viewHolder.getOpenGalleryButton(),
                    expectedVisibility, a);
		}
	}
}
