/*
 * Lets the user enter a feed URL, check it in the background, see the feed's title and
 * description, and subscribe to it. A check first clears the previous result. It then loads the
 * feed on an AsyncTask and, on the UI thread, stores it in newFeed and shows its details. The add
 * button is enabled only for a loaded feed that the store does not already hold. Adding hands
 * newFeed to subscribe and closes the screen. On its own thread, subscribe drops unwanted files,
 * fills in missing publish times, sorts the articles, sets their states and stores the feed if it
 * is new.
 */
package com.bridenex.gui.rss;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.bridenex.AstroPlayerActivity;
import com.bridenex.R;
import com.bridenex.components.options.Options;
import com.bridenex.rss.Article;
import com.bridenex.rss.Feed;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AppConstants;
import unnamed.ExceptionReporter;
import unnamed.FeedXmlHandler;
import unnamed.IoUtils;
import unnamed.PodcastRefresher;
import unnamed.ViewFactory;

public class AddSubscriptionActivity extends AstroPlayerActivity implements OnClickListener {

    public static final String DATA_URL = "url_";
    public static final String DATA_TITLE = "title_";
    public static final String DATA_FEED = "feed_";
    /**
     * Article file names that end in one of these are dropped by subscribe, using a case-sensitive
     * endsWith. For example, "talk.mp3" and "SLIDES.PDF" are kept, but "slides.pdf" is dropped.
     */
    static final String[] extensionsToSkip = new String[]{".pdf", ".jpg", ".jpeg", ".doc", ".docx", ".ppt", ".pptx", ".txt"};
    /**
     * Only a successful check sets this, and clearDetails resets it to null. The add action reads
     * it.
     */
    Feed newFeed = null;
    private Button checkBtn;
    private TextView descriptionText;
    private TextView titleEdit;
    private Button addBtn;
    EditText urlEdit;

    /**
     * Called when the activity is first created.
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupView();
        setupActions();
    }

    private void setupActions() {
        checkBtn.setOnClickListener(this);
        addBtn.setOnClickListener(this);
    }

    private void setupView() {
        urlEdit = ViewFactory.newContextMenuEditText(this);
        checkBtn = ViewFactory.newButtonFromResource(R.string.CHECK, this);
        descriptionText = ViewFactory.newTextView(this);
        titleEdit = ViewFactory.newTextView(this);
        addBtn = ViewFactory.newButtonFromResource(R.string.ADD, this);

        // The field is prefilled with the scheme, so the user only types the rest of the address.
        urlEdit.setText("http://");
        // The button stays off until a check finds a feed that is not yet stored.
        addBtn.setEnabled(false);

        arrangeView();
    }

    private void arrangeView() {
        LinearLayout mainLayout = new LinearLayout(this);
        mainLayout.setOrientation(LinearLayout.VERTICAL);

        LayoutParams fillParets = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        fillParets.setMargins(3, 3, 3, 3);

        // With a height of 0 and a weight of 1, the description takes whatever vertical space the
        // other rows leave.
        LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0);
        layoutParams.setMargins(3, 3, 3, 3);
        layoutParams.weight = 1;

        LayoutParams fillParets2 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        fillParets2.setMargins(3, 3, 3, 3);


        urlEdit.setLayoutParams(fillParets);
        mainLayout.addView(urlEdit);

        LinearLayout horizontal = new LinearLayout(this);
        horizontal.setOrientation(LinearLayout.HORIZONTAL);


        checkBtn.setLayoutParams(fillParets);
        mainLayout.addView(checkBtn);

        titleEdit.setLayoutParams(fillParets);
        titleEdit.setTextAppearance(this, android.R.attr.textAppearanceMedium);
        mainLayout.addView(titleEdit);

        descriptionText.setLayoutParams(layoutParams);
        mainLayout.addView(descriptionText);

        fillParets2.gravity = Gravity.CENTER_HORIZONTAL;
        addBtn.setLayoutParams(fillParets);
        mainLayout.addView(addBtn);

        setContentView(mainLayout);
    }

    /**
     * Forgets the checked feed and clears the shown details.
     */
    private void clearDetails() {
        newFeed = null;
        descriptionText.setText("");
        titleEdit.setText("");
        addBtn.setEnabled(false);
    }

    @Override
    public void onClick(View view) {
        if (view == checkBtn) {
            actionCheckUrl();
        } else if (view == addBtn) {
            actionAddPodcast();
        }
    }

    /**
     * Stores the checked feed; the activity finishes at once without waiting for the store to
     * complete.
     */
    private void actionAddPodcast() {
        // subscribe does nothing for a null feed, so adding with no checked feed stores nothing.
        subscribe(newFeed);
        finish();
    }

    /**
     * Filters, dates, sorts and stores the feed on a worker thread; also used by the search
     * screen.
     */
    public static void subscribe(final Feed newFeed) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // For a null feed the thread ends without doing anything.
                if (newFeed != null) {
                    if (newFeed.getArticles() != null) {
                        List<Article> articles = new ArrayList<Article>();

                        for (Article nextArticle : newFeed.getArticles()) {
                            boolean toSkip = false;
                            for (String extension : extensionsToSkip) {
                                if (nextArticle.getFileName().endsWith(extension)) {
                                    toSkip = true;
                                    break;
                                }
                            }
                            if (!toSkip) {
                                articles.add(nextArticle);
                            }
                        }
                        // The article list is replaced with the filtered copy, so every later
                        // index refers only to kept articles.
                        newFeed.setArticles(articles);

                        try {
                            // Uses the medium date and time style of the default locale. A pubDate
                            // in any other format throws ParseException.
                            DateFormat df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);
                            for (int i = 0; i < newFeed.getArticles().size(); i++) {
                                Article article = newFeed.getArticle(i);
                                if (article != null) {
                                    // Only articles with no publish time are parsed. Articles that
                                    // already have one keep it.
                                    if (article.getPublished() == 0) {
                                        article.setPublished(df.parse(article.getPubDate()).getTime());
                                    }
                                }
                            }
                        } catch (ParseException ex) {
                            // One failed parse ends the parse loop. Articles before it keep their
                            // parsed times, and every article still at 0 gets a fallback time
                            // below.
                            Log.i("ASTROPLAYER", "", ex);

                            // For example, three unparsed articles get now, now minus 1 ms and now
                            // minus 2 ms, in list order.
                            long time = System.currentTimeMillis();
                            for (int i = 0; i < newFeed.getArticles().size(); i++) {
                                Article article = newFeed.getArticle(i);
                                if (article != null) {
                                    if (article.getPublished() == 0) {
                                        article.setPublished(time);
                                        time--; //each article gets a distinct time
                                    }
                                }
                            }
                        }

                        // The order comes from Article's own comparison, so it decides which
                        // articles fall into the first group below.
                        Collections.sort(newFeed.getArticles());
                        // the first updateSubscriptionCount articles get state 1, the rest state 3
                        if (newFeed.getArticles().size() < Options.updateSubscriptionCount) {
                            for (int i = 0; i < newFeed.getArticles().size(); i++) {
                                newFeed.getArticle(i).setState(1);
                            }
                        } else {
                            for (int i = 0; i < newFeed.getArticles().size(); i++) {
                                if (i < Options.updateSubscriptionCount) {
                                    newFeed.getArticle(i).setState(1);
                                } else {
                                    newFeed.getArticle(i).setState(3);
                                }
                            }
                        }
                    }

                    try {
                        // A feed that is already stored is left as it is, so subscribing to the
                        // same feed twice stores it only once.
                        if (!PodcastRefresher.getInstance().isFeedInDatabase(newFeed)) {
                            PodcastRefresher.getInstance().addFeed(newFeed);
                            // its queued episodes become download items, as a refresh adds them
                            PodcastRefresher.getInstance().addItemGroupFromFeed(newFeed);
                        }
                    } catch (RemoteException ex) {
                        // When the store call fails, the error is reported and the feed is not
                        // added.
                        ExceptionReporter.handleException(ex);
                    }

                }

            }
        }).start();
    }

    private void actionCheckUrl() {
        // Clearing first keeps the add button off while a check runs, and leaves nothing to add if
        // the check fails.
        clearDetails();

        // With no network, no task starts. A message appears in the title field instead.
        if (IoUtils.isNetworkConnected(this)) {
            AsyncTask<Object, Void, Feed> at = new AsyncTask<Object, Void, Feed>() {
                @Override
                protected Feed doInBackground(Object... objects) {

                    // The URL text is read when the background task runs, not when the button is
                    // pressed.
                    FeedXmlHandler feedXmlHandler = new FeedXmlHandler(urlEdit.getText().toString());
                    feedXmlHandler.load();
                    return feedXmlHandler.getFeed();
                }

                @Override
                protected void onPostExecute(Feed result) {
                    if (result == null) {
                        toast(R.string.MSG_FEED_IS_INCORRECT);
                    } else {
                        // onPostExecute runs on the UI thread, so the fields and views can be
                        // updated here directly.
                        newFeed = result;
                        populateDetails(result);

                        // Looks up the store again after populateDetails has already done so, this
                        // time only to pick the message.
                        if (isFeedInDatabase(result)) {
                            toast(R.string.MSG_FEED_ALREADY_ADDED);
                        } else {
                            toast(R.string.MSG_FEED_IS_OK);
                        }
                    }
                }

                // Shows a short toast through the application context for the given string
                // resource.
                private void toast(final int resultId) {
                     runOnUiThread(new Runnable() {
                         public void run() {
                    Toast.makeText(AppConstants.getContext(), resultId, Toast.LENGTH_SHORT).show();
                         }
                     }); 
               }
            };
            at.execute();

        } else {
            titleEdit.setText(R.string.MSG_WRONG_URL);
            addBtn.setEnabled(false);
        }
    }

    /**
     * Accepting null as parameter
     *
     * @param feed the feed to show, or null to clear the details
     */
    final void populateDetails(Feed feed) {
        if (feed != null) {
            titleEdit.setText(feed.getTitle());
            descriptionText.setText(feed.getDescription());
            // Because a store error makes isFeedInDatabase return false, a failed lookup still
            // enables adding.
            addBtn.setEnabled(!isFeedInDatabase(feed));
        } else {
            titleEdit.setText("");
            descriptionText.setText("");
            addBtn.setEnabled(false);
        }
    }

    /**
     * Wraps the remote store lookup. On a RemoteException it reports the error and answers false.
     */
    final boolean isFeedInDatabase(Feed feed) {
        try {
            return PodcastRefresher.getInstance().isFeedInDatabase(feed);
        } catch (RemoteException e) {
            // A store failure during the check is reported; subscribe checks the store again before
            // adding.
            ExceptionReporter.handleException(e);
            return false;
        }
    }

}
