/*
 * Handles a rating change in the rating dialog: it saves the new value for the stored row and
 * item, then closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.widget.RatingBar;

import com.bridenex.playback.idl.PlaylistItem;

class RatingChangeListener2 implements RatingBar.OnRatingBarChangeListener
{
	private final int row;
	private final PlaylistFragment fragment;
	private final RatingBar ratingBar;
	private final PlaylistItem item;
	private final Dialog dialog;

	RatingChangeListener2(final PlaylistFragment fragment, int row, RatingBar ratingBar, PlaylistItem item,
			Dialog dialog)
	{
		this.fragment = fragment;
		this.row = row;
		this.ratingBar = ratingBar;
		this.item = item;
		this.dialog = dialog;
	}

	@Override
	public void onRatingChanged(final RatingBar bar, final float rating, final boolean byTouch)
	{
		// Only user touches are handled, so the setRating call made while building the dialog does
		// not save or dismiss.
		if (byTouch)
		{
			// Reads the value from the stored bar and truncates it to int; with step size 1, a
			// value of 3.0 gives 3.
			fragment.applyRating(row, (int) ratingBar.getRating(), item);
			if (dialog.isShowing())
			{
				dialog.dismiss();
			}
		}
	}
}
