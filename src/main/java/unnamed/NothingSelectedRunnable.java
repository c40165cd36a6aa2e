/*
 * Task that posts a notice through the controller using the NOTHING_IS_SELECTED string resource.
 */
package unnamed;

import com.bridenex.R;
import com.bridenex.gui.playlists.PlaylistsManagerController;

public class NothingSelectedRunnable implements Runnable {

	final PlaylistsManagerController controller;

	public NothingSelectedRunnable(PlaylistsManagerController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		ToastDialogs.postToastResource(R.string.NOTHING_IS_SELECTED, controller);
	}

}
