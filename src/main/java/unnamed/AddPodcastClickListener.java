/*
 * Starts adding a podcast when a dialog choice is made: choosing the first entry (index 0) runs an
 * AddPodcastTask for the stored feed, and any other choice does nothing.
 */
package unnamed;

import android.content.DialogInterface;

import com.bridenex.gui.rss.podcasts.AddPodcastActivity;
import com.bridenex.rss.Feed;

public class AddPodcastClickListener implements DialogInterface.OnClickListener {
   final AddPodcastActivity activity;
   final Feed feed;

   public AddPodcastClickListener(AddPodcastActivity activity, Feed feed) {
      this.activity = activity;
      this.feed = feed;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      switch (which) {
      case 0:
         // The activity is passed twice because AddPodcastTask takes it both as its owner and as
         // the context for its progress dialog.
         new AddPodcastTask(activity, activity).execute(new Feed[] { feed });

      }
   }
}
