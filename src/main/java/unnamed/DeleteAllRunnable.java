/*
 * Background job for the delete-all menu item. It sets every feed article not already in state 3
 * to state 3, deletes the files in the feed folder, then rebuilds the player playlist.
 */
package unnamed;

import com.bridenex.rss.Article;

import java.util.ArrayList;
import java.util.List;

class DeleteAllRunnable implements Runnable {
	private final EpisodeListFragment owner;

	DeleteAllRunnable(EpisodeListFragment epListFragm) {
		owner = epListFragm;
	}
	
	@Override
	public void run(){
		List articles = owner.articleRepository.getArticlesByFeed(this.owner.feedId);
		List articlesListRest = new ArrayList(articles.size());
		for(Object o : articles){
			Article a = (Article)o;
			if(a.getState() != 3){
				articlesListRest.add(a);
			}
		}
		owner.updateArticlesState(articlesListRest, 3);
		owner.deleteDownloadedFiles();
		PlayerController.rebuildPlaylist();
	}
}
