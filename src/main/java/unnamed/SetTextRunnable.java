/*
 * Runnable holding a view and a text and setting one on the other; run it on the UI thread, since
 * it touches the view.
 */
package unnamed;

import android.widget.TextView;

/**
 * Sets a text on a view, for posting to the UI thread.
 */
public class SetTextRunnable implements Runnable {
	private final TextView view;
	private final CharSequence text;

	public SetTextRunnable(TextView view, CharSequence text) {
		this.view = view;
		this.text = text;
	}

	public void run() {
		view.setText(text);
	}
}
