/*
 * Hides the soft keyboard when Enter is pressed in a field on the login screen. It returns true
 * only when it handled an Enter key event.
 */
package unnamed;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.bridenex.gui.rss.darfm.DarLoginScreen;

public class HideKeyboardOnEnterListener implements TextView.OnEditorActionListener {

	final DarLoginScreen screen;

	public HideKeyboardOnEnterListener(DarLoginScreen screen) {
		this.screen = screen;
	}

	@Override
	public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
		boolean retVal = false;
		// Actions with no key event, such as IME action buttons, return false so the default
		// handling runs.
		if (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			InputMethodManager imm = (InputMethodManager) screen.getSystemService(Context.INPUT_METHOD_SERVICE);
			// The window token of the focused view identifies which window's keyboard to hide.
			imm.hideSoftInputFromWindow(screen.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			retVal = true;
		}
		return retVal;
	}
}
