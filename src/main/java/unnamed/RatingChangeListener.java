/*
 * Listens to the rating dialog that onStartPlayback builds. On a change made by the user it passes
 * the saved playlist position, the bar's rating cast to int and the item to the player
 * controller's applyRating, then dismisses the dialog if it is still showing. Changes not made by
 * the user are ignored.
 */
package unnamed;

import android.app.Dialog;
import android.widget.RatingBar;

import com.bridenex.playback.idl.PlaylistItem;

class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
	final MainButtonController controller;
	final int dPos;
	final RatingBar rating;
	final PlaylistItem inItem;
	final Dialog pDialog;

	RatingChangeListener(MainButtonController controller, int dPos,
        RatingBar rating, PlaylistItem inItem, Dialog pDialog) {
		this.controller = controller;
		this.dPos = dPos;
		this.rating = rating;
		this.inItem = inItem;
		this.pDialog = pDialog;
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float r, boolean fromUser) {
		if (fromUser) {
			controller.playerView.getController().applyRating
				(dPos, (int) rating.getRating(), inItem);
			if (pDialog.isShowing()) {
				pDialog.dismiss();
			}
		}
	}
}
