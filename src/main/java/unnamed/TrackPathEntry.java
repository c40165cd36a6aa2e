/*
 * Holds an id and file path pair read from T_MEDIA so that paths can be rewritten after the cursor
 * is closed.
 */
package unnamed;

class TrackPathEntry
{

	TrackPathEntry(final TrackRepository trackrepository, final long trackId,
					final String filePath)
    {
        owner = trackrepository;
        this.trackId = trackId;
        this.filePath = filePath;
    }

    final TrackRepository owner;

    final long trackId;

    final String filePath;
}
