/*
 * Keeps playlists in two SQLite tables, T_PLAYLIST with one row per playlist (name, root, dates,
 * Android playlist link, file path) and T_ENTRY with one row per track holding MEDIAID and
 * POSITION, and turns them into PlaylistModel objects. Most public methods wrap their work in an
 * action object for DatabaseHelper.runWithDatabase, which calls back the package-private methods
 * that take an SQLiteDatabase. Writes end in saveTracks, which rewrites the playlist row and
 * replaces every entry row; reads go through queryFirstPlaylist, readPlaylists and buildModel.
 * Folder playlists come from listPaths scanning a root directory, with track ids resolved through
 * TrackRepository.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.bridenex.playback.idl.PlaylistItem;
import com.bridenex.playback.idl.PlaylistModel;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PlaylistManager {
    /**
     * Shared instance, created on the first getInstance call and reused after that.
     */
    private static PlaylistManager instance;
    /**
     * Held only by findPlaylistId and insertPlaylistRow around their queries.
     */
    private final Object lock = new Object();
    /**
     * Copied into each model built by storePlaylist and from there written to the FBFILEPATH
     * column; null unless createPlaylistWithFilePath set it since the last getInstance call.
     */
    private String filePath = null;

    public static PlaylistManager getInstance() {
        if (instance == null) {
            instance = new PlaylistManager();
        }
        // Because of this reset, a file path given to createPlaylistWithFilePath lasts only until
        // the next getInstance call, so playlists created after that get a null file path.
        instance.filePath = null;
        return instance;
    }

    /**
     * A null result from listFiles (dir is not a directory, or an I/O error) and an
     * OutOfMemoryError during listing both give an empty array. An OutOfMemoryError is also
     * reported first. Otherwise the entries accepted by MediaFileFilter are sorted with
     * StorageUtils.FILE_NAME_COMPARATOR.
     */
    private static File[] listSortedFiles(File dir) {
        File[] files = null;
        try {
            files = dir.listFiles(new MediaFileFilter());
        } catch (OutOfMemoryError oome) {
            ExceptionReporter.handleException(oome);
        }
        files = files != null ? files : new File[0];
        if (files.length > 0) {
            Arrays.sort(files, StorageUtils.FILE_NAME_COMPARATOR);
        }
        return files;
    }

    /**
     * Gives null when root is blank or does not exist. Otherwise the root is scanned recursively
     * and stored through buildPlaylist, with the root's lastModified time as the modified date and
     * -1 as the Android id.
     */
    PlaylistModel loadPlaylistFromFile(String name, String root, SQLiteDatabase db) {
        PlaylistModel playlistModel = null;

        if (!StringUtils.isBlank(root)) {
            File playlistFile = new File(root);
            if (playlistFile.exists()) {
                List filelist = listPaths(root, true);
                playlistModel = buildPlaylist(name, root, db, playlistFile.lastModified(), filelist, -1L);
            }
        }

        return playlistModel;
    }

    /**
     * Unlike savePlaylist, the list goes through MediaUtils2.getTitles before it is stored.
     */
    public PlaylistModel createPlaylist(String name, List filelist) {
        List<String> titles = MediaUtils2.getTitles(filelist);
        return createPlaylistAt(name, titles, -1);
    }

    public PlaylistModel createPlaylistWithFilePath(String name, List filelist, String filePath) {
        // Set before savePlaylist so that the model stored by this call carries the given path.
        this.filePath = filePath;
        return savePlaylist(name, filelist);
    }

    public PlaylistModel savePlaylist(String name, List filelist) {
        return createPlaylistAt(name, filelist, -1);
    }

    public PlaylistModel createPlaylistAt(final String name, final List filelist, final long androidId) {
        return (PlaylistModel) DatabaseHelper.runWithDatabase(new CreatePlaylistAction(this, name, filelist, androidId));
    }

    public PlaylistModel createPlaylistWithRoot(final String name, final String root, final List filelist) {
        return (PlaylistModel) DatabaseHelper.runWithDatabase(new CreatePlaylistWithItemsAction(this, filelist, name, root));
    }

    /**
     * Passes the list from MediaUtils2.getTopRated to createPlaylist under the fixed name
     * "favourites".
     */
    public PlaylistModel getFavourites() {
        final List mostpopular = MediaUtils2.getTopRated();
        return createPlaylist("favourites", mostpopular);
    }

    PlaylistModel buildPlaylist(String playlistName, String playlistRoot, SQLiteDatabase db, long lastModifyDate, List paths, long androidId) {
        List<PlaylistItem> tracks = resolveItems(db, paths);
        return storePlaylist(playlistName, playlistRoot, db, tracks, lastModifyDate, androidId);
    }

    PlaylistModel storePlaylist(String playlistName, String playlistRoot, SQLiteDatabase db, List<PlaylistItem> tracks, long lastModifyDate, long androidId) {
        // Deleting the old row and its entries first means getOrCreatePlaylistId normally inserts
        // a fresh row, so a rebuilt playlist gets a new ID rather than its old one.
        deleteByName(playlistName, db);
        long id = getOrCreatePlaylistId(playlistName, db);
        PlaylistModel newPlaylist = new PlaylistModel(tracks, playlistName, playlistRoot, id, lastModifyDate, androidId);
        newPlaylist.setFilePath(this.filePath);
        saveTracks(newPlaylist, db);
        return newPlaylist;
    }

    /**
     * TrackRepository maps each path to a track id, and PlaylistItem.createList wraps each id in
     * an item.
     */
    List<PlaylistItem> resolveItems(SQLiteDatabase db, List paths) {
        final List<Long> trackIds = TrackRepository.getInstance().getOrInitIds(paths, db);
        return PlaylistItem.createList(trackIds);
    }

    /**
     * Rewrites the playlist row's metadata columns. The Android playlist link is kept only while
     * MediaStorePlaylists still reports a name for it; otherwise -1 is stored so later reads treat the
     * playlist as unlinked.
     */
    private void updatePlaylistRow(PlaylistModel pl, SQLiteDatabase db) {
        ContentValues values = new ContentValues(4);

        values.put("MODIFIEDDATE", pl.lastModifyDate);
        values.put("NAME", pl.getName());
        values.put("ROOT", pl.getRoot());

        if (pl.getAndroidId() == -1 || MediaStorePlaylists.getInstance().getPlaylistName(pl.getAndroidId()) == null) {
            values.put("ANDROID_PLAYLIST_ID", -1);
        } else {
            values.put("ANDROID_PLAYLIST_ID", pl.getAndroidId());
        }

        values.put("FBFILEPATH", pl.getFilePath());

        // The row is matched by ID alone, and NAME is rewritten too, which is how a changed model
        // name reaches the table; COMMENT is never written here.
        db.update("T_PLAYLIST", values, "ID = " + pl.getId(), null);
    }

    /**
     * Gathers file paths under a directory. Each folder's files come out in case-insensitive name
     * order, but folders come out in the reverse of the order they were visited, so the root's own
     * files come last. Example: for root R holding folders A (which holds A1) and B, the order of
     * output is A1, A, B, R.
     */
    public List listPaths(String path, boolean recursive) {
        final File root = new File(path);
        final List<String> filelist = new ArrayList<String>();
        final LinkedList<File> queue = new LinkedList<File>();
        final LinkedList<File> doneq = new LinkedList<File>();
        Log.d("ASTROPLAYER", "start getting file list for " + path);
        long time = System.currentTimeMillis();
        if (StorageUtils.isExistingDirectory(root)) {
            queue.add(root);
        } else {
            // When path is not an existing directory, it is returned as the only entry, without
            // any check that it exists.
            filelist.add(path);
        }
        while (queue.size() > 0) {
            final File current = queue.removeFirst();
            doneq.addFirst(current);
            // With recursive false, only the root's own matching files are listed.
            if (recursive) {
                File[] dirs = listSortedFiles(current);
                for (final File file : dirs) {
                    queue.addFirst(file);
                }
            }
        }
        // Entries that are not directories return nothing from listChildPaths, because File.list
        // gives null for them.
        while (doneq.size() > 0) {
            final File dir = doneq.removeFirst();
            final List list = listChildPaths(dir);
            filelist.addAll(list);
        }
        Log.d("ASTROPLAYER", "finished getting file list for " + path + " found: " + filelist.size() + " at: " + (System.currentTimeMillis() - time));
        return filelist;
    }

    void saveTracks(PlaylistModel pl, SQLiteDatabase db) {
        if (pl != null) {
            // When the row found by this name has another ID, that row and its entries are removed
            // so the name is left on one row after the update. When no row is found, the -1 never
            // equals a real ID, but deleteByName then has nothing to remove.
            if (pl.getId() != findPlaylistId(pl.getName(), db)) {
                deleteByName(pl.getName(), db);
            }
            updatePlaylistRow(pl, db);
            final long id = pl.getId();
            // Entries are rewritten from scratch: all old rows for this ID go first, then one row
            // per track is inserted with POSITION equal to its index 0..size-1, the order
            // buildModel reads back.
            db.delete("T_ENTRY", "PLAYLISTID = " + id, null);

            final String sql = "INSERT INTO T_ENTRY(MEDIAID,POSITION,PLAYLISTID) VALUES (?,?,?)";

            SQLiteStatement insertStatement = db.compileStatement(sql);
            Log.d("ASTROPLAYER", "start inserting tracks to Playlist");
            final long time = System.currentTimeMillis();
            // The inserts run as one transaction. Any exception is reported and not rethrown, and
            // because setTransactionSuccessful is then skipped, endTransaction rolls back the
            // inserts of this loop.
            db.beginTransaction();
            try {
                for (int i = 0, j = pl.size(); i < j; i++) {
                    final PlaylistItem track = pl.getTrack(i);
                    insertStatement.bindLong(1, track.trackId);
                    insertStatement.bindLong(2, i);
                    insertStatement.bindLong(3, id);
                    insertStatement.executeInsert();
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                ExceptionReporter.handleException(e);
            } finally {
                db.endTransaction();
                if (insertStatement != null) {
                    try {
                        insertStatement.close();
                    } catch (Exception e) {
                        ExceptionReporter.handleException(e);
                    }
                }
            }
            Log.d("ASTROPLAYER", "finished inserting tracks to Playlist: " + pl.size() + " inserted at :" + (System.currentTimeMillis() - time));
        }
    }

    /**
     * Returns the ID of the existing row with this name, else the ID of a newly inserted row.
     * SQLiteDatabase.insert gives -1 if the insert fails.
     */
    private long getOrCreatePlaylistId(String name, SQLiteDatabase db) {
        long id = findPlaylistId(name, db);
        return id == -1 ? insertPlaylistRow(name, db) : id;
    }

    /**
     * The name is matched by quoted exact equality. The first matching row's ID is returned, or -1
     * when none match.
     */
    private long findPlaylistId(String playlistName, SQLiteDatabase db) {
        long playlistid = -1;
        synchronized (lock) {
            String whereStatement = "NAME = " + StringUtils.quote(playlistName);
            Cursor c = db.query("T_PLAYLIST", null, whereStatement, null, null, null, null);
            if (c.moveToFirst()) {
                playlistid = c.getLong(c.getColumnIndex("ID"));
            }
            c.close();
        }
        return playlistid;
    }

    /**
     * A new row starts with the current time as its creation date and 0 as MODIFIEDDATE; its other
     * columns are filled later by updatePlaylistRow.
     */
    private long insertPlaylistRow(String name, SQLiteDatabase db) {
        long playlistid = -1;
        synchronized (lock) {
            ContentValues values = new ContentValues(3);
            values.put("NAME", name);
            values.put("CREATEDDATE", System.currentTimeMillis());
            values.put("MODIFIEDDATE", 0);

            playlistid = db.insert("T_PLAYLIST", null, values);
        }
        return playlistid;
    }

    /**
     * Gives null when no T_PLAYLIST row matches whereStatement; otherwise builds the model from
     * the first matching row.
     */
    PlaylistModel loadPlaylist(final String whereStatement, SQLiteDatabase db) {
        PlaylistModel pl = null;
        final PlaylistEntry entry = queryFirstPlaylist(whereStatement, db);
        return entry == null ? pl : buildModel(entry, db);
    }

    private PlaylistModel buildModel(PlaylistEntry playlistInfo, SQLiteDatabase db) {
        PlaylistModel pl = null;
        if (playlistInfo != null) {
            final String where = "PLAYLISTID = " + playlistInfo.id;
            // Ordering by POSITION restores the track order saveTracks wrote.
            Cursor c = db.query("T_ENTRY", new String[]{"MEDIAID", "POSITION"}, where, null, null, null, "POSITION");
            final List<Long> tracks = new ArrayList<Long>();

            if (c.moveToFirst()) {
                final int idIndex = c.getColumnIndex("MEDIAID");
                do {
                    long trackId = c.getLong(idIndex);
                    tracks.add(trackId);
        	    } while (c.moveToNext());
            }
            c.close();

            List<PlaylistItem> playlistItems = PlaylistItem.createList(tracks);
            // The entry's comment goes into the constructor slot where storePlaylist puts the
            // root; sourceId becomes the Android id, and the extra info becomes the file path on
            // the next line.
            pl = new PlaylistModel(playlistItems, playlistInfo.name, playlistInfo.comment, playlistInfo.id, playlistInfo.modifiedTime, playlistInfo.sourceId);
            pl.setFilePath(playlistInfo.getExtraInfo());
        }
        return pl;
    }

    /**
     * Lists the names accepted by AudioFileNameFilter, sorts them case-insensitively, and joins
     * each to the directory's absolute path, adding a separator only when one is missing, e.g.
     * "/music" and "a.mp3" give "/music/a.mp3". A null or empty listing gives an empty list.
     */
    private List listChildPaths(File dir) {
        final String[] names = dir.list(new AudioFileNameFilter(this));
        final List list;
        if (names != null && names.length != 0) {
            Arrays.sort(names, String.CASE_INSENSITIVE_ORDER);
            StringBuilder path = new StringBuilder(dir.getAbsolutePath());
            if (!StorageUtils.hasTrailingSeparator(dir)) {
                path.append(File.separator);
            }
            final int pathlen = path.length();
            final int length = names.length;
            list = new ArrayList(length);
            for (final String name : names) {
                StringBuilder file = new StringBuilder(pathlen + name.length());
                file.append(path).append(name);
                list.add(file.toString());
            }
        } else {
            list = new ArrayList();
        }
        return list;
    }

    /**
     * Removes every playlist with a null ROOT, together with its entries.
     */
    public void deleteOrphanPlaylists() {
        deleteWhere("ROOT IS NULL");
    }

    /**
     * Removes every playlist with a non-null ROOT, together with its entries.
     */
    public void deleteRootedPlaylists() {
        deleteWhere("ROOT NOT NULL");
    }

    private void deleteWhere(final String where) {
        DatabaseHelper.runWithDatabase(new DeleteWhereAction(this, where));
    }

    private void deleteMatching(String whereStatement, SQLiteDatabase db) {
        // Entries are deleted first, through the subquery on T_PLAYLIST, because once the playlist
        // rows are gone the subquery would find no IDs and the entries would be left behind.
        String queryMedia = "delete from T_ENTRY where PLAYLISTID in (select ID from T_PLAYLIST where " + whereStatement + ")";
        db.execSQL(queryMedia);
        db.delete("T_PLAYLIST", whereStatement, null);
    }

    public List getOrphanPlaylists() {
        return queryPlaylists("ROOT IS NULL");
    }

    public List getRootedPlaylists() {
        return queryPlaylists("ROOT NOT NULL");
    }

    public List getAllPlaylists() {
        return queryPlaylists("");
    }

    /**
     * A null result from the action becomes an empty ArrayList; otherwise the list is the
     * fixed-size Arrays.asList view of the returned array.
     */
    private List queryPlaylists(String where) {
        PlaylistEntry[] playlists = (PlaylistEntry[]) DatabaseHelper.runWithDatabase(new QueryPlaylistsAction(this, where));
        if (playlists == null) {
            return new ArrayList();
        }
        return Arrays.asList(playlists);
    }

    /**
     * The cursor must already sit on its first row, because the do-while reads the current row
     * before it moves; every caller here calls moveToFirst first. The array is sized by getCount,
     * and the cursor is closed before returning.
     */
    PlaylistEntry[] readPlaylists(Cursor c) {

        PlaylistEntry[] playlists = new PlaylistEntry[c.getCount()];
        int i = 0;
        final int idIndex = c.getColumnIndex("ID");
        final int nameIndex = c.getColumnIndex("NAME");
        final int rootIndex = c.getColumnIndex("ROOT");
        final int commentIndex = c.getColumnIndex("COMMENT");
        final int createdIndex = c.getColumnIndex("CREATEDDATE");
        final int lastModifiedIndex = c.getColumnIndex("MODIFIEDDATE");
        final int androidId = c.getColumnIndex("ANDROID_PLAYLIST_ID");
        final int filePat = c.getColumnIndex("FBFILEPATH");
        do {
            playlists[i++] = new PlaylistEntry(c.getLong(idIndex), c.getString(nameIndex), c.getString(rootIndex), c.getString(commentIndex), c.getLong(createdIndex), c.getLong(lastModifiedIndex), c.getLong(androidId), null, c.getString(filePat));
        } while (c.moveToNext());
        c.close();
        return playlists;
    }

    void fillStats(PlaylistEntry pl, SQLiteDatabase db) {
        // Counts the playlist's entry rows into trackCount.
        Cursor c = db.query("T_ENTRY", new String[]{"count(*)"}, "PLAYLISTID = " + pl.id, null, null, null, null);
        if (c.moveToFirst()) {
            pl.trackCount = c.getInt(0);
        }
        c.close();

        // Joining T_ENTRY to T_MEDIA means entries with no media row add nothing to totalTime.
        final String stmt = "PLAYLISTID = " + pl.id + " AND T_ENTRY.MEDIAID = T_MEDIA.ID";
        c = db.query("T_ENTRY,T_MEDIA", new String[]{"sum(DURATION)"}, stmt, null, null, null, null);
        if (c.moveToFirst()) {
            pl.totalTime = c.getInt(0);
        }
        c.close();


        // For a linked playlist the display name comes from MediaStorePlaylists. When that lookup
        // gives null, the row is reloaded and rewritten, and updatePlaylistRow then stores -1 as
        // the link because the name lookup fails again.
        if (pl.sourceId != -1) {
            pl.defaultName = MediaStorePlaylists.getInstance().getPlaylistName(pl.sourceId);
            if (pl.defaultName == null) {
                // the linked Android playlist is gone, so the stored link is rewritten
                updatePlaylistRow(loadPlaylistById(pl.id, db), db);
                pl.sourceId = -1;
            }
        }
    }

    public boolean playlistExists(long playlistId) {
        // True whenever the action returns any non-null result.
        return DatabaseHelper.runWithDatabase(new DeleteByIdAction(this, playlistId)) != null;
    }

    void deletePlaylist(long id, SQLiteDatabase db) {
        // The count covers removed rows from both tables, so a playlist with three entries logs 4.
        int num = db.delete("T_ENTRY", "PLAYLISTID = " + id, null) + db.delete("T_PLAYLIST", "ID = " + id, null);

        if (num > 0) {
            Log.v("ASTROPLAYER", "removed " + num + " playlist notes");
        }
    }

    public boolean hasPlaylistNamed(String name) {
        // True whenever the action returns any non-null result.
        return DatabaseHelper.runWithDatabase(new RemoveByNameAction(this, name)) != null;
    }

    /**
     * Only the first row with this exact name is removed, together with its entries.
     */
    void deleteByName(String name, SQLiteDatabase db) {
        final long id = findPlaylistId(name, db);
        if (id != -1) {
            deletePlaylist(id, db);
        }
    }

    public PlaylistModel getPlaylist(long playlistId) {
        return (PlaylistModel) DatabaseHelper.runWithDatabase(new GetPlaylistByIdAction(this, playlistId));
    }

    PlaylistModel loadPlaylistById(long playListId, SQLiteDatabase db) {
        return loadPlaylist("ID = " + playListId, db);
    }

    public PlaylistModel getPlaylistByName(String name) {
        return (PlaylistModel) DatabaseHelper.runWithDatabase(new NamedPlaylistAction(this, name));
    }

    /**
     * LIKE makes the match case-insensitive for ASCII letters and treats % and _ in the name as
     * wildcards.
     */
    PlaylistModel loadPlaylistByNameLike(String name, SQLiteDatabase db) {
        return loadPlaylist("NAME like " + StringUtils.quote(name), db);
    }

    /**
     * Reads all matching rows but returns only the first, or null when none match. The cursor is
     * closed either by readPlaylists or in the else branch.
     */
    final PlaylistEntry queryFirstPlaylist(String whereStatement, SQLiteDatabase db) {
        final Cursor c = db.query("T_PLAYLIST", null, whereStatement, null, null, null, null);
        PlaylistEntry[] playlists = null;
        if (c.moveToFirst()) {
            playlists = readPlaylists(c);
        } else {
            c.close();
        }
        return playlists == null ? null : playlists[0];
    }

    public PlaylistModel getPlaylistCopy(PlaylistModel pl) {
        return (PlaylistModel) DatabaseHelper.runWithDatabase(new SavePlaylistAction(this, pl));
    }

    /**
     * A playlist with no row or an empty COMMENT (no folder root) only loses tracks whose files
     * are no longer accessible. A rooted playlist is rescanned when the root still exists, and kept
     * as is while storage is unmounted and the root is missing. When storage is mounted but the
     * root is missing, the result is null.
     */
    public PlaylistModel updatePlaylist(PlaylistModel pl, SQLiteDatabase db) {
        Log.d("ASTROPLAYER", "Updating playlist: " + pl.getName());
        final PlaylistEntry pi = queryFirstPlaylist("ID = " + pl.getId(), db);
        // The COMMENT column, not ROOT, decides whether the playlist counts as rooted; the
        // existence check then uses the model's root path.
        return (pi == null || StringUtils.isEmpty(pi.comment)) ? dropMissingTracks(pl, db) : new File(pl.getRoot()).exists() ? refreshPlaylist(pl, db) : !StorageUtils.isExternalStorageMounted() ? pl : null;
    }

    private PlaylistModel refreshPlaylist(PlaylistModel pl, SQLiteDatabase db) {
        final List<PlaylistItem> currentTracks = pl.getTracks();
        final File file = new File(pl.getRoot());
        // True when the root's timestamp still equals the stored modified date, that is when the
        // folder looks unchanged since the last scan.
        final boolean modified = file.lastModified() == pl.lastModifyDate;
        final List<PlaylistItem> filetracks = modified ? listCurrentTracks(pl, db) : null;
        // When the folder looks unchanged and a rescan finds the same number of tracks, including
        // all current ones, pl is returned without any writes. Otherwise the tracks are merged and
        // stored. A changed timestamp causes exactly one rescan, made for the rebuild. Example:
        // stored date 1000 and root date 2000 leads to a rescan and a rebuild.
        return (modified && filetracks.size() == pl.size() && filetracks.containsAll(currentTracks)) ? pl : rebuildPlaylist(pl, db, file, modified ? filetracks : listCurrentTracks(pl, db));
    }

    private List<PlaylistItem> listCurrentTracks(PlaylistModel pl, SQLiteDatabase db) {
        final List filelist = listPaths(pl.getRoot(), true);
        return resolveItems(db, filelist);
    }

    /**
     * The merged list is stored with the folder's current lastModified time, so the next refresh
     * can compare against it. Storing goes through storePlaylist, which replaces the row by name.
     */
    private PlaylistModel rebuildPlaylist(PlaylistModel pl, SQLiteDatabase db, File folder, List<PlaylistItem> tracks) {
        List<PlaylistItem> combinedList = mergeTracks(pl.getTracks(), tracks);
        return storePlaylist(pl.getName(), pl.getRoot(), db, combinedList, folder.lastModified(), pl.getAndroidId());
    }

    /**
     * Keeps the old order for tracks still found by the scan, drops the rest, then appends newly
     * found tracks in scan order; the end list is emptied of matches along the way. Example: start
     * [5,7,9] and end [9,3,5] give [5,9,3].
     */
    private List<PlaylistItem> mergeTracks(List<PlaylistItem> start, List<PlaylistItem> end) {
        List<PlaylistItem> merged = new ArrayList<PlaylistItem>();
        for (PlaylistItem track : start) {
            for (PlaylistItem otherTrack : end) {
                if (track.getTrackId() == otherTrack.getTrackId()) {
                    end.remove(otherTrack);
                    merged.add(otherTrack);
                    // Stopping right after removing from end keeps the loop from iterating a list
                    // it has just changed, and makes each start item claim at most one match.
                    break;
                }
            }
        }
        merged.addAll(end);
        return merged;
    }

    public PlaylistModel getPlaylistByNameAndRoot(String playlistName, String playlistRoot) {
        return (PlaylistModel) DatabaseHelper.runWithDatabase(new GetOrCreatePlaylistAction(this, playlistName, playlistRoot));
    }

    public boolean isPlaylistValid(String filePath) {
        Boolean success = (Boolean) DatabaseHelper.runWithDatabase(new LoadPlaylistAction(this, filePath));
        // A null result from the action counts as false.
        return success != null && success;
    }

    /**
     * Exact-name test that builds the whole model just to check that a row exists.
     */
    final boolean existsByName(String name, SQLiteDatabase db) {
        return loadPlaylist("NAME = " + StringUtils.quote(name), db) != null;
    }

    /**
     * Finds the playlist by name and passes its ID to updateFilePath; false when no playlist has
     * that name.
     */
    public boolean setPlaylistFilePath(String playName, String filePath) {
        boolean success = false;
        final PlaylistModel pl = getPlaylistByName(playName);
        if (pl != null && updateFilePath(pl.getId(), filePath)) {
            success = true;
        }
        return success;
    }

    public boolean updateFilePath(long playlistId, String fileName) {
        Boolean success = (Boolean) DatabaseHelper.runWithDatabase(new IsMediaInPlaylistAction(this, playlistId, fileName));
        // A null result from the action counts as false.
        return success != null && success;
    }

    private PlaylistModel dropMissingTracks(PlaylistModel pl, SQLiteDatabase db) {
        // Index i of paths is used to remove index i of oldTracks, so this relies on getPaths
        // returning one path per id in the same order.
        final List<Long> oldTracks = PlaylistItem.uncreateList(pl.getTracks());
        final List paths = TrackRepository.getInstance().getPaths(oldTracks, db);
        // work backwards so we can delete
        for (int i = paths.size() - 1; i >= 0; i--) {
            if (!StorageUtils.isAccessiblePath((String) paths.get(i))) {
                oldTracks.remove(i);
            }
        }
        // The sizes differ only when something was removed. Example: four tracks with one
        // inaccessible path leave three. The pruned model gets a null root and the current time,
        // and is written only while external storage is mounted; otherwise it is returned unsaved.
        if (paths.size() != oldTracks.size()) {
            pl = new PlaylistModel(PlaylistItem.createList(oldTracks), pl.getName(), null, pl.getId(), System.currentTimeMillis(), pl.getAndroidId());
            if (StorageUtils.isExternalStorageMounted()) {
                saveTracks(pl, db);
            }
        }
        return pl;
    }

    public PlaylistModel setTracks(PlaylistModel pl, List tracks) {
        return (PlaylistModel) DatabaseHelper.runWithDatabase(new SetPlaylistEntriesAction(this, pl, tracks));
    }

    PlaylistModel appendTracks(PlaylistModel pl, List trackIds, SQLiteDatabase db) {
        return addTracksTo(pl, PlaylistItem.createList(trackIds), db);
    }

    PlaylistModel addTracksTo(PlaylistModel pl, List<PlaylistItem> newTracks, SQLiteDatabase db) {
        final List<PlaylistItem> tracks = pl.getTracks();
        // New tracks go at the end and so get the highest positions; tracks already in the
        // playlist are not filtered out.
        tracks.addAll(newTracks);
        return rebuildWithTracks(pl, tracks, db);
    }

    public PlaylistModel addTracksAsync(PlaylistModel pl, List tracks) {
        return (PlaylistModel) DatabaseHelper.runWithDatabase(new AppendEntriesAction(this, pl, tracks));
    }

    final PlaylistModel removeTracks(PlaylistModel pl, List trackIds, SQLiteDatabase db) {
        return removeItems(pl, PlaylistItem.createList(trackIds), db);
    }

    private PlaylistModel removeItems(PlaylistModel pl, List<PlaylistItem> removedTracks, SQLiteDatabase db) {
        final List<PlaylistItem> tracks = pl.getTracks();
        // List.removeAll drops every occurrence of each removed item, not just the first.
        tracks.removeAll(removedTracks);
        return rebuildWithTracks(pl, tracks, db);
    }

    public PlaylistModel sortPlaylist(PlaylistModel pl, final NamedComparator comparer) {
        final List<PlaylistItem> tracks = pl.getTracks();
        // The track ids are loaded as Track objects and paired by position into a map for the
        // comparator. Pairing stops at the shorter list, so an id with no returned track gets no
        // map entry.
        final List<Long> keys = PlaylistItem.uncreateList(tracks);
        final List<Track> audioList = TrackRepository.getInstance().getTracks(keys);
        final Map<Long, Track> tracksHash = new HashMap<Long, Track>();

        final Iterator<Long> keyIt = keys.listIterator();
        final Iterator<Track> itAudio = audioList.listIterator();
        while (keyIt.hasNext() && itAudio.hasNext()) {
            tracksHash.put(keyIt.next(), itAudio.next());
        }
        Collections.sort(tracks, new PlaylistItemComparator(this, comparer, tracksHash));
        return replaceTracks(pl, tracks);
    }

    public PlaylistModel replaceTracks(PlaylistModel pl, List tracks) {
        return (PlaylistModel) DatabaseHelper.runWithDatabase(new ReorderEntriesAction(this, pl, tracks));
    }

    /**
     * Keeps the same row ID but passes null as root and the current time as the modified date;
     * saveTracks then overwrites the row and all its entries.
     */
    final PlaylistModel rebuildWithTracks(PlaylistModel pl, List<PlaylistItem> tracks, SQLiteDatabase db) {
        PlaylistModel newPlaylist = new PlaylistModel(tracks, pl.getName(), null, pl.getId(), System.currentTimeMillis(), pl.getAndroidId());
        saveTracks(newPlaylist, db);
        return newPlaylist;
    }

    PlaylistModel clearPlaylist(PlaylistModel pl, SQLiteDatabase db) {
        // Keeps the row but leaves it with no entries.
        PlaylistModel newPlaylist = new PlaylistModel(new ArrayList<PlaylistItem>(0), pl.getName(), null, pl.getId(), System.currentTimeMillis(), pl.getAndroidId());
        saveTracks(newPlaylist, db);
        return newPlaylist;
    }

    public PlaylistModel updateTracks(long playlistId, List paths) {
        return (PlaylistModel) DatabaseHelper.runWithDatabase(new ReplaceItemsAction(this, playlistId, paths));
    }

    public PlaylistModel getPlaylistModelCopy(long playlistId) {
        return (PlaylistModel) DatabaseHelper.runWithDatabase(new RemovePlaylistAction(this, playlistId));
    }

    public void renamePlaylist(PlaylistModel pl, final String newName) {
        // The model's name is changed before the action runs, so the action sees the new name.
        pl.setName(newName);
        DatabaseHelper.runWithDatabase(new ClearEntriesAction(this, pl));
    }


    public Map getTrackIdsByPath(String playlistName) {
        return (Map) DatabaseHelper.runWithDatabase(new FindPlaylistAction(this, playlistName));
    }

    /**
     * Maps FILENAME to media ID for the entries of every playlist whose name matches by LIKE. If
     * two entries share a filename, the later row's ID wins.
     */
    final Map getTrackPathMap(String playlistName, SQLiteDatabase db) {
        final Map<String, Long> fileLongHash = new HashMap<String, Long>();
        final Cursor cursor = db.rawQuery("select T_MEDIA.ID, T_MEDIA.FILENAME from T_MEDIA, T_ENTRY, T_PLAYLIST where T_PLAYLIST.ID = T_ENTRY.PLAYLISTID and T_ENTRY.MEDIAID = T_MEDIA.ID and T_PLAYLIST.NAME like " + StringUtils.quote(playlistName), null);
        if (cursor.moveToFirst()) {
            do {
                Long i = cursor.getLong(0);
                String s = cursor.getString(1);
                fileLongHash.put(s, i);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return fileLongHash;
    }

    public void relocatePlaylists(String oldRoot, String newRoot) {
        DatabaseHelper.runWithDatabase(new RenamePlaylistAction(this, oldRoot, newRoot));
    }

    /**
     * Rewrites the start of ROOT on every rooted playlist whose root begins with oldRoot. Example:
     * oldRoot "/sdcard", newRoot "/ext" and root "/sdcard/Music" give "/ext/Music". All rows are
     * read and the cursor closed before any update, and all updates commit together or not at all.
     */
    void rewriteRoots(String oldRoot, String newRoot, SQLiteDatabase db) {
        final List<List> rows = new ArrayList<List>();
        db.beginTransaction();
        try {
            Cursor c = db.query("T_PLAYLIST", new String[]{"ID", "ROOT"}, "ROOT NOT NULL", null, null, null, null);
            final int idIndex = c.getColumnIndex("ID");
            final int sourceIndex = c.getColumnIndex("ROOT");
            if (c.moveToFirst()) {
                do {
                    final List updateRow = new ArrayList();
                    updateRow.add(c.getLong(idIndex));
                    updateRow.add(c.getString(sourceIndex));
                    rows.add(updateRow);
            	} while (c.moveToNext());
            }
            c.close();
            final int sourceLength = oldRoot.length();
            for (List row : rows) {
                String oldRow = (String) row.get(1);
                if (oldRow != null && oldRow.startsWith(oldRoot)) {
                    final String newRow = newRoot + oldRow.substring(sourceLength);
                    final ContentValues values = new ContentValues(1);
                    values.put("ROOT", newRow);
                    db.update("T_PLAYLIST", values, "ID = " + row.get(0), null);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void cleanUpPlaylists() {
        DatabaseHelper.runWithDatabase(new CleanupAction(this));
    }

    void removeMissingEntries(SQLiteDatabase db) {
        // Maps each media FILENAME to its ID; if filenames repeat, the last row read wins.
        final Map<String, Long> fileLongHash = new HashMap<String, Long>();
        Cursor cursor = db.query("T_MEDIA", new String[]{"ID", "FILENAME"}, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                Long i = cursor.getLong(0);
                String s = cursor.getString(1);
                fileLongHash.put(s, i);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.beginTransaction();
        try {
            Set<String> items = fileLongHash.keySet();
            for (String item : items) {
                File file = new File(item);
                // A media file no longer on disk loses its T_MEDIA row and every playlist entry
                // that points to it, all in one transaction.
                if (!file.exists()) {
                    db.delete("T_MEDIA", "ID = " + fileLongHash.get(item), null);
                    db.delete("T_ENTRY", "MEDIAID = " + fileLongHash.get(item), null);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        final Map<String, Long> fileLongHashDel = new HashMap<String, Long>();
        // Names of rooted playlists, collected for the rescan that follows.
        final List<String> delList = new ArrayList<String>();
        cursor = db.query("T_PLAYLIST", new String[]{"ID", "ROOT", "NAME"}, "ROOT NOT NULL", null, null, null, null);
        if (cursor.moveToFirst() && cursor.getCount() > 0) {
            do {
                Long i = cursor.getLong(0);
                String s = cursor.getString(1);
                fileLongHashDel.put(s, i);
                delList.add(cursor.getString(2));
        	} while (cursor.moveToNext());
        }
        cursor.close();

        db.beginTransaction();
        try {
            Set<String> items = fileLongHashDel.keySet();
            for (String item : items) {
                File file = new File(item);
                if (!file.exists()) {
                    db.delete("T_MEDIA", "ID = " + fileLongHashDel.get(item), null);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        // Each rooted playlist is reloaded by LIKE name match and passed to updatePlaylist, which
        // prunes, rescans or keeps it and writes any changes itself; its return value is not used
        // here.
        for (final String name : delList) {
            final PlaylistModel pl = loadPlaylistByNameLike(name, db);
            updatePlaylist(pl, db);
        }
    }

    public void exportPlaylist(long playListID, String filePath) {
        final PlaylistModel playListModel = getPlaylist(playListID);
        String playListName;

        // A path without the .m3u ending (in any case) is treated as a directory, and the file is
        // named after the playlist, e.g. "/sdcard/lists" and "Rock" give "/sdcard/lists/Rock.m3u".
        // Otherwise the path is used as the file, and filePath is cut back to its parent directory
        // so that track paths can be made relative to it.
        if (!filePath.toLowerCase().endsWith(".m3u")) {
            playListName = filePath + File.separator + playListModel.getName() + ".m3u";
        } else {
            int index = filePath.lastIndexOf(File.separator);
            playListName = filePath;
            filePath = filePath.substring(0, index);
        }

        File copy = new File(playListName);
        // Any existing file is deleted first, so the export always starts from an empty file.
        if (copy.exists()) {
            copy.delete();
        }

        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new FileWriter(playListName));
            // ====== write the header

            IoUtils.writeLine("#EXTM3U", writer);
            Track mediaFile;
            String path;
            String duration;
            String author;
            String title;
            for (PlaylistItem track : (List<PlaylistItem>) playListModel.getTracks()) {
                path = TrackRepository.getPath(track.trackId);
                mediaFile = TrackRepository.getInstance().getTrack(track.trackId);
                duration = Long.toString(mediaFile.getDuration());
                title = mediaFile.getTitle();
                author = mediaFile.getArtist();
                // Tracks inside the export directory are written relative to it:
                // "/sdcard/lists/a/b.mp3" with directory "/sdcard/lists" becomes "/a/b.mp3" and
                // then "a/b.mp3". Paths that do not contain the directory are written unchanged.
                int index = path.indexOf(filePath);
                if (index != -1) {
                    path = path.substring(index + filePath.length(), path.length());
                    if (path.startsWith(File.separator)) {
                        path = path.substring(path.indexOf(File.separator) + File.separator.length(), path.length());
                    }
                }
                // Each track gets an EXTINF line of duration, then "artist - title", followed by
                // its path line.
                IoUtils.writeLine("#EXTINF:" + duration + "," + author + " - " + title, writer);
                IoUtils.writeLine(path, writer);
            }
        } catch (Exception e) {
            // Any failure, including failure to open the file, shows this toast and logs the
            // exception; the writer is closed in the finally block either way.
            ToastDialogs.postToast("Wrong playlist name. The characters that are allowed for file names: 0-9, Az,!, #, @, $, &, (,), _, -.", AppConstants.getContext());
            ExceptionReporter.logException(e, true, "Can't export playlist");
        } finally {
            IoUtils.closeQuietly(writer);
        }
    }

    /**
     * A blank name gives null without touching the database.
     */
    public PlaylistEntry getPlaylistInfo(final String playlistName) {
        PlaylistEntry playlistInfo = null;
        if (!StringUtils.isBlank(playlistName)) {
            playlistInfo = (PlaylistEntry) DatabaseHelper.runWithDatabase(new FindPlaylistByNameAction(this, playlistName));
        }
        return playlistInfo;
    }


}
