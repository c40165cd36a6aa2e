/*
 * Times subtitles with two alternating messages. SHOW displays the subtitle at the index popped
 * from the timer's sync and schedules REMOVE after its display time. REMOVE clears the text,
 * advances the timer and schedules the next SHOW. Both do nothing, ending the chain, when there
 * are no subtitles, the view isn't playable or the controller is seeking.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.bridenex.gui.video.VideoView;

/**
 * This handler is responsible for timing the display and removal of the subtitles
 */
public class SubtitleSyncHandler extends Handler {

	final int SHOW_SUBTITLE = 1;
	final int REMOVE_SUBTITLE = 2;
	
	final VideoView view;
	
	public SubtitleSyncHandler(VideoView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message message) {

		long delay;

		switch (message.what) {
			case SHOW_SUBTITLE:
				
				if (VideoView.hasSubtitles(view) && view.isPlayable() && !VideoView.getMediaController(view).seeking) {
					
					VideoView.setSubtitleIndex(view, VideoView.getSubtitleTimer(view).sync.popPrimary());
					VideoView.getSubtitleTextView(view).setText(VideoView.getSubtitleString(view));
					delay = VideoView.getSubtitleTimer(view).sync.getDisplayTime();
					
					// Dropping any queued REMOVE first leaves only one pending.
					removeMessages(REMOVE_SUBTITLE);
					sendMessageDelayed(obtainMessage(REMOVE_SUBTITLE), delay);
				}
				break;
			case REMOVE_SUBTITLE:
				
				if (VideoView.hasSubtitles(view) && view.isPlayable() && !VideoView.getMediaController(view).seeking) {
					VideoView.getSubtitleTextView(view).setText("");
					
					if (VideoView.getSubtitleTimer(view).moveToNext()) {
						
						// This is the time until the next start plus the view's offset: start
						// 12000, position 10500 and offset 0 give 1500.
						delay = (VideoView.getSubtitleTimer(view).sync.getStartTime() - view.getCurrentPosition()) + VideoView.getSubtitleOffset(view);
						
						// A subtitle that is already due is shown at once
						if (delay < 0) {
							delay = 0;
						}

						removeMessages(SHOW_SUBTITLE);
						
						// The next SHOW is queued only if the subtitle would end before the
						// video's duration; otherwise the chain stops.
						if (view.getCurrentPosition() + delay + VideoView.getSubtitleTimer(view).sync.getDisplayTime() < view.getDuration()) {
							sendMessageDelayed(obtainMessage(SHOW_SUBTITLE), delay);
						}
						
					} else {
						
						removeMessages(SHOW_SUBTITLE);
						removeMessages(REMOVE_SUBTITLE);
					}
				}
				break;
		}
	}
}
