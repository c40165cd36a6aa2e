/*
 * When the dialog is confirmed, starts a background podcast refresh and clears the stored account
 * name, password, use flag and parser session. It then unchecks the account box, saves the
 * options, opens the login screen flagged as a logout and closes the controller.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.bridenex.components.options.Options;
import com.bridenex.gui.rss.darfm.DarLoginScreen;
import com.bridenex.rss.options.DARfmOptionsController;

/**
 * Dialog listener that logs out of DAR.fm and opens the login screen
 */
public class LogoutDialogListener implements DialogInterface.OnClickListener
{
    final DARfmOptionsController options;

    public LogoutDialogListener(DARfmOptionsController options)
    {
        this.options = options;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {

        new Thread(new LogoutRunnable(this)).start();

        Options.darFmUserName = "";
        Options.darFmPassword = "";
        Options.darFmUse = false;
        Mp3TunesFeedParser.setSessionId("");
        options.preferences.darFmAccount.setChecked(false);

        OptionsStore.save();

        options.startActivity(new Intent(options.getApplicationContext(), DarLoginScreen.class).putExtra("logout", true));
        // finish removes the options screen, so going back does not return to it.
        options.finish();
    }
}
