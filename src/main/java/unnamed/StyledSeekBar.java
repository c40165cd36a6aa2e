/*
 * Seek bar that builds its own look from fixed resources: a nine-patch background, a nine-patch
 * progress image clipped from the left, and a knob thumb.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.view.Gravity;
import android.widget.SeekBar;

import com.bridenex.R;

public class StyledSeekBar extends SeekBar {
	private int backgroundRes;
	private int progressRes;
	private int thumbRes;

	public StyledSeekBar(Context context) {
		super(context);
		init();
	}

	private final void init() {
		setBackgroundResource(R.drawable.progress_bg);
		setProgressResource(R.drawable.progress);
		// These setters only record resource ids, which are turned into drawables below.
		setThumbResource(R.raw.circle_knob);

		// The background and progress resources must be nine-patch drawables, or the casts throw.
		NinePatchDrawable bg = (NinePatchDrawable) getResources().getDrawable(backgroundRes);
		NinePatchDrawable progress = (NinePatchDrawable) getResources().getDrawable(progressRes);
		Drawable thumb = getResources().getDrawable(thumbRes);

		// The clip shows the left part of the progress image in proportion to the drawable level
		// that SeekBar sets from progress.
		ClipDrawable progressCipped = new ClipDrawable(progress, Gravity.LEFT,
				ClipDrawable.HORIZONTAL);

		LayerDrawable drawable = new LayerDrawable(new Drawable[] { bg, progressCipped });
		// These ids tell SeekBar which layer is the background and which is the progress.
		drawable.setId(0, android.R.id.background);
		drawable.setId(1, android.R.id.progress);

		setThumb(thumb);
		setProgressDrawable(drawable);
	}

	@Override
	public void setBackgroundResource(int resId) {
		// Only stores the id, so this override does not set the view's background.
		backgroundRes = resId;
	}

	public void setProgressResource(int resId) {
		progressRes = resId;
	}

	public void setThumbResource(int resId) {
		thumbRes = resId;
	}
}
