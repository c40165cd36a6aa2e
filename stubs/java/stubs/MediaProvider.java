package stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.io.RandomAccessFile;
import java.util.List;

/**
 * Stand-in for Android's media provider (authority "media"), a host part that Robolectric lacks.
 * It serves MediaStore's audio media, artists, albums, genres (with members), playlists (with
 * members, writable), video media and files from the audio files it finds on the external storage,
 * reading their ID3 (v1, v2.2-2.4) tags and duration (MP3, FLAC, WAV). The files are looked at anew
 * on each query; an M3U file becomes a playlist when the media scanner is asked to scan it. Register it with Robolectric.setupContentProvider(MediaProvider.class, "media").
 */
public class MediaProvider extends ContentProvider {

    private static final String AUDIO = "(SELECT a.*, ar.artist, al.album, g.name AS genre FROM audio a"
            + " LEFT JOIN artists ar ON ar._id = a.artist_id LEFT JOIN albums al ON al._id = a.album_id"
            + " LEFT JOIN genres g ON g._id = a.genre_id)";

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, _data TEXT UNIQUE, _display_name TEXT, title TEXT,"
                + " title_key TEXT, artist_id INTEGER, album_id INTEGER, genre_id INTEGER, duration INTEGER, track INTEGER,"
                + " year INTEGER, mime_type TEXT, size INTEGER, date_added INTEGER, date_modified INTEGER,"
                + " is_music INTEGER DEFAULT 1, media_type INTEGER DEFAULT 2)");
        db.execSQL("CREATE TABLE artists (_id INTEGER PRIMARY KEY, artist TEXT UNIQUE)");
        db.execSQL("CREATE TABLE albums (_id INTEGER PRIMARY KEY, album TEXT UNIQUE)");
        db.execSQL("CREATE TABLE genres (_id INTEGER PRIMARY KEY, name TEXT UNIQUE)");
        db.execSQL("CREATE TABLE playlists (_id INTEGER PRIMARY KEY, name TEXT, _data TEXT, date_added INTEGER, date_modified INTEGER)");
        db.execSQL("CREATE TABLE playlist_members (_id INTEGER PRIMARY KEY, playlist_id INTEGER, audio_id INTEGER, play_order INTEGER)");
        return true;
    }

    /** Which table a uri names, as SQL, with the id it names in [1] (or null). */
    private String[] table(Uri uri) {
        List<String> s = uri.getPathSegments();
        // The first segment, the volume name, is dropped, so "internal" and "external" URIs list
        // the same files; Android keeps a separate internal volume for system sounds.
        String path = String.join("/", s.subList(1, s.size())).replaceAll("/\\d+", "/#");
        String id = s.size() > 3 && s.get(3).matches("\\d+") ? s.get(3) : s.size() > 3 && s.get(s.size() - 1).matches("\\d+") ? s.get(s.size() - 1) : null;
        switch (path) {
            case "audio/media": return new String[] {AUDIO, null};
            case "audio/media/#": return new String[] {AUDIO, id, "_id"};
            case "audio/artists": return new String[] {"(SELECT ar._id, ar.artist, ar.artist AS artist_key, COUNT(DISTINCT a.album_id) AS number_of_albums,"
                    + " COUNT(*) AS number_of_tracks FROM artists ar JOIN audio a ON a.artist_id = ar._id GROUP BY ar._id)", null};
            case "audio/albums": return new String[] {"(SELECT al._id, al.album, al.album AS album_key, MIN(ar.artist) AS artist, COUNT(*) AS numsongs,"
                    + " NULL AS album_art FROM albums al JOIN audio a ON a.album_id = al._id LEFT JOIN artists ar ON ar._id = a.artist_id GROUP BY al._id)", null};
            case "audio/genres": return new String[] {"(SELECT g._id, g.name FROM genres g WHERE EXISTS (SELECT 1 FROM audio a WHERE a.genre_id = g._id))", null};
            case "audio/genres/#/members": return new String[] {"(SELECT *, _id AS audio_id, genre_id FROM " + AUDIO + ")", id, "genre_id"};
            case "audio/playlists": return new String[] {"playlists", null};
            case "audio/playlists/#": return new String[] {"playlists", id, "_id"};
            case "audio/playlists/#/members": return new String[] {"(SELECT a.*, m._id AS _id, m.audio_id, m.playlist_id, m.play_order FROM playlist_members m JOIN "
                    + AUDIO + " a ON a._id = m.audio_id)", id, "playlist_id"};
            case "file": return new String[] {"(SELECT _id, _data, media_type, mime_type, title, _display_name FROM audio)", null};
            // Video and image URIs always give an empty cursor here, whatever files exist;
            // Android's provider lists the device's videos and images.
            case "video/media": case "images/media": return new String[] {"(SELECT _id, _data, _display_name, title, duration, mime_type FROM audio WHERE 0)", null};
            default: throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    private static String where(String[] t, String selection) {
        String byId = t[1] == null ? null : t[2] + " = " + Long.parseLong(t[1]);
        return byId == null ? selection : selection == null || selection.isEmpty() ? byId : byId + " AND (" + selection + ")";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        scan();
        String[] t = table(uri);
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(t[0]);
        return builder.query(db, projection, where(t, selection), selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String[] t = table(uri);
        if (t[0].startsWith("(SELECT a.*, m._id")) {
            values.put("playlist_id", Long.parseLong(t[1]));
            return ContentUris.withAppendedId(uri, db.insert("playlist_members", null, values));
        }
        if (!t[0].equals("playlists")) {
            throw new UnsupportedOperationException("read-only: " + uri);
        }
        values.put("date_added", System.currentTimeMillis() / 1000);
        return ContentUris.withAppendedId(uri, db.insert("playlists", null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String[] t = table(uri);
        String name = t[0].equals("playlists") ? "playlists" : t[0].startsWith("(SELECT a.*, m._id") ? "playlist_members" : null;
        if (name == null) {
            throw new UnsupportedOperationException("read-only: " + uri);
        }
        if (name.equals("playlists")) {
            String w = where(t, selection);
            db.delete("playlist_members", "playlist_id IN (SELECT _id FROM playlists" + (w == null ? "" : " WHERE " + w) + ")", selectionArgs);
            return db.delete("playlists", w, selectionArgs);
        }
        return db.delete(name, where(t, selection), selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String[] t = table(uri);
        // Only playlists can be updated here; Android's provider also lets audio rows be updated
        // and inserted.
        if (!t[0].equals("playlists")) {
            throw new UnsupportedOperationException("read-only: " + uri);
        }
        return db.update("playlists", values, where(t, selection), selectionArgs);
    }

    /**
     * The media scanner's "scan_file" call (MediaStore.scanFile): as Android's scanner does, an M3U file
     * becomes the playlist named by the file, holding the listed audio files that are in the library,
     * in order; its uri (or the audio file's) is returned under Intent.EXTRA_STREAM.
     */
    @Override
    public Bundle call(String method, String path, Bundle extras) {
        if (!method.equals("scan_file")) {
            return super.call(method, path, extras);
        }
        scan();
        File f = new File(path);
        String name = f.getName();
        Bundle out = new Bundle();
        // Only .m3u lists become playlists here; Android's media scanner also reads .pls and .wpl
        // playlist files.
        if (!name.toLowerCase().endsWith(".m3u")) {
            long id = find("audio", path);
            out.putParcelable(Intent.EXTRA_STREAM, id < 0 ? null : ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id));
            return out;
        }
        long id = find("playlists", path);
        ContentValues v = new ContentValues();
        v.put("name", name.substring(0, name.lastIndexOf('.')));
        v.put("_data", path);
        v.put("date_modified", f.lastModified() / 1000);
        if (id < 0) {
            v.put("date_added", System.currentTimeMillis() / 1000);
            id = db.insert("playlists", null, v);
        } else {
            db.update("playlists", v, "_id = " + id, null);
        }
        db.delete("playlist_members", "playlist_id = " + id, null);
        try {
            int order = 0;
            for (String line : Files.readAllLines(f.toPath())) {
                File entry = new File(line.trim()).isAbsolute() ? new File(line.trim()) : new File(f.getParentFile(), line.trim());
                long audio = line.startsWith("#") || line.trim().isEmpty() ? -1 : find("audio", entry.getAbsolutePath());
                if (audio >= 0) {
                    ContentValues m = new ContentValues();
                    m.put("playlist_id", id);
                    m.put("audio_id", audio);
                    m.put("play_order", order++);
                    db.insert("playlist_members", null, m);
                }
            }
        } catch (IOException e) {
            // an unreadable list stays an empty playlist
        }
        out.putParcelable(Intent.EXTRA_STREAM, ContentUris.withAppendedId(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, id));
        return out;
    }

    /** The _id of the table's row for the file, or -1. */
    private long find(String table, String path) {
        try (Cursor c = db.rawQuery("SELECT _id FROM " + table + " WHERE _data = ?", new String[] {path})) {
            return c.moveToFirst() ? c.getLong(0) : -1;
        }
    }

    @Override
    public String getType(Uri uri) {
        // Always null here; Android's provider returns a MIME type for its media URIs.
        return null;
    }

    /** Brings the audio table in line with the audio files on the external storage. */
    private synchronized void scan() {
        db.beginTransaction();
        try {
            db.execSQL("CREATE TEMP TABLE IF NOT EXISTS seen (_data TEXT)");
            db.execSQL("DELETE FROM seen");
            scan(Environment.getExternalStorageDirectory());
            db.execSQL("DELETE FROM audio WHERE _data NOT IN (SELECT _data FROM seen)");
            db.execSQL("DELETE FROM playlist_members WHERE audio_id NOT IN (SELECT _id FROM audio)");
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private void scan(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            String name = f.getName().toLowerCase();
            // Folders holding a .nomedia file are scanned like any other; Android's media scanner
            // skips them.
            if (f.isDirectory()) {
                scan(f);
            } else if (name.matches(".*\\.(mp3|flac|ogg|wav|m4a|aac|wma)")) {
                ContentValues seen = new ContentValues();
                seen.put("_data", f.getAbsolutePath());
                db.insert("seen", null, seen);
                Cursor c = db.rawQuery("SELECT date_modified FROM audio WHERE _data = ?", new String[] {f.getAbsolutePath()});
                boolean current = c.moveToFirst() && c.getLong(0) == f.lastModified();
                c.close();
                if (!current) {
                    add(f, name.substring(name.lastIndexOf('.') + 1));
                }
            }
        }
    }

    private void add(File f, String ext) {
        String[] tags = new String[6]; // title, artist, album, track, year, genre
        long duration = 0;
        try (RandomAccessFile in = new RandomAccessFile(f, "r")) {
            // Duration is read only for MP3, FLAC and WAV, and tags only from ID3, so other
            // formats get duration 0 and FLAC's own comments are not read; Android extracts both
            // for every format it supports.
            duration = ext.equals("mp3") ? readMp3(in, tags) : ext.equals("flac") ? readFlac(in) : ext.equals("wav") ? readWav(in) : 0;
        } catch (Exception e) {
            // an unreadable file is listed by its name alone
        }
        String title = tags[0] != null ? tags[0] : f.getName().replaceFirst("\\.[^.]*$", "");
        ContentValues v = new ContentValues();
        v.put("_data", f.getAbsolutePath());
        v.put("_display_name", f.getName());
        v.put("title", title);
        v.put("title_key", title.toLowerCase());
        v.put("artist_id", id("artists", "artist", tags[1] != null ? tags[1] : "<unknown>"));
        v.put("album_id", id("albums", "album", tags[2] != null ? tags[2] : f.getParentFile().getName()));
        // A TCON value such as "(17)" is stored as written, and the ID3v1 genre byte is never
        // read; Android's scanner turns such genre numbers into names.
        v.put("genre_id", tags[5] == null ? null : id("genres", "name", tags[5]));
        v.put("duration", duration);
        v.put("track", tags[3] == null ? 0 : Integer.parseInt("0" + tags[3].replaceAll("/.*|\\D", "")));
        v.put("year", tags[4] == null ? 0 : Integer.parseInt("0" + tags[4].replaceAll("\\D", "")));
        v.put("mime_type", ext.equals("mp3") ? "audio/mpeg" : "audio/" + ext);
        v.put("size", f.length());
        v.put("date_added", System.currentTimeMillis() / 1000);
        // Stored in milliseconds, so that scan can compare it with lastModified; MediaStore's
        // date_modified, like the playlists' value in call, is in seconds.
        v.put("date_modified", f.lastModified());
        if (db.update("audio", v, "_data = ?", new String[] {f.getAbsolutePath()}) == 0) {
            db.insert("audio", null, v);
        }
    }

    private long id(String table, String column, String value) {
        ContentValues v = new ContentValues();
        v.put(column, value);
        db.insertWithOnConflict(table, null, v, SQLiteDatabase.CONFLICT_IGNORE);
        Cursor c = db.rawQuery("SELECT _id FROM " + table + " WHERE " + column + " = ?", new String[] {value});
        c.moveToFirst();
        long id = c.getLong(0);
        c.close();
        return id;
    }

    /** Reads the ID3 tags into tags and returns the duration in ms from the first frame's bit rate. */
    private static long readMp3(RandomAccessFile in, String[] tags) throws Exception {
        byte[] h = new byte[10];
        in.readFully(h);
        long audioStart = 0;
        if (h[0] == 'I' && h[1] == 'D' && h[2] == '3') {
            int size = (h[6] & 0x7f) << 21 | (h[7] & 0x7f) << 14 | (h[8] & 0x7f) << 7 | (h[9] & 0x7f);
            byte[] tag = new byte[size];
            in.readFully(tag);
            readId3v2(tag, h[3], tags);
            audioStart = 10 + size;
        } else if (in.length() > 128) {
            byte[] v1 = new byte[128];
            in.seek(in.length() - 128);
            in.readFully(v1);
            if (v1[0] == 'T' && v1[1] == 'A' && v1[2] == 'G') {
                for (int i = 0; i < 3; i++) {
                    tags[i] = new String(v1, 3 + 30 * i, 30, "ISO-8859-1").trim();
                }
                tags[4] = new String(v1, 93, 4, "ISO-8859-1").trim();
            }
        }
        int[] kbps = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
        in.seek(audioStart);
        for (int b, prev = 0; (b = in.read()) >= 0; prev = b) {
            if (prev == 0xff && (b & 0xe0) == 0xe0) {
                int rate = kbps[Math.min(14, in.read() >> 4)];
                // The duration assumes a constant bit rate taken from the first frame header;
                // Android's MP3 extractor also reads Xing and VBRI headers for variable-rate
                // files.
                return rate == 0 ? 0 : (in.length() - in.getFilePointer() + 3) * 8 / rate;
            }
        }
        return 0;
    }

    private static void readId3v2(byte[] tag, int version, String[] tags) throws Exception {
        String[] ids = version == 2 ? new String[] {"TT2", "TP1", "TAL", "TRK", "TYE", "TCO"}
                : new String[] {"TIT2", "TPE1", "TALB", "TRCK", "TYER", "TCON"};
        int idLength = version == 2 ? 3 : 4;
        for (int p = 0; p + idLength * 2 + 2 <= tag.length && tag[p] != 0; ) {
            String id = new String(tag, p, idLength, "ISO-8859-1");
            int size = 0;
            for (int i = 0; i < (version == 2 ? 3 : 4); i++) {
                size = version == 4 ? size << 7 | (tag[p + idLength + i] & 0x7f) : size << 8 | (tag[p + idLength + i] & 0xff);
            }
            int body = p + (version == 2 ? 6 : 10);
            for (int i = 0; i < ids.length && body + size <= tag.length; i++) {
                if (id.equals(ids[i]) || (i == 4 && id.equals("TDRC"))) {
                    String charset = new String[] {"ISO-8859-1", "UTF-16", "UTF-16BE", "UTF-8"}[Math.min(3, tag[body])];
                    tags[i] = new String(tag, body + 1, size - 1, charset).replace("\0", "").trim();
                }
            }
            p = body + size;
        }
    }

    private static long readFlac(RandomAccessFile in) throws Exception {
        in.seek(18); // "fLaC", block header, min/max block and frame sizes
        long bits = in.readLong();
        long rate = bits >>> 44, samples = bits & 0xfffffffffL;
        return rate == 0 ? 0 : samples * 1000 / rate;
    }

    private static long readWav(RandomAccessFile in) throws Exception {
        in.seek(28);
        long byteRate = Integer.reverseBytes(in.readInt());
        return byteRate == 0 ? 0 : (in.length() - 44) * 1000 / byteRate;
    }
}
