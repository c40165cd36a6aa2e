/*
 * Click handler for the button of the error dialog that ErrorListener shows. It reports the end of
 * playback to the view's completion listener, if one is set, passing the view's player.
 */
package unnamed;

import android.content.DialogInterface;

import com.bridenex.gui.video.VideoView;

class ErrorDialogListener implements DialogInterface.OnClickListener {

	final ErrorListener errorListener;
	
	ErrorDialogListener(ErrorListener errorListener) {
		this.errorListener = errorListener;
	}
	
	/**
	 * Informs the completion listener, if any, that the video is over.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		if (VideoView.getOnCompletionListener(errorListener.view) != null) {
			VideoView.getOnCompletionListener(errorListener.view).onCompletion(VideoView.getMediaPlayer(errorListener.view));
		}
	}
}
