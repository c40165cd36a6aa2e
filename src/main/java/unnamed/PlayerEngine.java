/*
 * Contract for a media player backend: its methods mirror android.media.MediaPlayer calls,
 * covering data source, prepare, start, pause, stop, seeking in milliseconds, listeners, wake
 * mode, stream type and session id, plus getHandler, which returns a Handler.
 */
package unnamed;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;

public interface PlayerEngine {

	int getCurrentPosition();

	int getDuration();

	boolean isPlaying();

	void pause();

	void prepare();

	void release();

	void reset();

	void seekTo(int msecs);

	void setDataSource(String path);

	void setDataSource(Context context, Uri uri);

	void setOnCompletionListener(MediaPlayer.OnCompletionListener onCompletionListener);

	void setOnErrorListener(MediaPlayer.OnErrorListener onErrorListener);

	void setWakeMode(Context context, int mode);

	void start();

	void stop();

	void setAudioStreamType(int streamType);

	int getAudioSessionId();

	Handler getHandler();
}
