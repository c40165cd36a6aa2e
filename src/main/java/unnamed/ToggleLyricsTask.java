/*
 * onDestroyView posts this to flip lyrics visibility. When it shows the lyrics, it reloads them
 * with needRefresh true, so setTrackWithRefresh's automatic show or hide cannot reverse the
 * toggle.
 */
package unnamed;

import android.view.View;

class ToggleLyricsTask implements Runnable  {
	final MainButtonController controller;
	final Track track;

	ToggleLyricsTask(MainButtonController controller, Track track) {
		this.controller = controller;
		this.track = track;
	}

	@Override
	public void run() {
		if (controller.viewHolder.getScrollView().isShown()) {
			controller.viewHolder.getScrollView().setVisibility(View.GONE);
		} else {
			controller.viewHolder.getScrollView().setVisibility(View.VISIBLE);
			controller.setTrackWithRefresh(track, true);
		}
	}
}
