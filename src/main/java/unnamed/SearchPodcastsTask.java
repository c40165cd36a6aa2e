/*
 * Runs a podcast search in the background while a progress dialog is shown, then shows the results
 * in the activity's search view. onPreExecute records the query in the search box history and
 * copies it, search runs it through the activity's feedUpdater and stores the results in
 * activity.foundFeeds, and showResults closes the dialog and displays them. AddPodcastTask later
 * reads the stored foundFeeds by selected position.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.bridenex.R;
import com.bridenex.gui.rss.podcasts.AddPodcastActivity;

import java.util.List;

public class SearchPodcastsTask extends AsyncTask {
   @Override
   protected Object doInBackground(Object[] objects) {
      return search(objects);
   }

   @Override
   protected void onPostExecute(Object result) {
      showResults((List) result);
   }

   final AddPodcastActivity activity;
   private final Context context;

   public SearchPodcastsTask(AddPodcastActivity activity, Context activity2) {
      this.activity = activity;
      context = activity2;
      // This dialog is replaced in onPreExecute, which builds the instance that is actually shown.
      progressDialog = new ProgressDialog(activity2);
   }

   private ProgressDialog progressDialog;

   private String query;

   @Override
   protected void onPreExecute() {
      super.onPreExecute();
      // The query is added to the search history before the search starts, so it is kept even if
      // nothing is found.
      activity.searchView.getSearchBox().addEntry(activity.searchView.getQuery());
      // The text is copied on the UI thread so the background search never reads the view.
      query = activity.searchView.getQuery().toString();
      progressDialog = new ProgressDialog(context);
      progressDialog.setTitle(activity.getApplicationContext().getString(
            R.string.LOADING_TITLE));
      progressDialog.setMessage(activity.getApplicationContext().getString(
            R.string.PODCASTS_SEARCH_DIALOG_TEXT));
      progressDialog.setIndeterminate(true);
      progressDialog.show();
   }

   /**
    * Runs on the background thread, using the query read from the search view in onPreExecute.
    */
   protected List search(Object... params) {
      // The results are stored on the activity as well as returned, so that AddPodcastTask can
      // later pick a feed from them.
      activity.foundFeeds = activity.feedUpdater.searchFeeds(
            query, activity);
      return activity.foundFeeds;
   }

   protected void showResults(List result) {
      if (progressDialog.isShowing()) {
         progressDialog.dismiss();
      }
      // A null result leaves the current list on screen; the check reads activity.foundFeeds,
      // which holds the same list passed in as result.
      if (activity.foundFeeds != null) {
         activity.searchView.setFeeds(activity.foundFeeds);
      }
   }
}
