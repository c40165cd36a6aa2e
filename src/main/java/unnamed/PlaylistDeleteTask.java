/*
 * Background job that sends a delete request for one feed's playlist, built from the current
 * session id, and ignores the reply.
 */
package unnamed;

import com.bridenex.rss.Feed;

class PlaylistDeleteTask implements Runnable {
   final Mp3TunesFeedParser parser;
   final Feed feed;

   PlaylistDeleteTask(Mp3TunesFeedParser parser, Feed feed) {
      this.parser = parser;
      this.feed = feed;
   }

   @Override
   public void run() {
      final String playlistId = feed.getMp3tunePlaylistID();
      // The session id is read when the task runs, not when it is created.
      final String url = Mp3TunesFeedParser.at(parser.PLAYLIST_DELETE_URL) + "sid=" + parser.sessionId
            + "&partner_token=" + parser.PARTNER_TOKEN + "&playlist_id="
            + playlistId;
      Mp3TunesFeedParser.requestJson(url);
   }
}
