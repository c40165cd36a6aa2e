/*
 * Click listener that dismisses the given alert dialog without the cancel step, so cancel
 * listeners do not run.
 */
package unnamed;

import android.view.View;

class VegaDismissClickListener implements View.OnClickListener {

    final VegaAlertDialog dialog;

    VegaDismissClickListener(VegaAlertDialog pDialog) {
      dialog = pDialog;
    }

	@Override
	public void onClick(View arg0) {
		dialog.dismiss();
	}

  }
