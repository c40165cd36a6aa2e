/*
 * Watches the login text fields and asks the screen to update its login button after every edit.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.bridenex.gui.rss.darfm.DarLoginScreen;

/**
 * Re-evaluates the login button whenever the user name or password text changes.
 */
public class DarLoginTextWatcher implements TextWatcher
{
    final DarLoginScreen screen;

    public DarLoginTextWatcher(DarLoginScreen screen)
    {
        this.screen = screen;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    public void afterTextChanged(Editable s)
    {
        // afterTextChanged also fires for setText calls made in code, so the button follows every
        // change.
        screen.updateLoginButtonState();
    }
}
