/*
 * Background step behind downloadArticle: loads the article by id, sets its state to 1 and saves
 * it through the fragment's updateArticle.
 */
package unnamed;

import com.bridenex.rss.Article;

class DownloadArticleRunnable implements Runnable {
	private final EpisodeListFragment owner;
	private final long articleId;

	DownloadArticleRunnable(EpisodeListFragment epListFragm, long articleId) {
		owner = epListFragm;
		this.articleId = articleId;
	}
	
	@Override
	public void run() {
		Article article = owner.articleRepository.getArticle(articleId);
		article.setState(1);
		owner.updateArticle(article);
	}
}
