/*
 * Play/pause button handler: toggles playback, then shows the controller again with a 3000
 * timeout.
 */
package unnamed;

import android.view.View;

class PlayPauseListener implements View.OnClickListener {

	final VideoMediaController owner;
	
	PlayPauseListener(VideoMediaController owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View view) {
		
		owner.togglePlayPause();
		owner.show(3000);
	}
}
