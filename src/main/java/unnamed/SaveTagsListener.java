/*
 * Passes each click of its view to the fragment's saveTags, together with the clicked view.
 */
package unnamed;

import android.view.View;

class SaveTagsListener implements View.OnClickListener {

	final TagEditorFragment fragment;

	SaveTagsListener(TagEditorFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.saveTags(v);
	}
}
