/*
 * Reads and deletes playlists in the device's external media store through a content resolver. It
 * uses the application context captured when the single, lazily created instance is first built.
 * All queries go through one helper that returns null instead of throwing, and every caller checks
 * for null and closes the cursor it gets. Playlist ids link the lookups: name or path searches
 * yield ids, and ids yield names or member file paths in play order. Those paths are passed to the
 * playlist manager to build a playback model.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.bridenex.playback.idl.PlaylistModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaStorePlaylists
{
	//------------------------------------------------------------------------------

	private static MediaStorePlaylists instance;

	//------------------------------------------------------------------------------

	private Context context;

	//------------------------------------------------------------------------------

	private MediaStorePlaylists()
	{
		// If no app context exists yet, context stays null for the life of the singleton, every
		// query then returns null, and lookups give empty results.
		if (AppConstants.getAppContext() != null)
		{
			context = AppConstants.getAppContext().getApplicationContext();
		}
	}

	//----------------------------------------------------------------------------

	public static MediaStorePlaylists getInstance()
	{
		// Created on the first call; later calls return the same object, so the context captured
		// here is reused.
		if (instance == null)
		{
			instance = new MediaStorePlaylists();
		}
		return instance;
	}

	//------------------------------------------------------------------------------

	public Map getAllPlaylists()
	{
		// Maps each playlist id to a PlaylistEntry; the map is empty when the query fails or no
		// playlists exist.
		Map playlists = new HashMap();
		fillPlaylists(playlists, MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI);
		return playlists;
	}

	//------------------------------------------------------------------------------

	private void fillPlaylists(Map playlists, Uri playListUri)
	{
		Cursor cursor = query(playListUri, new String[]{MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.NAME},
				null, null, null);
		if (cursor != null)
		{
			if (cursor.moveToFirst())
			{
				do
				{
					// The id column is read once as the key and again for the entry; a repeated id
					// would replace the earlier entry.
					playlists.put(cursor.getLong(0), new PlaylistEntry(cursor.getLong(0), cursor.getString(1)));
				}
				while (cursor.moveToNext());
			}
			cursor.close();
		}
	}

	//------------------------------------------------------------------------------

	public String getPlaylistName(long id)
	{
		return queryPlaylistName(id, MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI);
	}

	//------------------------------------------------------------------------------

	private String queryPlaylistName(long id, Uri playListUri)
	{
		// Stays null when no row matches the id or the query fails.
		String playlistName = null;
		// Appending the id gives the single-row URI for that playlist, so at most one row is
		// expected.
		Uri uri = ContentUris.withAppendedId(playListUri, id);
		Cursor cursor = query(uri, new String[]{MediaStore.Audio.Playlists.NAME}, null, null, null);
		if (cursor != null)
		{
			if (cursor.moveToFirst())
			{
				playlistName = cursor.getString(0);
			}
			cursor.close();
		}

		return playlistName;
	}

	//------------------------------------------------------------------------------

	public PlaylistModel createPlaylistModel(String name, long id)
	{
		// Member paths are read first, in play order, and passed with the same id so the model
		// keeps the store's id.
		final List trackPaths = getPlaylistTrackPaths(id);
		return PlaylistManager.getInstance().createPlaylistAt(name, trackPaths, id);
	}

	//------------------------------------------------------------------------------

	public void deletePlaylist(long id)
	{
		deleteWhere(MediaStore.Audio.Playlists._ID + " = " + id);
	}

	//------------------------------------------------------------------------------

	public void deleteAllPlaylists()
	{
		// A null selection matches every row, so all external playlists are removed.
		deleteWhere(null);
	}

	//------------------------------------------------------------------------------

	private void deleteWhere(String where)
	{
		try
		{
			ContentResolver contentResolver = context.getContentResolver();
			contentResolver.delete(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, where, null);
		}
		catch (Exception e)
		{
			// Failures are shown as a toast and reported for upload rather than thrown, so callers
			// cannot tell whether the delete happened.
			String message = "Exception on deleting android playlist";
			ToastDialogs.postToast(message, context);
			ExceptionReporter.handleExceptionWithUpload(new RuntimeException(message, e), false);
		}
	}

	//------------------------------------------------------------------------------

	private Cursor query(Uri uri, String[] projection, String where, String[] selectionArgs, String sortOrder)
	{
		try
		{
			ContentResolver contentResolver = null;
			if (context != null)
			{
				contentResolver = context.getContentResolver();
			}
			if (contentResolver != null)
			{
				return contentResolver.query(uri, projection, where, selectionArgs, sortOrder);
			}
		}
		catch (Exception e)
		{
			String message = "Exception on operation with content provider";
			ExceptionReporter.handleExceptionWithUpload(new RuntimeException(message, e), true);
		}
		// Null means there was no context, no resolver or an exception; the caller owns any cursor
		// returned and must close it.
		return null;
	}

	//------------------------------------------------------------------------------

	public long[] findPlaylistIdsByName(String playlistName)
	{
		// The name is bound as an argument, not spliced into the SQL, but % and _ in it still act
		// as LIKE wildcards, so several playlists may match.
		String where = MediaStore.Audio.PlaylistsColumns.NAME + " like ?";
		Cursor cursor = query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Playlists._ID}, where, new String[]{playlistName}, null);
		long[] ids = new long[0];
		if (cursor != null)
		{
			if (cursor.moveToFirst())
			{
				// getCount sizes the array exactly once rows exist; with no rows the empty array
				// created above is returned.
				ids = new long[cursor.getCount()];
				int position = 0;
				do
				{
					ids[position++] = cursor.getLong(0);
				}
				while (cursor.moveToNext());
			}
			cursor.close();
		}
		return ids;
	}

	//------------------------------------------------------------------------------

	public long findPlaylistIdByPath(String playlistPath)
	{
		String where = MediaStore.Audio.PlaylistsColumns.DATA + " like ?";
		Cursor cursor = query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Playlists._ID}, where, new String[]{playlistPath}, null);
		// -1 marks no match; when several rows match, only the first id is returned.
		long id = -1;
		if (cursor != null)
		{
			if (cursor.moveToFirst())
			{
				id = cursor.getLong(0);
			}
			cursor.close();
		}
		return id;
	}

	//------------------------------------------------------------------------------

	public List getTracksByName(String name)
	{
		long[] ids = findPlaylistIdsByName(name);
		// Only the first playlist matching the name is used; no match yields an empty list.
		return ids.length > 0 ? getPlaylistTrackPaths(ids[0]) : new ArrayList(0);
	}

	//------------------------------------------------------------------------------

	private List getPlaylistTrackPaths(long playlistId)
	{
		List trackPaths = new ArrayList();
		// Members of the playlist on the "external" volume, sorted by play order, reading only the
		// file path column.
		Cursor cursor = query(
				MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId),
				new String[]{MediaStore.Audio.Playlists.Members.DATA}, null, null, MediaStore.Audio.Playlists.Members.PLAY_ORDER);
		if (cursor != null)
		{
			if (cursor.moveToFirst())
			{
				do
				{
					trackPaths.add(cursor.getString(0));
				}
				while (cursor.moveToNext());
			}
			cursor.close();
		}
		return trackPaths;
	}

	//------------------------------------------------------------------------------

}
