/*
 * Background step behind removeArticle: sets the article to state 4 and saves it, then deletes the
 * file at feedPath joined directly to the stored file name.
 */
package unnamed;

import com.bridenex.rss.Article;

class RemoveArticleRunnable implements Runnable {
	private final EpisodeListFragment owner;
	private final long articleId;

	RemoveArticleRunnable(EpisodeListFragment epListFragm, long articleId) {
		owner = epListFragm;
		this.articleId = articleId;
	}
	
	@Override
	public void run() {
		Article article = owner.articleRepository.getArticle(articleId);
		article.setState(4);
		owner.updateArticle(article);
		StorageUtils.deleteFile(owner.feedPath + article.getFileName());
	}
}
