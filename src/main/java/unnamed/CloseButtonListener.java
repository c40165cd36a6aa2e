package unnamed;

import android.os.Handler;
import android.view.View;

import com.bridenex.gui.video.VideoActivity;

/**
 * Listener for close button press in video controller
 */
class CloseButtonListener implements View.OnClickListener {

	final VideoMediaController owner;

	CloseButtonListener(VideoMediaController controller) {
		this.owner = controller;
	}

	@Override
	public void onClick(View v) {
		
		// Set the close button image
		owner.modeButton.setImageResource(owner.themeSettings.closeButtonIcon);
		
		// Set the image again after a short delay
		final Handler resetHandler = new Handler();
		// The reset is posted before finish(), so it may run after the activity is gone and needs
		// the owner's views to still be reachable.
		final ImageResetTask emptyRunnable = new ImageResetTask(CloseButtonListener.this);
		resetHandler.postDelayed(emptyRunnable, 200);
		
		// Finish player activity
		((VideoActivity)owner.context).finish();
	}
}
