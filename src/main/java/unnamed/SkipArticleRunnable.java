/*
 * Background step behind skipArticle: loads the article, sets it to state 3, which a later tap
 * downloads again, and saves it.
 */
package unnamed;

import com.bridenex.rss.Article;

class SkipArticleRunnable implements Runnable {
	private final EpisodeListFragment owner;
	private final long articleId;

	SkipArticleRunnable(EpisodeListFragment epListFragm, long articleId) {
		owner = epListFragm;
		this.articleId = articleId;
	}
	
	@Override
	public void run() {
		Article article = owner.articleRepository.getArticle(articleId);
		article.setState(3);
		owner.updateArticle(article);
	}
}
