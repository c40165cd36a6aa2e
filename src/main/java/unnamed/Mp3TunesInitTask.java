/*
 * Resets the parser returned by FeedParserFactory, runs its init and logs the result code. On a
 * failed login it passes the controller and its localized failure text to
 * Mp3TunesFeedParser.attachContext.
 */
package unnamed;

import android.util.Log;

import com.bridenex.R;
import com.bridenex.gui.rss.FeedParserFactory;
import com.bridenex.rss.options.DARfmOptionsController;

// Re-initialises the MP3tunes feed parser and reports a failed login
public class Mp3TunesInitTask implements Runnable
{
    final DARfmOptionsController options;

    public Mp3TunesInitTask(DARfmOptionsController options)
    {
        this.options = options;
    }

    @Override
    public void run()
    {
        FeedParserFactory.getMp3TunesFeedParser().reset();
        // Only the three listed codes are handled; any other result falls out of the switch with
        // no log and no action.
        switch (FeedParserFactory.getMp3TunesFeedParser().init())
        {
            case 0: // FeedParser.ERROR_OK
                Log.d("ASTROPLAYER", "class DARfmOptionsController method populateModel(): get FeedParser.ERROR_OK!");
                break;
            case 201: // FeedParser.ERROR_LOGIN_FAILED
                Log.d("ASTROPLAYER", "class DARfmOptionsController method populateModel(): get FeedParser.ERROR_LOGIN_FAILED!");
                // The controller is passed as the context, together with the message already
                // resolved from its resources.
                Mp3TunesFeedParser.attachContext(options, options.getString(R.string.LOGIN_FAILED));
                break;
            case 666: // FeedParser.ERROR_DARFM_NOTUSED
                // DAR.fm not used; just exit
                Log.d("ASTROPLAYER", "class DARfmOptionsController method populateModel(): get FeedParser.ERROR_DARFM_NOTUSED!");
                break;
        }
    }
}
