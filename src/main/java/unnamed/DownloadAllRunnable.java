/*
 * Background job for the download-all menu item. It moves every feed article whose state is not 2
 * to state 1, the same state a single download sets.
 */
package unnamed;

import com.bridenex.rss.Article;

import java.util.ArrayList;
import java.util.List;

class DownloadAllRunnable implements Runnable {
	private final EpisodeListFragment owner;

	DownloadAllRunnable(EpisodeListFragment epListFragm) {
		owner = epListFragm;
	}

	@Override
	public void run(){
		List articles = owner.articleRepository.getArticlesByFeed(this.owner.feedId);
		List articlesListRest = new ArrayList(articles.size());
		for(Object o : articles){
			Article a = (Article)o;
			if(a.getState() != 2){
				articlesListRest.add(a);
			}
		}
		owner.updateArticlesState(articlesListRest, 1);
	}
}
