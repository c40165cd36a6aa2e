/*
 * Handles one click away from the UI thread; MainButtonController.onClick starts it on a new
 * thread for each click. It first records the clicked view on the controller. In custom-button
 * mode it reassigns the button and nothing else. Otherwise, in the music view, some views are
 * handled here: the rating view, the first side button, the artwork and the music container return
 * early. The remaining views, including the cover and playlist arrows, reach
 * ActionProcessor.perform with an empty suffix.
 */
package unnamed;

import android.view.View;

import com.bridenex.MainActivity;
import com.bridenex.actions.ActionProcessor;
import com.bridenex.components.options.Options;

class ButtonClickTask implements Runnable {
	final MainButtonController controller;
	final View v;

	ButtonClickTask(MainButtonController controller, View v) {
		this.controller = controller;
		this.v = v;
	}

	@Override
	public void run() {
		controller.buttonView = v;
		// All three conditions must hold, so with the option off or no button reported by the
		// controller, every click takes the normal action path.
		boolean customButton = Options.enableCustomButtonsMode
			&& MainActivity.customButtonsMode
			&& controller.getButton() != null;
		if (customButton) {
			// Only a tagged view is reassigned; an untagged click in custom-button mode does
			// nothing at all.
			if (v.getTag() != null) {
				MainActivity.instance.assignCustomButton(
						controller.getButton(), "");
			}
		} else {

			if (controller.playerView instanceof MusicPlayerView) {

				if (v == controller.viewHolder.getRatingBar()
						&& !customButton) {
					// Opens the rating dialog and returns, so the rating view never reaches
					// ActionProcessor.
					controller.onStartPlayback();
					return;
				} else if ((v == controller.viewHolder.getSideButton1() || v == controller.
					playerView.getArtworkView() ||
					v == ((MusicPlayerView)controller.playerView).getMusicContainer())
						&& !customButton) {
					
					// These views only toggle the overlay fade and hide timer; returning keeps
					// them from running an action.
					controller.updateHideTimer();
										
					return;
				} else if (v == controller.viewHolder.getSideButton2()
						&& !customButton) {
					// toggleMusicView touches views, so it is posted to the UI thread; the hide
					// timer is then restarted from zero.
					controller.activity.runOnUiThread(new RefreshPlaylistTask(this));
					controller.cancelHideTimer();
					controller.startHideTimer();
					return;
				} else if ((v == controller.viewHolder.getCoverNextButton()
						|| v == controller.viewHolder.getCoverPreviousButton()
						|| v == controller.viewHolder.getNextPlaylistButton() ||
						v == controller.viewHolder.getPrevPlaylistButton()) &&
						!customButton) {					
		
					// No return here: the arrows restart the hide timer and then still fall
					// through to perform their action.
					controller.cancelHideTimer();
					controller.startHideTimer();
				}
			}

			controller.buttonView = v;
			ActionProcessor.perform(v, "");
		}
	}

}
