/*
 * Declares the operations on an artwork panel: showing and hiding its controls, setting artwork at
 * once or after a delay, spinning, setting a title, and animating in or out with a pair of
 * animations.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.animation.Animation;
import android.widget.ImageView;

public interface ArtworkControls {
	PlaylistView getController();

	void showControls();

	void hideControls();

	void setArtwork(Bitmap b);
	
	void setArtworkWithDelay(Bitmap b, int delay);

	int getCurrentPosition();

	void startSpin();

	void stopSpin();

	void refresh();

	void setTitle(String nextTitle);

	ImageView getArtworkView();

	void setVisible(boolean fadeInEnabled);

	void animateOut(Animation leftToFull, Animation fullToGone);

	void animateIn(Animation goneToFull, Animation fullToLeft);
	
}
