/*
 * Database task that sets TYPE to 'PODCAST' on the T_MEDIA rows whose ids are in the
 * comma-separated list built by PlayArticleTask.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

class MarkTracksAsPodcastTask implements DatabaseTask {
	
	private final PlayArticleTask owner;

	private final String trackIds;

	MarkTracksAsPodcastTask(PlayArticleTask playArtTask, String tracksIds) {
		owner = playArtTask;
		trackIds = tracksIds;
	}

	@Override 
	public Object useDatabase(SQLiteDatabase db) {
		db.execSQL("UPDATE T_MEDIA SET TYPE='PODCAST' WHERE ID IN ("+trackIds+");");
		return null;
	}

}
