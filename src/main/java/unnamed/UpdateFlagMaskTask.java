/*
 * Sets or clears bits in the FLAG column of T_MEDIA rows chosen by the same selector order as the
 * cover-art update: track id, then album with artist, then playlist, then folder. Each matching
 * row is read, its new flag is worked out in Java, and it is written back with a separate update
 * through the repository.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.regex.Pattern;

class UpdateFlagMaskTask
    implements DatabaseTask
{

    UpdateFlagMaskTask(TrackRepository trackrepository, String s, long l, String s1, String s2, Long long1, String s3, boolean flag, int i)
    {
        owner = trackrepository;
        path = s;
        trackId = l;
        album = s1;
        artist = s2;
        playlistId = long1;
        folderPath = s3;
        set = flag;
        mask = i;
    }

    public Object useDatabase(SQLiteDatabase sqlitedatabase)
    {
        // The path value only gates the work; it plays no part in the query.
        if(path != null)
        {
            String s = "";
            String[] args = null;
            if(trackId != -1L)
                s = (new StringBuilder()).append("ID = ").append(trackId).toString();
            else
            if(!StringUtils.isBlank(album) && !StringUtils.isBlank(artist))
            {
                s = "ALBUM like ? and ARTIST like ?";
                args = new String[] {
                    album, artist
                };
            } else
            if(playlistId.longValue() != -1L)
                s = (new StringBuilder()).append("ID in (select MEDIAID from T_ENTRY where PLAYLISTID = ").append(playlistId).append(")").toString();
            else
            if(!StringUtils.isBlank(folderPath))
            {
                s = "FILENAME regexp ? ";
                args = new String[] {
                    (new StringBuilder()).append(Pattern.quote(folderPath)).append(File.separator).append("[^").append(File.separator).append("]+").toString()
                };
            }
            Cursor cursor = sqlitedatabase.query("T_MEDIA", new String[] {
                "ID", "FLAG"
            }, s, args, null, null, null);
            if(cursor != null)
            {
                if(cursor.moveToFirst())
                {
                    do
                    {
                        long l = cursor.getLong(0);
                        int i = cursor.getInt(1);
                        // Setting ORs the mask in, so 4 | 2 gives 6. Clearing subtracts the mask
                        // only when all of its bits are set: flag 6 with mask 2 becomes 4, while
                        // flag 6 with mask 3 stays 6 because 6 & 3 is 2.
                        if(set)
                            i |= mask;
                        else
                        if((mask & i) == mask)
                            i -= mask;
                        owner.updateMask(l, i, sqlitedatabase);
                    } while(cursor.moveToNext());
                }
                cursor.close();
            }
        }
        // The result is false whether or not any rows changed.
        return Boolean.valueOf(false);
    }

    final TrackRepository owner;
    final String path;
    final long trackId;
    final String album;
    final String artist;
    final Long playlistId;
    final String folderPath;
    final boolean set;
    final int mask;
}
