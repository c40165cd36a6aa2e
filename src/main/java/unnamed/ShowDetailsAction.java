/*
 * Dialog action offered in every non-empty action dialog; it passes the article id to the
 * fragment's showDetails.
 */
package unnamed;

class ShowDetailsAction extends NamedAction {
	
	private final EpisodeListFragment owner;

	private final long articleId;

	ShowDetailsAction(EpisodeListFragment epListFragm, String name, long articleId) {
		super(name);
		owner = epListFragm;
		this.articleId = articleId;
	}
	
	@Override
	public void run() {
		owner.showDetails(this.articleId);
	}
}
