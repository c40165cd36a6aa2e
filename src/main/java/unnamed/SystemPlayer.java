/*
 * Adapts MediaPlayer to PlayerEngine by rethrowing each checked IOException from setDataSource and
 * prepare as an IllegalStateException that wraps it, so callers catch one unchecked type.
 */
package unnamed;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

/**
 * The platform's MediaPlayer as a PlayerEngine; file errors come out unchecked, as the engine
 * interface has them.
 */
public class SystemPlayer extends MediaPlayer implements PlayerEngine {

	@Override
	public void setDataSource(String path) {
		try {
			super.setDataSource(path);
		} catch (IOException e) {
			// The original IOException stays as the cause, so its message remains in the stack
			// trace.
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void setDataSource(Context context, Uri uri) {
		try {
			super.setDataSource(context, uri);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void prepare() {
		try {
			super.prepare();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * MediaPlayer runs its own threads; posted work goes to the main thread.
	 */
	public Handler getHandler() {
		// Each call returns a new Handler on the main looper, so there is no need to keep the
		// result and callers should not compare handlers.
		return new Handler(Looper.getMainLooper());
	}
}
