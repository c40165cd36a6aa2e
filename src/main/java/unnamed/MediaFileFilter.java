package unnamed;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts only paths that are existing directories, as StorageUtils.isExistingDirectory decides.
 */
final class MediaFileFilter implements FileFilter
{
    @Override
    public boolean accept(final File file)
    {
        return StorageUtils.isExistingDirectory(file);
    }
}
