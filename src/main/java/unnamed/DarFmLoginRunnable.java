/*
 * Signs in to the feed service with the credentials entered on the login screen. The session is
 * checked by the parser's state code. On success the sign-in button is re-enabled, the credentials
 * are saved in Options, the podcast refresh is started, the podcasts screen opens and a second
 * podcast load runs on its own thread. After that the login screen finishes. Any other outcome
 * shows an error toast.
 */
package unnamed;

import android.content.Intent;

import com.bridenex.R;
import com.bridenex.components.options.Options;
import com.bridenex.gui.rss.FeedParserFactory;
import com.bridenex.gui.rss.PodcastsTabHost;
import com.bridenex.gui.rss.darfm.DarLoginScreen;

import javax.security.auth.login.LoginException;

public class DarFmLoginRunnable implements Runnable {
	public DarFmLoginRunnable(DarLoginScreen darLoginScreen) {
		this.screen = darLoginScreen;
	}

	final DarLoginScreen screen;

	@Override
	public void run() {
		// The parser is reset first so an earlier session's state is not read as this attempt's
		// result.
		FeedParserFactory.getMp3TunesFeedParser().reset();
		String login;
		String password;
		try {
			login = DarLoginScreen.getUsernameFor(screen);
			password = DarLoginScreen.getPasswordFor(screen);
			FeedParserFactory.getMp3TunesFeedParser().acquireSession(login, password);

			// Any state other than 201 takes the success path.
			if (FeedParserFactory.getMp3TunesFeedParser().getState() != 201) {
				// Button changes must happen on the UI thread, so the work is posted through
				// runOnUiThread.
				screen.runOnUiThread(new EnableSignInButtonRunnable(DarFmLoginRunnable.this));

				Options.darFmUserName = login;
				Options.darFmPassword = password;
				Options.darFmUse = true;
				// Saved synchronously here, unlike the saveAsync calls in the dialog listeners.
				OptionsStore.save();

				PodcastRefresher.start(screen, false);
				Intent intent = new Intent(screen, PodcastsTabHost.class);
				// Tells PodcastsTabHost to open subscription category 1.
				intent.putExtra("subscription category", 1);
				screen.startActivity(intent);

				ToastDialogs.postToastResource(R.string.WAIT_WHILE_LOADING_DAR_FM_PODCASTS, screen);
				new Thread(new LoadDarFmPodcastsRunnable(DarFmLoginRunnable.this)).start();

				screen.finish();
			} else {
				ToastDialogs.postToastResource(R.string.DAR_FM_LOGIN_ERROR, screen);
			}

		} catch (LoginException e) {
			ExceptionReporter.handleException(e);
		}
	}
}
