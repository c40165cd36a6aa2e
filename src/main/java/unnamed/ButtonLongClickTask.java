/*
 * Handles a long press; onLongClick posts it to the UI thread. On the music view's rating bar it
 * opens the rating dialog. Otherwise it runs the view's action with the "Long" suffix, but only
 * when custom-button mode is not active.
 */
package unnamed;

import android.view.View;

import com.bridenex.MainActivity;
import com.bridenex.actions.ActionProcessor;
import com.bridenex.components.options.Options;

class ButtonLongClickTask implements Runnable {
	final MainButtonController controller;
	final View v;

	ButtonLongClickTask(MainButtonController controller, View v) {
		this.controller = controller;
		this.v = v;
	}

	@Override
	public void run() {
		boolean customButton = Options.enableCustomButtonsMode
			&& MainActivity.customButtonsMode;
		// The rating bar check comes first, so the rating dialog opens even in custom-button mode.
		if (controller.playerView instanceof MusicPlayerView
			&& v == controller.viewHolder.getRatingBar()) {
			controller.onStartPlayback();
		} else if (!customButton) {
				ActionProcessor.perform(v, "Long");
		}
	}
}
