/*
 * Background step behind redownloadArticle: loads the article, sets it to state 1 just as a first
 * download does, and saves it through updateArticle.
 */
package unnamed;

import com.bridenex.rss.Article;

class RedownloadArticleRunnable implements Runnable {
	private final EpisodeListFragment owner;
	private final long articleId;

	RedownloadArticleRunnable(EpisodeListFragment epListFragm, long articleId) {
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
