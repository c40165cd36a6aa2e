/*
 * Forwards only the finished text of each edit to the fragment, together with the field it came
 * from, so one fragment can tell its fields apart.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/** Reports each edit of a tag field to the tag editor, which keeps it for the next save. */
class TagTextWatcher implements TextWatcher {
	final TagEditorFragment fragment;
	/**
	 * Passed along with each edit so the fragment knows which tag field changed.
	 */
	final EditText editText;

	TagTextWatcher(TagEditorFragment fragment, EditText editText) {
		this.fragment = fragment;
		this.editText = editText;
	}

	@Override
	public void afterTextChanged(Editable s) {
		fragment.onTagTextChanged(editText, s);
	}

	/**
	 * Left empty: only afterTextChanged reports, once per edit, with the final text.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
