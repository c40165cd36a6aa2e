/*
 * onPauseView posts this task. It gives the activity the current view holder and refreshes the UI.
 * Outside the music view it shows the shuffle and repeat hint when that option is on. It then
 * scrolls the list to the playing position.
 */
package unnamed;

import com.bridenex.components.options.Options;

class RefreshUiTask implements Runnable {
	final MainButtonController controller;

	RefreshUiTask(MainButtonController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		controller.activity.setViewHolder(controller.viewHolder);

		controller.refreshUi(true);

		if (!Options.showMusicView && Options.showModesHint) {
			controller.showShuffleRepeatHint();
		}

		controller.playerView.getController().scrollToPosition
			(PlayerController.getPlaylistPosition());
	}
}
