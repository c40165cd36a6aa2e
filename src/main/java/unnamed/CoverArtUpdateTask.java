/*
 * Writes one cover-art path value into the COVERART_PATH column of T_MEDIA for a set of rows
 * chosen by a single selector, run as a database callback. Selectors are tried in a fixed order: a
 * track id other than -1, then non-blank album and artist together, then a playlist id other than
 * -1, then a non-blank folder. Only the first one that applies is used.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

class CoverArtUpdateTask
    implements DatabaseTask
{

    CoverArtUpdateTask(TrackRepository trackrepository, String s, long l, String s1, String s2, Long long1, String s3)
    {
        owner = trackrepository;
        coverArtPath = s;
        trackId = l;
        album = s1;
        artist = s2;
        playlistId = long1;
        folderPath = s3;
    }

    public Object useDatabase(SQLiteDatabase sqlitedatabase)
    {
        boolean flag = false;
        // A null cover-art path skips all work and the result is false.
        if(coverArtPath != null)
        {
            List list = new ArrayList();
            String s = "update T_MEDIA set COVERART_PATH = ? where ";
            list.add(coverArtPath);
            if(trackId != -1L)
            {
                s = (new StringBuilder()).append("update T_MEDIA set COVERART_PATH = ? where ").append("ID = ? ").toString();
                list.add(Long.valueOf(trackId));
            } else
            if(!StringUtils.isBlank(album) && !StringUtils.isBlank(artist))
            {
                // Album and artist are matched with LIKE, so % and _ inside them act as wildcards.
                s = (new StringBuilder()).append("update T_MEDIA set COVERART_PATH = ? where ").append("ALBUM like ? and ARTIST like ? ").toString();
                list.add(album);
                list.add(artist);
            } else
            if(playlistId.longValue() != -1L)
            {
                s = (new StringBuilder()).append("update T_MEDIA set COVERART_PATH = ? where ").append("ID in (select MEDIAID from T_ENTRY where PLAYLISTID = ?)").toString();
                list.add(playlistId);
            } else
            if(!StringUtils.isBlank(folderPath))
            {
                s = "update T_MEDIA set COVERART_PATH = ? where FILENAME regexp ? ";
                // Matches only files directly inside the folder. For example "/m" with "/" gives
                // "\Q/m\E/[^/]+", which excludes subfolders.
                list.add((new StringBuilder()).append(Pattern.quote(folderPath)).append(File.separator).append("[^").append(File.separator).append("]+").toString());
            }
            // When no selector applied, the list holds only the cover-art value, so this size
            // check keeps the statement ending in a bare "where" from running and the result stays
            // false.
            if(list.size() > 1)
            {
                sqlitedatabase.execSQL(s, list.toArray());
                flag = true;
            }
        }
        return Boolean.valueOf(flag);
    }

    final TrackRepository owner;
    final String coverArtPath;
    final long trackId;
    final String album;
    final String artist;
    final Long playlistId;
    final String folderPath;
}
