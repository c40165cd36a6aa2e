/*
 * Makes the controller the listener for the music view's controls, on the "Button thread" that
 * initPlaylistController starts. The three header views get click and long-click listeners
 * directly, behind null checks. Most buttons go through attachListenersTo with the controller. The
 * rating bar, both side buttons and the artwork are used without checks.
 */
package unnamed;

import android.view.View;

class ViewListenerBinder implements Runnable {
	final MainButtonController controller;
	final MusicPlayerView musicView;

	ViewListenerBinder(MainButtonController controller,
        MusicPlayerView musicView) {
		this.controller = controller;
		this.musicView = musicView;
	}

	@Override
	public void run() {
		View headerView = musicView.getHeaderTitle();

		if (headerView != null) {
			headerView.setOnClickListener(controller);
			headerView.setOnLongClickListener(controller);
		}
		headerView = musicView.getHeaderSubtitle();
		if (headerView != null) {
			headerView.setOnClickListener(controller);
			headerView.setOnLongClickListener(controller);
		}
		headerView = musicView.getHeaderView2();
		if (headerView != null) {
			headerView.setOnClickListener(controller);
			headerView.setOnLongClickListener(controller);
		}
		controller
					.attachListenersTo(musicView.getPlayPauseButton(),
                        controller);
		controller
					.attachListenersTo(musicView.getPreviousButton(),
                        controller);
		controller.attachListenersTo(musicView.getNextButton(),
                controller);
		controller
					.attachListenersTo(musicView.getArtworkView(),
                        controller);

		controller
					.attachListenersTo(musicView.getMusicContainer(),
                        controller);

		controller.attachListenersTo(musicView.getRepeatButton(),
                controller);
		controller.attachListenersTo(musicView.getShuffleButton(),
                controller);
		controller.attachListenersTo(musicView.getCoverNextButton(),
                controller);
		controller.attachListenersTo(musicView
			.getCoverPreviousButton(), controller);

		// The controller is both the rating bar's change listener and its click target; a long
		// press on it opens the rating dialog through ButtonLongClickTask.
		musicView.getRatingBar().setOnRatingBarChangeListener(controller);
		controller.attachListenersTo(musicView.getRatingBar(),
                controller);

		// The side buttons get click listeners only. In ButtonClickTask, the first toggles the
		// overlay fade and the second toggles the music view.
		musicView.getSideButton1().setOnClickListener(controller);
		musicView.getSideButton2().setOnClickListener(controller);

		controller.attachListenersTo(musicView.getAddButton(),
                controller);
		controller.attachListenersTo(musicView
			.getMusicBrowserButton(), controller);
		controller.attachListenersTo(musicView.getEqButton(),
				controller);
		controller.attachListenersTo(musicView
			.getNextPlaylistButton(), controller);
		controller.attachListenersTo(musicView
			.getPrevPlaylistButton(), controller);
		controller.attachListenersTo(musicView
			.getOpenGalleryButton(), controller);

		// Touches on the artwork go to the gesture detector, so a horizontal fling there switches
		// playlists through handleSwipeButton.
		musicView.getArtworkView().setOnTouchListener
			(controller.touchListener);

		if (musicView.getSeekBar() != null)
			musicView.getSeekBar().setOnSeekBarChangeListener
				(controller);

	}
}
