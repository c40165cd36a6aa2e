/*
 * Saves a dialog's rating: on a change made by touch it passes the bar's rating, cut to an int,
 * with the row and item to PlaylistView.applyRating, then dismisses the dialog if it is still
 * showing.
 */
package unnamed;

import android.app.Dialog;
import android.widget.RatingBar;

import com.bridenex.playback.idl.PlaylistItem;

/**
 * Saves a rating picked in PlaylistView's rating dialog and closes the dialog; only touch changes
 * count, so the setRating that fills the dialog saves nothing.
 */
class RatingChangeListener3 implements RatingBar.OnRatingBarChangeListener {
	private final PlaylistView view;
	private final int row;
	private final RatingBar ratingBar;
	private final PlaylistItem item;
	private final Dialog dialog;

	RatingChangeListener3(PlaylistView view, int row, RatingBar ratingBar, PlaylistItem item, Dialog dialog) {
		this.view = view;
		this.row = row;
		this.ratingBar = ratingBar;
		this.item = item;
		this.dialog = dialog;
	}

	@Override
	public void onRatingChanged(RatingBar bar, float rating, boolean byTouch) {
		if (byTouch) {
			// Reads the stored bar rather than the rating argument; the cast truncates, e.g. 3.5
			// becomes 3.
			view.applyRating(row, (int) ratingBar.getRating(), item);
			// The guard keeps dismiss from running on a dialog that is already gone.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}
}
