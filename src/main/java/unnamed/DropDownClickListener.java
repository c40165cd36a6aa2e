/*
 * Each click toggles the owner's autocomplete drop-down, using the owner's dropDownShown flag, not
 * the view, to decide whether to open or close it.
 */
package unnamed;

import android.view.View;

class DropDownClickListener implements View.OnClickListener {
	final HistoryAutoCompleteLayout owner;
	
	DropDownClickListener(HistoryAutoCompleteLayout owner) {
		this.owner = owner;
	}
	public void onClick(View v) {
		if(owner.dropDownShown) {
			owner.textInput.dismissDropDown();
			owner.dropDownShown = false;
		} else {
			owner.textInput.showDropDown();
			owner.dropDownShown = true;
		}
	}
}
