/*
 * Accepts a file only when MediaFileTypes.isAudioFile reports its absolute path as an audio file.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;

public class AudioFileFilter implements FileFilter {
	@Override
	public boolean accept(File file) {
		return isSupportedAudio(file);
	}

	private boolean isSupportedAudio(File file) {
		String path = file.getAbsolutePath();
		return MediaFileTypes.isAudioFile(path);
	}
}
