/*
 * Tries a Last.fm login with the scrobbler for the given options and posts a success toast only
 * when it succeeds. A failed login posts nothing here.
 */
package unnamed;

import com.bridenex.gui.options.scrobbling.ScrobblingOptions;

public class ScrobblingTestRunnable implements Runnable{
    final ScrobblingOptions outerOptions;
    final ScrobblingOptions options;
    public ScrobblingTestRunnable( ScrobblingOptions outerOptions, ScrobblingOptions options ){
        this.outerOptions = outerOptions;
        this.options = options;
    }
    @Override
    public void run() {
        LastFmScrobbler scrobbler = LastFmScrobbler.getInstance( options  );
        if( scrobbler.login() ){
            ToastDialogs.postToastUnlessBlank( 
                    "Last.fm Test Connection Succeeded", options );
        }
    }
}
