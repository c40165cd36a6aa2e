/*
 * Dialog action that plays one episode by passing its id and title to the fragment's playArticle,
 * which starts a PlayArticleTask.
 */
package unnamed;

class PlayArticleAction extends NamedAction {
	
	private final EpisodeListFragment owner;

	private final long articleId;

	final String articleTitle;

	PlayArticleAction(EpisodeListFragment epListFragm, String name, long articleId, String articleTitle) {
		super(name);
		owner = epListFragm;
		this.articleId = articleId;
		this.articleTitle = articleTitle;
	}
	
	@Override
	public void run() {
		owner.playArticle(this.articleId, this.articleTitle);
	}
}
