package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;

/**
 * Button that draws only its text label; image setters go to linkedButton, never to this view.
 */
public class LabeledImageButton extends ImageButton {
	View linkedButton = null;

	private String label = "";

	public LabeledImageButton(final Context aContext) {
		super(aContext);
	}

	/**
	 * Sets drawable resource as the internal image of linked button.
	 *
	 * @param aResourceId
	 */
	@Override
	public void setImageResource(final int aResourceId) {
		// Without a linked ImageButton the call is dropped and this view's own image never
		// changes.
		if(linkedButton instanceof ImageButton) {
			((ImageButton)linkedButton).setImageResource(aResourceId);
		}
	}

	/**
	 * Sets drawable as the internal image of linked button.
	 *
	 * @param aDrawable
	 *        The drawable.
	 */
	@Override
	public void setImageDrawable(final Drawable aDrawable) {
		if(linkedButton instanceof ImageButton) {
			((ImageButton)linkedButton).setImageDrawable(aDrawable);
		}
	}

	/**
	 * Draws only the label of this button.
	 *
	 * @param aCanvas The canvas.
	 */
	@Override
	protected void onDraw(final Canvas aCanvas) {
		// super.onDraw is not called, so the background and image of this button are never drawn.
		drawLabel(aCanvas);
	}

	/**
	 * Sets the label for button.
	 *
	 * @param aLabel
	 *        New button label.
	 */
	public void setLabel(final String aLabel) {
		label = aLabel;
	}

	/**
	 * Draws the label on the canvas.
	 *
	 * @param aCanvas
	 *        The canvas.
	 */
	private void drawLabel(final Canvas aCanvas) {
		if(!StringUtils.isBlank(label)) {
			final Paint lPaint = new Paint();
			lPaint.setAntiAlias(true);
			lPaint.setARGB(0xff, 0xff, 0xff, 0xff);
			// Clip bounds give the visible area being drawn in.
			final Rect lBounds = aCanvas.getClipBounds();
			final int lTextSize = 14;
			lPaint.setTextSize(lTextSize);
			// The baseline comes from width, not height; for width 100 and size 14 y = 43.
			final int y = (lBounds.width() - lTextSize) / 2;
			aCanvas.save();
			aCanvas.drawText(label, 10, y, lPaint);
			// restore() here matches the save() above.
			aCanvas.restore();
		}
	}
}
