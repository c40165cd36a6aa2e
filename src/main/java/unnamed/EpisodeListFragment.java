/*
 * Shows the episodes of one feed as a cursor-backed list and turns taps, long presses and menu
 * items into article state changes. Rows come from a raw SQL query in which state and file name
 * are joined into one column, so each row's shown state can be checked against the file on disk. A
 * tap acts at once by state, while a long press builds a dialog of NamedAction objects; most
 * actions then run on new threads and save through the podcast refresher. A receiver registered
 * while the view exists requeries the list when articles change.
 */
package unnamed;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bridenex.R;
import com.bridenex.gui.rss.SubscriptionHelper;
import com.bridenex.gui.rss.podcasts.PodcastInfoActivity;
import com.bridenex.rss.Article;
import com.bridenex.rss.Feed;
import com.bridenex.rss.options.PodcastOptionsController;

import java.io.File;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Lists the episodes of one podcast feed.
 */
public class EpisodeListFragment extends BaseAdapterListFragment implements AdapterView.OnItemLongClickListener{

	private final static int listItemLayout = R.layout.episode_list_item;
	
	/**
	 * state || file_name joins the numeric state and the stored file name, e.g. 2 and "/ep.mp3"
	 * give "2/ep.mp3"; getDownloadState splits at the first '/', so file_name is expected to start
	 * with it. id is aliased to _id for the cursor adapter, %d takes feedId, and the newest
	 * episodes come first.
	 */
	private static final String ARTICLES_QUERY = 
    		"select id _id, title, state || file_name state_file, " +
    		"file_name, state, published from articles " +
    		"where feed_id = %d " +
    		"order by published DESC";
	
	/**
	 * Bundle keys under which onSaveInstanceState keeps feedId and feedPath for onActivityCreated
	 * to restore.
	 */
	public static final String FEED_ID_KEY = "feed_id";
	public static final String FEED_PATH_KEY = "feed_path";
	
	/**
	 * FROM_COLUMNS and TO_VIEW_IDS pair up by position: title to name, state_file to
	 * download_state, published to published; beforeSetViewText rewrites the last two.
	 */
	private static final String[] 
			FROM_COLUMNS = {"title", "state_file", "published"};
	
	private static final int[] 
			TO_VIEW_IDS = {R.id.name, R.id.download_state, R.id.published};
	
	/**
	 * Package-visible because the runnables and tasks in this package read feedId, feedPath and
	 * articleRepository directly; feedPath is the folder that holds the downloaded episode files.
	 */
	long feedId;
	String feedPath;
	private FeedDatabase feedRepository;
	/**
	 * Null until onActivityCreated runs.
	 */
	ArticleRepository articleRepository;
	/**
	 * Day, short month name and 24-hour time, in the default locale.
	 */
	Format dateFormat = new SimpleDateFormat("d MMM HH:mm", Locale.getDefault());
	
	/**
	 * Registered in onCreateView and unregistered in onDestroyView, so it requeries only while the
	 * view exists.
	 */
	private final BroadcastReceiver articlesUpdatedReceiver = new ArticlesUpdatedReceiver(this);
	
	
	public void setFeedId(long feedId) {
		this.feedId = feedId;
	}
	
	public void setFeedPath(String feedPath) {
		this.feedPath = feedPath;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState);
		outState.putLong(FEED_ID_KEY, feedId);
		outState.putString(FEED_PATH_KEY, feedPath);
	}
	
	@Override
	public void onActivityCreated (Bundle savedInstanceState) {
		// A restored state overrides whatever setFeedId and setFeedPath set before.
		if(savedInstanceState != null) {
			feedId = savedInstanceState.getLong(FEED_ID_KEY);
			feedPath = savedInstanceState.getString(FEED_PATH_KEY);
		}
		feedRepository = new FeedDatabase(getActivity(),true);
		articleRepository = new ArticleRepository(getActivity(),true);
		getListView().setOnItemLongClickListener(this);
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		IntentFilter ifi = new IntentFilter();
		ifi.addAction("articles.updated");
		getActivity().registerReceiver(articlesUpdatedReceiver, ifi);
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		getActivity().unregisterReceiver(articlesUpdatedReceiver);
	}

	@Override
	protected ListSetup getAdapterParams() {
		// The first cursor; later ones replace it through ArticlesUpdatedReceiver, which closes
		// the old one.
		Cursor cursor = queryArticles();
		return new ListSetup(listItemLayout, cursor, FROM_COLUMNS, TO_VIEW_IDS, 0);
	}
	
	/**
	 * Each call runs the query again and returns a new cursor, which the caller must close or hand
	 * to the adapter.
	 */
	final Cursor queryArticles(){
		Cursor csr = DownloadsDbHelper.openDatabase(getActivity()).
					 rawQuery(String.format(ARTICLES_QUERY, feedId), null);
		return csr;
	}
	
	/**
	 * For the state column it colours the view by the resolved state and shows that state's string
	 * resource. For the published column it turns the epoch-millisecond text into a label. Other
	 * columns go to the base class.
	 */
	@Override
	public String beforeSetViewText(TextView view, String text){
		String resultText = text;
		if(view.getId() == R.id.download_state){
			Integer state = getDownloadState(text);
			
			// Example: "2/ep.mp3" with no file on disk resolves to 4 and turns grey. A state
			// outside 1 to 5 keeps its colour but is still used as the Article.states index.
			switch(state){
				case 1:
					view.setTextColor(Color.YELLOW);
					break;
				case 2:
					view.setTextColor(Color.GREEN);
					break;
				case 3:
				case 4:
					view.setTextColor(Color.GRAY);
					break;
				case 5:
					view.setTextColor(Color.RED);
					break;
				default:
					break;
			}
			
			resultText = getString(Article.states[state]);
		} else if(view.getId() == R.id.published) {
			// Starts empty, so a missing or non-numeric date leaves the field blank instead of
			// failing the row.
			resultText = "";
			try {
				resultText = getActivity().getString(R.string.PUBLISHED) + " " + dateFormat.format(new Date(Long.parseLong(text)));
			} catch (Exception e) {
				// Do nothing
			}
		} else {
			resultText = super.beforeSetViewText(view,text);
		}
		return resultText;
	}
	
	/**
	 * Splits at the first '/': "5/a.mp3" gives state 5 and "/a.mp3", so the file part keeps its
	 * slash. Integer.decode also accepts hex and octal prefixes.
	 */
	private int getDownloadState(String text){
		int dividerIndex = text.indexOf("/");
		String stateString = text.substring(0, dividerIndex);
		Integer state = Integer.decode(stateString);
		String fileName = text.substring(dividerIndex);
		return resolveDownloadState(state, fileName);
	}
	
	// A downloaded article whose file is missing is shown as state 4
	int resolveDownloadState(int state, String fileName){
		// Only state 2 is checked against the disk; PlayArticleTask uses this same rule to choose
		// which episodes go into the playlist.
		if(state == 2 && !isArticleDownloaded(fileName)){
			return 4;
		} else {
			return state;
		}
	}
	
	/**
	 * A path that exists but is a directory counts as not downloaded.
	 */
	private boolean isArticleDownloaded(String fileName){
		String path = SubscriptionHelper.getArticleFileName(feedPath, fileName);
		File file = new File(path);
		return IoUtils.fileExists(file) && file.isFile();
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		
		Cursor cursor = (Cursor)getAdapter().getItem(position);
		String fileName = cursor.getString(cursor.getColumnIndex("file_name"));
		String downloadState = cursor.getString(cursor.getColumnIndex("state_file"));
		String title = cursor.getString(cursor.getColumnIndex("title"));
		int state = getDownloadState(downloadState);
		// A file on disk wins over the stored state, so the episode plays. Otherwise state 1
		// skips, 3 and 4 download and 5 redownloads; a stored 2 without its file already arrives
		// here as 4.
		if(isArticleDownloaded(fileName)){
			playArticle(id,title);
		} else {
			switch(state){
				case 1:
					skipArticle(id);
					break;
				case 3:
					downloadArticle(id);
					break;
				case 4:
					downloadArticle(id);
					break;
				case 5:
					redownloadArticle(id);
					break;
				default:
					break;
			}
		}
	}
	
	final Feed getFeed(){
		return this.feedRepository.getFeed(feedId);
	}
	
	// Options
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Ids 66, 68 and 69 are the items added in onPrepareOptionsMenu; any other id returns
		// false so other handlers can take it.
		boolean handled = true;
		switch(item.getItemId()) {
			case 66:
				openOptions();
				break;
			case 68:
				downloadAll();
				break;
			case 69:
				deleteAll();
				break;
			default:
				handled = false;
				break;
		}
		return handled;
	}

	private void openOptions(){
		Intent intent = new Intent(getActivity(), PodcastOptionsController.class);
		startActivity(intent);
	}
	
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// Cleared first so that preparing the menu again does not add the items twice.
		menu.clear();
		MenuItem mi = menu.add(0, 68, 0, R.string.DOWNLOAD_ALL);
		MenuCompat.setShowAsAction(mi, 0);		
		mi = menu.add(0, 69, 0, R.string.DELETE_ALL);
		MenuCompat.setShowAsAction(mi, 0);		
		mi = menu.add(0, 66, 0, R.string.OPTIONS);
		mi.setIcon(android.R.drawable.ic_menu_preferences);
		MenuCompat.setShowAsAction(mi, 0);
	}

	//Actions
	
	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		Cursor cursor = (Cursor)getAdapter().getItem(position);
		String title = cursor.getString(cursor.getColumnIndex("title"));
		String fileName = cursor.getString(cursor.getColumnIndex("file_name"));
		int state = getDownloadState(cursor.getString(cursor.getColumnIndex("state_file")));
		// Returning true consumes the long press, so onListItemClick does not also fire for it.
		Dialog menu = buildActionDialog(id, state, title, isArticleDownloaded(fileName));
		if(!menu.isShowing()){
			menu.show();
		}
		return true;
	}
	
	/**
	 * Builds the action list and a names array in the same order, which ActionDialogClickListener
	 * needs to map a clicked index back to its action. Example: state 5 with no file gives
	 * Redownload and Details; an unknown state gives an empty dialog.
	 */
	private Dialog buildActionDialog(long articleId, int state, String title, boolean downloaded) {
		ArrayList actions = new ArrayList();
		if(downloaded) {
			addPlayAction(articleId, title, actions);
			addDetailsAction(articleId, actions);
			addRemoveAction(articleId, actions);
		} else {
			switch(state){
				case 1:
					addSkipAction(articleId, actions);
					addDetailsAction(articleId, actions);
					break;
				case 2:
					addPlayAction(articleId, title, actions);
					addDetailsAction(articleId, actions);
					addRemoveAction(articleId, actions);
					break;
				case 3:
					addDownloadAction(articleId, actions);
					addDetailsAction(articleId, actions);
					break;
				case 4:
					addDownloadAction(articleId, actions);
					addDetailsAction(articleId, actions);
					break;
				case 5:
					addRedownloadAction(articleId, actions);
					addDetailsAction(articleId, actions);
					break;
				default:
					break;
			}
		}
		
		String[] names = new String[actions.size()];
		int n = 0;
		for (Object action : actions) {
			names[n] = ((NamedAction)action).name;
			n++;
		}

		return ToastDialogs.createArrayListDialog(getActivity(), title, names, new ActionDialogClickListener(this, actions), null);
	}
	
	private void addDownloadAction(long articleId, ArrayList actions){
		actions.add(new DownloadArticleAction(this, getString(R.string.DOWNLOAD), articleId));
	}
	
	private void addRemoveAction(long articleId, ArrayList actions){
		actions.add(new RemoveArticleAction(this, getString(R.string.REMOVE), articleId));
	}
	
	private void addDetailsAction(long articleId, ArrayList actions){
		actions.add(new ShowDetailsAction(this, getString(R.string.DETAILS), articleId));
	}
	
	private void addPlayAction(long articleId, final String title, ArrayList actions){
		actions.add(new PlayArticleAction(this, getString(R.string.PLAY), articleId, title));
	}
	
	private void addSkipAction(long articleId, ArrayList actions){
		actions.add(new SkipArticleAction(this, getString(R.string.SKIP), articleId));
	}
	
	private void addRedownloadAction(long articleId, ArrayList actions){
		actions.add(new RedownloadArticleAction(this, getString(R.string.REDOWNLOAD), articleId));
	}
	
	void playArticle(final long articleId, final String title) {
		// PlayArticleTask saves a playlist of the feed's playable episodes that starts at this
		// article.
		new PlayArticleTask(this, articleId, title).execute(new Void[0]);
	}
	
	/**
	 * Each call starts a new thread; the runnables touch repositories and files, so this work
	 * stays off the UI thread.
	 */
	private void runInBackground(Runnable updateArticleRunnable) {
		new Thread(updateArticleRunnable).start();
	}
	
	private void deleteAll(){
		runInBackground(new DeleteAllRunnable(this));
	}
	
	private void downloadAll(){
		runInBackground(new DownloadAllRunnable(this));	
	}
	
	/**
	 * Deletes each entry directly inside the feedPath folder. listFiles gives null when the path
	 * is not a readable directory, and a failed delete, such as on a non-empty subfolder, is only
	 * logged.
	 */
	final void deleteDownloadedFiles() {
		File podcastFolder = new File(feedPath);
		boolean result = false;
		if(podcastFolder.exists()){
			File[] files = podcastFolder.listFiles();
			if(files != null){
				for(File file : files){
					result = file.delete();
					Log.v("ASTROPLAYER", "File " + file.getAbsolutePath() + " removed with result : " + result);
				}
			}
		}
	}
	
	/**
	 * Any exception from the refresher singleton is reported and turned into false, so callers on
	 * background threads never see it thrown.
	 */
	public boolean updateArticlesState(List articles, int state){
		try {
			return PodcastRefresher.getInstance().updateArticlesState(articles, state);
		} catch (Exception e) {
			ExceptionReporter.handleException(e);
		}
		return false;
	}
	
	void downloadArticle(long articleId) {
		runInBackground(new DownloadArticleRunnable(this, articleId));
	}

	void skipArticle(long articleId) {
		runInBackground(new SkipArticleRunnable(this, articleId));
	}
	
	void redownloadArticle(long articleId) {
		runInBackground(new RedownloadArticleRunnable(this, articleId));
	}
	
	/**
	 * Runs on the calling thread, which is the UI thread when reached from the dialog, and reads
	 * the article before opening the info screen with its title and description.
	 */
	void showDetails(long articleId) {
		Article article = articleRepository.getArticle(articleId);
		Intent intent = new Intent(getActivity(), PodcastInfoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString(PodcastInfoActivity.EXTRA_DESCRIPTION, article.getDescription(getActivity()));
		bundle.putString(PodcastInfoActivity.EXTRA_TITLE, article.getTitle());
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	final void removeArticle(final long articleId) {
		runInBackground(new RemoveArticleRunnable(this, articleId));
	}
	
	/**
	 * Same error handling as updateArticlesState, for one article whose state the caller has
	 * already changed.
	 */
	public boolean updateArticle(Article article) {
		try {
			return PodcastRefresher.getInstance().updateArticleState(article);
		} catch (Exception e) {
			ExceptionReporter.handleException(e);
		}
		return false;
	}
}
