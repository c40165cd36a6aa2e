/*
 * A vertical search panel for podcasts, with a search box, a search button, a result list, an info
 * line and an empty-state text, in that order. setupView must be called before anything else,
 * because it creates the list and, through the lazy getters, the other views that setFeeds,
 * getQuery and the listener setters use. Results are shown by passing a list to setFeeds, which
 * attaches a FeedItemAdapter that reads the feeds field directly.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bridenex.R;

import java.util.List;

public class PodcastSearchView extends LinearLayout {
   private ListView listView;
   private HistoryAutoCompleteLayout searchBox;
   private Button searchButton;
   private String hint = "";
   private BaseAdapter adapter;
   private TextView emptyView;
   List feeds;
   private TextView infoView;

   public PodcastSearchView(Context context) {
      super(context);
   }

   public void setupView(String hint) {
      // The hint is stored before getSearchBox runs, because the search box is built using it.
      this.hint = hint;
      this.setOrientation(LinearLayout.VERTICAL);

      this.addView(getSearchBox());
      this.addView(getSearchButton());

      listView = new ListView(getContext());
      // 0x80FFFFFF is an ARGB colour, white at half opacity, drawn as 2-pixel lines between rows.
      listView.setDivider(new ColorDrawable(0x80FFFFFF));
      listView.setDividerHeight(2);

      PodcastSearchView.this.addView(listView);

      PodcastSearchView.this.addView(getInfoView());
      PodcastSearchView.this.addView(getEmptyView());
   }

   /**
    * A new adapter is attached on each call, so the list is rebuilt from the new feeds without any
    * change notice.
    */
   public void setFeeds(List feeds) {
      this.feeds = feeds;

      adapter = new FeedItemAdapter(this);
      listView.setAdapter(adapter);
   }

   /**
    * Built on first call and reused after that, so the box keeps its text and history between
    * calls.
    */
   public HistoryAutoCompleteLayout getSearchBox() {
      if (searchBox == null) {
         searchBox = new HistoryAutoCompleteLayout(getContext(), hint,
               getContext().getString(R.string.PODCASTS_SEARCH_HINT));
         searchBox.setText("");
      }
      return searchBox;
   }

   public Button getSearchButton() {
      if (searchButton == null) {
         searchButton = new Button(getContext());
         searchButton.setText(R.string.SEARCH);
      }
      return searchButton;
   }

   public TextView getInfoView() {
      if (infoView == null) {
         infoView = new TextView(getContext());
      }
      return infoView;
   }

   public TextView getEmptyView() {
      if (emptyView == null) {
         emptyView = new TextView(getContext());
      }
      return emptyView;
   }

   /**
    * Throws if setupView has not run yet, because searchBox is still null.
    */
   public String getQuery() {
      return searchBox.getInputText();
   }

   public void setSearchClickListener(View.OnClickListener clickListener) {
      searchButton.setOnClickListener(clickListener);
   }

   public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
      listView.setOnItemClickListener(itemClickListener);
   }
}
