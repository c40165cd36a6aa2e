/*
 * Click listener that cancels the given alert dialog, which also runs any cancel listener set on
 * that dialog.
 */
package unnamed;

import android.view.View;

class VegaCancelClickListener implements View.OnClickListener {

    final VegaAlertDialog dialog;

    VegaCancelClickListener(VegaAlertDialog pDialog) {
      dialog = pDialog;
    }

	@Override
	public void onClick(View arg0) {
		dialog.cancel();
	}

  }
