/*
 * Loads a feed playlist for playback. From the feed's articles it saves a playlist of each episode
 * that resolves to state 2, records where the chosen episode falls, and marks the saved tracks as
 * podcasts. The base task asks for the playlist and for the start index separately, so both come
 * from one Pair built on first use.
 */
package unnamed;

import android.util.Pair;

import com.bridenex.gui.rss.SubscriptionHelper;
import com.bridenex.playback.idl.PlaylistItem;
import com.bridenex.playback.idl.PlaylistModel;
import com.bridenex.rss.Article;
import com.bridenex.rss.Feed;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"rawtypes"})
class PlayArticleTask extends PlaylistLoadTask {
	private final EpisodeListFragment owner;

	// Holds the PlaylistModel and the Integer start index.
	private Pair playlistResult = null;
	private long articleId;
	private String articleTitle;

	PlayArticleTask(EpisodeListFragment epListFragm, long articleId, final String articleTitle) {
		super(epListFragm.getActivity());
		owner = epListFragm;
		this.articleId = articleId;
		this.articleTitle = articleTitle;
	}

	@Override
	protected PlaylistModel createPlaylist() {
		return (PlaylistModel)getPlaylistResult().first;
	}

	@Override
	protected int getSourceId() {
		return (Integer)getPlaylistResult().second;
	}

	@Override
	protected String getProgressMessage() {
		return articleTitle;
	}

	private Pair getPlaylistResult() {
		if(playlistResult == null){
			playlistResult = buildPlaylist(owner.getFeed(),owner.articleRepository.getArticlesByFeed(owner.feedId),articleId);
		}
		return playlistResult;
	}
	
	private Pair buildPlaylist(Feed feed, List articles, long articleId){
	     List playlist = new ArrayList();
	     // current counts only the entries that were added, and stays -1 if the id is absent.
	     // Example: A (2), B (3), C (2) with B chosen gives [A, C] and current 1, which is the
	     // next playable episode.
	     int current = -1;
	     int n = 0;
	     for(Object o : articles) {
	        Article article = (Article)o;
	        if(article.getArticleId() == articleId){
	        	current = n;
	        }
	        if(owner.resolveDownloadState(article.getState(), article.getFileName()) == 2){
	            playlist.add(SubscriptionHelper.getArticleFileName(this.owner.feedPath, article.getFileName()));
	            n++;
	        }
	     }
	        
	     PlaylistModel pl = (PlaylistManager.getInstance()).savePlaylist(feed.getTitle(), playlist);

	     markTracksAsPodcasts(pl);
	     
	     return new Pair(pl, current);
	}
	
	private void markTracksAsPodcasts(PlaylistModel p){
		try{
			int tracksNumber = p.getTracks().size();
			String tracksIds = "";
			// Joins the track ids with commas, e.g. 7 and 9 give "7,9".
			for(int i = 0; i < tracksNumber; i++){
				tracksIds += ((PlaylistItem) p.getTracks().get(i)).getTrackId();
				if(i+1<tracksNumber){
					tracksIds+=",";
				}
			}

			DatabaseHelper.runWithDatabase(new MarkTracksAsPodcastTask(this, tracksIds));

		} catch(NullPointerException npe) {
			npe.fillInStackTrace();
		}
	}
}
