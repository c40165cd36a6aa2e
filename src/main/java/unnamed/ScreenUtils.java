package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

public class ScreenUtils {

	public static final float SCALE_LDPI = 0.75f;

	public static final float SCALE_MDPI = 1.0f;

	public static final float SCALE_HDPI = 1.5f;

	public static final float SCALE_XHDPI = 2.0f;

	public static final int JPEG_QUALITY = 75;

	public static final String DPI_NAME_LDPI = "ldpi";

	public static final String DPI_NAME_MDPI = "mdpi";

	public static final String DPI_NAME_HDPI = "hdpi";

	public static final String DPI_NAME_XHDPI = "xhdpi";

	/**
	 * Not final, so other code may change the icon size.
	 */
	public static int ICON_SIZE = 64;

	/**
	 * Must hold exactly one of the SCALE_ constants for getDpiName to return a name.
	 */
	public static float scale = SCALE_MDPI;

	/**
	 * -1 means "not measured yet"; it stays -1 if decoding fails, so the scale turns negative.
	 */
	public static float referenceWidth = -1;

	/**
	 * Returns the first visible View with given position.
	 */
	public static View findItemViewByPosition(ListView listView,
			int requestedPosition) {
		View requestedView = null;
		for (int i = 0, n = listView.getChildCount(); i < n; i++) {
			View v = listView.getChildAt(i);

			// Every child of the list must implement PositionedView or this cast throws.
			if (((PositionedView) v).getPosition() == requestedPosition) {
				return listView.getChildAt(i);
			}
		}
		return requestedView;
	}

	/**
	 * Takes the reference image, determines its width and calculates
	 * reference layout scale
	 */

	public static float getScale() {
		return computeReferenceScale(AppConstants.getAppContext());

	}

	public static float computeReferenceScale(Context context) {
		// Measured once, then cached for the rest of the process.
		if (referenceWidth == -1) {
			try {
				Bitmap bitmap = BitmapFactory.decodeResource(
						context.getResources(),
						/*
						 * The reference skin image; only its width is needed,
						 * so the bitmap is recycled right away
						 */SkinResources.getInstance(context).referenceImageResId);
				referenceWidth = bitmap.getWidth();
				bitmap.recycle();
			} catch (Exception e) {
				ExceptionReporter.handleExceptionWithUpload(e, true);
			}
		}

		final float REFERENCE_WIDTH = 480f;

		// Example: a 720 px wide reference image gives 720 / 480 = 1.5.
		return referenceWidth / REFERENCE_WIDTH;
	}

	/**
	 * Returns the height of the top status bar. If the visible frame reports 0,
	 * a scaled default is returned instead.
	 */

	public static int getStatusBarHeight(Activity activity) {
		Rect rect = new Rect();

		Window win = activity.getWindow();

		win.getDecorView().getWindowVisibleDisplayFrame(rect);

		int statusHeight = rect.top;

		if (statusHeight == 0) {
			// Example: with scale 1.5 the fallback is (int)(1.5 * 38) = 57 px.
			statusHeight = (int) (ScreenUtils.getScale() * 38f);
		}

		return statusHeight;

	}

	/**
	 * Returns an empty string when scale matches no SCALE_ constant.
	 */
	public static String getDpiName() {
		String result = "";
		if (scale == SCALE_HDPI) {
			result = DPI_NAME_HDPI;
		} else if (scale == SCALE_LDPI) {
			result = DPI_NAME_LDPI;
		} else if (scale == SCALE_MDPI) {
			result = DPI_NAME_MDPI;
		} else if (scale == SCALE_XHDPI) {
			result = DPI_NAME_XHDPI;
		}

		return result;
	}

}
