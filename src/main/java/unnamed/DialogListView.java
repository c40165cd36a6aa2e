/*
 * ListView of button actions whose adapter shows the full or base list, chosen by the constructor
 * flag. The show methods only create a dialog and keep it; callers display it via getDialog, which
 * is null before either runs.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ListView;

public class DialogListView extends ListView {

	private Context context;
	Dialog dialog;

	public void showChoiceDialog(String title, String[] options, final DialogInterface.OnClickListener listener) {
		dialog = ToastDialogs.createListDialog(context, title, options, listener);
	}

	public void showIntChoiceDialog(String title, Integer[] options, final DialogInterface.OnClickListener listener) {
		dialog = ToastDialogs.createListDialogFromIds(context, title, options, listener);
	}

	public Dialog getDialog() {
		return dialog;
	}

	public DialogListView(Context context, boolean showFullScreenButtons) {
		super(context);
		this.context = context;
		this.setAdapter(new DialogListAdapter(this, showFullScreenButtons, context));
	}

	
	
}
