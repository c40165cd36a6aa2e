/*
 * Makes the controller the listener for the controls of a skin or plain control panel. It runs on
 * the "Button thread" that bindControls starts, so it can still be running while updateControls
 * and updateViews work. Most controls go through controller.attachListeners. Rewind, fast-forward,
 * artwork and header instead get click and long-click listeners directly, each behind a null check
 * because a layout may lack them. The seek bar gets the controller as its change listener.
 */
package unnamed;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

class ButtonListenerBinder implements Runnable {
	final MainButtonController controller;
	final PlayerControlsView controlsHolder;

	ButtonListenerBinder(MainButtonController controller,
        PlayerControlsView controlsHolder) {
		this.controller = controller;
		this.controlsHolder = controlsHolder;
	}

	@Override
	public void run() {

		controller.attachListeners(controlsHolder.getAddButton());

		controller.attachListeners(controlsHolder.getPlayPauseButton());

		// Wired directly rather than through attachListeners; the null check lets layouts without
		// a rewind button skip it.
		ImageButton rewind = controlsHolder.getRewindButton();
		if (rewind != null) {
			rewind.setOnClickListener(controller);
			rewind.setOnLongClickListener(controller);
		}

		ImageButton ffw = controlsHolder.getFastForwardButton();
		if (ffw != null) {
			ffw.setOnClickListener(controller);
			ffw.setOnLongClickListener(controller);
		}

		controller.attachListeners(controlsHolder.getPreviousButton());

		controller.attachListeners(controlsHolder.getNextButton());

		controller.attachListeners(controlsHolder.getLyricsButton());

		controller.attachListeners(controlsHolder.getLibraryButton());

		// Seek changes are reported to the controller itself; layouts without a seek bar skip
		// this.
		if (controlsHolder.getSeekBar() != null)
			controlsHolder.getSeekBar().setOnSeekBarChangeListener(controller);

		controller.attachListeners(controlsHolder.getBookmarkButton());

		// The artwork and header views are plain views, not buttons, so they get the two listeners
		// directly and only when present.
		ImageView artworkView = controlsHolder.getArtworkView();
		if (artworkView != null) {
			artworkView.setOnClickListener(controller);
			artworkView.setOnLongClickListener(controller);
		}

		View headerView = controlsHolder.getHeaderView();
		if (headerView != null) {
			headerView.setOnClickListener(controller);
			headerView.setOnLongClickListener(controller);
		}

		controller.attachListeners(controlsHolder.getEqButton());
		
		controller.attachListeners(controlsHolder.getCoverButton());
		
		// Repeat and shuffle buttons are wired only for skins; a ControlPanelView leaves them
		// without the controller as listener.
		if(controller.playerView instanceof PlayerSkinView) {
			
			controller.attachListeners(controlsHolder.getRepeatButton());
			controller.attachListeners(controlsHolder.getShuffleButton());
		}



		// The fixed jump buttons (forward and rewind by 15 seconds or 1 to 3 minutes) each get the
		// controller, so their clicks reach ActionProcessor through ButtonClickTask.
		controller.attachListeners(controlsHolder.getForward1MinButton());

		controller.attachListeners(controlsHolder.getForward2MinButton());

		controller.attachListeners(controlsHolder.getForward3MinButton());

		controller.attachListeners(controlsHolder.getForward15SecButton());

		controller.attachListeners(controlsHolder.getRewind1MinButton());

		controller.attachListeners(controlsHolder.getRewind2MinButton());

		controller.attachListeners(controlsHolder.getRewind3MinButton());

		controller.attachListeners(controlsHolder.getRewind15SecButton());

		controller.attachListeners(controlsHolder.getGoToButton());

		controller.attachListeners(controlsHolder
			.getBookmarkMenuButton());

		controller
					.attachListeners(controlsHolder.getGoToBeginPlaylistButton());

		controller.attachListeners(controlsHolder.getStopButton());
		
		controller.attachListeners(controlsHolder.getEmptyButton());

		controller.attachListeners(controlsHolder.getSelectSkinButton());

		controller.attachListeners(controlsHolder.getMusicBrowserButton());

		controller.attachListeners(controlsHolder.getNextPlaylistButton());

		controller.attachListeners(controlsHolder.getPrevPlaylistButton());
	}
}
