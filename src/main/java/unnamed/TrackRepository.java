/*
 * Serves tracks and their ids by checking TrackCache first and falling back to the SQLite table
 * T_MEDIA, where each row ties an id to a file path and its scanned tags. Most database work is
 * wrapped in small task objects passed to DatabaseHelper.runWithDatabase, and those tasks call
 * back into the package-private methods here that take the open database. Looking up an id by path
 * inserts a new row when the path is unknown, and -1 stands for no id throughout. A background tag
 * scanner reports parsed tracks through onParsingCompleted, which refreshes the cache and notifies
 * one registered listener.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.provider.MediaStore;
import android.util.Log;

import com.bridenex.MainActivity;
import com.bridenex.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public enum TrackRepository implements ParsingListener {

	INSTANCE;

	/**
	 * Callers append the id and a closing quote, so id 7 gives the clause ID= "7".
	 */
	private static final String WHERE_ID = "ID= \"";

	private static final String WHERE_PATH = "FILENAME= ?";

	private static final String[] COLUMN_PATH = {"FILENAME"};

	/**
	 * Shared insert buffer for initTrackByPath, which is reached only through the synchronized
	 * getIdFromDBWithInit.
	 */
	private final ContentValues values = new ContentValues(1);

	private TagScannerThread thread;

	private TrackCacheListener listener;

	public static TrackRepository getInstance() {
		return INSTANCE;
	}

	/**
	 * Id -1 returns null without any lookup; on a cache miss the row is read and stored in the
	 * cache.
	 */
	public Track getTrack(final long id) {
		Track track = null;
		if (id != -1) {
			track = TrackCache.INSTANCE.getTrackFromCache(id);
			if (track == null) {
				track = getTrackFromBase(id);
			}
		}
		return track;
	}

	/**
	 * True only when the task returns Boolean.TRUE, meaning a selector matched and the update ran.
	 */
	public boolean updateCoverArts(final String coverArtPath, final long id, final String album,
								   final String artist,
								   final String folderPath, final Long trackPlaylistMapId) {
		Boolean result = (Boolean) DatabaseHelper.runWithDatabase(
				new CoverArtUpdateTask(this, coverArtPath, id, album, artist,
						trackPlaylistMapId, folderPath));

		return Boolean.TRUE.equals(result);
	}

	public boolean updateFlagMask(final String coverArtPath, final long id, final String album,
								  final String artist,
								  final String folderPath, final Long trackPlaylistMapId,
								  final int mask, final boolean add) {
		Boolean result = (Boolean) DatabaseHelper.runWithDatabase(
				new UpdateFlagMaskTask(this, coverArtPath, id, album, artist,
						trackPlaylistMapId, folderPath, add, mask));

		return Boolean.TRUE.equals(result);
	}

	/**
	 * Overwrites the whole FLAG value of one row with the given mask and returns true however many
	 * rows changed.
	 */
	final boolean updateMask(final long id, final int mask, final SQLiteDatabase db) {
		ContentValues values = new ContentValues(1);
		values.put("FLAG", mask);
		db.update("T_MEDIA", values, "ID = " + id, null);
		return true;
	}

	public List getCoverArts(final long id) {
		return (List) DatabaseHelper.runWithDatabase(new GetCoverArtsTask(this, id));
	}

	/**
	 * A new scanner thread starts only when none exists or the last one has finished, so repeated
	 * calls never run two scanners at once.
	 */
	public void startTagger(final Context context) {
		if ((thread == null) || (!thread.isAlive())) {
			thread = new TagScannerThread(context, this);
			thread.start();
		}
	}

	/**
	 * A null result, which getOrInitIds gives for a read-only database or a null list, becomes an
	 * empty list.
	 */
	public List getIdsByPath(final List pathList) {
		List result = (List) DatabaseHelper.runWithDatabase(new GetIdsByPathTask(this, pathList));
		if (result == null) {
			result = new ArrayList();
		}
		return result;
	}

	/**
	 * The first pass fills ids from the cache, with -1 for misses. Only when a miss exists does a
	 * transaction look each one up in the database and insert absent paths. For example, paths [a,
	 * b] with only a cached as 5 give [5, -1], then b is found or inserted, giving [5, id of b].
	 * The result lines up with pathList by index.
	 */
	public List getOrInitIds(final List pathList, final SQLiteDatabase db) {
		List result = null;
		boolean notInit = false;
		if ((!db.isReadOnly()) && (pathList != null)) {
			result = new ArrayList(pathList.size());
			long id;
			for (Iterator iterator = pathList.iterator(); iterator.hasNext();) {
				String path = (String) iterator.next();
				id = TrackCache.INSTANCE.getIdCached(path);
				result.add(id);
				if ((!notInit) && (id == -1L)) {
					notInit = true;
				}
			}

			if (notInit) {
				SQLiteStatement statement = null;
				db.beginTransaction();
				// Lets other threads waiting for the database run before the batch of inserts
				// begins.
				db.yieldIfContendedSafely();
				try {
					statement = db.compileStatement(
							"INSERT INTO T_MEDIA (\"FILENAME\") VALUES (?)");
					Log.d("ASTROPLAYER", "start inserting tracks");
					long start = System.currentTimeMillis();
					int numInserted = 0;
					for (int i = 0; i < result.size(); i++) {
						if ((Long) result.get(i) == -1L) {
							final String path = (String) pathList.get(i);
							// Rows inserted earlier in this loop are visible here, so a path
							// listed twice is inserted once and both slots get the same id.
							id = getIdFromDBNoInit(path, db);
							if (id == -1L) {
								numInserted++;
								statement.bindString(1, path);
								// Rows inserted here are not stored in the cache, unlike the rows
								// found by getIdFromDBNoInit.
								id = statement.executeInsert();
								result.set(i, id);
							} else {
								result.set(i, id);
							}
						}
					}
					Log.d("ASTROPLAYER",
							"finished inserting tracks: " + numInserted + " inserted at :" + (System
									.currentTimeMillis() - start));
					// If an exception is thrown before this call, endTransaction rolls back every
					// insert and the exception propagates after the statement is closed.
					db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
					if (statement != null) {
						try {
							statement.close();
						} catch (final Exception e) {
							ExceptionReporter.handleException(e);
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * Returns null when no row has the id.
	 */
	static String getPathFromDB(final long id, final SQLiteDatabase db) {
		StringBuffer where = new StringBuffer(WHERE_ID).append(id).append("\"");
		Cursor cursor = db.query("T_MEDIA", COLUMN_PATH, where.toString(), null, null, null, null);
		String result = null;
		if (cursor.moveToFirst()) {
			result = cursor.getString(0);
		}
		cursor.close();
		return result;
	}

	/**
	 * Id -1 gives null; otherwise the cache is tried before the database.
	 */
	public static String getPath(final long id) {
		String path = null;
		if (id != -1) {
			path = TrackCache.INSTANCE.getPathFromCache(id);
			if (path == null) {
				path = (String) DatabaseHelper.runWithDatabase(new GetPathTask(id));
			}
		}
		return path;
	}

	/**
	 * Turns a content URI, unless it contains /messages/, into a file path. Its last segment is
	 * taken as a numeric id, and the DATA column is looked up in the MediaStore audio table, then
	 * in the video table. For example, a URI ending in /42 queries _ID = 42. Any other path, a
	 * missing context, or no matching row returns the input unchanged.
	 */
	public static String modifyPath(String path) {
		if (path != null && path.startsWith("content://") && !path.contains("/messages/")) {
			Cursor cursor = null;
			try {
				String id = path.substring(path.lastIndexOf("/") + 1);
				int id_int = Integer.parseInt(id);

				String[] projection = {
						MediaStore.Audio.Media._ID,
						MediaStore.Audio.Media.DATA
						};

				String selection = MediaStore.Audio.Media._ID + " = " +id_int;

				Context context = AppConstants.getAppContext();
				if (context != null) {
					cursor = context.getContentResolver().query(
							MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
							projection,
							selection,
							null, null);

					// The empty audio cursor is closed before it is replaced by the video query.
					if (cursor == null || !cursor.moveToFirst()) {
						if (cursor != null) {
							cursor.close();
						}
						cursor = context.getContentResolver().query(
								MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
								projection,
								selection,
								null, null);

					}
					if (cursor != null && cursor.moveToFirst()) {
						path = cursor.getString(1);
					}
				}
			} catch (NumberFormatException e) {
				// A non-numeric last segment posts a toast and still returns the original path.
				ToastDialogs
						.postToastResource(R.string.COULD_NOT_RUN_ADVANCED_PLAYER,
								AppConstants.getContext());
			}  finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}

		return path;
	}

	/**
	 * Stores the parsed result in the cache, refreshes the main UI only when the connected player
	 * is on this track, then notifies the listener. Exceptions are reported instead of being
	 * thrown back to the scanner.
	 */
	@Override
	public void onParsingCompleted(final Track track) {
		if (track != null) {
			try {
				TrackCache.INSTANCE.parseTaggerResult(track);
				if (PlayerController.isConnected() &&
						(PlayerController.getCurrentTrack() == track.getId())) {

					if (MainActivity.getController() instanceof BaseMainController) {
						MainActivity.getController()
								.refreshUi(true);
					}
				}
				fireInfoUpdated(track.getId(), track);
			} catch (Exception e) {
				ExceptionReporter.handleException(e);
			}
		}
	}

	private void fireInfoUpdated(final long id, final Track track) {
		if (listener != null) {
			listener.onTrackUpdated(id, track);
		}
	}

	/**
	 * Only one listener is kept; each call replaces the last one, and null stops notifications.
	 */
	public void setTrackChangeListener(final TrackCacheListener listener) {
		this.listener = listener;
	}

	/**
	 * Returns -1 only when the database task yields null; an unknown path otherwise gets a new row
	 * and id.
	 */
	public long getId(final String path) {
		long result = -1;
		Long id = TrackCache.INSTANCE.getIdCached(path);
		if (id != -1) {
			result = id;
		} else {
			id = (Long) DatabaseHelper.runWithDatabase(new GetIdTask(this, path));
			if (id != null) {
				result = id;
			}
		}
		return result;
	}

	long getIdInitIfAbsent(final String path, final SQLiteDatabase connection) {
		long result = TrackCache.INSTANCE.getIdCached(path);
		if (result == -1L) {
			result = getIdFromDBWithInit(path, connection);
		}
		return result;
	}

	/**
	 * Being static and synchronized, this locks the class, so the check-then-insert runs for one
	 * caller at a time. Two calls cannot both insert the same path or use the shared values buffer
	 * at once.
	 */
	private synchronized static long getIdFromDBWithInit(final String path, final SQLiteDatabase db) {
		long result = getIdFromDBNoInit(path, db);
		if (result == -1L) {
			/* id not found */
			result = initTrackByPath(path, db);
		}
		return result;
	}

	/**
	 * Finds the row by exact path, stores it in the cache and returns its id, or returns -1 when
	 * no row exists.
	 */
	private static long getIdFromDBNoInit(final String path, final SQLiteDatabase db) {
		long result = -1;
		Cursor cursor = db.query("T_MEDIA", null, WHERE_PATH, new String[]{path}, null, null, null);
		try {
			if (cursor.moveToFirst()) {
				Track track = trackFromCursor(cursor);
				TrackCache.INSTANCE.storeInCache(track);
				result = track.getId();
			}
		}  finally {
			IoUtils.closeQuietly(cursor);
		}
		return result;
	}

	/**
	 * Inserts a row with only the path set and caches a bare Track with the new id; db.insert
	 * returns -1 on failure, and that value is what gets returned.
	 */
	private static long initTrackByPath(final String path, final SQLiteDatabase db) {
		INSTANCE.values.clear();
		INSTANCE.values.put("FILENAME", path);

		long id = db.insert("T_MEDIA", null, INSTANCE.values);
		Track track = new Track(path);
		track.setId(id);
		TrackCache.INSTANCE.storeInCache(track);

		return id;
	}

	/**
	 * Tag columns are read only when SCANNED is 1; unscanned rows keep only path, id, rating
	 * and bitrate. COVERART_PATH is split on "|" into tags.
	 */
	private static Track trackFromCursor(final Cursor cursor) {
		final Track track = new Track(cursor.getString(cursor.getColumnIndex("FILENAME")));
		track.setId(cursor.getLong(cursor.getColumnIndex("ID")));
		// The SCANNED flag is kept in the track's selected state and decides whether the tag
		// columns are read.
		track.setSelected(cursor.getInt(cursor.getColumnIndex("SCANNED")) == 1);
		if (track.isSelected()) {
			track.setTitle(cursor.getString(cursor.getColumnIndex("TITLE")));
			track.setDuration(cursor.getLong(cursor.getColumnIndex("DURATION")));
			track.setAlbum(cursor.getString(cursor.getColumnIndex("ALBUM")));
			track.setArtist(cursor.getString(cursor.getColumnIndex("ARTIST")));
			track.setLyrics(cursor.getString(cursor.getColumnIndex("LYRICS")));
			track.setTrackNumberText(cursor.getString(cursor.getColumnIndex("TRACK_NUMBER")));
			track.setComment(cursor.getString(cursor.getColumnIndex("TYPE")));
			String tags = cursor.getString(cursor.getColumnIndex("COVERART_PATH"));
			if (!StringUtils.isBlank(tags)) {
				track.setTags(tags.split("\\|"));
			}
		}
		track.setRating(cursor.getInt(cursor.getColumnIndex("RATING")));
		// Bitrate is filled from the PLAYCNT column.
		track.setBitrate(cursor.getInt(cursor.getColumnIndex("PLAYCNT")));
		return track;
	}

	/**
	 * Unlike the variant that takes a database, this one stores the loaded track in the cache.
	 */
	public Track getTrackFromBase(final long id) {
		Track track = (Track) DatabaseHelper.runWithDatabase(
				new GetTrackTask(this, id));
		if (track != null) {
			TrackCache.INSTANCE.storeInCache(track);
		}
		return track;
	}

	final Track getTrackFromBase(final long id, final SQLiteDatabase db) {
		Track result = null;
		final StringBuffer where = new StringBuffer(WHERE_ID).append(id).append("\"");
		Cursor cursor = null;
		try {
			cursor = db.query("T_MEDIA", null, where.toString(), null, null, null, null);
			if (cursor.moveToFirst()) {
				result = trackFromCursor(cursor);
			}
		}  finally {
			IoUtils.closeQuietly(cursor);
		}
		return result;
	}

	/**
	 * Runs one query per id; an id without a row gives null at the same index.
	 */
	public List getPaths(final List idList, final SQLiteDatabase db) {
		List result = new ArrayList(idList.size());
		for (Iterator iterator = idList.iterator(); iterator.hasNext(); ) {
			Long id = (Long) iterator.next();
			result.add(getPathFromDB(id, db));
		}
		return result;
	}

	/**
	 * Any -1 id throws before database work starts. Cached tracks fill their slots first, and
	 * FillTracksTask then loads the null slots in place, so the list keeps the order of idList and
	 * missing rows stay null.
	 */
	public List getTracks(final List idList) {
		List tracks = new ArrayList(idList.size());
		for (final Iterator iterator = idList.iterator(); iterator.hasNext(); ) {
			final Long id = (Long) iterator.next();
			if (id == -1) {
				throw new RuntimeException(
						"Error: trying to sort empty playlist or other logical error");
			}
			tracks.add(TrackCache.INSTANCE.getTrackFromCache(id));
		}

		DatabaseHelper.runWithDatabase(new FillTracksTask(this, tracks, idList));

		return tracks;
	}

	/**
	 * getId inserts a row for an unknown path, so such a path is added and then removed; negative
	 * ids are skipped.
	 */
	public void deleteTrack(final String path) {
		final long id = getId(path);
		if (id >= 0) {
			removeTrack(id);
		}
	}

	/**
	 * Deletes the track's playlist entries and its media row; the cache is not touched here.
	 */
	void removeTrack(final long id) {
		final String entryWhere = "MEDIAID = \"" + id + "\"";
		final String mediaWhere = "ID = \"" + id + "\"";
		DatabaseHelper.runWithDatabase(new DeleteTrackTask(this, entryWhere, mediaWhere));
	}

	public void moveTracks(final String oldPathPrefix, final String newPathPrefix) {
		DatabaseHelper.runWithDatabase(new MoveTracksTask(this, oldPathPrefix, newPathPrefix));
	}

	/**
	 * Reads every id and path first, then updates the rows whose path starts with oldPathPrefix,
	 * all in one transaction. For example, old "/a" and new "/b" turn "/a/x.mp3" into "/b/x.mp3".
	 * Matching is by plain characters, so "/ab/y.mp3" also becomes "/bb/y.mp3".
	 */
	final void moveTracks(final String oldPathPrefix, final String newPathPrefix,
						  final SQLiteDatabase db) {
		final List records = new ArrayList();
		db.beginTransaction();
		Cursor c = null;
		try {
			c = db.query("T_MEDIA", new String[]{"ID", "FILENAME"}, null, null, null, null, null);
			final int idI = c.getColumnIndex("ID");
			final int filePathI = c.getColumnIndex("FILENAME");
			if (c.moveToFirst()) {
				do {
					records.add(new TrackPathEntry(this, c.getLong(idI), c.getString(filePathI)));
				} while (c.moveToNext());
			}
			// Closing the cursor before the updates means no read is open while rows are
			// rewritten; the finally block still closes it quietly if the read fails.
			c.close();

			final int prefixLength = oldPathPrefix.length();

			final ContentValues values = new ContentValues(1);

			String oldPath;
			String newPath;
			long id;
			for (Iterator iterator = records.iterator(); iterator.hasNext(); ) {
				final TrackPathEntry entry = (TrackPathEntry) iterator.next();
				oldPath = entry.filePath;

				if ((oldPath != null) && (oldPath.startsWith(oldPathPrefix))) {
					newPath = newPathPrefix + oldPath.substring(prefixLength);
					id = entry.trackId;
					values.clear();
					values.put("FILENAME", newPath);
					db.update("T_MEDIA", values, "ID = " + id, null);

				}
			}
			// If this line is not reached, endTransaction rolls back all path changes.
			db.setTransactionSuccessful();
		}  finally {
			IoUtils.closeQuietly(c);
			db.endTransaction();
		}
	}

	public void getTrackPositionsFromCache() {
		TrackCache.INSTANCE.getTrackPositionsFromCache();
	}

	public void clearCache() {
		TrackCache.INSTANCE.clearCache();
	}
}
