/*
 * Moves focus from the login field to the password field when Enter is pressed. It consumes only
 * Enter key events; null events from IME actions pass through.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import com.bridenex.gui.rss.darfm.DarLoginScreen;

public class LoginOnEnterListener implements TextView.OnEditorActionListener {

	final DarLoginScreen screen;

	public LoginOnEnterListener(DarLoginScreen screen) {
		this.screen = screen;
	}

	@Override
	public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
		boolean retVal = false;
		if (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			screen.focusPassword();
			retVal = true;
		}
		return retVal;
	}
}
