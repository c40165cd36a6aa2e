/*
 * Dialog action that passes its article id to the fragment's downloadArticle, which updates the
 * article on a new thread.
 */
package unnamed;

class DownloadArticleAction extends NamedAction {
	
	private final EpisodeListFragment owner;

	private final long articleId;

	DownloadArticleAction(EpisodeListFragment epListFragm, String name, long articleId) {
		super(name);
		owner = epListFragm;
		this.articleId = articleId;
	}

	@Override
	public void run() {
		owner.downloadArticle(articleId);
	}
}
