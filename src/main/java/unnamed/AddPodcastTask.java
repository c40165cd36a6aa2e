/*
 * Loads a chosen podcast feed in the background while an indeterminate progress dialog is shown,
 * then hands the feed to the activity or shows why it could not be added. onPreExecute builds and
 * shows the dialog on the UI thread, doInBackground calls addFeed, and onPostExecute passes the
 * result to showResult, which dismisses the dialog before reporting. The feed to load comes from
 * the activity's foundFeeds list, selectedPosition index and feedUpdater.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.bridenex.R;
import com.bridenex.gui.rss.podcasts.AddPodcastActivity;
import com.bridenex.rss.Feed;

public class AddPodcastTask extends AsyncTask {
   @Override
   protected Object doInBackground(Object[] objects) {
      // The execute arguments arrive as an Object array, so they are cast back to Feed[], although
      // addFeed does not read them.
      return addFeed((Feed[]) objects);
   }

   @Override
   protected void onPostExecute(Object result) {
      showResult((Feed) result);
   }

   final AddPodcastActivity activity;
   private final Context context;

   public AddPodcastTask(AddPodcastActivity activity, Context activity2) {
      this.activity = activity;
      context = activity2;
      // This dialog is replaced in onPreExecute, so the instance that is shown is always the one
      // built there.
      progressDialog = new ProgressDialog(activity2);
   }

   private ProgressDialog progressDialog;

   @Override
   protected void onPreExecute() {
      super.onPreExecute();

      progressDialog = new ProgressDialog(context);
      progressDialog.setTitle(activity.getApplicationContext().getString(
            R.string.LOADING_TITLE));
      progressDialog.setMessage(activity.getApplicationContext().getString(
            R.string.PODCASTS_ADDITION_DIALOG_TEXT));
      progressDialog.setIndeterminate(true);
      progressDialog.show();
   }

   /**
    * The params are not used: the feed is loaded from the activity's found list at its selected
    * position, so selectedPosition must be set before execute is called.
    */
   protected Feed addFeed(Feed... params) {
      Feed feed = activity.feedUpdater.getFeedAt(activity.foundFeeds,
            activity.selectedPosition, AddPodcastActivity.handler);
      return feed;

   }

   protected void showResult(Feed rss) {
      if (progressDialog.isShowing()) {
         progressDialog.dismiss();
      }

      // A null feed is reported as a connection problem, posted as a toast through the activity's
      // shared handler.
      if (rss == null) {
         ToastDialogs.postToastResource(R.string.MESSAGE_NO_CONNECTION,
               AddPodcastActivity.handler);
      } else {
         // A feed with zero articles is not added; a warning dialog is shown instead.
         if (rss.getArticlesCount() != 0) {
            activity.onFeedLoaded(rss);
         } else {
            AppUtils.showDialogSafely(ToastDialogs.createMessageDialog(activity,
                  activity.getString(R.string.WARNING),
                  activity.getString(R.string.WARNING_ARTICLES_MISSING)));
         }
      }
   }
}
