/*
 * Saves the options first and then asks PlayerController to check scrobbling again.
 */
package unnamed;

import com.bridenex.gui.options.scrobbling.ScrobblingOptions;

public class ScrobblingResetRunnable implements Runnable{
    final ScrobblingOptions options;
    public ScrobblingResetRunnable( ScrobblingOptions options ){
        this.options = options;
    }
    @Override
    public void run() {
        OptionsStore.save();
        PlayerController.checkScrobbling();
    }

}
