/*
 * Flips the given check box when the row's text is clicked, so the label acts as a toggle;
 * setChecked then fires whatever checked listener the box has.
 */
package unnamed;

import android.view.View;

import com.bridenex.gui.rss.ListCheckBox;

class CheckBoxToggleListener implements View.OnClickListener {
    
    final ReorderListAdapter adapter;
    final ListCheckBox checkBox;
    
    CheckBoxToggleListener(ReorderListAdapter adapter,
                                  ListCheckBox checkBox) {
        this.adapter = adapter;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(final View view) {
        checkBox.setChecked(!checkBox.isChecked());
    }
}
