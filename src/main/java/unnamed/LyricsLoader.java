package unnamed;

import com.bridenex.R;
import com.bridenex.gui.lyrics.LyricsActivity;

// shows the given lyrics, or a placeholder text when they are blank
public class LyricsLoader implements Runnable {
	final LyricsActivity activity;
	final String lyrics;

	public LyricsLoader(LyricsActivity activity, String lyrics) {
		this.activity = activity;
		this.lyrics = lyrics;
	}

	@Override
	public void run() {
		// Blank lyrics show the NO_LYRICS placeholder instead of empty text.
		if (StringUtils.isBlank(lyrics)) {
			LyricsActivity.getLyricsView(activity).setText(R.string.NO_LYRICS);
		} else {
			LyricsActivity.getLyricsView(activity).setText(lyrics);
		}

	}

}
