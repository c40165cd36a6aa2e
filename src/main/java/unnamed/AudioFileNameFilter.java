package unnamed;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts names that resolve to a regular file inside dir and that MediaFileTypes treats as audio.
 */
class AudioFileNameFilter implements FilenameFilter {
    final PlaylistManager owner;

    AudioFileNameFilter(PlaylistManager owner) {
        this.owner = owner;
    }

    @Override
    public boolean accept(File dir, String filename) {
        return new File(dir, filename).isFile() && MediaFileTypes.isAudioFile(filename);
    }
}
