/*
 * List view that can show a search bar, built on demand, holding a text field and a delete button;
 * subclasses choose where the bar goes through attachSearchBar. showSearch builds the bar only
 * while the list has a parent and no field exists yet. clearSearch removes the bar from the
 * recorded parent, resets the adapter filter to the empty string and drops the field, so the next
 * showSearch builds a new bar. The adapter must be a FilterableListAdapter, or clearSearch fails
 * its cast.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bridenex.R;

public abstract class SearchableListView extends ListView implements View.OnLongClickListener {
	private LinearLayout searchBar;
	private ViewGroup container;
	EditText searchField;

	public SearchableListView(Context context) {
		super(context);
	}

	public void showSearch() {
		// Recorded on each call; clearSearch removes the bar from this same container.
		container = (ViewGroup) getParent();
		if (container != null)
			if (searchField == null) {
				searchBar = ViewFactory.newLinearLayout(getContext());
				searchBar.setOrientation(LinearLayout.HORIZONTAL);
				attachSearchBar(searchBar);

				searchField = ViewFactory.newContextMenuEditText(getContext());
				searchField.setOnLongClickListener(this);
				searchField.addTextChangedListener(new SearchTextWatcher(this));
				{
					// Width 0 with weight 1 makes the field take all space left beside the delete
					// button.
					final LinearLayout.LayoutParams accViewLp= new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
					accViewLp.weight= 1f;
					accViewLp.gravity = Gravity.CENTER;
					searchBar.addView(searchField, accViewLp);
				}

				final ImageButton deleteButton = ViewFactory.newImageButton(getContext());
				deleteButton.setImageResource(android.R.drawable.ic_delete);
				deleteButton.setBackgroundResource(R.drawable.btn_default_vega);
				deleteButton.setScaleType(ImageView.ScaleType.FIT_END);

				deleteButton.setOnClickListener(new ClearSearchClickListener(this));
				{
					final LinearLayout.LayoutParams btnLp= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					btnLp.gravity = Gravity.CENTER_VERTICAL;
					searchBar.addView(deleteButton, btnLp);
				}
				searchField.requestFocus();
				InputMethodManager imm = (InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				// This toggles the soft keyboard rather than forcing it open.
				imm.toggleSoftInput(0, 0);
			}
	}
	
	
	
	@Override
	public boolean onLongClick(View v) {
		return true;
	}

	protected void clearSearch() {
		if (container != null)
			container.removeView(searchBar);
		((FilterableListAdapter) getAdapter()).filter("");
		// A null field is what lets showSearch build a fresh bar next time.
		searchField = null;
	}

	protected ViewGroup getContainer() {
		return container;
	}
	
	protected abstract void attachSearchBar(LinearLayout searchBar);

	public EditText getSearchField() {
		return searchField;
	}
}
