/*
 * Vertical panel with a list that takes all spare height and a bottom row holding one full-width
 * open-playlist button.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bridenex.R;

public class PlaylistPanel extends LinearLayout {

	private ListView listView;
	private Button button;

	public PlaylistPanel(Context context) {
		super(context);
		setOrientation(VERTICAL);

		listView = ViewFactory.newListView(context);
		// The view is added before its layout params are read, since addView supplies the
		// LinearLayout params that are then cast and adjusted.
		this.addView(listView);
		LayoutParams lp = (LayoutParams) listView.getLayoutParams();
		lp.gravity = Gravity.FILL_VERTICAL;
		// Weight 1 makes the list take the height left over after the button row.
		lp.weight = 1.0f;

		LinearLayout llh = ViewFactory.newLinearLayout(context);
		llh.setOrientation(HORIZONTAL);
		button = ViewFactory.newButtonFromResource(R.string.MEDIALIBRARY_OPEN_PLAYLIST, context);
		llh.addView(button);
		LayoutParams lp1 = (LayoutParams) button.getLayoutParams();
		lp1.gravity = Gravity.FILL_HORIZONTAL;
		// Weight 1 stretches the button across the row.
		lp1.weight = 1.0f;
		this.addView(llh);
		((LayoutParams) llh.getLayoutParams()).gravity = Gravity.BOTTOM;

	}

	public ListView getListView() {
		return listView;
	}

	public Button getButton() {
		return button;
	}
}
