/*
 * Vertical screen layout for the radio station list. The list takes all spare height, with a
 * history-backed text input and an OK button below it. The input and button are created lazily by
 * their getters; the constructor creates both through layoutViews. refreshStations swaps in a
 * fresh adapter built from a list and restores a selection.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.List;

public class RadioListLayout extends LinearLayout {

	private ListView listView;

	private Button okButton;

	private BaseAdapter adapter;

	private HistoryAutoCompleteLayout nameInput;

	private String hint = "";

	public ListView getListView() {
		return listView;
	}

	/**
	 * Created on first call with the hint current at that moment, so the hint must be set before
	 * the first call.
	 */
	public HistoryAutoCompleteLayout getNameInput() {
		if (nameInput == null) {
			nameInput = new HistoryAutoCompleteLayout(getContext(), hint);
		}
		return nameInput;
	}

	/**
	 * The returned text is lower-cased, so callers resolve "Radio.Example" as "radio.example".
	 */
	public String getInputText() {
		return nameInput.getInputText().toLowerCase();
	}

	public Button getOkButtonView() {
		if (okButton == null) {
			okButton = new Button(getContext());
			okButton.setText("OK");
		}
		return okButton;
	}

	/**
	 * Needs the button created first; the constructor does this through layoutViews.
	 */
	public void setOkClickListener(View.OnClickListener listener) {
		okButton.setOnClickListener(listener);
	}

	private void layoutViews(List list, String hint) {
		setOrientation(VERTICAL);

		LinearLayout.LayoutParams fillParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		fillParams.setMargins(3, 0, 3, 0);

		adapter = createAdapter(list);
		listView = new ListView(getContext());
		listView.setAdapter(adapter);
		listView.setLayoutParams(fillParams);

		addView(listView);
		((LayoutParams) listView.getLayoutParams()).weight = 1;

		// Set before getNameInput below so that the lazily built input gets this hint, not the
		// empty default.
		this.hint = hint;
		addView(getNameInput());
		addView(getOkButtonView());

		setGravity(Gravity.BOTTOM);
	}

	private BaseAdapter createAdapter(List list) {
		return new StationListAdapter(this, list);
	}

	/**
	 * Each call builds a new adapter over the given list. An out-of-range selection falls back to
	 * 0: with 4 stations, selected 4 or -1 selects the first row.
	 */
	public synchronized void refreshStations(List list, int selected) {
		adapter = createAdapter(list);

		listView.setAdapter(adapter);
		if (selected >= 0 && selected < list.size()) {
			listView.setSelection(selected);
		} else {
			listView.setSelection(0);
		}
	}

	public RadioListLayout(Context context, List list, String hint) {
		super(context);
		layoutViews(list, hint);
	}
}
