/*
 * Dialog action for downloaded episodes that passes the article id to the fragment's
 * removeArticle.
 */
package unnamed;

class RemoveArticleAction extends NamedAction {
	
	private final EpisodeListFragment owner;

	private final long articleId;

	RemoveArticleAction(EpisodeListFragment epListFragm, String name, long articleId) {
		super(name);
		owner = epListFragm;
		this.articleId = articleId;
	}
	
	@Override
	public void run() {
		owner.removeArticle(this.articleId);
	}
}
