package unnamed;

import android.content.Intent;

import com.bridenex.gui.video.VideoActivity;
import com.bridenex.playback.PlayerService;

/**
 * Passes the result file path from an intent to the video activity,
 * then plays it or finishes the activity.
 */
public class ResultFileTask implements Runnable {
	
	final VideoActivity activity;
	final Intent intent;
	
	public ResultFileTask(VideoActivity activity, Intent intent) {
		this.activity = activity;
		this.intent = intent;
	}

	@Override
	public void run() {
		
		// First get the passed file path, if the intent was not null
		String resultFilePath = "";
		
		if (intent != null) {
			resultFilePath = intent.getStringExtra("resultFilePath");
		}
		
		if (resultFilePath == null || resultFilePath.equals("")) {
			
			return;
		}
		
		VideoActivity.setResultFilePath(activity, resultFilePath);
		
		// Plays only when the activity accepts the path; otherwise the activity closes.
		if (VideoActivity.hasResultFile(activity)) {
			PlayerService.getInstance().play();
		} else {
			activity.finish();
		}
	}
}
