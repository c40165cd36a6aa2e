/*
 * Autocomplete field whose Enter key triggers the owner's action. On Enter it calls invoke() on
 * the owner's context and hides the soft keyboard. Every key, Enter included, still goes to the
 * normal AutoCompleteTextView handling.
 */
package unnamed;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;

class HistoryAutoCompleteTextView extends AutoCompleteTextView {
	private final HistoryAutoCompleteLayout owner;

	HistoryAutoCompleteTextView(HistoryAutoCompleteLayout owner, Context context) {
		super(context);
		this.owner = owner;
	}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The owner's context must implement ActionCallback, or the cast below throws
		// ClassCastException when Enter is pressed.
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			((ActionCallback)owner.context).invoke();
			
			//hide virtual keyboard
			InputMethodManager imm = (InputMethodManager) owner.context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    	return super.onKeyDown(keyCode, event);
    }
}
